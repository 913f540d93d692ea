/*
 * Rx predicate that passes a category list only when it is non-null; it keeps the presenter it was
 * built with but never reads it.
 */
package com.syvero.toon.business.homepageround.presenter;

import com.syvero.homepage.business.homepage.bean.SearchOfAmbitusResponse;

import java.util.List;

import rx.functions.Func1;

class ClassifyFilter implements Func1<List<SearchOfAmbitusResponse>, Boolean> {
    final ANewHomePageRoundPresenter presenter;

    ClassifyFilter(ANewHomePageRoundPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Boolean call(List<SearchOfAmbitusResponse> data) {
        return data != null;
    }
}
