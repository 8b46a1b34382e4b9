/*
 * RecyclerView adapter for choosing one share image from a list of ShareImgBean. Each row shows a
 * thumbnail sized to a third of the screen width with the screen's aspect ratio, plus a radio
 * button labelled by its 1-based position. The beans' checked flags hold the selection. A radio
 * click clears every flag, sets the clicked row's flag and redraws the whole list, so exactly one
 * stays checked after any click.
 */
package com.galtavia.card.assistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.bean.ShareImgBean;
import com.galtavia.card.assistant.utils.ScreenUtils;
import com.galtavia.card.assistant.widget.ImageLoader;

import java.util.List;

public class ShareImageAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference, so the checked changes made by the click handler are also seen through
     * the caller's list.
     */
    private List<ShareImgBean> images;

    public ShareImageAdapter(Context context, List<ShareImgBean> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public ShareImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
        return new ShareImageViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ShareImageViewHolder) holder, position);
    }

    public void bindImage(ShareImageViewHolder holder, int position) {
        holder.radioButton.setText("样式" + (position + 1));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        // Three thumbnails fit across the width with four 10dp gaps: on a 1080px-wide screen where
        // 10dp is 30px, the width is (1080 - 120) / 3 = 320. The height keeps the screen ratio, so
        // a 1920px-tall screen gives 320 * 1920 / 1080 = 568 with integer division.
        int width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 10.0F) * 4) / 3;
        layoutParams.width = width;
        layoutParams.height = width * ScreenUtils.getScreenHeight(context) / ScreenUtils.getScreenWidth(context);
        holder.imageView.setLayoutParams(layoutParams);
        holder.radioButton.setChecked(images.get(position).checked);
        ImageLoader.with(holder.itemView.getContext())
                .load(images.get(position).imgFile)
                .into(holder.imageView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    public class ShareImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final RadioButton radioButton;

        public ShareImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item);
            radioButton = itemView.findViewById(R.id.rb_item);

            // 单选：先取消全部选中，再选中当前项并刷新列表
            radioButton.setOnClickListener(v -> {
                for (ShareImgBean bean : images) {
                    bean.checked = false;
                }
                images.get(getAdapterPosition()).checked = true;
                ShareImageAdapter.this.notifyDataSetChanged();
            });
        }

    }

}
