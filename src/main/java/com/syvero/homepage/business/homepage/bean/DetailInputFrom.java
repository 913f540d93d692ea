/*
 * Parameter object for opening a place's detail: a user id and a place, both fixed at
 * construction. The nested place is filled field by field through setters and has no getters, so
 * code here can only write its values.
 */
package com.syvero.homepage.business.homepage.bean;

/**
 * 打开地点详情的参数：用户 id 和地点。
 */
public class DetailInputFrom {
    private String userid;
    private POI poi;

    public DetailInputFrom(String userid, POI poi) {
        this.userid = userid;
        this.poi = poi;
    }

    public String getUserid() {
        return userid;
    }

    public POI getPoi() {
        return poi;
    }

    /**
     * Mutable place record; the distance is an int, while the coordinates are kept as strings.
     */
    public static class POI {
        private String uid;
        private String type;
        private int distance;
        private String address;
        private String name;
        private String latitude;
        private String longitude;
        private String flag;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
