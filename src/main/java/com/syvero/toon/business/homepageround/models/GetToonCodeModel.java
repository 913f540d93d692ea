/*
 * Requests the code for a feedId and appId as a GET and unwraps the meta/data pair with
 * TrendsModelUtil. It then reads the "code" string out of the JSON data and passes it to the
 * callback. The work runs on the io scheduler and results arrive on the main thread; each call
 * starts its own subscription, which is not kept.
 */
package com.syvero.toon.business.homepageround.models;

import android.support.v4.util.Pair;

import com.google.gson.JsonParser;
import com.syvero.content.util.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.business.homepageround.listener.UserCodeCallback;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fetches the code the server issues to a card (feedId) for an app; the app's page gets it as its
 * "code" parameter. The answer comes back on the main thread.
 */
public class GetToonCodeModel {

    private static final String domain = "api.apps.example";
    private static final String url_getCodeFromOpenURI = "/user/getCodeFromOpenURI";

    public void getCodeFromOpenURI(String feedId, String appId, final UserCodeCallback callback) {
        Map<String, String> input = new HashMap<>();
        input.put("feedId", feedId);
        input.put("appId", appId);
        ToonServiceRxWrapper.getInstance().addGetStringRequest(domain, url_getCodeFromOpenURI, input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<MetaBean, Object> pair) {
                        return TrendsModelUtil.toObservable(pair);
                    }
                })
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object data) {
                        // The data's string form is parsed as a JSON object. Data that is not an
                        // object, or a missing "code" key, throws inside map, and RxJava routes
                        // that to onError.
                        return new JsonParser().parse(data.toString()).getAsJsonObject().get("code").getAsString();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An RxError passes on its own errorCode; any other throwable, such as a
                        // parse failure from the map step, is reported as
                        // ErrorCodeUtil.ERROR_DATA.
                        callback.onFail(e instanceof RxError ? ((RxError) e).errorCode : ErrorCodeUtil.ERROR_DATA);
                    }

                    @Override
                    public void onNext(String code) {
                        // Runs on the main thread once for each emitted code.
                        callback.onSuccess(code);
                    }
                });
    }
}
