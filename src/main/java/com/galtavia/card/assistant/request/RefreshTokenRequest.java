/*
 * Builds the micro.api.refreshtokeninfo payload from userInfo, which the caller must set before
 * calling toRequestBody.
 */
package com.galtavia.card.assistant.request;

import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.utils.CompressUtils;

import org.json.JSONObject;

public class RefreshTokenRequest extends BaseRequest {

    public UserInfo userInfo;

    @Override
    public JSONObject buildPayload() {
        try {
            JSONObject jsonObject = new JSONObject();
            // userId and authToken go into the compressed data unencrypted, unlike the top-level
            // copies BaseRequest passes through DesUtils.encrypt. A null userInfo throws here, and
            // the empty catch returns null.
            jsonObject.put("userId", userInfo.userId);
            jsonObject.put("authToken", userInfo.authToken);
            String data = CompressUtils.compress(jsonObject);
            JSONObject object = new JSONObject();
            object.put("data", data);
            object.put("service", "micro.api.refreshtokeninfo");
            return object;
        } catch (Exception e) {
        }
        return null;
    }
}
