/*
 * Stand-in for the sign-in service (the user module and its account server are not part of this
 * project). Signing in keeps the user id and mobile number with a token in the user preferences,
 * as the real sign-in does; auto-login succeeds while a signed-in user is kept.
 */
package com.syvero.toon.user.login.service;

import android.text.TextUtils;

import com.syvero.toon.common.utils.MySharedPreferencesUtil;

import java.util.UUID;

public class LoginService {

    public static void signIn(String userId, String mobile) {
        MySharedPreferencesUtil sp = MySharedPreferencesUtil.getInstance();
        sp.putUserId(userId);
        sp.putMobile(mobile);
        sp.putToken(UUID.randomUUID().toString());
        sp.putIsLoginSuccess(true);
    }

    /**
     * @return true when a user is signed in
     */
    public static boolean autoLogin() {
        MySharedPreferencesUtil sp = MySharedPreferencesUtil.getInstance();
        boolean signedIn = !TextUtils.isEmpty(sp.getUserId()) && !TextUtils.isEmpty(sp.getToken());
        sp.putIsLoginSuccess(signedIn);
        return signedIn;
    }
}
