/*
 * A card's bank code and bank name, both kept as strings.
 */
package com.galtavia.card.assistant.bean;

public class CardBinBean {

    public String bankCode;
    public String bankName;
}
