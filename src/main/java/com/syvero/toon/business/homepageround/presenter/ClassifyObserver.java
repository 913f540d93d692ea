/*
 * Receives a category list for the presenter and writes directly into its package-visible fields.
 * onNext stores the list as typeData, shows the header and, when the list is non-empty, rebuilds
 * typeCodeMapping before giving the view the list and the current distanceField. Completion and
 * error both cancel presenter.subscribeClassify, so that field must be set before any event
 * arrives. Errors are assumed to be RxError and shown as a toast.
 */
package com.syvero.toon.business.homepageround.presenter;

import com.syvero.homepage.business.homepage.bean.SearchOfAmbitusResponse;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.exception.RxError;

import java.util.HashMap;
import java.util.List;

import rx.Observer;

class ClassifyObserver implements Observer<List<SearchOfAmbitusResponse>> {
    final ANewHomePageRoundPresenter presenter;

    ClassifyObserver(ANewHomePageRoundPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        presenter.subscribeClassify.unsubscribe();
    }

    @Override
    public void onError(Throwable e) {
        presenter.subscribeClassify.unsubscribe();
        RxError rxError = (RxError)e;
        if(presenter.view != null) {
            presenter.view.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
        }

    }

    @Override
    public void onNext(List<SearchOfAmbitusResponse> data) {
        presenter.view.showOrHideRoundHeader(true);
        presenter.typeData = data;
        // If two entries share a type code, the later name wins in the map. An empty list leaves
        // typeCodeMapping and the view's types unchanged.
        if(presenter.typeData != null && !presenter.typeData.isEmpty()) {
            presenter.typeCodeMapping = new HashMap<>();
            for (SearchOfAmbitusResponse searchOfAmbitusResponse : presenter.typeData) {
                presenter.typeCodeMapping.put(searchOfAmbitusResponse.getTypeCode(), searchOfAmbitusResponse.getTypeName());
            }

            presenter.view.setType(data, presenter.distanceField);
        }

    }
}
