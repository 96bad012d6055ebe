/*
 * Routes objects between publishers and subscribers through one process-wide serialized
 * PublishSubject. Events are either untagged and filtered by class, or wrapped with an int code
 * and filtered by code and payload class. Subscriptions are grouped per owner object in
 * CompositeDisposables keyed by class name plus hash code, so unRegister disposes everything that
 * owner registered. Sticky events are kept per exact runtime class and replayed once to each new
 * registerStick subscriber alongside live events. Apart from that replay, subscribers only see
 * events posted after they subscribe.
 */
package com.elbevik.app.library.rxbus;

import android.util.Log;

import com.elbevik.app.library.rxbus.entity.RxBusType;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    /**
     * volatile so the double-checked lock in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile RxBus defaultInstance;
    public static final String TAG = "RxBus_Log";
    /**
     * Maps an owner key to all Disposables that owner registered; addSubscription fills it and
     * unRegister drains it.
     */
    private ConcurrentHashMap<String, CompositeDisposable> mSubscriptionMap =
            new ConcurrentHashMap<>();
    /**
     * Holds at most one sticky event per runtime class; a newer postSticky of the same class
     * replaces the older one.
     */
    private ConcurrentHashMap<Class<?>, Object> mStickSubscriptionMap
            = new ConcurrentHashMap<>();
    private final Subject<Object> bus;

    private RxBus() {
        // toSerialized lets onNext be called from several threads while the Subject still delivers
        // one item at a time.
        bus = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        // The unsynchronized check skips the lock once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 发送订阅
     *
     * @param data 类型
     * @param <T>  类型
     */
    public synchronized <T> void post(T data) {
        // Delivered to every current subscriber whose class matches; with no subscribers the event
        // is dropped, since a PublishSubject keeps nothing.
        bus.onNext(data);
    }

    /**
     * 发送订阅
     *
     * @param code 编码
     * @param data 类型
     * @param <T>  类型
     */
    public synchronized <T> void post(int code, T data) {
        // Because the payload is wrapped, it only reaches toObservable(code, type) streams:
        // post(7, "hi") is not seen by toObservable(String.class), because the bus item is an
        // RxBusType and not a String.
        bus.onNext(new RxBusType<>(code, data));
    }

    /**
     * 订阅指定Observable
     *
     * @param eventType :订阅的类型
     * @param <T>       :发送的类型
     * @return :指定类型的Observable
     */
    public synchronized <T> Flowable<T> toObservable(Class<T> eventType) {
        // BUFFER queues events without limit when a subscriber falls behind, instead of signalling
        // an error; ofType keeps instances of eventType and its subclasses.
        return bus.toFlowable(BackpressureStrategy.BUFFER)
                .ofType(eventType);
    }

    /**
     * 订阅指定Observable
     *
     * @param signalCode :业务标记
     * @param eventType  :订阅Class的类型
     * @param <T>        :发送的类型
     * @return :指定类型的Observable
     */
    public synchronized <T> Flowable<T> toObservable(final int signalCode, final Class<T> eventType) {
        return bus.toFlowable(BackpressureStrategy.BUFFER)
                .ofType(RxBusType.class)
                .filter(new Predicate<RxBusType>() {
                    @Override
                    public boolean test(RxBusType rxType) throws Exception {
                        // Both checks must pass, so post(7, "hi") reaches toObservable(7,
                        // String.class) but not code 8 or Integer.class; a null payload never
                        // passes isInstance.
                        return rxType.getCode() == signalCode && eventType.isInstance(rxType.getObj());
                    }
                })
                .map(new Function<RxBusType, T>() {
                    @Override
                    public T apply(RxBusType rxType) throws Exception {
                        // The unchecked cast holds because the filter has already proved that the
                        // payload is an eventType.
                        return (T) rxType.getObj();
                    }
                })
                .cast(eventType);
    }

    /**
     * 根据ThreadMode选择最终订阅的线程，
     *
     * @param type :线程类型
     * @return :指定线程池
     */
    private synchronized Scheduler scheduler(ThreadMode type) {
        // CURRENT_THREAD maps to trampoline, which runs work on the calling thread; any mode not
        // listed falls to the default and throws IllegalStateException.
        switch (type) {
            case NEW_THREAD:
                return Schedulers.newThread();
            case CURRENT_THREAD:
                return Schedulers.trampoline();
            case MAIN:
                return AndroidSchedulers.mainThread();
            case IO:
                return Schedulers.io();
            case COMPUTATION:
                return Schedulers.computation();
            case SINGLE:
                return Schedulers.single();
            default:
                throw new IllegalStateException("Unknown thread mode: " + type);
        }
    }

    /**
     * 注册订阅
     *
     * @param signalCode         : 业务标记
     * @param subscribeOn         : 订阅线程
     * @param observeOn  : 观察者线程
     * @param eventType  : 订阅的类型
     * @param nextAction : 接受事件回调
     * @param errAction  : 异常回调
     * @param <T>        : 订阅的类型
     * @return :注册完全的订阅对象
     */
    public synchronized <T> Disposable doSubscribeObservableOn(int signalCode, final Class<T> eventType, ThreadMode subscribeOn, ThreadMode observeOn, final SubscribeConsumer<T> nextAction, final SubscribeConsumer<Throwable> errAction) {
        // Null modes default to subscribing on IO and delivering on the main thread.
        if (subscribeOn == null)
            subscribeOn = ThreadMode.IO;
        if (observeOn == null)
            observeOn = ThreadMode.MAIN;
        Flowable<T> tObservable;
        // -1 marks untagged events sent with post(data); any other value selects the coded stream,
        // so code -1 is never matched against RxBusType items.
        if (signalCode == -1) tObservable = toObservable(eventType);
        else tObservable = toObservable(signalCode, eventType);
        // If nextAction throws, RxJava cancels this subscription and passes the exception to
        // errAction, and no further events arrive. Callers who use this method directly must
        // dispose the returned Disposable themselves.
        return tObservable.subscribeOn(scheduler(subscribeOn))
                .observeOn(scheduler(observeOn))
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        nextAction.acceptData(t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable err) throws Exception {
                        errAction.acceptData(err);
                    }
                });
    }


    /**
     * 注册单次事件订阅
     *
     * @param subscription
     */
    public synchronized void addSubscription(Object object, Disposable subscription) {
        // Example: an owner of class com.x.Foo whose hashCode is 42 gets the key "com.x.Foo42".
        // Two owners with the same class and hash share one group.
        final String key = object.getClass().getName()+object.hashCode();
        // Adding to the existing group means that a single unRegister disposes every subscription
        // of that owner.
        if (mSubscriptionMap.containsKey(key)) {
            CompositeDisposable subscriptions = mSubscriptionMap.get(key);
            subscriptions.add(subscription);
        }else {
            CompositeDisposable subscriptions = new CompositeDisposable();
            subscriptions.add(subscription);
            mSubscriptionMap.put(key,subscriptions);
        }
    }

    /**
     * 注册订阅
     *
     * @param signalCode :业务标记
     * @param observeOn  : 观察者线程
     * @param subscribeOn         : 订阅线程
     * @param eventType  : 订阅的类型
     * @param nextAction : 接受事件回调
     * @param errAction  : 异常回调
     * @param <T>        : 订阅的类型
     */
    public synchronized <T> void register(Object object, int signalCode, ThreadMode subscribeOn, ThreadMode observeOn, Class<T> eventType, SubscribeConsumer<T> nextAction, SubscribeConsumer<Throwable> errAction) {
        // The subscription is made first and then recorded under the owner, so unRegister can
        // reach the live Disposable.
        Disposable subscription = doSubscribeObservableOn(signalCode, eventType, subscribeOn, observeOn, nextAction, errAction);
        addSubscription(object, subscription);
    }

    public synchronized <T> void register(Object object, int signalCode, ThreadMode observeThread, Class<T> eventType, SubscribeConsumer<T> nextAction, SubscribeConsumer<Throwable> errAction) {
        // A null subscribeOn selects the IO default in doSubscribeObservableOn.
        register(object, signalCode,null, observeThread, eventType, nextAction, errAction);
    }

    public synchronized <T> void register(Object object, int signalCode, ThreadMode observeThread, Class<T> eventType, SubscribeConsumer<T> nextAction) {
        // Errors on this overload are only logged under TAG.
        register(object, signalCode, observeThread, eventType, nextAction, new SubscribeConsumer<Throwable>() {
            @Override
            public void acceptData(Throwable throwable) throws Exception {
                Log.e(TAG, "rxbus error " + throwable.toString());
            }
        });
    }

    /**
     * 取消特定订阅
     *
     * @param object
     */
    public synchronized void unRegister(Object object) {
        if (mSubscriptionMap == null) {
            return;
        }
        // The key is rebuilt exactly as in addSubscription; an owner whose hashCode changed since
        // registering is not found.
        final String key = object.getClass().getName()+object.hashCode();
        if (!mSubscriptionMap.containsKey(key)) {
            return;
        }
        if(mSubscriptionMap.get(key)!=null){
            // Disposing the CompositeDisposable cancels all of the owner's subscriptions at once.
            // Removing the key afterwards matters: a disposed CompositeDisposable disposes
            // anything later added to it, so a new register needs a fresh group.
            mSubscriptionMap.get(key).dispose();
        }
        mSubscriptionMap.remove(key);
    }

    /**
     * 发送粘性事件
     */
    public <T> void postSticky(T data) {
        // Keyed by data.getClass(), so data must be non-null, and a subclass instance is replayed
        // only to subscribers that ask for that exact class.
        mStickSubscriptionMap.put(data.getClass(), data);
        post(data);
    }

    public synchronized <T> void registerStick(Object object, Class<T> eventType, final SubscribeConsumer<T> action) {
        // Neither scheduler is set, so live events arrive on the posting thread and the stored
        // event on the subscribing thread.
        addSubscription(object, toObservableSticky(eventType).subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) throws Exception {
                action.acceptData(t);
            }
        }));
    }

    private <T> Observable<T> toObservableSticky(final Class<T> eventType) {
        // Uses the raw Subject rather than a Flowable, so no backpressure buffer applies to sticky
        // subscribers.
        Observable<T> observable = bus.ofType(eventType);
        // The stored event is read now, so a postSticky made after this point reaches the
        // subscriber only through the live stream.
        final Object event = mStickSubscriptionMap.get(eventType);

        if (event != null) {
            // mergeWith subscribes to the live bus first, then the one-shot source emits the
            // stored event at once. That source never completes, so the merged stream stays open.
            return observable.mergeWith(Observable.create(new ObservableOnSubscribe<T>() {
                @Override
                public void subscribe(ObservableEmitter<T> e) throws Exception {
                    e.onNext(eventType.cast(event));
                }
            }));
        } else {
            return observable;
        }
    }

    /**
     * Disposes all of the owner's subscriptions, not only sticky ones. Then returns the removed
     * event, or null if none was stored.
     */
    public <T> T removeStickyEvent(Object object, Class<T> eventType) {
        unRegister(object);
        return eventType.cast(mStickSubscriptionMap.remove(eventType));
    }

}
