/*
 * Adds a new deposit card or edits an existing one, depending on whether a "card" extra arrives in
 * the Intent. With the extra present, initView fills the form and locks the holder name and ID.
 * The confirm click then takes the same path as for a new card: field check, card-BIN lookup, and
 * on its success a save request built by submitCard. editingCard decides whether the original
 * cardId is carried and whether the request is marked as an edit. A successful save posts a
 * UserBean event so that the card list reloads, then closes the screen.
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

public class AddDepositCardActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CustomToolbar toolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.et_card_num)
    EditText etCardNum;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_add_card_title)
    TextView tvAddCardTitle;
    /**
     * Bank details from the BIN lookup. onResponse assigns this immediately before calling
     * submitCard, which reads it.
     */
    private CardBinBean cardBinInfo;
    /**
     * 传递过来的card Bean
     */
    private UserCardBean.CardBean editingCard;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_depositecard;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setTranslucent(this);

        setupToolbar(toolbar);
        toolbar.setData("添加储蓄卡", R.drawable.ic_back, "");
        tvAddCardTitle.setText(String.format(getResources().getString(R.string.add_card_title), "储蓄卡"));

        // Null when the activity is started without the extra, which keeps the screen in add mode.
        // CardDetailActivity passes the card here when it shows a deposit card.
        editingCard = (UserCardBean.CardBean) getIntent().getSerializableExtra("card");
        if (editingCard != null) {
            toolbar.setData("修改储蓄卡", R.drawable.ic_back, "");
            etName.setText(editingCard.holderName);
            etId.setText(editingCard.holderId);
            etCardNum.setText(editingCard.cardNumber);
            tvBankName.setText(editingCard.bankName);
            etPhone.setText(editingCard.reservePhone);
            // Making name and ID unfocusable keeps them from being edited, so only the card number
            // and phone can change in edit mode.
            etName.setFocusable(false);
            etId.setFocusable(false);
            // 修改card时设置光标在数字后面
            etCardNum.setSelection(etCardNum.getText().length());
            etPhone.setSelection(etPhone.getText().length());
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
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
        // The tag routes the reply to the cardbin case of onResponse.
        ApiClient.getInstance().postRequestNoLoading(this, getDisposables(), this, cardBinRequest.toRequestBody(), "micro.api.cardbin");
    }

    private void submitCard() {
        UserInfo userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        UserCardBean.CardBean card = new UserCardBean.CardBean();
        card.holderName = etName.getText().toString();
        if (editingCard != null) {
            // Carrying the original cardId lets the save request refer to the existing card when
            // editing.
            card.cardId = editingCard.cardId;
        }
        card.holderId = etId.getText().toString();
        card.cardNumber = etCardNum.getText().toString();
        card.reservePhone = etPhone.getText().toString();
        // usageType "1" and cardType "1" mark a deposit card. CardDetailActivity treats cardType
        // "1" as a deposit card and offers editing for it.
        card.usageType = "1";
        card.cardType = "1";
        card.bankCode = cardBinInfo.bankCode;
        card.bankName = cardBinInfo.bankName;
        card.userId = userInfo.userId;
        card.status = "1";

        SaveCardRequest addCardRequest = new SaveCardRequest();
        addCardRequest.card = card;
        // 0为不是修改
        addCardRequest.operationType = (editingCard == null) ? "0" : "1";
        // Edits are sent under the same addcard tag as new cards, so the addcard case of
        // onResponse handles the reply in both modes.
        ApiClient.getInstance().postRequest(this, getDisposables(), this, addCardRequest.toRequestBody(), "micro.api.addcard");
    }

    @Override
    public void onResponse(Object result, String apiResponseType) {
        super.onResponse(result, apiResponseType);
        // A resultCode other than "0" stops here. A failed lookup therefore never triggers the
        // save, and a failed save leaves the form open.
        if (!TextUtils.equals(resultCode, "0"))
            return;

        switch (apiResponseType) {
            case "micro.api.cardbin":
                cardBinInfo = JsonUtils.fromJson(decryptedData, CardBinBean.class);
                submitCard();
                break;
            case "micro.api.addcard":
                // The event makes subscribers such as CardBagActivity request the card list again,
                // and it is posted before this screen closes.
                EventBus.getInstance().post(new UserBean());
                Logger.d(decryptedData);
                ToastUtils.showToast(this, getResources().getString(R.string.bind_card_success));
                finish();
                break;
            case "micro.api.modifycard":
                EventBus.getInstance().post(new UserBean());
                Logger.d(decryptedData);
                break;
        }
    }
}
