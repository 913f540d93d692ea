/*
 * Serializable city value with a code and a name, both fixed at construction; the explicit
 * serialVersionUID keeps serialized forms readable across compatible class changes.
 */
package com.syvero.db.dao.entity;

import java.io.Serializable;

/**
 * 城市：行政区划代码和名称（不带“市”）。
 */
public class SelectCity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String name;

    public SelectCity(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
