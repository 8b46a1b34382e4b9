/*
 * MultiType binder for the profile screen's menu rows. Binding stores the MenuInfo, shows its name
 * and loads its menuImage through Glide, picking the fallback icon by whether the entry has a
 * child menu. A tap opens WebActivity with the stored entry's name and URL, but only when EventBus
 * reports a logged-in user.
 */
package com.galtavia.card.assistant.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.activity.WebActivity;
import com.galtavia.card.assistant.bean.MenuInfo;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.widget.GlideRequestBuilder;
import com.galtavia.card.assistant.widget.ImageLoader;

public class MenuAdapter extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createMenuViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindMenu((MenuViewHolder) holder, (MenuInfo) item);
    }

    protected void bindMenu(MenuViewHolder holder, MenuInfo bean) {
        holder.bind(bean);
    }

    protected MenuViewHolder createMenuViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_mine, parent, false);
        return new MenuViewHolder(root);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        /**
         * Kept from the last bind so the click listener, installed once in the constructor, opens
         * the entry currently shown.
         */
        private MenuInfo menu;

        public MenuViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_menu_name);
            iconView = itemView.findViewById(R.id.iv_menu_icon);
            // Taps while logged out are dropped silently, with no prompt.
            itemView.setOnClickListener(v -> {
                if (!EventBus.getInstance().isLoggedIn()) {
                    return;
                }

                WebActivity.start(nameView.getContext(), menu.menuName, menu.menuUrl);

            });
        }

        public void bind(MenuInfo bean) {
            menu = bean;
            nameView.setText(bean.menuName);
            GlideRequestBuilder<Drawable> request;
            int resId;
            // A row with no child menu uses the default child icon both as placeholder and on
            // error. Other rows get an error icon picked by getMenuIcon(getAdapterPosition()) and have no
            // placeholder.
            if (TextUtils.isEmpty(bean.childMenu)) {
                resId = R.drawable.ic_default_child_item;
                request = ImageLoader.with(iconView.getContext())
                        .load(bean.menuImage)
                        .placeholder(R.drawable.ic_default_child_item);
            } else {
                resId = getMenuIcon(getAdapterPosition());
                request = ImageLoader.with(iconView.getContext())
                        .load(bean.menuImage);
            }

            // The error drawable chosen in either branch is applied to that branch's request
            // before the request is started into the icon view.
            request.error(resId)
                    .into(iconView);
        }

        /**
         * Maps adapter positions 1 to 4 to fixed icons, for example position 3 gives
         * ic_shouyijiesuan, while position 0 and anything past 4 fall back to ic_daili. The
         * position is the row's place in the whole adapter, not its place among menu rows only.
         */
        public int getMenuIcon(int position) {
            switch (position) {
                case 1:
                    return R.drawable.ic_my_rote;
                case 2:
                    return R.drawable.ic_my_detail;
                case 3:
                    return R.drawable.ic_shouyijiesuan;
                case 4:
                    return R.drawable.ic_my_customer;
                default:
                    return R.drawable.ic_daili;
            }
        }
    }
}
