/*
 * Builds the signed life-payment URL. It reads a Base64 PKCS#8 RSA private key from the config
 * center and signs "mobile=<number>&url=<url>" with SHA256withRSA. The mobile query and the
 * URL-encoded signature are then appended to the URL. An empty string stands for every failure: no
 * key, no url, or an exception while signing.
 */
package com.syvero.toon.business.homepageround.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.syvero.configcenter.model.ConfigCenterDBManager;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs the life-payment (生活缴费) page's URL: the phone number and the URL are signed with the RSA
 * private key the app ships (a config-center setting, assets/config_center.properties), and the
 * number and the signature are appended to the URL.
 */
public class UPLifeRechargeUtils {

    /** Config-center setting holding the Base64 PKCS#8 RSA private key. */
    public static final String RSA_PRIVATE_KEY = "upLifeRechargeRsaKey";

    private static UPLifeRechargeUtils sInstance;

    public static synchronized UPLifeRechargeUtils getInstance() {
        if (sInstance == null) {
            sInstance = new UPLifeRechargeUtils();
        }
        return sInstance;
    }

    /**
     * @return url with "mobile" and "sign" appended, or "" when no key is set or signing fails.
     * The callers pass no user id or name.
     */
    public String getRSASign(Context context, String userId, String userName, String mobile, String url) {
        String key = ConfigCenterDBManager.getInstance().getConfigByConfigKey(RSA_PRIVATE_KEY);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
            return "";
        }
        // A null mobile becomes an empty value, so the signed text starts "mobile=&url=".
        String query = "mobile=" + (mobile == null ? "" : mobile);
        try {
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            // The signed text uses the bare url, before anything is appended to it, encoded as
            // UTF-8.
            signature.update((query + "&url=" + url).getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line; it is URL-encoded next because Base64 can
            // contain +, / and =.
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            // The separator is & when url already has a query and ? otherwise: "/pay?a=1" becomes
            // "/pay?a=1&mobile=...&sign=...", while "/pay" becomes "/pay?mobile=...&sign=...".
            return url + (url.contains("?") ? "&" : "?") + query + "&sign=" + URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
