/*
 * Sends one HTTP request through xUtils HttpUtils with the method fixed at construction, and
 * reports the result through HttpCallBack. The request body always carries the fixed fields, the
 * site code and the stored credentials from the application singleton, followed by the caller's
 * pairs. The JSON reply counts only when its "i" field echoes the code that was sent. When it
 * does, "usercod" replaces the stored session id. A false "result" then leads to onFalse and a
 * toast, and a true one passes the "data" string to onSuccess.
 */
package com.dordenor.scrm.utils.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.utils.Constants;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class HttpApi {
	private Context context;
	private HttpRequest.HttpMethod method;

	public HttpApi(Context context, HttpRequest.HttpMethod method) {
		this.context = context;
		this.method = method;
	}

	/**
	 * 请求http
	 * @param httpurl 请求网址
	 * @param parameters 参数集合
	 * @param httpCallBack 请求回调
	 */
	public void sendHttpRequest(String httpurl,List<NameValuePair> parameters,HttpCallBack httpCallBack){
		// When there is no network, no request is built at all, and onFailure and onFinish run
		// synchronously on the calling thread.
		if (NetworkHelper.isNetworkConnected(context)) {
			HttpUtils http = new HttpUtils();
			// The value is held in a final local so the asynchronous callback can compare the
			// reply's "i" with it.
			final String requestCode = Constants.getI();
			RequestParams params = new RequestParams();
			params.addHeader("Cookie", DordenorApplication.getInstance().getSessionId());
			params.addBodyParameter("k","YOUR_API_KEY");
			params.addBodyParameter("i", requestCode);//请求集合中添加数据
			String username = DordenorApplication.getInstance().getUsername();
			String password = DordenorApplication.getInstance().getPassword();
			// Both fields are sent only when neither is empty; otherwise the server gets no
			// credentials at all.
			if(!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(password)){
				params.addBodyParameter("username", username);//请求集合中添加数据
				params.addBodyParameter("password", password);//请求集合中添加数据
			}
			params.addBodyParameter("websitecode", DordenorApplication.getInstance().getWebsitecode());//请求集合中添加数据
			// Pst only builds a log line and is never sent. The password is masked, but a null
			// username prints as "null".
			final StringBuffer Pst = new StringBuffer();
			Pst.append(httpurl+"?");
			if (parameters != null && parameters.size() > 0) {
				params.addBodyParameter(parameters);//请求集合中添加数据
				for (NameValuePair nameValuePair : parameters) {
					String Pname = nameValuePair.getName();
					String Pvalue = nameValuePair.getValue();
					Pst.append(Pname+"=" + Pvalue + "&");
				}
			}
			Pst.append("username=" + username + "&password=***");
			LogUtils.d("HttpApiRequest:"+Pst.toString());
			// send is asynchronous, so this method returns before any callback except those fired
			// by the library itself.
			http.send(method, httpurl, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					httpCallBack.onstart();
					super.onStart();
				}
				
				@Override
				public void onCancelled() {
					httpCallBack.onCancelled();
					httpCallBack.onFinish();
					super.onCancelled();
				}
				
				@Override
				public void onFailure(HttpException exception, String msg) {
					httpCallBack.onFailure();
					httpCallBack.onFinish();
					System.out.println("网络访问失败\n--code:"+exception.getExceptionCode()+"\n--信息："+msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// onFinish runs before the reply is parsed, so on this path onSuccess or
					// onFalse arrive after onFinish, unlike the failure and cancel paths.
					httpCallBack.onFinish();
					System.out.println("请求结果："+responseInfo.result);
					boolean answered = false;
					try {
						JSONObject object = new JSONObject(responseInfo.result);
						// A missing key makes getString throw, and the catch then reports
						// onFailure. A reply whose "i" differs gets no callback beyond onFinish.
						String icode = object.getString("i");
						if(requestCode.equals(icode)){
							boolean state = object.getBoolean("result");
							// A reply without "usercod" throws here before "result" is acted on,
							// so it ends in onFailure.
							String usercod = object.getString("usercod");//用户的身份标识
							if(!TextUtils.isEmpty(usercod)){
								DordenorApplication.getInstance().setSessionId(usercod);
							}
							if (!state) {
								answered = true;
								httpCallBack.onFalse();
								String message = object.getString("message");
								if (message != null && message.length() > 0) {
									// Messages longer than 100 characters are only logged, and a
									// generic toast is shown in their place.
									if (message.length() > 100) {
										LogUtils.e("Http API error:" + message);
										Toast.makeText(context, "访问网络出错",Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, message,Toast.LENGTH_SHORT).show();
									}
								} else {
									LogUtils.e("Unknown error while call http APIs!");
									Toast.makeText(context, "访问网络出错",Toast.LENGTH_SHORT).show();
								}
							}else{
								// "data" is read before answered is set, so a missing key still
								// reaches onFailure.
								String data = object.getString("data");
								answered = true;
								httpCallBack.onSuccess(data);
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
						// answered keeps an exception thrown inside the caller's onSuccess or
						// onFalse, or by a later toast, from also producing onFailure.
						if (!answered) {
							httpCallBack.onFailure();
						}
					}
				}
			});
		}else {
			httpCallBack.onFailure();
			httpCallBack.onFinish();
			Toast.makeText(context, "请检查网络连接",Toast.LENGTH_SHORT).show();
		}
	}
	
}
