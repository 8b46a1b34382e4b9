package com.galtavia.card.assistant.bean;

/**
 * 上拉加载更多
 */
@SuppressWarnings("unused")
public class FooterBean {
}
