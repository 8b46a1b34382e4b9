/*
 * A user's cards, split into a credit list and a debit list of CardBean.
 */
package com.galtavia.card.assistant.bean;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class UserCardBean {

    public List<CardBean> creditCardList;
    public List<CardBean> depositCardList;

    /**
     * Static and serialisable, so one card can be put into an Intent or Bundle without its
     * enclosing lists.
     */
    public static class CardBean implements Serializable{

        public String cvvNumber;
        public String cardNumber;
        public String bankName;
        public String cardId;
        public String checkinStatus;
        public String validEnd;
        public String validStart;
        public String cardType;
        public String status;
        public String bankCode;
        public String holderName;
        public String usageType;
        public String reservePhone;
        public String bankLogoUrl;
        public String userId;
        public String holderId;
        public String merchantId;//商户号
        public String merchantKey;
    }
}
