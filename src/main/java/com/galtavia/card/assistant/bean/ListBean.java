package com.galtavia.card.assistant.bean;

/**
 * 列表用实体类
 */

@SuppressWarnings("unused")
public class ListBean {
}
