/*
 * MultiType binder for the profile screen's footer. It shows the cached user's deposit and credit
 * card counts and wires three entries: my cards, share and settings. Each entry does nothing
 * unless EventBus reports a logged-in user. bindUserInfo must run before share is tapped, since
 * that handler reads the userInfo field bindUserInfo sets, and the counts are reread from
 * preferences on each bind.
 */
package com.galtavia.card.assistant.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.activity.CardBagActivity;
import com.galtavia.card.assistant.activity.SettingActivity;
import com.galtavia.card.assistant.activity.ShareActivity;
import com.galtavia.card.assistant.bean.FooterBean;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.config.PathConfig;
import com.galtavia.card.assistant.model.VersionBean;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.utils.ToastUtils;

import java.io.File;

public class FooterAdapter extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createFooterViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindFooter((FooterViewHolder) holder, (FooterBean) item);
    }

    protected void bindFooter(FooterViewHolder holder, FooterBean bean) {
        holder.bindUserInfo();
    }

    protected FooterViewHolder createFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_person_foot, parent, false);
        // The inflated view's own context is passed to the holder, which uses it to start
        // activities and to request permissions.
        return new FooterViewHolder(root, root.getContext());
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView cardDetailView;
        private RelativeLayout myCardLayout;
        private RelativeLayout shareLayout;
        /**
         * Set only by bindUserInfo; the share handler uses its userId to locate the pre-rendered
         * share images.
         */
        private UserInfo userInfo;
        private TextView settingView;

        public FooterViewHolder(View itemView, Context context) {
            super(itemView);
            cardDetailView = itemView.findViewById(R.id.tv_card_detail);
            myCardLayout = itemView.findViewById(R.id.rl_mycard);
            shareLayout = itemView.findViewById(R.id.rl_share);
            settingView = itemView.findViewById(R.id.tv_setting);

            setClickListeners(context);
        }

        private void setClickListeners(Context context) {
            myCardLayout.setOnClickListener(v -> {
                if (!EventBus.getInstance().isLoggedIn()) {
                    return;
                }
                context.startActivity(new Intent(context, CardBagActivity.class));
            });

            shareLayout.setOnClickListener(v -> {
                if (!EventBus.getInstance().isLoggedIn()) {
                    return;
                }
                // 如果没有写入权限
                if (android.support.v4.content.ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 申请写入权限
                    com.yanzhenjie.permission.AndPermission.with(context)
                            .requestCode(100)
                            .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                            .callback(context)
                            .start();
                    return;
                }

                // Sharing needs three images named by user id with the suffixes 0, 1 and 2; for
                // example, userId 42 gives 420.png, 421.png and 422.png in
                // PathConfig.picturesPath.
                File zeroFile = new File(PathConfig.picturesPath, userInfo.userId + "0.png");
                File oneFile = new File(PathConfig.picturesPath, userInfo.userId + "1.png");
                File twoFile = new File(PathConfig.picturesPath, userInfo.userId + "2.png");
                // If any of the three images is missing, an empty VersionBean is posted on the
                // EventBus and a loading toast is shown instead of opening ShareActivity.
                if (!zeroFile.exists() || !oneFile.exists() || !twoFile.exists()) {
                    EventBus.getInstance().post(new VersionBean());
                    ToastUtils.showToast(context, "正在加载资源");
                    return;
                }

                context.startActivity(new Intent(context, ShareActivity.class));
            });

            settingView.setOnClickListener(v -> {
                if (!EventBus.getInstance().isLoggedIn()) {
                    return;
                }
                context.startActivity(new Intent(context, SettingActivity.class));
            });
        }

        /**
         * Reads the cached user and fills the card_detail format string with the deposit count
         * first and the credit count second; when no user is cached, both counts show as "0".
         */
        public void bindUserInfo() {
            userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
            String str = cardDetailView.getContext().getString(R.string.card_detail);
            if (null == userInfo) {
                cardDetailView.setText(String.format(str, "0", "0"));
            } else {
                cardDetailView.setText(String.format(str, userInfo.depositCount, userInfo.creditCount));
            }
        }
    }

}
