/*
 * Base for the main screen's fragments, building each view through the same hook order as the
 * activity base. onCreateView stores the host activity and the inflater, then runs loadViewLayout,
 * creates the loading dialog, and calls findAllViewById, initData, setListener and processLogic
 * before returning contentView. Clicks reach onClick(int) with the view id, and page start and end
 * are reported to Umeng on resume and pause.
 */
package com.dordenor.scrm.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordenor.scrm.utils.dialog.DialogHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * MainActivity 主布局界面fragment 基类
 *
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;
    // 布局加载类
    protected LayoutInflater inflater;
    protected View contentView;
    protected Dialog loadingDialog;
    protected String toastStr;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();
        this.inflater = inflater;
        init();
        // loadViewLayout must assign contentView; if it does not, the fragment returns no view.
        return contentView;
    }
    
    /**
     * 父类fragment 加载布局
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
    
    protected abstract void setListener();
    
    protected abstract void processLogic();
    
    protected abstract void initData();
    
    /**
     * 初始化加载对话框
     */
    private void loadTopBar(){
        loadingDialog=DialogHelper.getLoadingDialog(context,toastStr);
    }
    
    @Override
    public void onClick(View v) {
        v.getId();
        onClick(v.getId());
    }
    
    protected abstract void onClick(int id);
    
    @Override
    public void onResume() {
        super.onResume();
        // Unlike the activity base, this reports only page start and end, with no
        // MobclickAgent.onResume or onPause session calls.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //友盟自动化统计sdk
        //页面开始监听，可以放在页面onResume时监听
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName()); //友盟自动化统计sdk
    }
}
