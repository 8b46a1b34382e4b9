/*
 * Turns recognition results from two scanning engines into JSONObjects for the rest of the app.
 * bankCardToJson copies every bank-card field from a CCREngine.ResultData. idCardToJson copies
 * either the front-side or the back-side fields of an identity-card ResultData. Both build a fresh
 * object, fill it under fixed key names that readers must match exactly as spelled, and return it.
 * If a put throws JSONException, the stack trace is printed and null is returned instead, so
 * callers must handle null.
 */
package com.galtavia.card.assistant.utils;

import android.util.Log;

import com.intsig.ccrengine.CCREngine;
import com.intsig.idcardscan.sdk.ResultData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：卡片识别结果转换工具类
 */
public class CardResultUtils {
    /**
     * 卡信息绑定数据模型
     */
    public static JSONObject bankCardToJson(CCREngine.ResultData resultData) {
        JSONObject bankCard = new JSONObject();
       String cardNumberText = resultData.getCardNumber();  // 银行卡卡号
       String cardHolderNameText = resultData.getCardHolderName(); // 银行卡姓名
       String cardValidThruText = resultData.getCardValidThru(); //银行卡有效期
       String cardInsNameText = resultData.getCardInsName();  // 发卡行
       String cardInsIdText = resultData.getCardInsId(); // 发卡行
        // The two card-type codes are stored as plain ints, so consumers need the engine's own
        // meaning for each number.
        int bankCardType = resultData.getBankCardType(); // 银行卡类别（借记卡、信用卡）
       int creditCardType = resultData.getCreditCardType();  // 信用卡类别（银联、威士等）
        try {
            // Keys are written as they stand, including cardVaildThru and carditCardType; with
            // org.json, putting a null string removes the key, so a field the engine did not read
            // is absent from the result.
            bankCard.put("cardNumber", cardNumberText);
            bankCard.put("cardHolderName", cardHolderNameText);
            bankCard.put("cardVaildThru", cardValidThruText);
            bankCard.put("cardInsName", cardInsNameText);
            bankCard.put("bankCardType", bankCardType);
            bankCard.put("carditCardType", creditCardType);
            bankCard.put("cardInsId", cardInsIdText);
            return bankCard;
        } catch (JSONException e) {
           com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);

        }
        // Reached only after a JSONException, so null signals that building the object failed, not
        // that the card was empty.
        return null;

    }

    /**
     * 身份信息绑定数据模型
     */
    public static JSONObject idCardToJson(ResultData result) {
        JSONObject personCardBean = new JSONObject();
        // The side decides which getters are read and which key set is produced; the two key sets
        // share only the isFount marker.
        boolean isFront = result.isFront();  // 卡正反面
        if (isFront) {  // 正面
            String name = result.getName();        // 姓名
            String sex = result.getSex();          // 性别
            String national = result.getNational();    // 民族
            String birthday = result.getBirthday();    // 生日
            String address = result.getAddress();     // 住址
            String id = result.getId();         // 身份证号

            try {
                // isFount is the string "1" for the front and "2" for the back, so readers must
                // compare against these strings rather than numbers.
                personCardBean.put("isFount","1");
                personCardBean.put("name",name);
                personCardBean.put("sex",sex);
                personCardBean.put("national",national);
                personCardBean.put("birthday",birthday);
                personCardBean.put("address",address);
                personCardBean.put("perId",id);
                return personCardBean;
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                // On failure the recognised values are also logged at error level, to show what
                // was being stored.
                Log.e("信息识别 isFount",""+isFront);
                Log.e("信息识别 name", name);
                Log.e("信息识别 sex",sex);
                Log.e("信息识别 national",national);
                Log.e("信息识别 address",""+address);
                Log.e("信息识别 birthday",""+birthday);
                Log.e("信息识别 id",id+"");
            }
        } else {   // 反面
            String issueAuthority = result.getIssueauthority();  // 签发机关
            String validity = result.getValidity();      // 有效期限
            try {
                personCardBean.put("isFount","2");
                personCardBean.put("issueauthority",issueAuthority);
                personCardBean.put("validity",validity);
                return personCardBean;
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                Log.e("信息识别 issueauthority",""+issueAuthority);
                Log.e("信息识别 validity",validity+"");
            }
        }
        return null;
    }
}
