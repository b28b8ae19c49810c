/*
 * Base for activities that inject views with xUtils, build themselves through a fixed chain of
 * subclass hooks and report page time to Umeng analytics. onCreate calls loadViewLayout, creates
 * the loading dialog, then calls findAllViewById, initData, setListener and processLogic in that
 * order, so each hook can rely on the ones before it. Clicks on views that use this activity as
 * listener reach onClick(int) with the view id.
 */
package com.dordenor.scrm.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    
    protected Context context;
    protected String toastStr;
    protected Dialog loadingDialog;
    private static final int BITS_PER_UNIT = 8;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // context is set before init, so the dialog helper and every hook can use it.
        context = BaseActivity.this;
        init();
    }
    
    /**
     * 父类activity 加载布局
     * 初始化
     */
    private void init() {
        loadViewLayout();
        loadTopBar();
        findAllViewById();
        initData();
        setListener();
        processLogic();
    }
    
    protected abstract void loadViewLayout();
    
    protected abstract void findAllViewById();
    
    /**
     * 初始化加载对话框
     */
    private void loadTopBar(){
    	// This runs right after loadViewLayout, so toastStr is null unless a subclass assigns it
    	// in a field initializer or in that hook.
    	loadingDialog=DialogHelper.getLoadingDialog(context,toastStr);
    }
    
    protected abstract void setListener();
    
    protected abstract void processLogic();
    
    protected abstract void initData();
    
    @Override
    protected void onResume() {
        super.onResume();
        //监听程序可以自定义，默认是Debug模式下监听程序
        MobclickAgent.setDebugMode(true);
        //SDK在统计Fragment时，默认会过滤Activity的统计。如果SDK同时统计了Fragment和Activity，就会导致页面时长计算错误。设置为false，就可以解决这个冲突。此方法一定要在MobclickAgent.onPageStart之前调用
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        // Page timing is keyed by the concrete subclass's simple name, and onPause ends the page
        // under the same name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //友盟自动化统计sdk
        //页面开始监听，可以放在页面onResume时监听
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName()); //友盟自动化统计sdk
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onClick(View v) {
        v.getId();
        onClick(v.getId());
    }
    
    /**
     * 计算给定序号在一个字节内对应的位掩码（高位在前）
     */
    private int position(int id) {
        // Bit mask for an index within one byte, highest bit first: id 0 gives 1 << 7 = 128, and
        // id 9 gives 9 % 8 = 1, so 1 << 6 = 64.
        return 1 << (BITS_PER_UNIT - 1 - id % BITS_PER_UNIT);
    }
    
    protected abstract void onClick(int id);
    
}
