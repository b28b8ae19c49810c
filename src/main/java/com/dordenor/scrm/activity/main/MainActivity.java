/*
 * Main page hosting four tab fragments and a menu of buttons the user can pin to the home tab. The
 * menu list is loaded from the database, or created with defaults on first use, and split into
 * groups that HomeFragment receives. onLogin decides from the intent and the login state whether
 * to build the tabs, log in automatically or go to the login page. A fresh login also rebuilds the
 * tabs and starts the chat, reconnect and system-message services.
 */
package com.dordenor.scrm.activity.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dordenor.imclient.service.IMChatService;
import com.dordenor.imclient.service.IMSystemMsgService;
import com.dordenor.imclient.service.ReConnectService;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseActivity;
import com.dordenor.scrm.activity.main.calculator.MortgageCalculatorActivity;
import com.dordenor.scrm.activity.main.calculator.TaxationCalculatorActivity;
import com.dordenor.scrm.activity.user.LoginActivity;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.db.MyScrmDbManager;
import com.dordenor.scrm.entity.LeftMenuChild;
import com.dordenor.scrm.utils.PublicHelper;
import com.dordenor.scrm.utils.http.HttpApi;
import com.dordenor.scrm.utils.http.HttpCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主页面：首页、售房、社交、个人四个标签页
 */
public class MainActivity extends BaseActivity {

	/** 可放到首页的菜单，下标+1 为菜单编号（与 HomeFragment 的图标、页面对应；17 为首页固定按钮） */
	private static final String[] MENU_NAMES = { "客户管理", "我的认购", "我的报号", "我的签约", "销售表",
			"销售任务", "楼盘介绍", "我的申请", "关联客户", "客户推荐", "营销雷达", "签客", "我的奖品", "社交分享",
			"电话推荐", "我的消息" };
	/** 各分组的最后一个编号：1~9 销售，10~15 营销，16 其他 */
	private static final int[] GROUP_ENDS = { 9, 15, 16 };
	/** 初次使用时放在首页的菜单 */
	private static final List<Integer> DEFAULT_CHECKED = Arrays.asList(1, 2, 5, 10, 14, 16);

	/**
	 * Last created instance. onDestroy clears it only if it is still this one, so an older page's
	 * teardown does not clear a newer one.
	 */
	private static MainActivity instance;

	/**
	 * True between onResume and onPause.
	 */
	private boolean foreground;
	private RadioGroup mainRg;
	private View menuBtn, moreBtn;
	private PopupWindow popupWindow;

	private DbUtils menuDb;
	/**
	 * Flat list in id order, replaced by the stored rows when the database has any.
	 */
	private List<LeftMenuChild> children = new ArrayList<LeftMenuChild>();
	/**
	 * One list per group, index 0 holding group 1, passed to HomeFragment.
	 */
	private List<List<LeftMenuChild>> childrenList = new ArrayList<List<LeftMenuChild>>();

	/**
	 * Same order as fragments: tabIds[i] is the button for fragments[i].
	 */
	private final int[] tabIds = { R.id.rb_home, R.id.rb_salehouse, R.id.rb_social, R.id.rb_personal };
	/**
	 * Null until the first initFragments, which switchTab checks for.
	 */
	private Fragment[] fragments;
	private HomeFragment homeFragment;
	private PersonalFragment personalFragment;

	/** PublicHelper 在强制更新被拒绝时发出的退出广播 */
	private BroadcastReceiver quitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// finish closes only this page.
			finish();
		}
	};

	public static MainActivity getInstance() {
		return instance;
	}

	public boolean isForeground() {
		return foreground;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so getInstance already returns this page while super.onCreate
		// runs.
		instance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_main);
		// Message for the loading dialog shown during autoLogin.
		toastStr = "正在登录…";
	}

	@Override
	protected void findAllViewById() {
		mainRg = (RadioGroup) findViewById(R.id.rg_main);
		menuBtn = findViewById(R.id.ib_menu);
		moreBtn = findViewById(R.id.ib_more);
	}

	@Override
	protected void initData() {
		menuDb = MyScrmDbManager.getDbUtils(this);
		try {
			List<LeftMenuChild> stored = menuDb.findAll(LeftMenuChild.class);
			// Existing rows win, so the user's choices survive restarts; an empty table is treated
			// as first use.
			if (stored != null && !stored.isEmpty()) {
				children = stored;
			} else {
				for (int i = 0; i < MENU_NAMES.length; i++) {
					LeftMenuChild child = new LeftMenuChild();
					child.setId(i + 1);
					child.setName(MENU_NAMES[i]);
					// By default this pins ids 1, 2, 5, 10, 14 and 16.
					child.setIschecked(DEFAULT_CHECKED.contains(i + 1));
					int group = 1;
					// Finds the first group whose end is at least the id. Id 10 passes the end 9
					// and stops at 15, giving group 2. Id 16 also passes 15 and gets group 3.
					while (i + 1 > GROUP_ENDS[group - 1]) {
						group++;
					}
					child.setPgroup(group);
					// Each default row is saved before it is listed. A DbException ends the loop,
					// leaving children with the rows added so far.
					menuDb.save(child);
					children.add(child);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Runs even after a database error, so childrenList always has one entry per group,
		// possibly empty.
		for (int g = 1; g <= GROUP_ENDS.length; g++) {
			List<LeftMenuChild> group = new ArrayList<LeftMenuChild>();
			for (LeftMenuChild child : children) {
				if (child.getPgroup() == g) {
					group.add(child);
				}
			}
			childrenList.add(group);
		}
		View popupView = LayoutInflater.from(this).inflate(R.layout.home_popup_view, null);
		popupView.findViewById(R.id.tv_mortgage_calculator).setOnClickListener(this);
		popupView.findViewById(R.id.tv_taxation_calculator).setOnClickListener(this);
		// Focusable popup, so a touch outside it or Back dismisses it.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	@Override
	protected void setListener() {
		menuBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		mainRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switchTab(checkedId);
			}
		});
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(quitReceiver, new IntentFilter("android.intent.action.QuitApp"));
	}

	@Override
	protected void processLogic() {
		onLogin(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent later returns the latest one.
		setIntent(intent);
		onLogin(intent);
	}

	/**
	 * 刚从登录页进入：重建标签页并启动聊天服务；否则未登录时用保存的用户自动登录，没有保存的用户则去登录页
	 */
	private void onLogin(Intent intent) {
		// Only an intent marked as coming from LoginActivity counts as a new login. A plain
		// relaunch while logged in builds the tabs only if none exist yet.
		if ("LoginActivity".equals(intent.getStringExtra("fromactivity"))) {
			onLoggedIn();
		} else if (DordenorApplication.isbLogin()) {
			if (fragments == null) {
				initFragments();
			}
		} else if (PublicHelper.isUserLogined()) {
			autoLogin();
		} else {
			toLoginPage();
		}
	}

	private void autoLogin() {
		loadingDialog.show();
		// The result decides the path. Success sets the login flag before the tabs and services
		// start, onFalse and onFailure both go to the login page, and onFinish closes the dialog
		// in every case.
		new HttpApi(context, HttpRequest.HttpMethod.POST).sendHttpRequest(
				"https://api.app.example/app/v1/user/login", null, new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						DordenorApplication.setbLogin(true);
						onLoggedIn();
					}

					@Override
					public void onFalse() {
						toLoginPage();
					}

					@Override
					public void onFailure() {
						toLoginPage();
					}

					@Override
					public void onFinish() {
						loadingDialog.dismiss();
					}
				});
	}

	private void onLoggedIn() {
		// Tabs come first, then the three services. IMChatService and IMSystemMsgService attach
		// listeners to the shared connection that ReConnectService logs in.
		initFragments();
		startService(new Intent(this, IMChatService.class));
		startService(new Intent(this, ReConnectService.class));
		startService(new Intent(this, IMSystemMsgService.class));
		PublicHelper.checkUpdate(this, false);
	}

	private void toLoginPage() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Hands LoginActivity the stored username; this page then finishes.
		intent.putExtra("username", DordenorApplication.getInstance().getUsername());
		startActivity(intent);
		finish();
	}

	/** 新建四个标签页（替换已有的，以显示刚登录的用户） */
	private void initFragments() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Old fragments are removed in the same transaction that adds the new ones, so the tabs
		// never appear twice.
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				transaction.remove(fragment);
			}
		} else {
			// On the first call, fragments that the FragmentManager restored under the same tags
			// are removed, so they are not shown next to the new set.
			for (int i = 0; i < tabIds.length; i++) {
				Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
				if (restored != null) {
					transaction.remove(restored);
				}
			}
		}
		homeFragment = new HomeFragment(childrenList);
		personalFragment = new PersonalFragment();
		fragments = new Fragment[] { homeFragment, new SaleHouseFragment(), new SocialFragment(), personalFragment };
		for (int i = 0; i < fragments.length; i++) {
			transaction.add(R.id.flyt_main, fragments[i], "tab" + i);
		}
		// commitAllowingStateLoss lets this run from onNewIntent or the login callback after state
		// may have been saved, where commit would throw.
		transaction.commitAllowingStateLoss();
		mainRg.check(R.id.rb_home);
		// check fires the listener only when the checked button changes; this explicit call covers
		// the case where home was already checked.
		switchTab(R.id.rb_home);
	}

	private void switchTab(int tabId) {
		// The radio listener can fire before any fragments exist.
		if (fragments == null) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == tabId) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commitAllowingStateLoss();
	}

	/** 切换到指定标签页（标签按钮的id） */
	public void showFragment(int tabId) {
		// Goes through the RadioGroup listener, so the button state and the visible tab stay in
		// step.
		mainRg.check(tabId);
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case R.id.ib_more:
			// Only opens the popup; its two items come back here through the listeners set in
			// initData.
			popupWindow.showAsDropDown(moreBtn);
			break;
		case R.id.tv_mortgage_calculator:
			popupWindow.dismiss();
			startActivity(new Intent(context, MortgageCalculatorActivity.class));
			break;
		case R.id.tv_taxation_calculator:
			popupWindow.dismiss();
			startActivity(new Intent(context, TaxationCalculatorActivity.class));
			break;
		case R.id.ib_menu:
			showMenuDialog();
			break;
		}
	}

	/** 选择放在首页的按钮，保存到预置数据库并刷新首页 */
	private void showMenuDialog() {
		// checked is the dialog's live state, and the refusal branch also writes back into it.
		String[] names = new String[children.size()];
		final boolean[] checked = new boolean[children.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = children.get(i).getName();
			checked[i] = children.get(i).isIschecked();
		}
		// OK has no handler because each toggle is already saved when it is clicked.
		new AlertDialog.Builder(this).setTitle("首页按钮")
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Only checking can be refused; unchecking always goes through. When
						// HomeFragment reports no free slot, the item is unset both in the array
						// and in the dialog's list view.
						if (isChecked && !homeFragment.isVacancyForButton()) {
							checked[which] = false;
							((AlertDialog) dialog).getListView().setItemChecked(which, false);
							Toast.makeText(context, "首页最多放" + homeFragment.getMaxButtonNumber() + "个按钮",
									Toast.LENGTH_SHORT).show();
							return;
						}
						LeftMenuChild child = children.get(which);
						child.setIschecked(isChecked);
						try {
							// Only the ischecked column is written, and the home tab refreshes on
							// each toggle rather than on OK.
							menuDb.update(child, "ischecked");
						} catch (DbException e) {
							e.printStackTrace();
						}
						homeFragment.toRefresh();
					}
				}).setPositiveButton("确定", null).show();
	}

	/** 头像的拍照/相册结果由本页面收到（DialogHelper 以 Activity 启动），转给个人页 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes get only the default handling.
		if ((requestCode == 200 || requestCode == 201) && personalFragment != null) {
			personalFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		foreground = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		foreground = false;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(quitReceiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
