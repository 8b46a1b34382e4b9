/*
 * Builds the payload for registering or logging in with a phone number, an SMS code and a device
 * id. All of them are compressed into the data field, with deviceType fixed at "1". The type set
 * by the caller picks the service name; LoginFragment sends "1" first and "2" on a 10001 answer.
 */
package com.galtavia.card.assistant.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galtavia.card.assistant.utils.CompressUtils;

import org.json.JSONObject;

public class RegisterOrLoginRequest extends BaseRequest {

    private String phoneNo;
    private String authCode;
    private String deviceId;

    //1:注册，2：登录
    private String type;

    @Override
    public JSONObject buildPayload() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phoneNo", phoneNo);
            // The phone number is sent again as the name.
            jsonObject.put("name", phoneNo);
            jsonObject.put("authCode", authCode);
            jsonObject.put("deviceType", "1");
            jsonObject.put("deviceId", deviceId);
            String compress = CompressUtils.compress(jsonObject);
            JSONObject obj = new JSONObject();
            obj.put("data", compress);
            // Only "1" selects registration and any other value logs in. A null type throws inside
            // the try, so the method returns null.
            obj.put("service", type.equals("1") ? "micro.api.register" : "micro.api.login");
            return obj;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
