/*
 * Input-dialog callbacks; every hook does nothing unless overridden.
 */
package com.dordenor.scrm.utils.dialog;

public abstract class DialogInPutListener {

	// 确定返回输入内容
	public void onConfirm(String input) {

	}

	// 取消按钮触发
	public void onCancel() {
	}

	// 额外的操作
	public void onClick() {
	}
}
