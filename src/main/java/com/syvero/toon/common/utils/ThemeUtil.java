/*
 * Builds drawables and colour lists for selectable views. Every drawable comes from getDrawable,
 * which looks a name up in the skin resources first and in the app's own resources second.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.skin.SkinResourcesManager;

/**
 * 主题资源：按名字取图片（皮肤包优先，其次应用自带），生成选中/普通两态的 selector
 */
public class ThemeUtil {

    /**
     * @param selectedName 选中时的图片名
     * @param normalName   普通状态的图片名
     */
    public static Drawable getDrawableSelector(String selectedName, String normalName) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected}, getDrawable(selectedName));
        // The empty state set matches every state, so it must be added after the selected state or
        // the selected image would never show.
        selector.addState(new int[]{}, getDrawable(normalName));
        return selector;
    }

    public static ColorStateList getTabTextSelector() {
        Resources res = AppContextUtils.getAppContext().getResources();
        // The same ordering rule applies: selected first, then the catch-all. AppContextUtils must
        // already be set, or getAppContext returns null here.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{res.getColor(R.color.main_tab_text_selected), res.getColor(R.color.main_tab_text_normal)});
    }

    /**
     * 标题栏返回按钮图标
     */
    public static Drawable getTitleBarBackIcon() {
        return getDrawable("common_title_back");
    }

    public static Drawable getDrawable(String name) {
        Resources skin = SkinResourcesManager.getResources();
        if (skin != null) {
            int id = skin.getIdentifier(name, "drawable", SkinResourcesManager.getPackageName());
            // An id of 0 means the skin has no drawable by that name, so the lookup falls through
            // to the app's resources. The result is null when neither has it.
            if (id != 0) {
                return skin.getDrawable(id);
            }
        }
        Context context = AppContextUtils.getAppContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
