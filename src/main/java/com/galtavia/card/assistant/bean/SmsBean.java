/*
 * An SMS-related reply that holds only a result string.
 */
package com.galtavia.card.assistant.bean;

/**
 * 短信相关
 */

@SuppressWarnings("unused")
public class SmsBean {

    public String result;
}
