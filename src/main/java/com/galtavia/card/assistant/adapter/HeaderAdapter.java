/*
 * MultiType binder for the profile header. It shows the avatar saved under USER_IMAGE, the cached
 * user's name with an agent-level label, and either a VIP badge or a VIP purchase entry. When no
 * user is cached, it shows a login prompt instead. Taps on the avatar, login area and VIP button
 * are ignored unless EventBus reports a login. Avatar taps are forwarded to the listener set
 * through setAvatarClickListener, which must be set before a logged-in user taps the avatar.
 */
package com.galtavia.card.assistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.activity.WebActivity;
import com.galtavia.card.assistant.bean.ConfigInfo;
import com.galtavia.card.assistant.bean.HeaderBean;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.widget.ImageLoader;

/**
 * 个人信息头部
 */
public class HeaderAdapter extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Shared by every holder this binder creates, and each holder reads it at click time, so
     * setting it later still takes effect.
     */
    public OnAvatarClickListener avatarClickListener;

    /**
     * Maps the agentStatus code to its display label: "1", "2" and "3" give the national,
     * provincial and city agent labels, and any other value gives the non-agent label.
     */
    private String getAgentLabel(String agentStatus) {
        String agentLabel;
        switch (agentStatus) {
            case "1":
                agentLabel = "全国代理";
                break;
            case "2":
                agentLabel = "省代理";
                break;
            case "3":
                agentLabel = "市代理";
                break;
            default:
                agentLabel = "非代理";
                break;
        }
        return agentLabel;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHeaderViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHeader((HeaderViewHolder) holder, (HeaderBean) item);
    }

    public void setAvatarClickListener(OnAvatarClickListener listener) {
        avatarClickListener = listener;
    }

    protected void bindHeader(HeaderViewHolder holder, HeaderBean bean) {
        holder.bindUserInfo();
    }

    protected HeaderViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_personinfo, parent, false);
        return new HeaderViewHolder(root);
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(int id);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private TextView nameView;
        ImageView avatarView;
        ImageView vipIconView;
        Button vipButton;
        RelativeLayout vipLayout;
        LinearLayout loginLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.iv_person);
            vipIconView = itemView.findViewById(R.id.iv_vip);
            vipButton = itemView.findViewById(R.id.btn_vip);
            vipLayout = itemView.findViewById(R.id.rl_vip);
            loginLayout = itemView.findViewById(R.id.ll_login);

            setClickListeners(context);
        }

        private void setClickListeners(Context context) {
            avatarView.setOnClickListener(v -> {
                if (!EventBus.getInstance().isLoggedIn()) {
                    return;
                }
                avatarClickListener.onAvatarClick(avatarView.getId());
            });

            // This handler returns when logged out and does nothing otherwise, so a tap has no
            // effect in either state.
            loginLayout.setOnClickListener(v -> {
                if (!EventBus.getInstance().isLoggedIn()) {
                    return;
                }
            });

            vipButton.setOnClickListener(v -> {
                if (!EventBus.getInstance().isLoggedIn()) {
                    return;
                }
                // The VIP page URL is the webDomain of the ConfigInfo cached under
                // CACHES_RESOURCE_VERSION_KEY plus a fixed pay-method path, and WebActivity
                // receives it with its title through the two FRAGMENT_EXTEND extras.
                ConfigInfo cacheInfo = PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY");
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("FRAGMENT_EXTEND_KEY_TITLE", "VIP会员");
                intent.putExtra("FRAGMENT_EXTEND_KEY_URL", cacheInfo.webDomain
                        + "/webpay/toSelectPayMethod?type=appusercenter");
                context.startActivity(intent);
            });
        }

        public void bindUserInfo() {
            UserInfo cacheInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
            String imagePath = PreferenceUtils.getString("USER_IMAGE");
            // The avatar loads on every bind, logged in or not, with the default user image used
            // both as placeholder and on error.
            ImageLoader.with(avatarView.getContext())
                    .load(imagePath)
                    .placeholder(R.drawable.ic_default_user_img)
                    .error(R.drawable.ic_default_user_img)
                    .dontTransition()
                    .into(avatarView);
            String levelRes = context.getString(R.string.user_level);

            // 没登录
            if (null == cacheInfo) {
                nameView.setVisibility(View.GONE);
                vipIconView.setVisibility(View.INVISIBLE);
                loginLayout.setVisibility(View.VISIBLE);
                return;
            }
            // The name line is made visible and filled only when agentStatus is non-empty;
            // otherwise its visibility is left as it was.
            if (!TextUtils.isEmpty(cacheInfo.agentStatus)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(String.format(levelRes, cacheInfo.name, getAgentLabel(cacheInfo.agentStatus)));
            }
            // A vipStatus of "0" hides the badge and shows the VIP purchase layout, and any other
            // value shows the badge and hides the layout.
            if (cacheInfo.vipStatus.equals("0")) {
                vipIconView.setVisibility(View.INVISIBLE);
                vipLayout.setVisibility(View.VISIBLE);
            } else {
                vipIconView.setVisibility(View.VISIBLE);
                vipLayout.setVisibility(View.GONE);
            }
            // Reached only when a user is cached, so this hides the login prompt that the no-user
            // branch above shows.
            loginLayout.setVisibility(View.GONE);
        }
    }

}
