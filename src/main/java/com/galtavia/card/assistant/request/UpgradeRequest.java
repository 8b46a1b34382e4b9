/*
 * Builds the micro.api.upgrade payload from app version, resource version, device details, the
 * cached user id and a local timestamp, all compressed into the data field. The caller must set
 * context, and usually deviceId, before toRequestBody runs.
 */
package com.galtavia.card.assistant.request;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.utils.AppVersion;
import com.galtavia.card.assistant.utils.CompressUtils;
import com.galtavia.card.assistant.utils.DeviceUtils;
import com.galtavia.card.assistant.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class UpgradeRequest extends BaseRequest {

    /**
     * Must be set before buildPayload, which passes it to the version and screen lookups.
     */
    public Context context;

    public String deviceId;

    /**
     * Formats the current local time with the pattern yyyy-MM-dd-HH:mm:ss. This is separate from
     * the clientDate that BaseRequest later adds to the outer object from TimeUtils.
     */
    private String formatNow() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Any exception is logged, and the method returns null.
     */
    @Override
    public JSONObject buildPayload() {
        try {
            UserInfo userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
            // With no cached user this sends an empty string, while BaseRequest omits its user
            // fields. The id is also not passed through DesUtils.encrypt here.
            String userId = userInfo != null ? userInfo.userId : "";

            String resourceVersion = AppVersion.getResourceVersion(context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appVersion", AppVersion.getVersionName(context));
            jsonObject.put("resourceVersion", resourceVersion);
            // deviceType holds whatever DeviceUtils.isLargeScreen returns, not a fixed code like
            // the "1" RegisterOrLoginRequest uses.
            jsonObject.put("deviceType", DeviceUtils.isLargeScreen(context));
            jsonObject.put("osType", "1");
            jsonObject.put("vender", DeviceUtils.getBrand());
            jsonObject.put("model", DeviceUtils.getModel());
            jsonObject.put("osVersion", DeviceUtils.getSdkVersion());
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("userId", userId);
            jsonObject.put("clientDate", formatNow());
            String data = CompressUtils.compress(jsonObject);

            JSONObject object = new JSONObject();
            object.put("data", data);
            object.put("service", "micro.api.upgrade");
            return object;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
