/*
 * Server settings parsed from the upgrade reply and saved through ConfigUtils. WelcomeActivity
 * decides its next step from upgradeLevel.
 */
package com.galtavia.card.assistant.bean;

import com.galtavia.card.assistant.App;
import com.galtavia.card.assistant.utils.AppVersion;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 接口配置信息
 */
@SuppressWarnings("unused")
public class ConfigInfo implements Serializable {
    public String upgradeLevel = "0";//升级级别：0不升级，1提示升级，2强制升级
    public String appVersionDesc;//版本升级文案
    public String appDownUrl;//app更新地址
    public String nativeStatus;
    /**
     * Filled in from App.instance whenever a ConfigInfo is constructed, so App.instance must
     * already be set.
     */
    public String resourceVersion = AppVersion.getResourceVersion(App.instance);//本地资源包版本
    public String instructionsUrl;//使用说明页面地址
    public String aboutusUrl;//关于我们页面地址
    public ArrayList<MenuInfo> menuList;//菜单列表
    public String resourceStatus = "0";//资源状态
    public String webDomain;//H5资源地址
    public String authErrorUrl;//未登录跳转地址
}
