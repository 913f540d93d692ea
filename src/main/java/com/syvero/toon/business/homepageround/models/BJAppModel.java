/*
 * Requests a cipher text for an app id and toon number. It fills an input bean, sends it as a GET
 * string request to a fixed domain, and turns the raw body into its string form alongside the
 * MetaBean. It then hands the pair to TrendsModelUtil.toObservable, which produces the final
 * Observable.
 */
package com.syvero.toon.business.homepageround.models;

import android.support.v4.util.Pair;

import com.syvero.content.util.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.hybrid.bean.TNPSecretKeyForBJInput;

import rx.Observable;
import rx.functions.Func1;

public class BJAppModel {

    private static final String domain = "api.apps.example";
    private static final String url_generateCypherTextForBJToon = "/user/generateCypherTextForBJToon";

    /**
     * Each call builds a new input bean, so nothing is shared between requests.
     */
    public Observable<String> generateCypherTextForBJToon(String appId,
                                                          String toonNo) {
        TNPSecretKeyForBJInput input = new TNPSecretKeyForBJInput();
        input.setAppId(appId);
        input.setToonNo(toonNo);
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(domain, url_generateCypherTextForBJToon, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        // The parsed body, whatever its runtime type, is flattened with toString
                        // so the result carries the cipher text as text.
                        return new Pair<>(metaBeanObjectPair.first, metaBeanObjectPair.second.toString());
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Pair<MetaBean, String> metaBeanStringPair) {
                        // flatMap rather than map, because the helper returns an Observable that
                        // takes the place of the pair in the stream.
                        return TrendsModelUtil.toObservable(metaBeanStringPair);
                    }
                });
    }
}
