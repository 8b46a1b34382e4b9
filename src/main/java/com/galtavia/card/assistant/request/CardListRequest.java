/*
 * Builds the micro.api.cardlist payload, which carries only the service name and no data; any
 * exception is swallowed and null returned.
 */
package com.galtavia.card.assistant.request;

import org.json.JSONObject;

public class CardListRequest extends BaseRequest {

    @Override
    public JSONObject buildPayload() {
        try {
            JSONObject object = new JSONObject();
            object.put("service", "micro.api.cardlist");
            return object;
        } catch (Exception e) {
        }
        return null;
    }
}
