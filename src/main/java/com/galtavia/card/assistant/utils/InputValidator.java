/*
 * Checks and masks phone numbers, codes and card numbers; the check methods show a toast and
 * return false on bad input.
 */
package com.galtavia.card.assistant.utils;

import android.content.Context;

import com.galtavia.card.assistant.R;

public class InputValidator {
    public static boolean checkPhone(Context context, String phone) {
        if (!isPhoneValid(phone)) {
            ToastUtils.showToast(context, R.string.phone_is_err);
            return false;
        }
        return true;
    }

    /**
     * Only the length is checked, so any 11 characters pass; a null phone throws.
     */
    public static boolean isPhoneValid(String phone) {
        return phone.length() == 11;
    }

    public static String maskPhone(String phone) {
        // Each run of eleven digits is masked, e.g. "13812345678" becomes "138****5678"; text
        // without such a run comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static boolean checkCode(Context context, String code) {
        if (code.length() < 4) {
            ToastUtils.showToast(context, R.string.code_is_err);
            return false;
        }
        return true;
    }

    public static String maskBankCard(String bankCardNo) {
        // Needs at least four characters, otherwise substring throws.
        return "**** **** **** " + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
    }
}
