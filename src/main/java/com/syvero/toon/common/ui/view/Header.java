/*
 * Builds a title bar. Builder inflates the bar, adds left icon items and a title, and build places
 * the bar in a container and returns a Header. Each left item is a TextIconItemHolder registered
 * under an int id, so callers can fetch it later with getLeftItemHolder to change its icon, shape
 * or arrow.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.feed.utils.AvatarUtils;
import com.syvero.toon.R;

/**
 * 页面标题栏：左侧图标项（可展开，如名片切换）和居中标题。由 Builder 建好后放进基类的标题容器
 */
public class Header {

    private final View mView;
    /**
     * This is the same SparseArray the Builder filled, not a copy, so items added to that Builder
     * after build still appear here.
     */
    private final SparseArray<TextIconItemHolder> mLeftItems;

    private Header(View view, SparseArray<TextIconItemHolder> leftItems) {
        mView = view;
        mLeftItems = leftItems;
    }

    public View getView() {
        return mView;
    }

    /**
     * @return 左侧 id 对应的项，没有时为 null
     */
    public TextIconItemHolder getLeftItemHolder(int id) {
        return mLeftItems.get(id);
    }

    /**
     * 建好项之后交给调用者再做修饰
     */
    public interface ItemDecor<T> {
        void decorate(T itemHolder);
    }

    public static class Builder {

        private final RelativeLayout mContainer;
        private final View mBar;
        private final LinearLayout mLeftLayout;
        private final TextView mTitleView;
        private final SparseArray<TextIconItemHolder> mLeftItems = new SparseArray<TextIconItemHolder>();

        public Builder(Context context, RelativeLayout container) {
            mContainer = container;
            // Inflated with attachToRoot false, so the container's layout params apply but nothing
            // is attached until build.
            mBar = LayoutInflater.from(context).inflate(R.layout.common_header, container, false);
            mLeftLayout = (LinearLayout) mBar.findViewById(R.id.ll_header_left);
            mTitleView = (TextView) mBar.findViewById(R.id.tv_header_title);
        }

        /**
         * @param expandable 显示展开箭头（setExpand 翻转它）
         * @param visible    是否显示该项
         */
        public Builder addLeftItem(int id, View.OnClickListener listener, ItemDecor<TextIconItemHolder> decor,
                                   int iconRes, TitleBarIconView.Shape shape, boolean expandable, boolean visible) {
            // Items are appended to the left layout in call order. A repeated id replaces the
            // earlier holder in the lookup, but both views stay in the bar.
            TextIconItemHolder holder = new TextIconItemHolder(
                    LayoutInflater.from(mBar.getContext()).inflate(R.layout.common_header_item, mLeftLayout, false));
            holder.mArrowView.setVisibility(expandable ? View.VISIBLE : View.GONE);
            holder.setIcon(iconRes);
            holder.setIconShape(shape);
            holder.mItemView.setOnClickListener(listener);
            holder.mItemView.setVisibility(visible ? View.VISIBLE : View.GONE);
            mLeftLayout.addView(holder.mItemView);
            mLeftItems.put(id, holder);
            // decor runs last, so it sees the holder already configured and attached and can
            // override any of those settings.
            if (decor != null) {
                decor.decorate(holder);
            }
            return this;
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            return this;
        }

        public Header build() {
            // Clears everything the container held, so building twice or placing other views there
            // first leaves only this bar.
            mContainer.removeAllViews();
            mContainer.addView(mBar);
            return new Header(mBar, mLeftItems);
        }
    }

    /**
     * 左侧的图标项：图标（头像）加展开箭头
     */
    public static class TextIconItemHolder {

        private final View mItemView;
        private final TitleBarIconView mIconView;
        private final TextView mArrowView;

        TextIconItemHolder(View itemView) {
            mItemView = itemView;
            mIconView = (TitleBarIconView) itemView.findViewById(R.id.iv_header_item_icon);
            mArrowView = (TextView) itemView.findViewById(R.id.tv_header_item_arrow);
        }

        public void setExpand(boolean expand) {
            // Turns the arrow half a circle when expanded and back to 0 otherwise. The arrow's
            // visibility is not changed here.
            mArrowView.setRotation(expand ? 180 : 0);
        }

        public void setIcon(int drawableRes) {
            mIconView.setImageResource(drawableRes);
        }

        public void setIconShape(TitleBarIconView.Shape shape) {
            mIconView.setShape(shape);
        }

        public TitleBarIconView getIconView() {
            return mIconView;
        }

        /**
         * 显示名片头像；type "1" 为个人名片（圆形默认图），其余为组织/员工名片
         */
        public void showAvatar(String feedId, String type, String avatarId, TitleBarIconView iconView) {
            // Draws into the iconView passed in, which need not be this holder's own, using only
            // type and avatarId.
            AvatarUtils.showAvatar(iconView.getContext(), type, avatarId, iconView);
        }
    }
}
