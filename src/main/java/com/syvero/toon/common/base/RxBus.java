/*
 * Process-wide event bus. post pushes any object into one shared subject, and toObservable passes
 * on only the events that are instances of the requested type, subclasses included.
 */
package com.syvero.toon.common.base;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 全局事件总线：post 的对象按类型分发给 toObservable 的订阅者
 */
public class RxBus {

    private static volatile RxBus mInstance;

    /**
     * Serialized, so posts from several threads reach subscribers one at a time. A PublishSubject
     * never replays anything posted before a subscription.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<Object, Object>(PublishSubject.create());

    public static RxBus getInstance() {
        if (mInstance == null) {
            synchronized (RxBus.class) {
                if (mInstance == null) {
                    mInstance = new RxBus();
                }
            }
        }
        return mInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
