/*
 * Starts the map SDK, the local database and push messaging when the process starts. It then keeps
 * process-wide state in static fields: session id, login flag, credentials, site code, city name,
 * the current user, payment types and the open activities. Most getters fill themselves lazily:
 * credentials come from the stored User, site code and city name from SpfHelper preferences, and
 * the user from the first User row in the database. cleanUserInfo clears the in-memory user and
 * credentials so that the next getter reloads them, and exit finishes the tracked activities and
 * closes the XMPP connection.
 */
package com.dordenor.scrm.application;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dordenor.imclient.manager.XmppConnectionManager;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.main.MainActivity;
import com.dordenor.scrm.entity.User;
import com.dordenor.scrm.utils.PayTypeStruct;
import com.dordenor.scrm.utils.SpfHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;

public class DordenorApplication extends Application {
	
	/**
	 * Set in onCreate; getInstance hands it out to code that has no Context.
	 */
	private static DordenorApplication instance = null;
	
	private static DbUtils dbUtils;
	
	// session保持
	private static String sessionId = "";

	// 判断是否登陆过
	private static boolean bLogin = false;
	
	private static String username;
	
	private static String password;
	
	private static String websitecode;
	
	private static String cityname;
	
	private static User user;
	
	/**
	 * Holds copies made by setPayType; getPayType copies it again, so callers never get these
	 * objects.
	 */
	private List<PayTypeStruct> payType = new ArrayList<PayTypeStruct>();
	
	/**
	 * Filled by addActivity so that exit can finish every activity registered this way.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	
	//获取付款方式
	public List<PayTypeStruct> getPayType() {
		List<PayTypeStruct> payType = new ArrayList<PayTypeStruct>();
		for (int i = 0; i < this.payType.size(); i++) {
			PayTypeStruct temp = new PayTypeStruct();
			temp.setPyid(this.payType.get(i).getPyid());
			temp.setPyname(this.payType.get(i).getPyname());
			payType.add(temp);
		}
		// With nothing stored, returns three built-in types with ids "1", "2" and "3" in that
		// order.
		if(payType.size()==0){
			PayTypeStruct temp = new PayTypeStruct();
			temp.setPyid("1");
			temp.setPyname("全额");
			payType.add(temp);
			PayTypeStruct temp2 = new PayTypeStruct();
			temp2.setPyid("2");
			temp2.setPyname("按揭");
			payType.add(temp2);
			PayTypeStruct temp3 = new PayTypeStruct();
			temp3.setPyid("3");
			temp3.setPyname("分期");
			payType.add(temp3);
		}
		return payType;
	}
	//设置付款方式
	public void setPayType(List<PayTypeStruct> payType) {
		// Cleared first, so the stored list always matches the last call exactly; an empty
		// argument leaves getPayType returning the defaults.
		this.payType.clear();
		for (int i = 0; i < payType.size(); i++) {
			PayTypeStruct temp = new PayTypeStruct();
			temp.setPyid(payType.get(i).getPyid());
			temp.setPyname(payType.get(i).getPyname());
			this.payType.add(temp);
		}
	}
	/* 
	 * (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		// Assigned before the SDK and database setup, so anything they trigger that calls
		// getInstance sees this object.
		instance = this;
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(this);
		dbUtils = DbUtils.create(this);
		super.onCreate();
		
		JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
	}
	
	public static DordenorApplication getInstance() {
		if (instance == null) {
			instance = new DordenorApplication();
		}
		return instance;
	}
	
	public DbUtils getDbUtils() {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(getInstance());
		}
		return dbUtils;
	}

	public String getSessionId() {
		// Returns a name=value pair whose name is ASP.NET_SessionId, with the stored id as the
		// value.
		return "ASP.NET_SessionId="+sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setWebsitecode(String websitecode) {
		this.websitecode = websitecode;
	}
	
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	
	public String getUsername() {
		// Reloaded from the stored user only while empty, so a value set with setUsername takes
		// priority over the database.
		if(TextUtils.isEmpty(username)) {
			if(getUser_2() != null) {
				username = getUser_2().getUsername();
			}
		}
		return username;
	}
	
	public String getPassword() {
		if(TextUtils.isEmpty(password)) {
			if(getUser_2() != null) {
				password = getUser_2().getPassword();
			}
		}
		return password;
	}

	public String getWebsitecode() {
		if(TextUtils.isEmpty(websitecode)) {
			// Read from preferences under the key "websitecode" on first use; the result is cached
			// until set again.
			websitecode = (String) SpfHelper.getParam(getInstance(), "websitecode", "");
		}
		return websitecode;
	}

	public String getCityname() {
		if(TextUtils.isEmpty(cityname)) {
			cityname = (String) SpfHelper.getParam(getInstance(), "cityname", "");
		}
		return cityname;
	}

	public static boolean isbLogin() {
		return bLogin;
	}

	public static void setbLogin(boolean bLogin) {
		DordenorApplication.bLogin = bLogin;
	}

	public User getUser_2() {
		// Loads the first User row once and caches it; on a DbException it prints the trace and
		// returns null, and later calls try again.
		if(user==null){
			try {
				user = getDbUtils().findFirst(User.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return user;
	}
	
	public void cleanUserInfo(){
		// Clears only the in-memory copies; the database row stays, so getUser_2 reloads it on its
		// next call.
		user=null;
		username = null;
		password = null;
		
	}
	
	/**
	 * add Activity 添加Activity到容器中
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void exit() {
		// The activities are finished before the XMPP work, and every exception is swallowed, so a
		// missing connection does not stop the shutdown. An unavailable presence is sent before
		// disconnecting.
		try {
			for (Activity activity : activityList) {
				activity.finish();
			}

			// close XMPP connection
			Presence presence = new Presence(Presence.Type.unavailable);
			XmppConnectionManager.getInstance().getConnection().sendPacket(presence);
			XmppConnectionManager.getInstance().disconnect();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 提示完成个人认证并展示个人页
	 */
	public static void checkAndShowCertificatePage() {
		DordenorApplication app = getInstance();
		if (app != null) {
			Toast.makeText(app, "请先完成个人认证", Toast.LENGTH_SHORT).show();

			// Switches to the personal tab only when MainActivity exists and is in the foreground;
			// otherwise the toast is the only effect.
			if (MainActivity.getInstance() != null && MainActivity.getInstance().isForeground()) {
				MainActivity.getInstance().showFragment(R.id.rb_personal);
			}
		}
	}

}
