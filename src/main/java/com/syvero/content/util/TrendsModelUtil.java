/*
 * Turns a server reply, given as a meta and data pair, into an Rx Observable, so callers handle
 * success and failure in one stream.
 */
package com.syvero.content.util;

import android.support.v4.util.Pair;

import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import rx.Observable;

public class TrendsModelUtil {

    /**
     * 服务端应答转成数据流：没有 meta 时为 RxError(-1, -1)；code 0 发出数据；其余为带服务端 code 和 message 的 RxError
     */
    public static <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        if (pair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        if (pair.first.getCode() == 0) {
            // With code 0 the data is emitted even if it is null; only the meta decides between
            // success and error.
            return Observable.just(pair.second);
        }
        return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
    }
}
