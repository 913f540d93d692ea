/*
 * Holds a history tag's display title, the place document a tap on it opens, and a checked flag.
 */
package com.syvero.toon.business.homepageround.bean;

import com.syvero.homepage.business.homepage.bean.OpenSearchResponse;

/**
 * 历史记录标签：标题是地点名，db 是对应的地点。
 */
public class Tag {
    /**
     * NewHomePageFragment passes this document to historyListViewItemClick when the tag is tapped.
     */
    private OpenSearchResponse.DocsBean db;
    private boolean checked;
    private String title;

    public OpenSearchResponse.DocsBean getDb() {
        return db;
    }

    public void setDb(OpenSearchResponse.DocsBean db) {
        this.db = db;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
