package com.syvero.toon.business.homepageround.bean;

/**
 * Life and weather information of the home page (/user/queryJuheDataInfo).
 */
public class LifeBean {
}
