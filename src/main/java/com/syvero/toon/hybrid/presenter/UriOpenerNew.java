package com.syvero.toon.hybrid.presenter;

import android.text.TextUtils;

import com.syvero.toon.jump.UriOpener;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class UriOpenerNew extends UriOpener {

    static final String SCHEME = "toon://";

    public static class UriBuilder {

        private String host;
        private String path;
        private HashMap<String, Object> map = new HashMap<>();

        public UriBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        public UriBuilder setPath(String path) {
            this.path = path;
            return this;
        }
        
        public UriBuilder append(String name, String value) {
            map.put(name, value);
            return this;
        }

        public UriBuilder append(String name, int value) {
            map.put(name, value);
            return this;
        }

        public UriBuilder append(String name, long value) {
            map.put(name, value);
            return this;
        }

        public UriBuilder append(String name, boolean value) {
            map.put(name, value);
            return this;
        }

        public String build() {
            // A null or empty host yields null instead of a URI.
            if (TextUtils.isEmpty(host)) return null;
            StringBuilder uri = new StringBuilder(SCHEME).append(host);
            if (path != null && path.length() > 0) {
                if (!path.startsWith("/")) {
                    uri.append("/");
                }
                uri.append(path);
            }
            if (map.size() > 0) {
                // All appended values go into one JSON object; for example, groupChatId g1 gives
                // ?params=%7B%22groupChatId%22%3A%22g1%22%7D. With no values, no query is added,
                // and appending the same name twice keeps only the last value.
                JSONObject jsonObject = new JSONObject(map);
                uri.append("?params=").append(URLEncoder.encode(jsonObject.toString()));
            }
            return uri.toString();
        }
    }
}
