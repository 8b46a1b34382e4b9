/*
 * MultiType binder for the placeholder "add deposit card" row. It inflates item_add_deposit_card
 * and opens AddDepositCardActivity on any tap, with no login or card-count check.
 */
package com.galtavia.card.assistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.activity.AddDepositCardActivity;
import com.galtavia.card.assistant.bean.EmptyDepositCardBean;

public class AddDepositCardAdapter extends me.drakeet.multitype.ItemViewBinder<EmptyDepositCardBean, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_add_deposit_card, parent, false);
        return new AddDepositCardViewHolder(root);
    }

    /**
     * Nothing is bound here; the row shows only what its layout defines.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, EmptyDepositCardBean item) {
    }

    class AddDepositCardViewHolder extends RecyclerView.ViewHolder {

        public AddDepositCardViewHolder(View itemView) {
            super(itemView);

            // The listener is set once per holder, so recycled rows keep the same behavior without
            // being rebound.
            itemView.setOnClickListener(v -> {
                Context context = itemView.getContext();
                context.startActivity(new Intent(context, AddDepositCardActivity.class));
            });
        }
    }

}
