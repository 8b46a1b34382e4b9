/*
 * Holds the list of card-issuing banks from a server reply. Each Bank is one dictionary entry,
 * with every field kept as a string.
 */
package com.galtavia.card.assistant.bean;

import java.util.List;

/**
 * 发卡行
 */
@SuppressWarnings("unused")
public class BankDicBean {

    public List<Bank> bankDicList;

    /**
     * An inner, non-static class, so each Bank belongs to an enclosing BankDicBean.
     */
    @SuppressWarnings("unused")
    public class Bank {

        public String dicCode;
        public String dicValue;
        public String dicType;
        public String dicLevel;
        public String outerCode;
        public String dicId;
        public String parentCode;
        public String parentValue;
        public String reserve1;
        public String remark;

    }
}
