/*
 * Base class for pages in the tab host. onCreateView inflates one shared layout, fills its header
 * slot from onCreateHeader and its content frame from onCreateContentView, and keeps the top
 * placeholder and overlay views so subclasses can toggle them. onResume sets the status-bar icon
 * style from statusBarColorMode. The permission helpers and the loading dialog give subclasses a
 * shared way to ask for permissions and to show waiting.
 */
package com.syvero.toon.common.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.Header;

import java.util.List;

/**
 * 页面 fragment 的基类：上方是 onCreateHeader 建的标题栏（可为 null），下方是 onCreateContentView 的内容。
 * 权限经由所在的 activity 申请，结果由 activity 转给 onPermissionGranted / onPermissionDenied。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 0x7f is 127, and BaseSwitchActivity uses the same code for its own requests.
     */
    public static final int REQUEST_CODE_PERMISSION = 0x7f;

    protected Header mHeader;
    private View mTopPlaceholder;
    private View mTopOverlay;
    private ProgressDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_base_title, container, false);
        mTopPlaceholder = root.findViewById(R.id.v_top_placeholder);
        mTopOverlay = root.findViewById(R.id.v_top_overlay);
        mHeader = onCreateHeader((RelativeLayout) root.findViewById(R.id.rl_header_container));
        // A null content view leaves the content frame empty; otherwise the view fills the frame.
        View content = onCreateContentView();
        if (content != null) {
            ((FrameLayout) root.findViewById(R.id.fl_base_content)).addView(content,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    protected abstract Header onCreateHeader(RelativeLayout container);

    protected abstract View onCreateContentView();

    @Override
    public void onResume() {
        super.onResume();
        // 状态栏模式 1：浅色底、深色图标（由顶层页面决定）
        if (getActivity() != null && getParentFragment() == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getActivity().getWindow().getDecorView();
            // The current flags are read and only the light-status-bar bit is changed, so every
            // other system UI flag is kept.
            int flags = decor.getSystemUiVisibility();
            if (statusBarColorMode() == 1) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * Override to return 1 for dark icons on a light status bar; any other value clears that flag.
     */
    protected int statusBarColorMode() {
        return 0;
    }

    protected void setTopPlaceholderVisibility(int visibility) {
        if (mTopPlaceholder != null) {
            mTopPlaceholder.setVisibility(visibility);
        }
    }

    protected void setTopOverlayVisibility(int visibility) {
        if (mTopOverlay != null) {
            mTopOverlay.setVisibility(visibility);
        }
    }

    /**
     * 所在 tab 被再次选中时刷新
     */
    public void onReFresh() {
    }

    /**
     * @return true 表示已处理返回键
     */
    public boolean onBackPress() {
        return false;
    }

    public void onPermissionGranted(List<String> permissions) {
    }

    public void onPermissionDenied(List<String> permissions) {
    }

    public boolean hasPermission(String... permissions) {
        // A detached fragment reports false, and an empty permission list reports true.
        if (getContext() == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(String... permissions) {
        if (getActivity() != null) {
            // The request goes through the activity with REQUEST_CODE_PERMISSION, so the result
            // arrives in the activity's onRequestPermissionsResult. Nothing is asked while the
            // fragment is detached.
            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE_PERMISSION);
        }
    }

    public void showLoadingDialog(boolean cancelable) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The dialog is created once and reused; only its cancelable setting changes between
        // calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity());
            mLoadingDialog.setMessage(getString(R.string.common_loading));
        }
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes away, so the dialog window does not outlive its page.
        dismissLoadingDialog();
        super.onDestroyView();
    }
}
