/*
 * Holds no fields, and its nested icon type is empty too.
 */
package com.syvero.toon.business.homepageround.bean;

/**
 * The user's authenticated cards and their icons on the home page.
 */
public class AuthenticationCardBean {

    public static class EcardIconsInfoListBean {
    }
}
