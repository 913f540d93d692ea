package com.syvero.toon.jump;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.tangxiaolv.router.AndroidRouter;
import com.tangxiaolv.router.Reject;
import com.tangxiaolv.router.Resolve;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Opens toon:// protocol URIs ("toon://host[/path]?params=<urlencoded JSON>", see UriOpenerNew)
 * through the router: the provider registered for the host runs the method named by the path,
 * with the JSON's values and the activity as its parameters.
 */
public class RouterEngineNew {

    private static final String SCHEME = "toon";

    private static RouterEngineNew sInstance;

    public static synchronized RouterEngineNew getInstance() {
        if (sInstance == null) {
            sInstance = new RouterEngineNew();
        }
        return sInstance;
    }

    /**
     * @return 0 when a provider took the URI, -1 when it is not a toon:// URI or nothing takes it
     * (the caller then opens it as a web page).
     */
    public int openUri(Activity activity, String uri, boolean fromApp) {
        if (TextUtils.isEmpty(uri)) {
            return -1;
        }
        Uri parsed = Uri.parse(uri);
        if (!SCHEME.equals(parsed.getScheme()) || TextUtils.isEmpty(parsed.getHost())) {
            return -1;
        }
        Map<String, Object> params = new HashMap<>();
        String json = parsed.getQueryParameter("params");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, object.get(key));
                }
            } catch (Exception e) {
                return -1;
            }
        }
        params.put("activity", activity);
        final boolean[] taken = new boolean[1];
        AndroidRouter.open(SCHEME, parsed.getHost(), parsed.getPath(), params).call(new Resolve<Object>() {
            @Override
            public void call(Object result) {
                taken[0] = true;
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                taken[0] = false;
            }
        });
        return taken[0] ? 0 : -1;
    }
}
