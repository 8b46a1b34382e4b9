/*
 * Shows one card passed in the "card" Intent extra and offers one action that depends on its type.
 * A card with cardType "1" is a deposit card, and the action opens AddDepositCardActivity with the
 * card for editing. Any other type is a credit card, and the action asks for confirmation in
 * DeleteCardDialog before sending an unbind request. A successful unbind posts a UserBean event,
 * which makes the card bag reload, and then closes the screen.
 */
package com.galtavia.card.assistant.activity;

import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.base.BaseActivity;
import com.galtavia.card.assistant.bean.UserCardBean;
import com.galtavia.card.assistant.model.UserBean;
import com.galtavia.card.assistant.http.ApiClient;
import com.galtavia.card.assistant.request.UnbindCardRequest;
import com.galtavia.card.assistant.utils.InputValidator;
import com.galtavia.card.assistant.utils.ToastUtils;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.widget.CustomToolbar;
import com.galtavia.card.assistant.widget.svg.SvgLayerListener;
import com.galtavia.card.assistant.widget.DeleteCardDialog;
import com.galtavia.card.assistant.widget.GlideRequestBuilder;
import com.galtavia.card.assistant.widget.ImageLoader;

public class CardDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CustomToolbar toolbar;
    @BindView(R.id.iv_bank_icon)
    ImageView ivBankIcon;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.tv_bank_num)
    TextView tvBankNum;
    @BindView(R.id.tv_bank_type)
    TextView tvBankType;
    @BindView(R.id.tv_modify)
    TextView tvModify;

    private GlideRequestBuilder<PictureDrawable> imageRequest;
    /**
     * 传递过来的card Bean
     */
    private UserCardBean.CardBean card;
    /**
     * card type, 1为储蓄卡，其他为信用卡
     */
    private String cardType;
    /**
     * Created on the first delete click and reused afterwards.
     */
    private DeleteCardDialog deleteCardDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_detail;
    }

    @Override
    public void initView() {
        setupToolbar(toolbar);
        toolbar.setData("我的卡包", R.drawable.ic_back, "");

        // The extra is required: card and its cardType are read here and below without a null
        // check.
        card = (UserCardBean.CardBean) getIntent().getSerializableExtra("card");
        cardType = card.cardType;

        if (cardType.equals("1")) {
            tvCardType.setText("储蓄卡");
            tvModify.setText("修改该卡");
            tvBankType.setText("储蓄卡");
            // Only the deposit variant sets start and end icons on the action text.
            tvModify.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_gray, 0, R.drawable.ic_more, 0);
        } else {
            tvCardType.setText("信用卡");
            tvModify.setText("删除该卡");
            tvBankType.setText("信用卡");
        }
        tvBankName.setText(card.bankName);
        tvBankNum.setText(InputValidator.maskBankCard(card.cardNumber));

        // The bank logo is loaded as a PictureDrawable with SvgLayerListener attached. A
        // cross-fade is applied, and a default card image is shown if loading fails.
        imageRequest = ImageLoader.with(this)
                .as(PictureDrawable.class)
                .error(R.drawable.svg_ic_deault_card)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new SvgLayerListener());

        imageRequest.load(card.bankLogoUrl).into(ivBankIcon);
    }

    @OnClick(R.id.tv_modify)
    public void onViewClicked() {
        if (cardType.equals("1")) {
            Intent intent = new Intent(this, AddDepositCardActivity.class);
            intent.putExtra("card", card);
            startActivity(intent);
        } else {
            //后台调用删除
            if (deleteCardDialog == null) {
                deleteCardDialog = new DeleteCardDialog(this);
            }
            deleteCardDialog.show();
            // The confirm listener is set after show on each click, replacing any earlier listener
            // with the same unbind call.
            deleteCardDialog.setListener(() -> {
                unbindCard();
            });
        }
    }

    private void unbindCard() {
        UnbindCardRequest unbindCardRequest = new UnbindCardRequest();
        // The request identifies the card by both its id and its number.
        unbindCardRequest.cardId = card.cardId;
        unbindCardRequest.cardNumber = card.cardNumber;
        ApiClient.getInstance().postRequest(this, getDisposables(), this, unbindCardRequest.toRequestBody(), "micro.api.unbindcard");
    }

    @Override
    public void onResponse(Object result, String apiResponseType) {
        super.onResponse(result, apiResponseType);
        // Any successful reply is treated as a completed unbind, because unbind is the only
        // request this screen sends.
        if (!TextUtils.equals(resultCode, "0"))
            return;
        ToastUtils.showToast(this, getResources().getString(R.string.delete_card_success));
        EventBus.getInstance().post(new UserBean());
        finish();
    }
}
