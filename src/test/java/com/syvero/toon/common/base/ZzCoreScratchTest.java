package com.syvero.toon.common.base;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ZzCoreScratchTest {
    public static class A extends BaseTitleActivity {
        @Override
        protected Header onCreateHeader(RelativeLayout container) {
            Header.Builder b = new Header.Builder(this, container);
            b.addLeftItem(1, null, null, R.drawable.icon_common_all, TitleBarIconView.Shape.RoundRect, true, true);
            b.setTitle("示例集团");
            return b.build();
        }
        @Override
        protected View onCreateContentView() {
            TextView t = new TextView(this); t.setText("content"); return t;
        }
    }
    @Test
    public void header() {
        A a = Robolectric.buildActivity(A.class).setup().get();
        assertNotNull(a.mHeader.getLeftItemHolder(1));
        assertNull(a.mHeader.getLeftItemHolder(2));
        a.mHeader.getLeftItemHolder(1).setExpand(true);
        a.mHeader.getLeftItemHolder(1).showAvatar("c_1", "1", null, a.mHeader.getLeftItemHolder(1).getIconView());
        assertEquals("示例集团", ((TextView) a.findViewById(R.id.tv_header_title)).getText().toString());
        View header = a.findViewById(R.id.rl_header_container);
        View content = a.findViewById(R.id.fl_base_content);
        System.out.println("header top/bottom " + header.getTop() + "/" + header.getBottom() + " content top " + content.getTop());
        a.showLoadingDialog(true);
        a.dismissLoadingDialog();
        Object o = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(com.syvero.toon.business.main.presenter.MainFunctionPresenter.class, new Object());
        System.out.println("vobj " + o);
    }
}
