/*
 * MultiType binder for the placeholder "add credit card" row, which inflates item_add_credit_card.
 * A tap opens AddCreditCardActivity unless the cached user has no deposit card; in that case a
 * toast asks the user to bind one first. The item carries nothing to show, so binding does
 * nothing.
 */
package com.galtavia.card.assistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.activity.AddCreditCardActivity;
import com.galtavia.card.assistant.bean.EmptyCreditCardBean;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.utils.ToastUtils;

public class AddCreditCardAdapter extends me.drakeet.multitype.ItemViewBinder<EmptyCreditCardBean, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_add_credit_card, parent, false);
        return new AddCreditCardViewHolder(root);
    }

    /**
     * Left empty because the row's look comes from the layout and its click handler is fixed when
     * the holder is created.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, EmptyCreditCardBean item) {
    }

    class AddCreditCardViewHolder extends RecyclerView.ViewHolder {

        public AddCreditCardViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(v -> {
                // The user is reread from preferences on each tap rather than at bind time, so a
                // deposit card bound after the row was shown is taken into account.
                UserInfo userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
                // A credit card can be added only once a deposit card is bound. The count is
                // compared as text: only an exact "0" blocks, and a null count or user passes.
                if (userInfo != null && TextUtils.equals(userInfo.depositCount, "0")) {
                    ToastUtils.showToast(itemView.getContext(), "请先绑定储蓄卡");
                    return;
                }
                Context context = itemView.getContext();
                context.startActivity(new Intent(context, AddCreditCardActivity.class));
            });
        }
    }

}
