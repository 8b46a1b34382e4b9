/*
 * Collects a credit card's holder, card and security details and saves them through two chained
 * server calls. A confirm click checks that name, ID, card number and phone are filled, then sends
 * a card-BIN lookup for the number. When that reply succeeds, onResponse stores the returned bank
 * info and calls submitCard, which sends a save request built from the form plus that bank info.
 * Both replies arrive in the same onResponse and are told apart by the tag string passed to
 * ApiClient. A successful save closes the screen and posts a UserBean event so that listening
 * screens reload their cards.
 */
package com.galtavia.card.assistant.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.base.BaseActivity;
import com.galtavia.card.assistant.bean.CardBinBean;
import com.galtavia.card.assistant.bean.UserCardBean;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.model.UserBean;
import com.galtavia.card.assistant.http.ApiClient;
import com.galtavia.card.assistant.request.CardBinRequest;
import com.galtavia.card.assistant.request.SaveCardRequest;
import com.galtavia.card.assistant.utils.ToastUtils;
import com.galtavia.card.assistant.utils.JsonUtils;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.utils.StatusBarUtils;
import com.galtavia.card.assistant.widget.CustomToolbar;

public class AddCreditCardActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CustomToolbar toolbar;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.et_card_num)
    EditText etCardNum;
    @BindView(R.id.et_validate_time)
    EditText etValidateTime;
    @BindView(R.id.et_cvn)
    EditText etCvn;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_add_card_title)
    TextView tvAddCardTitle;
    /**
     * Bank code and name from the last successful BIN lookup. submitCard reads it and is only
     * called right after this field is assigned from the lookup reply.
     */
    private CardBinBean cardBinInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_careditcard;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setTranslucent(this);
        setupToolbar(toolbar);
        toolbar.setData("添加信用卡", R.drawable.ic_back, "");
        tvAddCardTitle.setText(String.format(getResources().getString(R.string.add_card_title), "信用卡"));
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // CVN and expiry date are not in this check, so they may be sent empty.
        if (!checkInputsFilled(etName, etId, etCardNum, etPhone))
            return;
        queryCardBin(etCardNum.getText().toString());
    }

    /**
     * 检测输入是否被填写
     */
    private boolean checkInputsFilled(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText.getText().length() == 0) {
                ToastUtils.showToast(this, getResources().getString(R.string.input_error));
                return false;
            }
        }
        return true;
    }

    /**
     * 通过卡BIN查询银行卡信息
     */
    private void queryCardBin(String cardNum) {
        CardBinRequest cardBinRequest = new CardBinRequest();
        cardBinRequest.cardNumber = cardNum;
        // The tag string comes back with the reply and routes it to the cardbin case of
        // onResponse.
        ApiClient.getInstance().postRequestNoLoading(this, getDisposables(), this, cardBinRequest.toRequestBody(), "micro.api.cardbin");
    }

    private void submitCard() {
        UserInfo userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        UserCardBean.CardBean creditCard = new UserCardBean.CardBean();
        creditCard.holderName = etName.getText().toString();
        creditCard.holderId = etId.getText().toString();
        creditCard.cardNumber = etCardNum.getText().toString();
        creditCard.reservePhone = etPhone.getText().toString();
        creditCard.usageType = "0";
        // Fixed codes mark this as a credit card. CardDetailActivity treats only cardType "1" as a
        // deposit card, so "2" is shown there as a credit card. operationType "0" below marks a
        // new card rather than an edit.
        creditCard.cardType = "2";
        creditCard.bankCode = cardBinInfo.bankCode;
        creditCard.bankName = cardBinInfo.bankName;
        // The user id comes from the user info cached under CACHES_USER_INFO_KEY, not from the
        // lookup reply.
        creditCard.userId = userInfo.userId;
        creditCard.status = "1";
        creditCard.cvvNumber = etCvn.getText().toString();
        creditCard.validEnd = etValidateTime.getText().toString();

        SaveCardRequest saveCardRequest = new SaveCardRequest();
        saveCardRequest.card = creditCard;
        saveCardRequest.operationType = "0";
        ApiClient.getInstance().postRequest(this, getDisposables(), this, saveCardRequest.toRequestBody(), "micro.api.addcard");
    }

    @Override
    public void onResponse(Object result, String apiResponseType) {
        super.onResponse(result, apiResponseType);
        // resultCode and decryptedData are inherited fields, read after super.onResponse has
        // handled the reply. Any code other than "0" ends handling here, so a failed BIN lookup
        // never starts the save and a failed save leaves the screen open.
        if (!TextUtils.equals(resultCode, "0"))
            return;

        switch (apiResponseType) {
            case "micro.api.cardbin":
                cardBinInfo = JsonUtils.fromJson(decryptedData, CardBinBean.class);
                submitCard();
                break;
            case "micro.api.addcard":
                // finish only schedules the screen to close, so the event, toast and log below
                // still run.
                finish();
                EventBus.getInstance().post(new UserBean());
                ToastUtils.showToast(this, getResources().getString(R.string.bind_card_success));
                Logger.d(decryptedData);
                break;
        }
    }
}
