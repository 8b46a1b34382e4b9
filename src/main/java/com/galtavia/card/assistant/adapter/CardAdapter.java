/*
 * MultiType binder that draws one bank card per row. Each holder prepares a Glide SVG request
 * once. Binding stores the card, picks a rotating background by adapter position, loads the bank
 * logo into a small and a large icon, and shows the bank name, a masked card number and a deposit
 * or credit label. Tapping a row opens CardDetailActivity with the last bound card as the "card"
 * extra. The raw-typed overrides cast both holder and item, so the binder must be registered for
 * UserCardBean.CardBean items.
 */
package com.galtavia.card.assistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.activity.CardDetailActivity;
import com.galtavia.card.assistant.bean.UserCardBean;
import com.galtavia.card.assistant.utils.InputValidator;
import com.galtavia.card.assistant.widget.GlideRequestBuilder;
import com.galtavia.card.assistant.widget.ImageLoader;
import com.galtavia.card.assistant.widget.svg.SvgLayerListener;

public class CardAdapter extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createCardViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindCard((CardViewHolder) holder, (UserCardBean.CardBean) item);
    }

    /**
     * Protected hooks let a subclass change how holders are created or filled while the casting
     * overrides stay the same.
     */
    protected void bindCard(CardViewHolder holder, UserCardBean.CardBean bean) {
        holder.bind(bean);
    }

    protected CardViewHolder createCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_card, parent, false);
        return new CardViewHolder(root);
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private TextView bankNameView;
        private TextView bankTypeView;
        private TextView bankNumView;
        private ImageView bankIconView;
        private ImageView bankIconBigView;
        /**
         * Holds the card from the last bind, so the click listener set once in the constructor
         * sends the current item rather than the one present at creation.
         */
        private UserCardBean.CardBean card;
        private GlideRequestBuilder<PictureDrawable> iconRequest;
        private View itemView;

        public CardViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            context = itemView.getContext();
            bankNameView = itemView.findViewById(R.id.tv_bank_name);
            bankTypeView = itemView.findViewById(R.id.tv_bank_type);
            bankNumView = itemView.findViewById(R.id.tv_bank_num);
            bankIconView = itemView.findViewById(R.id.iv_bank_icon);
            bankIconBigView = itemView.findViewById(R.id.iv_bank_icon_big);
            // Built once per holder and reused on every bind. It decodes into PictureDrawable,
            // falls back to the default card drawable on error, cross-fades in, and passes results
            // through SvgLayerListener.
            iconRequest = ImageLoader.with(context)
                    .as(PictureDrawable.class)
                    .error(R.drawable.svg_ic_deault_card)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .listener(new SvgLayerListener());

            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, CardDetailActivity.class);
                intent.putExtra("card", card);
                context.startActivity(intent);
            });
        }

        public void bind(UserCardBean.CardBean bean) {
            card = bean;
            // (getAdapterPosition() + 1) % 3 gives 1, 2, 0 in turn, so successive values of getAdapterPosition() cycle blue, red,
            // green: 0 is blue, 1 red, 2 green, 3 blue again.
            if ((getAdapterPosition() + 1) % 3 == 1) {
                itemView.setBackground(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.bg_card_blue));
            } else if ((getAdapterPosition() + 1) % 3 == 2) {
                itemView.setBackground(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.bg_card_red));
            } else {
                itemView.setBackground(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.bg_card_green));
            }
            Uri uri = Uri.parse(bean.bankLogoUrl);
            // The same request builder is loaded twice so that both icon views get the logo, and
            // each into() starts its own request for its view.
            iconRequest.load(uri).into(bankIconView);
            iconRequest.load(uri).into(bankIconBigView);
            bankNameView.setText(bean.bankName);
            bankNumView.setText(InputValidator.maskBankCard(bean.cardNumber));
            // A cardType of exactly "1" shows the deposit-card label, and any other value shows
            // the credit-card label.
            bankTypeView.setText(bean.cardType.equals("1") ? "储蓄卡" : "信用卡");
        }
    }
}
