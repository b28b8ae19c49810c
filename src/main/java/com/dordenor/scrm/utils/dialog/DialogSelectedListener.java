package com.dordenor.scrm.utils.dialog;

/**
 * 对话框监听器
 */
public abstract class DialogSelectedListener {
    // 确定按钮触发
    public void onConfirm() {
    }

    // 取消按钮触发
    public void onCancel() {
    }

    // 对话框不可取消时按返回键触发
    public void onQuit() {
    }
}
