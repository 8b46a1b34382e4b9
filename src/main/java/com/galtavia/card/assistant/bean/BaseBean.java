/*
 * Shared reply envelope. result is "0" on success, and desc is the message.
 */
package com.galtavia.card.assistant.bean;

public class BaseBean {
    public String result;
    public String desc;
}
