/*
 * Receives the events of one HttpApi request; only onSuccess must be implemented, and the other
 * hooks do nothing by default.
 */
package com.dordenor.scrm.utils.http;

public abstract class HttpCallBack {
	
	/**请求开始执行*/
	public void onstart(){};
	
	/**网络请求失败*/
	public void onFailure(){};
	
	/**网络请求完成*/
	public void onFinish(){};
	
	/**网络請求被取消*/
	public void onCancelled(){}
	
	/**请求成功获取返回数据*/
	public abstract void onSuccess(String data);
	
	/**请求成功获取返回数据，但是服务器返回状态为false*/
	public void onFalse(){}
}
