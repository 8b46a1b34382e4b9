/*
 * A scan result: the code that was read and its info, both as strings.
 */
package com.galtavia.card.assistant.bean;

/**
 * 扫码信息
 */
@SuppressWarnings("unused")
public class QRbean {

    public String qrCode;
    public String qrInfo;
}
