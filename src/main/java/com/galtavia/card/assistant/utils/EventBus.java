/*
 * Provides one app-wide publish-subscribe channel over an RxJava PublishSubject. post and postAll
 * push objects, and toObservable gives a subscriber only the objects of one class. Subscribers
 * receive only events posted after they subscribe.
 */
package com.galtavia.card.assistant.utils;

import io.reactivex.Observable;

import com.galtavia.card.assistant.bean.UserInfo;

/**
 * description：事件总线
 */
public class EventBus {
    private volatile static EventBus instance;
    private final io.reactivex.subjects.PublishSubject<Object> subject = io.reactivex.subjects.PublishSubject.create();

    public static EventBus getInstance() {
        // Double-checked locking; volatile makes the created instance visible to other threads
        // before they skip the lock.
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * type 转换为Observable
     */
    public <T> Observable<T> toObservable(Class<T> type) {
        return subject.ofType(type);
    }

    /**
     * 事件发射
     */
    public void post(Object obj) {
        subject.onNext(obj);
    }

    /**
     * 事件发射
     */
    public void postAll(Object... objs) {
        for (Object o : objs)
            subject.onNext(o);
    }

    /**
     * @return 是否登录
     */
    public boolean isLoggedIn() {
        UserInfo loginInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        if (loginInfo == null || loginInfo.agentStatus == null) {//未登录从新走登录流程
            // Subscribers to String events receive EVENT_NOT_LOGIN whenever the cached user is
            // missing or has no agentStatus.
            getInstance().post("EVENT_NOT_LOGIN");
            return false;
        } else {
            return true;
        }
    }
}
