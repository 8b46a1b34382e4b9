/*
 * Base for every API request. A subclass builds a JSON object naming the service and usually
 * holding compressed data. toRequestBody then adds shared fields and wraps the result as an okhttp
 * JSON body. The user fields come from the user cached in preferences, so they appear only after
 * login has stored one.
 */
package com.galtavia.card.assistant.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galtavia.card.assistant.App;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.utils.AppVersion;
import com.galtavia.card.assistant.utils.DesUtils;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.utils.TimeUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

    public abstract JSONObject buildPayload();

    /**
     * buildPayload must return a non-null object, because the puts below dereference it and only
     * JSONException is caught. Keys set here replace any same-named keys from the payload.
     */
    public RequestBody toRequestBody() {
        JSONObject object = buildPayload();
        UserInfo userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        try {
            object.put("version", "1.0");
            object.put("appVersion", AppVersion.getVersionCode(App.instance));
            object.put("channel", "");
            object.put("appId", "");
            // With no cached user the value is null, and org.json's put then removes the key, so
            // userId and authToken are absent from the body.
            object.put("userId", userInfo != null ? DesUtils.encrypt(userInfo.userId) : null);
            object.put("authToken", userInfo != null ? DesUtils.encrypt(userInfo.authToken) : null);
            object.put("clientDate", TimeUtils.clientDate());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return RequestBody.create(MediaType.parse("application/json"), object.toString());
    }
}
