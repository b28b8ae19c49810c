/*
 * Base page with a top bar. Its onCreate runs fixed steps in order: subclass layout, top bar
 * wiring, view lookup, data setup, listeners, then initial logic. Each subclass fills those hooks,
 * and clicks registered with this activity arrive in onClick(int) with the clicked view's id.
 */
package com.dordenor.scrm.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dordenor.scrm.R;
import com.dordenor.scrm.utils.dialog.DialogHelper;

/**
 * 带顶栏（返回、标题、下一步）的页面基类。顶栏由各页面布局引入，
 * 子类在 loadViewLayout 中设置布局、toastStr 与 isShowNextBtn。
 */
public abstract class BaseActivity2 extends FragmentActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate, so anonymous classes in subclasses can use it as a Context.
     */
    protected Context context;
    protected String toastStr;
    /**
     * Built in loadTopBar from the message in toastStr.
     */
    protected Dialog loadingDialog;
    /** 是否显示顶栏的下一步按钮，默认显示 */
    protected boolean isShowNextBtn = true;
    protected ImageButton backIb;
    protected TextView titleTv;
    /** 下一步按钮，点击进入 onClick(R.id.tv_next) */
    protected TextView nextTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook, so every hook can use context.
        context = this;
        loadViewLayout();
        // Must follow loadViewLayout: it looks up the bar views in that layout and reads
        // isShowNextBtn and toastStr set there. The layout must contain ib_back, tv_pagetitle and
        // tv_next, or the listener calls fail with a NullPointerException.
        loadTopBar();
        findAllViewById();
        initData();
        setListener();
        // Runs last, so views, data and listeners are ready when the initial logic runs.
        processLogic();
    }

    /**
     * 顶栏与加载对话框，在 loadViewLayout 之后，toastStr、isShowNextBtn 已设定
     */
    private void loadTopBar() {
        backIb = (ImageButton) findViewById(R.id.ib_back);
        titleTv = (TextView) findViewById(R.id.tv_pagetitle);
        nextTv = (TextView) findViewById(R.id.tv_next);
        backIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextTv.setOnClickListener(this);
        nextTv.setVisibility(isShowNextBtn ? View.VISIBLE : View.GONE);
        loadingDialog = DialogHelper.getLoadingDialog(context, toastStr);
    }

    protected abstract void loadViewLayout();

    protected abstract void findAllViewById();

    protected abstract void initData();

    protected abstract void setListener();

    protected abstract void processLogic();

    @Override
    public void onClick(View v) {
        // Every view that uses this activity as its listener is routed by id, so subclasses switch
        // on ids.
        onClick(v.getId());
    }

    protected abstract void onClick(int id);
}
