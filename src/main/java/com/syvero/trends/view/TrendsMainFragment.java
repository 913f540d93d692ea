/*
 * Fills the trends tab: the header takes its title from the trends string resource, and the whole
 * content is one centered text view showing the empty-state string, with no data loaded.
 */
package com.syvero.trends.view;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;

/**
 * 动态 tab
 */
public class TrendsMainFragment extends BaseFragment {

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        return new Header.Builder(getActivity(), container).setTitle(getString(R.string.main_app_trends)).build();
    }

    @Override
    protected View onCreateContentView() {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.main_trends_empty);
        return view;
    }
}
