/*
 * Builds the micro.api.unbindcard payload. cardId and cardNumber are compressed into the data
 * field; a failure is logged and null returned.
 */
package com.galtavia.card.assistant.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galtavia.card.assistant.utils.CompressUtils;

import org.json.JSONObject;

public class UnbindCardRequest extends BaseRequest {

    public String cardId;
    public String cardNumber;

    @Override
    public JSONObject buildPayload() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A field left null is dropped from the object by org.json's put rather than sent as
            // null.
            jsonObject.put("cardId", cardId);
            jsonObject.put("cardNumber", cardNumber);
            String data = CompressUtils.compress(jsonObject);
            JSONObject object = new JSONObject();
            object.put("data", data);
            object.put("service", "micro.api.unbindcard");
            return object;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
