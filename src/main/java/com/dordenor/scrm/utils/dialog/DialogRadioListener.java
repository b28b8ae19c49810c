package com.dordenor.scrm.utils.dialog;

/**
 * 单选对话框监听器
 */
public abstract class DialogRadioListener {
    // 返回选中项位置
    public void onChecked(int pos) {
    }
}
