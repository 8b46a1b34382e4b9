package com.galtavia.card.assistant.utils;

import a.a.h_2;

import com.galtavia.card.assistant.bean.UserInfo;

/**
 * description：事件总线
 */
public class EventBus {
    private volatile static EventBus instance;
    private final a.a.h.a_2<Object> subject = a.a.h.a_2.f();

    public static EventBus getInstance() {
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
    public <T> h_2<T> toObservable(Class<T> type) {
        return subject.b(type);
    }

    /**
     * 事件发射
     */
    public void post(Object obj) {
        subject.a_(obj);
    }

    /**
     * 事件发射
     */
    public void postAll(Object... objs) {
        for (Object o : objs)
            subject.a_(o);
    }

    /**
     * @return 是否登录
     */
    public boolean isLoggedIn() {
        UserInfo loginInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        if (loginInfo == null || loginInfo.agentStatus == null) {//未登录从新走登录流程
            getInstance().post("EVENT_NOT_LOGIN");
            return false;
        } else {
            return true;
        }
    }
}
