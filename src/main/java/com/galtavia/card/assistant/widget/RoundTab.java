/*
 * A bottom-bar tab item that shows one menu entry as an icon over a title, and recolours them when
 * the strip checks or unchecks it. bind copies the entry's name and two image addresses into the
 * view. setChecked, called afterwards, starts image loads whose callbacks write into the icon view
 * and into selectedDrawable. When the entry has no selected image, the tab shows one fixed
 * drawable in both states and only the title colour changes.
 */
package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.bean.MenuInfo;

public class RoundTab extends me.majiajie.pagerbottomtabstrip.item.BaseTabItem {

    private final TextView titleView;
    /**
     * Field initialisers run after super(...) returns, so getContext() is already set here.
     * Unchecked titles use the gray colour and checked ones use the accent colour.
     */
    private int normalColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.gray_btn_bg_color);
    private int selectedColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.colorAccent);
    private String selectImage;
    private String image;
    private ImageView iconView;
    /**
     * Last drawable delivered for the unselected image. The checked-state request shows it as a
     * placeholder while the selected image arrives. It stays null until a load of image completes
     * or fails.
     */
    private Drawable selectedDrawable;

    public RoundTab(Context context) {
        this(context, null);
    }

    public RoundTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.special_tab_round, this, true);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
    }

    /**
     * Must run before setChecked, because the branch chosen there depends on selectImage, which
     * stays null until bind sets it.
     */
    public void bind(MenuInfo menuInfo) {
        this.image = menuInfo.menuImage;
        this.selectImage = menuInfo.menuSelectImage;
        titleView.setText(menuInfo.menuName);
    }


    @Override
    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    public void setChecked(boolean checked) {
        // A null or empty selected-image address means the entry has no custom artwork, so the
        // same default drawable is used whether the tab is checked or not.
        if (TextUtils.isEmpty(selectImage)) {
            ImageLoader.with(this)
                    .load(R.drawable.ic_bottom_default2)
                    .into(iconView);
            titleView.setTextColor(checked ? selectedColor : normalColor);
        } else {
            // Refreshes selectedDrawable from the unselected image, falling back to the generic
            // placeholder on failure. The result arrives through a callback, so the placeholder
            // read just below may still hold the value from an earlier call.
            ImageLoader.with(this).load(image).error(R.drawable.menu_def_place_holder)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            selectedDrawable = resource;
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            selectedDrawable = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.menu_def_place_holder);
                        }
                    });
            // Checked: show the selected image, or the generic placeholder if it cannot be loaded,
            // and give the title the accent colour.
            if (checked) {
                ImageLoader.with(this)
                        .load(selectImage)
                        .placeholder(selectedDrawable)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                iconView.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                iconView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.menu_def_place_holder));
                            }
                        });
                titleView.setTextColor(selectedColor);
            } else {
                // Unchecked: put the unselected image straight into the icon view, with the same
                // placeholder on failure, and grey the title.
                ImageLoader.with(this)
                        .load(image)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                iconView.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                iconView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.menu_def_place_holder));
                            }
                        });
                titleView.setTextColor(normalColor);
            }
        }
    }

    /**
     * Message counts and badges are not displayed by this tab, so both overrides leave the view
     * unchanged.
     */
    @Override
    public void setMessageNumber(int number) {

    }

    @Override
    public void setHasMessage(boolean hasMessage) {

    }
}
