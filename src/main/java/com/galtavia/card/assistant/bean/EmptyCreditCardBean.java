/*
 * Placeholder item for an empty credit-card list, marked by cardType "2".
 */
package com.galtavia.card.assistant.bean;

/**
 * 空数据-信用卡
 */
@SuppressWarnings("unused")
public class EmptyCreditCardBean {

    public String cardType = "2";
}
