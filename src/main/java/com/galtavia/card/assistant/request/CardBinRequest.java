/*
 * Builds the micro.api.cardbin payload. cardNumber is placed in a JSON object, CompressUtils turns
 * it into the data string, and the service name sits beside it. Any failure is logged and the
 * method returns null.
 */
package com.galtavia.card.assistant.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galtavia.card.assistant.utils.CompressUtils;

import org.json.JSONObject;

public class CardBinRequest extends BaseRequest {

    public String cardNumber;

    @Override
    public JSONObject buildPayload() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardNumber", cardNumber);
            String data = CompressUtils.compress(jsonObject);
            JSONObject object = new JSONObject();
            object.put("data", data);
            object.put("service", "micro.api.cardbin");
            return object;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
