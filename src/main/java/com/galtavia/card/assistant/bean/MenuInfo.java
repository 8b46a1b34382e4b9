/*
 * One home menu entry, serialisable. Entries nest through childMenuList to any depth.
 */
package com.galtavia.card.assistant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页菜单列表
 */
@SuppressWarnings("unused")
public class MenuInfo implements Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * The actionType value that marks an entry as opening an Activity.
     */
    public static final String ACTIVITY = "2";//Activity跳转

    public String menuId;//菜单Id
    public String menuName;//菜单名称
    public String menuImage;//菜单图标
    public String menuSelectImage;//菜单选中图片
    public String menuUrl;//菜单地址
    public String actionType;//跳转类型
    public String childMenu;

    public String fitUser;//适合用户类型

    //子菜单列表
    public List<MenuInfo> childMenuList;
}
