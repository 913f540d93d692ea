/*
 * Lays out a screen with a title bar. onCreate inflates the shared base layout, passes the header
 * container to the subclass's onCreateHeader, and then fills the content frame with whatever
 * onCreateContentView returns.
 */
package com.syvero.toon.common.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.Header;

/**
 * 带标题栏的 activity：上方是 onCreateHeader 建的标题栏，下方是 onCreateContentView 的内容
 */
public abstract class BaseTitleActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before both findViewById lookups. Both hooks are called inside this
        // onCreate, so subclass fields assigned after the subclass's own super.onCreate are still
        // unset when the hooks run.
        setContentView(R.layout.common_base_title);
        onCreateHeader((RelativeLayout) findViewById(R.id.rl_header_container));
        View content = onCreateContentView();
        if (content != null) {
            ((FrameLayout) findViewById(R.id.fl_base_content)).addView(content,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected abstract Header onCreateHeader(RelativeLayout container);

    protected abstract View onCreateContentView();

    public void dismissLoadingDialog() {
        cancelLoadingDialog();
    }
}
