/*
 * The logged-in user's profile, counts and token details. It is serialisable and can be cloned.
 */
package com.galtavia.card.assistant.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
@SuppressWarnings("unused")
public class UserInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final String DATA_TYPE = "1";//用户信息数据类型

    public String userId;//用户ID
    public String name;//姓名
    public String frozenStatus;//账户冻结状态
    public String vipStatus;//vip状态
    public String creditCount;//信用卡数
    public String depositCount;//储蓄卡数
    public String agentStatus;//远程服务状态
    public String tokenExpireTime;//登录token过期时间
    public String tokenExpireSedond;//登录token过期时间戳
    public String authToken;
    public String desc;
    public String result;

    /**
     * super.clone() copies fields shallowly. Every field is an immutable String, so the copy and
     * the original cannot affect each other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
