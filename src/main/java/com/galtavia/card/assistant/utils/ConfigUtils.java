/*
 * Keeps a usable app config in preferences under CACHES_RESOURCE_VERSION_KEY even when the network
 * has never answered. initDefaultConfig seeds that key from a built-in JSON config only when
 * nothing is cached yet. saveConfig stores each config it is given, first filling in its menuList
 * from the cache or, with no cache, from the same built-in JSON parsed by defaultMenuList.
 * AppVersion.getResourceVersion reads the same key, and the built-in JSON carries resourceVersion
 * "1000".
 */
package com.galtavia.card.assistant.utils;

import android.text.TextUtils;

import com.galtavia.card.assistant.bean.ConfigInfo;
import com.galtavia.card.assistant.bean.MenuInfo;

import java.util.ArrayList;

public class ConfigUtils {

    /**
     * APP第一次不联网状态下使用 需要做默认配置 存到缓存中
     */
    public static void initDefaultConfig() {
        // Read first so that an existing config, whether an earlier default or a saved server
        // response, is never overwritten; once anything is cached, further calls do nothing.
        ConfigInfo cachesConfigInfo = PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY");
        if (cachesConfigInfo == null) {
            // The built-in config has five top-level menu entries with ids 101, 105, 102, 204 and
            // 205. The first four have actionType "1" and an address in menuUrl, while the last
            // has actionType "2", menuUrl "userCenter" and five child entries. Every entry carries
            // fitUser "0" except the last child, which has "2". resourceStatus is "1", so
            // saveConfig given this config would keep its menuList. The same text appears in
            // defaultMenuList, so a change to the default menus has to be made in both places to
            // keep first-launch and fallback menus alike.
            String json = "{\n" +
                    "\t\"appVersionDesc\": \"\",\n" +
                    "\t\"nativeStatus\": \"\",\n" +
                    "\t\"menuList\": [{\n" +
                    "\t\t\"actionType\": \"1\",\n" +
                    "\t\t\"menuSelectImage\": \"\",\n" +
                    "\t\t\"menuUrl\": \"http://app.cardhelper.example/unioncontent/index\",\n" +
                    "\t\t\"menuId\": \"101\",\n" +
                    "\t\t\"menuImage\": \"\",\n" +
                    "\t\t\"menuName\": \"首页\",\n" +
                    "\t\t\"childMenuList\": [],\n" +
                    "\t\t\"fitUser\": \"0\"\n" +
                    "\t}, {\n" +
                    "\t\t\"actionType\": \"1\",\n" +
                    "\t\t\"menuSelectImage\": \"\",\n" +
                    "\t\t\"menuUrl\": \"https://app.cardhelper.example/unioncontent/applycard?save_target_url=true\",\n" +
                    "\t\t\"menuId\": \"105\",\n" +
                    "\t\t\"menuImage\": \"\",\n" +
                    "\t\t\"menuName\": \"信用卡\",\n" +
                    "\t\t\"childMenuList\": [],\n" +
                    "\t\t\"fitUser\": \"0\"\n" +
                    "\t}, {\n" +
                    "\t\t\"actionType\": \"1\",\n" +
                    "\t\t\"menuSelectImage\": \"\",\n" +
                    "\t\t\"menuUrl\": \"https://app.cardhelper.example/cashfastest/index\",\n" +
                    "\t\t\"menuId\": \"102\",\n" +
                    "\t\t\"menuImage\": \"\",\n" +
                    "\t\t\"menuName\": \"收款\",\n" +
                    "\t\t\"childMenuList\": [],\n" +
                    "\t\t\"fitUser\": \"0\"\n" +
                    "\t}, {\n" +
                    "\t\t\"actionType\": \"1\",\n" +
                    "\t\t\"menuSelectImage\": \"\",\n" +
                    "\t\t\"menuUrl\": \"https://app.cardhelper.example/unioncontent/loan\",\n" +
                    "\t\t\"menuId\": \"204\",\n" +
                    "\t\t\"menuImage\": \"\",\n" +
                    "\t\t\"menuName\": \"借钱\",\n" +
                    "\t\t\"childMenuList\": [],\n" +
                    "\t\t\"fitUser\": \"0\"\n" +
                    "\t}, {\n" +
                    "\t\t\"actionType\": \"2\",\n" +
                    "\t\t\"menuSelectImage\": \"\",\n" +
                    "\t\t\"menuUrl\": \"userCenter\",\n" +
                    "\t\t\"menuId\": \"205\",\n" +
                    "\t\t\"menuImage\": \"\",\n" +
                    "\t\t\"menuName\": \"我的\",\n" +
                    "\t\t\"childMenuList\": [{\n" +
                    "\t\t\t\"menuUrl\": \"https://app.cardhelper.example/usercenter/userRate\",\n" +
                    "\t\t\t\"menuName\": \"我的费率\",\n" +
                    "\t\t\t\"fitUser\": \"0\",\n" +
                    "\t\t\t\"childMenu\": \"childMenu\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"menuUrl\": \"https://app.cardhelper.example/usertrans/toTransList\",\n" +
                    "\t\t\t\"menuName\": \"我的交易明细\",\n" +
                    "\t\t\t\"fitUser\": \"0\",\n" +
                    "\t\t\t\"childMenu\": \"childMenu\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"menuUrl\": \"https://app.cardhelper.example/agentcenter/detailindex\",\n" +
                    "\t\t\t\"menuName\": \"查看收益和提现明细\",\n" +
                    "\t\t\t\"fitUser\": \"0\",\n" +
                    "\t\t\t\"childMenu\": \"childMenu\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"menuUrl\": \"https://app.cardhelper.example/agentcenter/tomyuserlist\",\n" +
                    "\t\t\t\"menuName\": \"我的用户\",\n" +
                    "\t\t\t\"fitUser\": \"0\",\n" +
                    "\t\t\t\"childMenu\": \"childMenu\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"menuUrl\": \"https://app.cardhelper.example/agentcenter/toMyAgentList\",\n" +
                    "\t\t\t\"menuName\": \"我的代理\",\n" +
                    "\t\t\t\"fitUser\": \"2\",\n" +
                    "\t\t\t\"childMenu\": \"childMenu\"\n" +
                    "\t\t}]\n" +
                    "\t}],\n" +
                    "\t\"instructionsUrl\": \"http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=100000002&idx=1&sn=YOUR_SN&chksm=YOUR_CHKSM#rd\",\n" +
                    "\t\"resourceVersion\": \"1000\",\n" +
                    "\t\"result\": \"0\",\n" +
                    "\t\"resourceStatus\": \"1\",\n" +
                    "\t\"appDownUrl\": \"\",\n" +
                    "\t\"authErrorUrl\": \"/authorize\",\n" +
                    "\t\"upgradeLevel\": \"0\",\n" +
                    "\t\"webDomain\": \"http://web.cardportal.example\",\n" +
                    "\t\"aboutusUrl\": \"http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=100000001&idx=1&sn=YOUR_SN&chksm=YOUR_CHKSM#rd\",\n" +
                    "\t\"desc\": \"执行成功\"\n" +
                    "}";
            // The whole parsed ConfigInfo is cached, so every top-level field here, not only
            // menuList, is the app's config until saveConfig stores another.
            ConfigInfo configInfo = JsonUtils.fromJson(json, ConfigInfo.class);
            PreferenceUtils.putObject("CACHES_RESOURCE_VERSION_KEY", configInfo);
        }
    }

    /**
     * 防止不联网情况下 接口和缓存都为空的情况 保证至少有个显示的配置（默认配置）
     */
    public static void saveConfig(ConfigInfo configInfo) {
        // Either condition replaces the incoming menuList: a null list, or resourceStatus "0", in
        // which case even a non-null list from the server is discarded. TextUtils.equals accepts
        // null, so a missing resourceStatus counts as not "0". A null configInfo throws here.
        if (configInfo.menuList == null || TextUtils.equals(configInfo.resourceStatus, "0")) {
            // 如果 没有数据 或者 服务器对资源进行下载配置 则判断缓存有没有缓存 使用缓存配置信息
            ConfigInfo cachesConfigInfo = PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY");
            // The cache is read before the put at the end overwrites it; doing these steps the
            // other way round would lose the previous menus. If the cached config's own menuList
            // is null, null is copied over.
            if (cachesConfigInfo != null) {
                // Only menuList comes from the cache; every other field, resourceVersion included,
                // stays as given. Example: a response with resourceStatus "0" and resourceVersion
                // "1001" is stored with version "1001" but with the previously cached menus.
                configInfo.menuList = cachesConfigInfo.menuList;
            } else {
                // This branch runs only when nothing has been cached, for example if
                // initDefaultConfig was never called.
                configInfo.menuList = defaultMenuList();     //  没有缓存时使用内置默认配置
            }
        }

        // The argument object itself was changed above and is then stored, so the caller's
        // instance also ends up holding the chosen menuList.
        PreferenceUtils.putObject("CACHES_RESOURCE_VERSION_KEY", configInfo);
    }

    /**
     * Parses the full built-in config on every call and returns only its menuList, the five
     * top-level entries described in initDefaultConfig; the other parsed fields are dropped.
     */
    private static ArrayList<MenuInfo> defaultMenuList() {
        String json = "{\n" +
                "\t\"appVersionDesc\": \"\",\n" +
                "\t\"nativeStatus\": \"\",\n" +
                "\t\"menuList\": [{\n" +
                "\t\t\"actionType\": \"1\",\n" +
                "\t\t\"menuSelectImage\": \"\",\n" +
                "\t\t\"menuUrl\": \"http://app.cardhelper.example/unioncontent/index\",\n" +
                "\t\t\"menuId\": \"101\",\n" +
                "\t\t\"menuImage\": \"\",\n" +
                "\t\t\"menuName\": \"首页\",\n" +
                "\t\t\"childMenuList\": [],\n" +
                "\t\t\"fitUser\": \"0\"\n" +
                "\t}, {\n" +
                "\t\t\"actionType\": \"1\",\n" +
                "\t\t\"menuSelectImage\": \"\",\n" +
                "\t\t\"menuUrl\": \"https://app.cardhelper.example/unioncontent/applycard?save_target_url=true\",\n" +
                "\t\t\"menuId\": \"105\",\n" +
                "\t\t\"menuImage\": \"\",\n" +
                "\t\t\"menuName\": \"信用卡\",\n" +
                "\t\t\"childMenuList\": [],\n" +
                "\t\t\"fitUser\": \"0\"\n" +
                "\t}, {\n" +
                "\t\t\"actionType\": \"1\",\n" +
                "\t\t\"menuSelectImage\": \"\",\n" +
                "\t\t\"menuUrl\": \"https://app.cardhelper.example/cashfastest/index\",\n" +
                "\t\t\"menuId\": \"102\",\n" +
                "\t\t\"menuImage\": \"\",\n" +
                "\t\t\"menuName\": \"收款\",\n" +
                "\t\t\"childMenuList\": [],\n" +
                "\t\t\"fitUser\": \"0\"\n" +
                "\t}, {\n" +
                "\t\t\"actionType\": \"1\",\n" +
                "\t\t\"menuSelectImage\": \"\",\n" +
                "\t\t\"menuUrl\": \"https://app.cardhelper.example/unioncontent/loan\",\n" +
                "\t\t\"menuId\": \"204\",\n" +
                "\t\t\"menuImage\": \"\",\n" +
                "\t\t\"menuName\": \"借钱\",\n" +
                "\t\t\"childMenuList\": [],\n" +
                "\t\t\"fitUser\": \"0\"\n" +
                "\t}, {\n" +
                "\t\t\"actionType\": \"2\",\n" +
                "\t\t\"menuSelectImage\": \"\",\n" +
                "\t\t\"menuUrl\": \"userCenter\",\n" +
                "\t\t\"menuId\": \"205\",\n" +
                "\t\t\"menuImage\": \"\",\n" +
                "\t\t\"menuName\": \"我的\",\n" +
                "\t\t\"childMenuList\": [{\n" +
                "\t\t\t\"menuUrl\": \"https://app.cardhelper.example/usercenter/userRate\",\n" +
                "\t\t\t\"menuName\": \"我的费率\",\n" +
                "\t\t\t\"fitUser\": \"0\",\n" +
                "\t\t\t\"childMenu\": \"childMenu\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"menuUrl\": \"https://app.cardhelper.example/usertrans/toTransList\",\n" +
                "\t\t\t\"menuName\": \"我的交易明细\",\n" +
                "\t\t\t\"fitUser\": \"0\",\n" +
                "\t\t\t\"childMenu\": \"childMenu\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"menuUrl\": \"https://app.cardhelper.example/agentcenter/detailindex\",\n" +
                "\t\t\t\"menuName\": \"查看收益和提现明细\",\n" +
                "\t\t\t\"fitUser\": \"0\",\n" +
                "\t\t\t\"childMenu\": \"childMenu\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"menuUrl\": \"https://app.cardhelper.example/agentcenter/tomyuserlist\",\n" +
                "\t\t\t\"menuName\": \"我的用户\",\n" +
                "\t\t\t\"fitUser\": \"0\",\n" +
                "\t\t\t\"childMenu\": \"childMenu\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"menuUrl\": \"https://app.cardhelper.example/agentcenter/toMyAgentList\",\n" +
                "\t\t\t\"menuName\": \"我的代理\",\n" +
                "\t\t\t\"fitUser\": \"2\",\n" +
                "\t\t\t\"childMenu\": \"childMenu\"\n" +
                "\t\t}]\n" +
                "\t}],\n" +
                "\t\"instructionsUrl\": \"http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=100000002&idx=1&sn=YOUR_SN&chksm=YOUR_CHKSM#rd\",\n" +
                "\t\"resourceVersion\": \"1000\",\n" +
                "\t\"result\": \"0\",\n" +
                "\t\"resourceStatus\": \"1\",\n" +
                "\t\"appDownUrl\": \"\",\n" +
                "\t\"authErrorUrl\": \"/authorize\",\n" +
                "\t\"upgradeLevel\": \"0\",\n" +
                "\t\"webDomain\": \"http://web.cardportal.example\",\n" +
                "\t\"aboutusUrl\": \"http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=100000001&idx=1&sn=YOUR_SN&chksm=YOUR_CHKSM#rd\",\n" +
                "\t\"desc\": \"执行成功\"\n" +
                "}";

        ConfigInfo configInfo = JsonUtils.fromJson(json, ConfigInfo.class);

        return configInfo.menuList;
    }
}
