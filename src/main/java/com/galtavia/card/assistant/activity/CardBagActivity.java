/*
 * Shows the user's deposit cards followed by the credit cards in one RecyclerView with section
 * headers. initListeners requests the card list, and onResponse rebuilds the adapter items and
 * header positions from the reply. onResponse also writes the card counts back to the cached user
 * info. A subscription to UserBean events, which the add, edit and delete screens post after a
 * successful save or unbind, triggers a fresh request. The toolbar's add button opens a popup
 * whose single entry leads to adding a deposit card while none exists, and to adding a credit card
 * otherwise.
 */
package com.galtavia.card.assistant.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.adapter.AddCreditCardAdapter;
import com.galtavia.card.assistant.adapter.AddDepositCardAdapter;
import com.galtavia.card.assistant.adapter.CardAdapter;
import com.galtavia.card.assistant.base.BaseActivity;
import com.galtavia.card.assistant.bean.EmptyCreditCardBean;
import com.galtavia.card.assistant.bean.EmptyDepositCardBean;
import com.galtavia.card.assistant.bean.UserCardBean;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.model.ConfigBean;
import com.galtavia.card.assistant.model.UserBean;
import com.galtavia.card.assistant.http.ApiClient;
import com.galtavia.card.assistant.request.CardListRequest;
import com.galtavia.card.assistant.utils.ScreenUtils;
import com.galtavia.card.assistant.utils.JsonUtils;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.widget.CustomToolbar;
import com.galtavia.card.assistant.widget.AddCardPopup;
import com.galtavia.card.assistant.widget.SectionDecoration;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.RequestBody;

public class CardBagActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CustomToolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * recyclerview的adapter
     */
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * recyclerview adapter里面的数据
     */
    private Items itemsAdapterData;
    /**
     * section的头部集合
     */
    private SparseArray<String> categoryTitles;

    /**
     * 点击"添加"按钮弹出的窗口
     */
    private AddCardPopup addCardPopup;

    /**
     * 这个toolbar right按钮的view
     */
    private View rightButton;
    /**
     * Null until the first card list arrives; the add button ignores clicks until then.
     */
    private List<UserCardBean.CardBean> depositCards;
    private List<UserCardBean.CardBean> creditCards;
    private UserCardBean cardData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cardbag;
    }

    @Override
    public void initView() {
        setupToolbar(toolbar);
        toolbar.setData("我的卡包", R.drawable.ic_back, "");
        toolbar.setRightIcon(R.drawable.ic_add_white);

        // Each item class is mapped to its own binder. The two Empty beans stand in for an empty
        // section, as onResponse adds them, and CardBean items are the real cards.
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(EmptyCreditCardBean.class, new AddCreditCardAdapter());
        multiTypeAdapter.register(EmptyDepositCardBean.class, new AddDepositCardAdapter());
        multiTypeAdapter.register(UserCardBean.CardBean.class, new CardAdapter());

        itemsAdapterData = new Items();
        categoryTitles = new SparseArray<>();

        // onResponse clears and refills this same categoryTitles instance rather than creating a
        // new one.
        recyclerView.addItemDecoration(new SectionDecoration(this, categoryTitles));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initData() {
        rightButton = toolbar.findViewById(R.id.toolbar_right);
        toolbar.setRightOnClickListener(view -> {
            // Clicks before the first successful list reply do nothing, because the popup's label
            // and target depend on the deposit count.
            if (depositCards == null) return;
            // The popup is built once and reused; later clicks only update its label.
            if (addCardPopup == null) {
                addCardPopup = new AddCardPopup();
                LayoutInflater inflater = LayoutInflater.from(CardBagActivity.this);
                View contentView = inflater.inflate(R.layout.layout_addcard_pw, null);
                TextView tvAddCard = contentView.findViewById(R.id.tv_add_card);
                // Without a deposit card, only a deposit card can be added; after that, the popup
                // offers a credit card. The label and the target are both rechecked on every click.
                tvAddCard.setOnClickListener(view1 -> {
                    startActivity(depositCards.size() == 0 ? new Intent(this, AddDepositCardActivity.class) : new Intent(this, AddCreditCardActivity.class));
                    addCardPopup.dismiss();
                });
                addCardPopup.setContentView(contentView);
                addCardPopup.setOutsideTouchable(false);
                addCardPopup.setBackgroundDrawable(new BitmapDrawable());
                addCardPopup.setFocusable(true);
                addCardPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                addCardPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ((TextView) addCardPopup.getContentView().findViewById(R.id.tv_add_card)).setText(depositCards.size() == 0 ? "添加储蓄卡" : "添加信用卡");
            // The popup is anchored below the toolbar's right button and offset 5dp to the right
            // and down, converted to pixels for the device.
            addCardPopup.showAsDropDown(rightButton, ScreenUtils.dp2px(this, 5.0F), ScreenUtils.dp2px(this, 5.0F));
        });

        // Any UserBean event reloads the list. The subscription is added to the same disposables
        // as the network calls.
        Disposable subscription = EventBus.getInstance().toObservable(UserBean.class)
                .subscribe(event -> {
                    initListeners();
                });
        getDisposables().add(subscription);
    }

    @Override
    protected void initListeners() {
        // Sends the card-list request. It is also called from the UserBean subscription, and the
        // reply returns to onResponse with the cardlist tag.
        CardListRequest cardListRequest = new CardListRequest();
        RequestBody requestBody = cardListRequest.toRequestBody();
        ApiClient.getInstance().postRequest(this, getDisposables(), this, requestBody, "micro.api.cardlist");
    }

    @Override
    public void onResponse(Object result, String apiResponseType) {
        super.onResponse(result, apiResponseType);
        // The reply tag is not checked, because the card list is the only request this activity
        // sends.
        if (!TextUtils.equals(resultCode, "0"))
            return;
        // Clearing both first keeps old cards and headers from piling up when the list is
        // reloaded.
        categoryTitles.clear();
        itemsAdapterData.clear();

        cardData = JsonUtils.fromJson(decryptedData, UserCardBean.class);
        // An absent list counts as an empty one.
        depositCards = cardData.depositCardList == null ? new ArrayList<>() : cardData.depositCardList;
        creditCards = cardData.creditCardList == null ? new ArrayList<>() : cardData.creditCardList;
        categoryTitles.put(0, "储蓄卡");
        // The credit header sits at the position of the first credit row. That is right after the
        // deposit cards, or at 1 when the single deposit placeholder fills position 0. With 3
        // deposit cards, they take positions 0 to 2 and the credit header goes at 3.
        categoryTitles.put(depositCards.size() == 0 ? 1 : depositCards.size(), "信用卡");
        // An empty section still gets one placeholder row, which keeps the header positions above
        // valid.
        if (depositCards.size() == 0) {
            itemsAdapterData.add(new EmptyDepositCardBean());
        } else {
            itemsAdapterData.addAll(depositCards);
        }
        if (creditCards.size() == 0) {
            itemsAdapterData.add(new EmptyCreditCardBean());
        } else {
            itemsAdapterData.addAll(creditCards);
        }
        multiTypeAdapter.setItems(itemsAdapterData);
        multiTypeAdapter.notifyDataSetChanged();

        // 更新存储中银行卡数量
        UserInfo userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        // The counts are stored as strings on the cached user info, and a ConfigBean event is
        // posted after the write.
        userInfo.creditCount = "" + creditCards.size();
        userInfo.depositCount = "" + depositCards.size();
        PreferenceUtils.putObject("CACHES_USER_INFO_KEY", userInfo);
        EventBus.getInstance().post(new ConfigBean());
    }
}
