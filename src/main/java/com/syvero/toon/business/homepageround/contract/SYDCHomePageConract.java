/*
 * Pairs a presenter that looks up a com id from a feed id with a view that receives the result
 * through onGetComId.
 */
package com.syvero.toon.business.homepageround.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

public interface SYDCHomePageConract {
    interface View extends IBaseView<Presenter> {
        void onGetComId(String comId);
    }

    interface Presenter extends IBasePresenter {
        void getComIdByFeedId(String feedId);
    }
}
