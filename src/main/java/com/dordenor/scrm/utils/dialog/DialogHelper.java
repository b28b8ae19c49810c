/*
 * Builds the app's dialogs. Each public method creates a Dialog in one of two styles, inflates a
 * layout, fills in its text and wires click or key handlers. Most then pass through
 * setCustomerDialogAttributes for position, size and cancel rules. Most handlers dismiss the
 * dialog before calling the caller's DialogSelectedListener, DialogRadioListener or
 * DialogInPutListener, and skip the call when that listener is null. The show methods display the
 * dialog themselves, while getLoadingDialog and getFullScreenDialog return it unshown so the
 * caller controls show() and dismiss().
 */
package com.dordenor.scrm.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordenor.scrm.R;
import com.dordenor.scrm.adapter.DialogRadioAdapter;
import com.dordenor.scrm.utils.UIHelper;

/**
 * 对话框助手类
 */
public class DialogHelper {

    /**
     * Sets both cancel flags, installs the content view, then writes gravity, width and height
     * into the window's attribute object. w and h take pixel sizes or LayoutParams constants such
     * as WRAP_CONTENT and MATCH_PARENT. Every dialog built here except the full-screen one goes
     * through this method before show().
     */
    private static void setCustomerDialogAttributes(Dialog dlg, View contentView,
            int gravity, boolean canceledOnTouchOutside, boolean cancelable, int w, int h) {
        dlg.setCanceledOnTouchOutside(canceledOnTouchOutside);// 设置触摸对话框轮廓是否取消
        dlg.setCancelable(cancelable);// 设置能否通过返回键取消对话框
        dlg.setContentView(contentView);
        // 设置位置
        Window window = dlg.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = w;
        params.height = h;
    }

    /**
     * 
     * 弹出是否框
     * 
     * @param context
     * @param hint 提示语句
     * @param cancelStr 取消语句
     * @param confirmStr 确定语句
     * @param listener
     */
    public static void showVerifyDialog(final Context context, String hint,
            String cancelStr, String confirmStr,
            final DialogSelectedListener listener) {

        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_verify, null);

        TextView hintTv = (TextView) layout.findViewById(R.id.tv_hint);
        Button confirmBtn = (Button) layout.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button) layout.findViewById(R.id.btn_cancel);
        hintTv.setText(hint);
        // A null or empty label hides that button with GONE, so its space collapses. If both
        // labels are empty the dialog has no buttons and closes only by a back press or a touch
        // outside.
        if (!TextUtils.isEmpty(cancelStr)) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(cancelStr);
        }
        else
            cancelBtn.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(confirmStr)) {
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setText(confirmStr);
        }
        else
            confirmBtn.setVisibility(View.GONE);

        // One listener serves both buttons and tells them apart by view id. It dismisses first, so
        // the dialog is already closed when onConfirm or onCancel runs; with a null listener a tap
        // just closes the dialog.
        OnClickListener ll = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                switch (v.getId()) {
                case R.id.btn_confirm:
                    if (listener != null)
                        listener.onConfirm();
                    break;
                case R.id.btn_cancel:
                    if (listener != null)
                        listener.onCancel();
                    break;

                default:
                    break;
                }
            }
        };
        confirmBtn.setOnClickListener(ll);
        cancelBtn.setOnClickListener(ll);

        // Closing by a touch outside or by back calls no listener method; only the buttons report
        // back.
        setCustomerDialogAttributes(dlg, layout, Gravity.CENTER, true, true,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        dlg.show();
    }

    /**
     * 
     * 弹出是否框
     * 
     * @param context
     * @param hint 提示语句
     * @param cancelStr 取消语句
     * @param confirmStr 确定语句
     * @param canceledOnTouchOutside 触摸对话框外部是否取消
     * @param cancelable 能否通过返回键取消
     * @param listener
     */
    public static void showVerifyDialog(final Context context, String hint,
            String cancelStr, String confirmStr, final boolean canceledOnTouchOutside,
            final boolean cancelable, final DialogSelectedListener listener) {

        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_verify, null);

        TextView hintTv = (TextView) layout.findViewById(R.id.tv_hint);
        Button confirmBtn = (Button) layout.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button) layout.findViewById(R.id.btn_cancel);
        hintTv.setText(hint);
        // Same button rules as the shorter overload. Here the caller can make the dialog
        // non-cancelable: with cancelable false and canceledOnTouchOutside false, only the buttons
        // close it, and back reports onQuit instead.
        if (!TextUtils.isEmpty(cancelStr)) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(cancelStr);
        }
        else
            cancelBtn.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(confirmStr)) {
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setText(confirmStr);
        }
        else
            confirmBtn.setVisibility(View.GONE);

        OnClickListener ll = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                switch (v.getId()) {
                case R.id.btn_confirm:
                    if (listener != null)
                        listener.onConfirm();
                    break;
                case R.id.btn_cancel:
                    if (listener != null)
                        listener.onCancel();
                    break;

                default:
                    break;
                }
            }
        };
        confirmBtn.setOnClickListener(ll);
        cancelBtn.setOnClickListener(ll);
        // One back press reaches here for both its down and up event; onQuit runs only on the up
        // event.
        dlg.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Keys other than back leave flag false, so their normal handling goes on.
                boolean flag = false;
                switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // When cancelable, the dialog dismisses itself and returns false, so the key
                    // still gets its default handling. When not cancelable, returning true
                    // consumes the back key and the dialog stays open.
                    if (!cancelable) {
                        if (listener != null && event.getAction() == KeyEvent.ACTION_UP)
                            listener.onQuit();
                        flag = true;
                    }
                    else
                        dlg.dismiss();
                    break;
                }
                return flag;
            }
        });
        setCustomerDialogAttributes(dlg, layout, Gravity.CENTER, canceledOnTouchOutside,
                cancelable, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        dlg.show();
    }

    public static Dialog getLoadingDialog(Context context, String toastStr) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView toastTv = (TextView) view.findViewById(R.id.tv_toast);
        // Null or empty text falls back to the default loading message.
        if (!TextUtils.isEmpty(toastStr))
            toastTv.setText(toastStr);
        else
            toastTv.setText("加载中…");
        // A touch outside does not close it, but back does. The caller must call show() and
        // dismiss() around the work it covers.
        setCustomerDialogAttributes(dialog, view, Gravity.CENTER, false, true,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public static Dialog getFullScreenDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.fullScreenDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Height leaves room for the status bar: a 1920-pixel screen with a 72-pixel status bar
        // gives 1848, and the width is the full screen width. The cancel flags are not set here,
        // so Dialog's own defaults apply.
        params.height = UIHelper.getScreenHeight(context)
                - UIHelper.getStatusBarHeight(context);
        params.width = UIHelper.getScreenWidth(context);
        return dialog;
    }

    /**
     * showRadioDialog:单选弹出框. <br/>
     * 
     * @param context
     * @param title 标题
     * @param radioList 单选内容
     * @param curitem 当前单选项
     * @param listener
     */
    public static void showRadioDialog(final Context context, String title,
            final String[] radioList, int curitem, final DialogRadioListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_radio, null);

        TextView titleTv = (TextView) layout.findViewById(R.id.tv_radiotitle);
        ListView radioLv = (ListView) layout.findViewById(R.id.lv_radio);
        titleTv.setText(title);
        // With a null array no adapter is set, so only the title shows and the listener is never
        // called.
        if (radioList != null) {
            DialogRadioAdapter adapter = new DialogRadioAdapter(context, radioList,
                    curitem);
            radioLv.setAdapter(adapter);
            // curitem goes to the adapter and scrolls the list so that item is in view.
            radioLv.setSelection(curitem);
            radioLv.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // Dismisses, then reports the tapped position, counted from 0. The listener is
                    // called without a null check, so it must be non-null whenever radioList is.
                    dlg.dismiss();
                    listener.onChecked(pos);
                }
            });
        }
        // A touch outside or back closes it without calling onChecked.
        setCustomerDialogAttributes(dlg, layout, Gravity.CENTER, true, true,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dlg.show();
    }

    /**
     * 
     * showSelectImgDialog:(选择图片对话框). <br/>
     * 
     * @param context
     * @param cameraRequestCode 摄像头拍照请选择码
     * @param localImgRequestCode 本地图片选择请选择码
     */
    public static void showSelectImgDialog(final Context context,
            final int cameraRequestCode, final int localImgRequestCode, final String cropImagePath) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_select_image, null);

        Button cameraBtn = (Button) view.findViewById(R.id.btn_camera);
        Button localImgBtn = (Button) view.findViewById(R.id.btn_local_img);
        Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle);

        cameraBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Capture starts only when external storage is mounted; otherwise a toast is shown
                // and nothing is launched. The dialog is dismissed before the check in both cases.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 从摄像头得到
                    Intent getImageByCamera = new Intent(
                            "android.media.action.IMAGE_CAPTURE");

                    ((Activity) context).startActivityForResult(getImageByCamera,
                            cameraRequestCode);
                }
                else {
                    Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
                }

            }
        });

        localImgBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                ((Activity) context).startActivityForResult(intent, localImgRequestCode);
            }
        });

        cancleBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Anchored to the bottom and as wide as the screen. A touch outside does not close it, but
        // back does.
        setCustomerDialogAttributes(dialog, view, Gravity.BOTTOM, false, true,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * 
     * showInputDialog:(输入对话框). <br/>
     * 
     * @param context
     * @param inputType 输入类型
     * @param hint 提示
     * @param isShowOther 是否显示额外按钮
     * @param listener
     */
    public static void showInputDialog(final Context context, int inputType, String hint,
            boolean isShowOther, final DialogInPutListener listener) {
        final Dialog dlg = new Dialog(context, R.style.CustomDialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_input, null);

        TextView hintTv = (TextView) layout.findViewById(R.id.tv_hint);
        final EditText inputEdtv = (EditText) layout.findViewById(R.id.edtv_input);
        Button confirmBtn = (Button) layout.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button) layout.findViewById(R.id.btn_cancel);
        TextView otherTv = (TextView) layout.findViewById(R.id.tv_other);
        // INVISIBLE rather than GONE keeps the extra text's space in the layout.
        if (isShowOther)
            otherTv.setVisibility(View.VISIBLE);
        else
            otherTv.setVisibility(View.INVISIBLE);
        hintTv.setText(hint);

        // inputType is applied as given, for example InputType flags for numbers or passwords.
        inputEdtv.setInputType(inputType);

        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so "   " counts as empty: a toast appears and the dialog stays
                // open. Only non-empty text dismisses the dialog and goes to onConfirm, already
                // trimmed.
                String input = inputEdtv.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(context, "不能为空", Toast.LENGTH_SHORT).show();
                }
                else {
                    dlg.dismiss();
                    if (listener != null)
                        listener.onConfirm(input);
                }
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (listener != null)
                    listener.onCancel();
            }
        });
        // Unlike the two buttons, this tap leaves the dialog open and calls only onClick.
        otherTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        // A touch outside does not close it. Back still does, without calling onCancel.
        setCustomerDialogAttributes(dlg, layout, Gravity.CENTER, false, true,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dlg.show();
    }
}
