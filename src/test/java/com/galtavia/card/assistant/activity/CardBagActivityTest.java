/*
 * Drives the card bag screen end to end. Each test logs in with a phone of its own, so server-side
 * cards never collide, then opens the bag from the main screen. Cards are added from the toolbar
 * or a tile, then edited and deleted through the detail screen. After each step the test checks
 * the list rows, their section headers, the toasts, the cached UserInfo counts, and the server's
 * stored cards. The last test opens the detail screen directly, with no login.
 */
package com.galtavia.card.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtavia.card.assistant.AppTest;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.bean.UserCardBean;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.utils.CompressUtils;
import com.galtavia.card.assistant.utils.PreferenceUtils;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CardBagActivityTest extends AppTest {

    /**
     * Set by openBag; items, headerTop and addDepositFromToolbar read it, so openBag must run
     * first.
     */
    private CardBagActivity bag;

    private CardBagActivity openBag(String phone) throws Exception {
        MainActivity main = login(phone);
        // Tab 4, row 5 of the main screen holds the my-card entry.
        selectTab(main, 4);
        click(row(main, 5).findViewById(R.id.rl_mycard));
        bag = follow(CardBagActivity.class);
        // Even an empty bag shows two rows (one per card type), so at least 2 means the list has
        // loaded.
        waitFor("card list", () -> items() >= 2);
        return bag;
    }

    private int items() {
        return ((RecyclerView) bag.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private List<Map<String, Object>> serverCards() {
        // Looks up the server's cards by the cached user's id, so a cached user must exist.
        return server.cardsOf(((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).userId);
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills and confirms an add screen; waits until it closes or the server refuses. */
    private static void confirmCard(Activity screen, String cardNumber, boolean credit) {
        // Fixed holder details; only the card number and the credit-only expiry and CVN differ
        // between calls.
        fill(screen, R.id.et_name, "张三");
        fill(screen, R.id.et_id, "110101199001011234");
        fill(screen, R.id.et_card_num, cardNumber);
        fill(screen, R.id.et_phone, "13800009999");
        if (credit) {
            fill(screen, R.id.et_validate_time, "12/30");
            fill(screen, R.id.et_cvn, "123");
        }
        click(screen.findViewById(R.id.btn_confirm));
    }

    /** The toolbar "+": it offers the given card screen, which saves a card. */
    private void addFromToolbar(String offered, Class<? extends Activity> screen, String cardNumber) throws Exception {
        click(bag.findViewById(R.id.toolbar_right));
        // The "+" shows a popup whose single entry names the card type that can be added next.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView offer = popup.getContentView().findViewById(R.id.tv_add_card);
        assertEquals(offered, offer.getText().toString());
        click(offer);
        Activity add = follow(screen);
        // Expiry and CVN are filled only for the credit screen.
        confirmCard(add, cardNumber, screen == AddCreditCardActivity.class);
        waitFor("saved", add::isFinishing);
    }

    private void addDepositFromToolbar() throws Exception {
        addFromToolbar("添加储蓄卡", AddDepositCardActivity.class, "6222021234567890");
        // Waits until the row shows a card number and the cached user's deposit count is "1", as
        // the list reload updates both.
        waitFor("deposit row", () -> row(bag, 0).findViewById(R.id.tv_bank_num) != null
                && "1".equals(((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).depositCount));
    }

    private int headerTop(int position) {
        RecyclerView list = bag.findViewById(R.id.recycler_view);
        Rect offsets = new Rect();
        // The first item decoration's top offset; a value equal to the title height means a
        // section header is drawn above that row.
        list.getItemDecorationAt(0).getItemOffsets(offsets, row(bag, position), list, new RecyclerView.State());
        return offsets.top;
    }

    @Test
    public void emptyBagThenDepositThenCreditCard() throws Exception {
        openBag("13800000051");
        int header = bag.getResources().getDimensionPixelSize(R.dimen.item_decoration_title_height);
        assertEquals(2, items());
        assertEquals(header, headerTop(0));
        assertEquals(header, headerTop(1));
        click(row(bag, 1));
        assertEquals("请先绑定储蓄卡", lastToast());
        // Tapping the credit tile with no deposit card only shows the toast, and no screen is
        // started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        addDepositFromToolbar();
        assertEquals(bag.getString(R.string.bind_card_success), lastToast());
        // Only the last four digits of 6222021234567890 are shown, after three masked groups.
        assertEquals("**** **** **** 7890", ((TextView) row(bag, 0).findViewById(R.id.tv_bank_num)).getText().toString());
        assertEquals("1", ((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).depositCount);

        addFromToolbar("添加信用卡", AddCreditCardActivity.class, "6258091234567891");
        waitFor("credit row", () -> items() == 2 && row(bag, 1).findViewById(R.id.tv_bank_num) != null);
        Map<String, Object> card = serverCards().get(1);
        // The second stored card is the credit one: cardType "2" with the expiry as typed and the
        // bank name the server resolved from the number.
        assertEquals("2", card.get("cardType"));
        assertEquals("12/30", card.get("validEnd"));
        assertEquals("招商银行", card.get("bankName"));
        assertEquals(bag.getResources().getDimensionPixelSize(R.dimen.item_decoration_title_height), headerTop(1));
        UserInfo user = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        assertEquals("1", user.depositCount);
        assertEquals("1", user.creditCount);
    }

    @Test
    public void addScreenRefusesEmptyFieldsAndUnknownBin() throws Exception {
        openBag("13800000052");
        click(row(bag, 0));
        AddDepositCardActivity add = follow(AddDepositCardActivity.class);
        // Confirming with every field empty is refused on the device with input_error, before any
        // request.
        click(add.findViewById(R.id.btn_confirm));
        assertEquals(add.getString(R.string.input_error), lastToast());
        confirmCard(add, "9999991234567890", false);
        // Waits for a toast other than input_error, which is the server's refusal of the unknown
        // prefix.
        waitFor("refusal", () -> lastToast() != null && !lastToast().equals(add.getString(R.string.input_error)));
        assertFalse(add.isFinishing());
        assertTrue(serverCards().isEmpty());
    }

    @Test
    public void detailEditsADepositCardAndDeletesACreditCard() throws Exception {
        openBag("13800000053");
        addDepositFromToolbar();
        // Once a deposit card exists, the credit tile opens the credit add screen directly.
        click(row(bag, 1));
        Activity credit = follow(AddCreditCardActivity.class);
        confirmCard(credit, "6258091234567891", true);
        waitFor("credit saved", () -> credit.isFinishing() && serverCards().size() == 2);
        waitFor("credit row", () -> row(bag, 1).findViewById(R.id.tv_bank_num) != null);

        click(row(bag, 0));
        CardDetailActivity detail = follow(CardDetailActivity.class);
        assertEquals("中国工商银行", ((TextView) detail.findViewById(R.id.tv_bank_name)).getText().toString());
        assertEquals("**** **** **** 7890", ((TextView) detail.findViewById(R.id.tv_bank_num)).getText().toString());
        assertEquals("储蓄卡", ((TextView) detail.findViewById(R.id.tv_card_type)).getText().toString());
        ImageView logo = detail.findViewById(R.id.iv_bank_icon);
        // The logo arrives as a crossfade whose final layer is the SVG PictureDrawable.
        waitFor("bank logo", () -> logo.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) logo.getDrawable()).getDrawable(1) instanceof PictureDrawable);
        // A software layer is expected with the SVG picture, while the bitmap fallback leaves
        // LAYER_TYPE_NONE, as the last test checks.
        assertEquals(View.LAYER_TYPE_SOFTWARE, logo.getLayerType());
        click(detail.findViewById(R.id.tv_modify));
        AddDepositCardActivity edit = follow(AddDepositCardActivity.class);
        assertEquals("6222021234567890", ((EditText) edit.findViewById(R.id.et_card_num)).getText().toString());
        fill(edit, R.id.et_phone, "13900001111");
        click(edit.findViewById(R.id.btn_confirm));
        // Polls the server until the stored reserve phone changes; the count staying at 2 shows
        // the card was updated, not added.
        waitFor("modified", () -> "13900001111".equals(serverCards().get(0).get("reservePhone")));
        assertEquals(2, serverCards().size());

        click(row(bag, 1));
        CardDetailActivity creditDetail = follow(CardDetailActivity.class);
        assertEquals("信用卡", ((TextView) creditDetail.findViewById(R.id.tv_card_type)).getText().toString());
        // On a credit card, tv_modify deletes, after the confirm dialog below.
        click(creditDetail.findViewById(R.id.tv_modify));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        waitFor("deleted", creditDetail::isFinishing);
        assertEquals(creditDetail.getString(R.string.delete_card_success), lastToast());
        assertEquals(1, serverCards().size());
        // After the delete, the bag reloads and the cached counts become 1 deposit and 0 credit.
        waitFor("reloaded", () -> "1".equals(((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).depositCount)
                && "0".equals(((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).creditCount));
        assertEquals(2, items());
    }

    @Test
    public void absentListsCountAsEmptyAndTheCreditTileNeedsNoCachedUser() throws Exception {
        openBag("13800000054");
        // Feeds a compressed response that has a result but no card lists directly to the bag,
        // under the card list API name.
        bag.onResponse(CompressUtils.compress("{\"result\":\"0\"}"), "micro.api.cardlist");
        assertEquals(2, items());
        assertEquals("0", ((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).creditCount);
        // With the cached user gone, the credit tile must still open its add screen rather than
        // fail.
        PreferenceUtils.remove("CACHES_USER_INFO_KEY");
        click(row(bag, 1));
        follow(AddCreditCardActivity.class);
    }

    @Test
    public void unknownLogoFallsBackToTheDefaultCard() {
        UserCardBean.CardBean card = new UserCardBean.CardBean();
        card.cardType = "2";
        card.bankName = "某银行";
        card.cardNumber = "6258091234567891";
        // A logo address the server cannot give, so loading fails and the default card image is
        // used.
        card.bankLogoUrl = "https://api.app.example/logo/NONE.svg";
        CardDetailActivity detail = launch(CardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("card", card));
        ImageView logo = detail.findViewById(R.id.iv_bank_icon);
        waitFor("fallback", () -> logo.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.LAYER_TYPE_NONE, logo.getLayerType());
        assertEquals("删除该卡", ((TextView) detail.findViewById(R.id.tv_modify)).getText().toString());
    }
}
