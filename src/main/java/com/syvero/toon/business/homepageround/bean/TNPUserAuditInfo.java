package com.syvero.toon.business.homepageround.bean;

/**
 * The user's identity-approval status.
 */
public class TNPUserAuditInfo {
}
