/*
 * Gives activities one reusable loading dialog. showLoadingDialog creates it on first use and does
 * nothing while the activity is finishing. cancelLoadingDialog dismisses it only when it is
 * showing, and onDestroy dismisses it before the activity is torn down.
 */
package com.syvero.toon.common.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import com.syvero.toon.R;

/**
 * activity 的基类：加载中对话框
 */
public class BaseFragmentActivity extends FragmentActivity {

    private ProgressDialog mLoadingDialog;

    public void showLoadingDialog(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage(getString(R.string.common_loading));
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    public void cancelLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        cancelLoadingDialog();
        super.onDestroy();
    }
}
