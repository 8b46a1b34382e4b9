/*
 * Wraps a server reply: a numeric code, the service name, a description and the data as a string.
 */
package com.galtavia.card.assistant.bean;

/**
 * 服务器返回数据的包装类
 * 约定格式为 json
 */

public class HttpResult {
    /**
     * 返回码
     */
    public int code;

    public String service;
    public String desc;
    public String data;
}
