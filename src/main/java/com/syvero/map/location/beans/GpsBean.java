/*
 * Plain holder filled by ToonLocationUtil.deliver: latitude and longitude always, city only when
 * Geocoder returns an address, and adCode not at all there, so readers must allow a null city and
 * adCode.
 */
package com.syvero.map.location.beans;

/**
 * 一次定位结果：经纬度和所在城市。
 */
public class GpsBean {
    private double latitude;
    private double longitude;
    private String city;
    private String adCode;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
