/*
 * Reuses ManagerAppsAdapter for the company home page and only adds a setter that forwards the
 * app-tap listener; the add-mode flag stays false unless a caller sets showBG.
 */
package com.syvero.toon.business.homepageround.adapter;

import android.content.Context;

import com.syvero.toon.business.homepageround.listener.OnItemClickAPP;

/**
 * The company home page's service groups: a row per group, its name and a grid of its apps (the
 * all-services list without its add mode). A tap on an app goes to OnItemClickAPP.
 */
public class HomepageDataAdapter extends ManagerAppsAdapter {

    public HomepageDataAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickApp(OnItemClickAPP onItemClickApp) {
        setAppItemClick(onItemClickApp);
    }
}
