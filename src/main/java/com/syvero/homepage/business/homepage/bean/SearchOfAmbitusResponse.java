/*
 * One nearby category as parsed by ANewHomePageRoundModel.onSearchRound from a JSON array; Gson
 * fills the fields by matching key names, and the setters let code build entries by hand.
 */
package com.syvero.homepage.business.homepage.bean;

/**
 * 周边的一个分类，如“新房”（120390）。
 */
public class SearchOfAmbitusResponse {
    private String typeCode;
    private String typeName;
    private String pictureUrl;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
