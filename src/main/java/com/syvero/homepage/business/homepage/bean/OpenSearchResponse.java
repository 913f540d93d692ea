/*
 * Gson target for one page of nearby-search results: ANewHomePageRoundModel.openSearch parses the
 * data text into it, and HistoryUtil stores chosen DocsBean items as browsing history. The fields
 * carry no annotations, so JSON keys must match the field names exactly.
 */
package com.syvero.homepage.business.homepage.bean;

import java.util.List;

/**
 * 周边搜索的结果：一页地点，离当前位置近的在前。
 */
public class OpenSearchResponse {
    /**
     * Null when the parsed JSON has no docs key.
     */
    private List<DocsBean> docs;

    public List<DocsBean> getDocs() {
        return docs;
    }

    /**
     * 一个地点。viewType 0 是数据行，1 是提示行，-1 是空白行；提示行按实例比较，故不重写 equals。
     */
    public static class DocsBean {
        private String id;
        private String uid;
        private String name;
        private String address;
        private String typeCode;
        private String latitudeLongitude;
        /**
         * 距离，单位 km
         */
        private double distance;
        private String pictureUrl;
        private String info;
        /**
         * Only written through setHistoryTime; it travels with the item when HistoryUtil
         * serializes the history list.
         */
        private String historyTime;
        /**
         * Defaults to 0, a data row, for items parsed from the server without this key; other
         * values are set in code through setViewType.
         */
        private int viewType;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getLatitudeLongitude() {
            return latitudeLongitude;
        }

        public double getDistance() {
            return distance;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setHistoryTime(String historyTime) {
            this.historyTime = historyTime;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }
}
