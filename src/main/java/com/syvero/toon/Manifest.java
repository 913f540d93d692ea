/*
 * Holds the custom permission names declared for the application package, as constants for code
 * that checks or requests them.
 */
package com.syvero.toon;

public final class Manifest {
  public static final class permission {
    /**
     * Every value embeds the application ID, so changing that ID means changing these strings to
     * match.
     */
    public static final String C2D_MESSAGE = "com.syvero.siyuandichan.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.syvero.siyuandichan.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.syvero.siyuandichan.permission.MIPUSH_RECEIVE";
    public static final String center = "com.syvero.siyuandichan.permission.service.center";
    public static final String siyuandichan = "getui.permission.GetuiService.com.syvero.siyuandichan";
  }
}
