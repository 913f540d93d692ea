/*
 * Performs blocking HTTP GETs and unwraps the common response envelope into a MetaBean and data
 * text. addGetStringRequest defers the work until subscription; get resolves the domain through
 * IPGroupMgr, builds the query with toQuery and append and reads the body with read, then parse
 * splits meta from data. Every failure along the way becomes an RxError sent to onError, so a
 * subscriber sees either one onNext followed by onCompleted or one onError.
 */
package com.syvero.network.common;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 向服务端发请求。应答的外层是 {"meta":{"code":0,"message":""},"data":...}：meta 变成 MetaBean，
 * data 变成它的 JSON 文本（data 是字符串时就是这个字符串）。网络失败、应答格式不对时发出 RxError。
 */
public class ToonServiceRxWrapper {

    /**
     * Both timeouts are in milliseconds: 10 s to connect and 15 s waiting for data.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;
    private static final ToonServiceRxWrapper sInstance = new ToonServiceRxWrapper();

    public static ToonServiceRxWrapper getInstance() {
        return sInstance;
    }

    /**
     * GET http://(domain 的地址)(path)，input（bean 自己声明的字段或 Map 的条目）作为查询参数。订阅时在当前线程执行。
     */
    public Observable<Pair<MetaBean, Object>> addGetStringRequest(final String domain, final String path,
                                                                   final Object input) {
        // Each subscription runs a new request on the subscribing thread, so callers choose the
        // thread with subscribeOn.
        return Observable.create(new Observable.OnSubscribe<Pair<MetaBean, Object>>() {
            @Override
            public void call(Subscriber<? super Pair<MetaBean, Object>> subscriber) {
                Pair<MetaBean, Object> result;
                try {
                    result = parse(get(domain, path, input));
                } catch (RxError e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    private String get(String domain, String path, Object input) {
        String address = IPGroupMgr.getInstance().getIPByDomain(domain);
        if (TextUtils.isEmpty(address)) {
            // No route means no connection is attempted, and the error carries ERROR_NET like any
            // network failure.
            throw RxError.create(-1, ErrorCodeUtil.ERROR_NET, "no route for " + domain);
        }
        HttpURLConnection conn = null;
        try {
            String query = toQuery(input);
            String url = "http://" + address + path;
            if (query.length() > 0) {
                // A path that already has a query gets & instead: path /a?x=1 with query data=q
                // ends in /a?x=1&data=q.
                url += (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // RxError is thrown without a throws clause, so it is unchecked and skips the
                // IOException catch below, keeping its HTTP message; finally still disconnects.
                throw RxError.create(-1, ErrorCodeUtil.ERROR_NET, "HTTP " + conn.getResponseCode());
            }
            return read(conn.getInputStream());
        } catch (IOException e) {
            throw RxError.create(-1, ErrorCodeUtil.ERROR_NET, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private Pair<MetaBean, Object> parse(String body) {
        JsonObject root;
        try {
            root = new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw RxError.create(-1, ErrorCodeUtil.ERROR_DATA, "bad body");
        }
        JsonElement meta = root.get("meta");
        // A missing or non-object meta yields a null MetaBean rather than an error, so callers
        // must allow it.
        MetaBean metaBean = meta == null || !meta.isJsonObject() ? null : new Gson().fromJson(meta, MetaBean.class);
        JsonElement data = root.get("data");
        String text;
        // Absent or null data becomes the text null, which Gson parses back to a null object.
        if (data == null || data.isJsonNull()) {
            text = "null";
        } else if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            // A string data value is returned unquoted: data "abc" gives abc, while data {"k":1}
            // gives {"k":1} through toString.
            text = data.getAsString();
        } else {
            text = data.toString();
        }
        return new Pair<MetaBean, Object>(metaBean, text);
    }

    private static String toQuery(Object input) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (input instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) input).entrySet()) {
                append(sb, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (input != null) {
            // Only fields declared on the input's own class are sent, not inherited ones, and
            // static fields are skipped.
            for (Field field : input.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // setAccessible lets private fields such as OpenSearchInput.data be read.
                field.setAccessible(true);
                try {
                    append(sb, field.getName(), field.get(input));
                } catch (IllegalAccessException e) {
                    // 读不到的字段不发送
                }
            }
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, Object value) throws UnsupportedEncodingException {
        if (value == null) {
            return;
        }
        // Null values send nothing, and a List becomes comma-joined text, so [1, 2] under ids is
        // sent as ids=1%2C2 after encoding.
        String text = value instanceof List ? TextUtils.join(",", (List<?>) value) : String.valueOf(value);
        if (sb.length() > 0) {
            sb.append('&');
        }
        // Name and value are both form-encoded as UTF-8, so spaces become + and the braces of JSON
        // text are percent-escaped.
        sb.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(text, "UTF-8"));
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole body is buffered and decoded as UTF-8 regardless of the response charset.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
