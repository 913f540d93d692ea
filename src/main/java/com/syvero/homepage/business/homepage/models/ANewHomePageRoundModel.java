/*
 * Turns the two nearby-search endpoints into typed Observables. Each method asks
 * ToonServiceRxWrapper for a GET that yields a pair of MetaBean and data text, flatMaps that text
 * through Gson into the target type, and passes meta plus result to TrendsModelUtil.toObservable,
 * which decides what the caller receives. Nothing is sent until subscription, and every
 * subscription repeats the request.
 */
package com.syvero.homepage.business.homepage.models;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.content.util.TrendsModelUtil;
import com.syvero.homepage.business.homepage.bean.OpenSearchResponse;
import com.syvero.homepage.business.homepage.bean.SearchOfAmbitusResponse;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.network.common.bean.OpenSearchInput;
import com.syvero.toon.business.homepageround.contract.ANewHomePageRoundContract;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 周边搜索：附近的地点（按距离分页）和周边的分类。
 */
public class ANewHomePageRoundModel implements ANewHomePageRoundContract.Model {
    /**
     * Logical domain, resolved to host:port by IPGroupMgr at request time; a domain missing from
     * the router table fails with ERROR_NET.
     */
    private static final String domain = "api.search.example";
    private static final String url_open_search = "/openSearch";
    private static final String url_search_round = "/getRoundTypes";

    @Override
    public Observable<OpenSearchResponse> openSearch(OpenSearchInput requestBody) {
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(domain, url_open_search, requestBody)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<OpenSearchResponse>>() {
                    @Override
                    public Observable<OpenSearchResponse> call(Pair<MetaBean, Object> pair) {
                        // pair.second is always a String from the wrapper; when the data field was
                        // absent or null it is the text null, which Gson turns into a null result.
                        OpenSearchResponse result = new Gson().fromJson(pair.second.toString(), OpenSearchResponse.class);
                        return TrendsModelUtil.toObservable(new Pair<MetaBean, OpenSearchResponse>(pair.first, result));
                    }
                });
    }

    @Override
    public Observable<List<SearchOfAmbitusResponse>> onSearchRound() {
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(domain, url_search_round, null)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<List<SearchOfAmbitusResponse>>>() {
                    @Override
                    public Observable<List<SearchOfAmbitusResponse>> call(Pair<MetaBean, Object> pair) {
                        // The TypeToken keeps the element type, which a plain List.class would
                        // lose to erasure.
                        List<SearchOfAmbitusResponse> result = new Gson().fromJson(pair.second.toString(),
                                new TypeToken<List<SearchOfAmbitusResponse>>() {
                                }.getType());
                        return TrendsModelUtil.toObservable(new Pair<MetaBean, List<SearchOfAmbitusResponse>>(pair.first, result));
                    }
                });
    }
}
