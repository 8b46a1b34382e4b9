/*
 * Builds the payload for adding or modifying a card. The card bean is serialized, compressed and
 * placed in data, and operationType chooses the service name.
 */
package com.galtavia.card.assistant.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galtavia.card.assistant.bean.UserCardBean;
import com.galtavia.card.assistant.utils.CompressUtils;
import com.galtavia.card.assistant.utils.JsonUtils;

import org.json.JSONObject;

public class SaveCardRequest extends BaseRequest {

    //operationType 0：添加， 1：修改
    public String operationType;

    public UserCardBean.CardBean card;

    @Override
    public JSONObject buildPayload() {
        // The bean is serialized to a JSON string, and that string is compressed directly rather
        // than a JSONObject.
        String cardStr = JsonUtils.toJson(card);
        try {
            String data = CompressUtils.compress(cardStr);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", data);
            // Only "0" adds and any other value modifies. A null operationType throws into the
            // catch, so null is returned.
            jsonObject.put("service", operationType.equals("0") ? "micro.api.addcard" : "micro.api.modifycard");
            return jsonObject;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
