/*
 * Builds the micro.api.genqrimg payload, which holds only the service name plus the common fields
 * that BaseRequest adds.
 */
package com.galtavia.card.assistant.request;

import org.json.JSONObject;

public class QrCodeRequest extends BaseRequest {

    @Override
    public JSONObject buildPayload() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("service", "micro.api.genqrimg");
            return jsonObject;
        } catch (Exception e) {
            return null;
        }
    }
}
