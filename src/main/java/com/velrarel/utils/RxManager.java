/*
 * Lets a page subscribe to named events on one process-wide bus and drop all its subscriptions
 * together. Posts go into a single serialized subject as tag and payload pairs; each subscription
 * filters by tag and casts the payload to the type it expects.
 */
package com.velrarel.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 订阅 RxBus 事件（在主线程回调），clear() 取消本页的全部订阅
 */
public class RxManager {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public <T> void on(String eventName, Consumer<T> consumer) {
        disposables.add(RxBus.getInstance().<T>toObservable(eventName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace));
    }

    public void post(String tag, Object content) {
        RxBus.getInstance().post(tag, content);
    }

    public void clear() {
        // Disposes current subscriptions but leaves the manager usable for new ones.
        disposables.clear();
    }

    /**
     * 按事件名分发的事件总线
     */
    public static class RxBus {
        private static final RxBus instance = new RxBus();
        /**
         * toSerialized lets post run from any thread; a PublishSubject keeps nothing, so events
         * posted before subscribing are not seen.
         */
        private final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();

        public static RxBus getInstance() {
            return instance;
        }

        public void post(String tag, Object content) {
            bus.onNext(new Object[]{tag, content});
        }

        @SuppressWarnings("unchecked")
        <T> Observable<T> toObservable(String tag) {
            return bus.filter(event -> tag.equals(event[0])).map(event -> (T) event[1]);
        }
    }
}
