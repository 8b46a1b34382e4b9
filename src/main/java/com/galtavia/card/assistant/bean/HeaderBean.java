package com.galtavia.card.assistant.bean;

/**
 * 下拉刷新
 */
@SuppressWarnings("unused")
public class HeaderBean {
}
