/*
 * Shows a styled dialog with an optional title, a message, an optional text input and confirm and
 * cancel buttons, and reports the presses to a DialogViews_ask listener. All three constructors go
 * through createDialog, which sets the layout, finds the views, applies the visibility options and
 * then wires the buttons. Each button first dismisses the dialog through close and then calls the
 * listener.
 */
package com.syvero.toon.business.homepageround.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.toon.R;

/*****
 *
 * 在使用过程中 只需要实现自己想实现的方法 比如弹出提示用户“请输入密码” 就只需要实现doOk方法就行
 *
 *
 */
public class CommonDialogView extends Dialog {

    /**
     * close casts this to Activity, so the dialog must be built with an Activity context.
     */
    private Context mContext;

    private TextView title;
    private TextView content;
    /**
     * Public so callers can relabel or restyle the buttons after construction.
     */
    public TextView cancel;
    public TextView confirm;
    private EditText input;

    /**
     * May be null; the buttons then only dismiss the dialog.
     */
    public DialogViews_ask mAction_ask;

    /**
     * Must run after setContentView, since findViewById searches the dialog's content view.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.tv_dialog_title);
        content = (TextView) findViewById(R.id.tv_dialog_content);
        confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        input = (EditText) findViewById(R.id.et_dialog_input);
    }

    /**
     * No title and no input field; showtwo decides whether cancel stays visible.
     */
    public CommonDialogView(Context context, boolean showtwo, String message,   final DialogViews_ask listener) {
        super(context, R.style.dialog_normal);
        createDialog(context, false, showtwo, null, message, false, null, listener);
    }

    public CommonDialogView(Context context, boolean showtwo, String name, String message, final DialogViews_ask listener) {
        super(context, R.style.dialog_normal);
        createDialog(context, false, showtwo, name, message, false, null, listener);
    }

    public CommonDialogView(Context context, boolean isShowPassword, boolean isShowCancel, String name, String message, boolean isShowEt, String hintContent, final DialogViews_ask listener) {
        super(context, R.style.dialog_normal);
        createDialog(context, isShowPassword, isShowCancel, name, message, isShowEt, hintContent, listener);
    }


    /**
     * The title appears only for a non-null name, and cancel is hidden unless isShowCancel is
     * true. The input appears only with showInput, masked when isShowPassword is true; for
     * example, passing (true, true, name, msg, true, hint) gives a password field with both
     * buttons.
     */
    private void createDialog(Context context, boolean isShowPassword, boolean isShowCancel, String name, String message, boolean showInput, String hintContent, final DialogViews_ask listener) {
        mContext = context;

        setContentView(R.layout.common_my_dialog);
        mAction_ask = listener;

        initView();
        if (name != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(name);
        }
        content.setText(message);
        if (!isShowCancel) {
            cancel.setVisibility(View.GONE);
        }
        if (showInput) {
            input.setVisibility(View.VISIBLE);
            input.setHint(hintContent);
            input.setInputType(isShowPassword ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
        }

        setDataAndListener();
    }

    private void setDataAndListener() {
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissal is requested before the listener runs, so the callback still fires
                // when the activity is finishing and close returns early.
                close();
                if (mAction_ask != null) {
                    // A DialogViews_askImpl receives the trimmed input through doOk(String) and
                    // its no-argument doOk is skipped; any other listener gets doOk().
                    if (mAction_ask instanceof DialogViews_ask.DialogViews_askImpl) {
                        ((DialogViews_ask.DialogViews_askImpl) mAction_ask).doOk(getEditText());
                    } else {
                        mAction_ask.doOk();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
                if (mAction_ask != null) {
                    mAction_ask.doCancle();
                }
            }
        });
    }

    public void close() {
        // runOnUiThread runs the dismissal at once on the UI thread or posts it from any other
        // thread, and the isShowing check keeps a second press from dismissing twice.
        if (((Activity) mContext).isFinishing())
            return;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CommonDialogView.this.isShowing()) {
                    CommonDialogView.this.dismiss();
                }
            }
        });
    }


    /**
     * Reads the field whether or not it is visible, with surrounding whitespace removed.
     */
    public String getEditText() {
        return input.getText().toString().trim();
    }

    public interface DialogViews_ask {
        void doOk();

        void doCancle();

        /**
         * Empty default bodies let callers override only the callbacks they need; doOk(String) is
         * an extra overload reached only through the instanceof check in the confirm handler.
         */
        class DialogViews_askImpl implements DialogViews_ask {
            @Override
            public void doOk() {
            }

            public void doOk(String msg) {
            }

            @Override
            public void doCancle() {
            }
        }

    }

}
