package com.syvero.toon.business.homepageround.models;

import android.support.v4.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.business.homepageround.listener.UserCodeCallback;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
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
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFail(e instanceof RxError ? ((RxError) e).errorCode : ErrorCodeUtil.ERROR_DATA);
                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> pair) {
                        if (pair.first == null || pair.first.getCode() != 0) {
                            callback.onFail(pair.first == null ? ErrorCodeUtil.ERROR_DATA : pair.first.getCode());
                            return;
                        }
                        String code;
                        try {
                            JsonObject data = new JsonParser().parse(pair.second.toString()).getAsJsonObject();
                            code = data.get("code").getAsString();
                        } catch (Exception e) {
                            callback.onFail(ErrorCodeUtil.ERROR_DATA);
                            return;
                        }
                        callback.onSuccess(code);
                    }
                });
    }
}
