/*
 * Builds the micro.api.getmobilecode payload. The phone number and source type set through the
 * setters are compressed into the data field. LoginFragment sends source type "1" first and "2"
 * when the server answers 10001.
 */
package com.galtavia.card.assistant.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galtavia.card.assistant.utils.CompressUtils;

import org.json.JSONObject;

public class MobileCodeRequest extends BaseRequest {
    /**
     * If a setter was never called the field stays null, and org.json's put then leaves that key
     * out of the compressed data.
     */
    private String sourceType;
    private String phoneNo;

    @Override
    public JSONObject buildPayload() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNo", phoneNo);
            jsonObject.put("sourceType", sourceType);
            String data = CompressUtils.compress(jsonObject);
            JSONObject object = new JSONObject();
            object.put("data", data);
            object.put("service", "micro.api.getmobilecode");
            return object;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
