package com.intsig.ccrengine;

import java.io.Serializable;

/**
 * Stand-in for the Intsig bank-card recognition SDK (a camera engine that cannot be had here): only
 * the result type the app reads. A scan result is handed to the app in this form.
 */
public class CCREngine {

    public static class ResultData implements Serializable {

        private String cardNumber;
        private String cardHolderName;
        private String cardValidThru;
        private String cardInsName;
        private String cardInsId;
        private int bankCardType;
        private int creditCardType;

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getCardHolderName() {
            return cardHolderName;
        }

        public void setCardHolderName(String cardHolderName) {
            this.cardHolderName = cardHolderName;
        }

        public String getCardValidThru() {
            return cardValidThru;
        }

        public void setCardValidThru(String cardValidThru) {
            this.cardValidThru = cardValidThru;
        }

        public String getCardInsName() {
            return cardInsName;
        }

        public void setCardInsName(String cardInsName) {
            this.cardInsName = cardInsName;
        }

        public String getCardInsId() {
            return cardInsId;
        }

        public void setCardInsId(String cardInsId) {
            this.cardInsId = cardInsId;
        }

        public int getBankCardType() {
            return bankCardType;
        }

        public void setBankCardType(int bankCardType) {
            this.bankCardType = bankCardType;
        }

        public int getCreditCardType() {
            return creditCardType;
        }

        public void setCreditCardType(int creditCardType) {
            this.creditCardType = creditCardType;
        }
    }
}
