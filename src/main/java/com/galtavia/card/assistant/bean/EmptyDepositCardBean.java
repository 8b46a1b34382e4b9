/*
 * Placeholder item for an empty debit-card list. Its cardType starts out null.
 */
package com.galtavia.card.assistant.bean;

/**
 * 空数据-储蓄卡
 */
@SuppressWarnings("unused")
public class EmptyDepositCardBean {

    public String cardType;
}
