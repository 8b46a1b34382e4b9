/*
 * A five-slot bottom-bar tab item that shows a menu entry's icon and title, and restyles them when
 * the strip checks or unchecks it. bind stores the entry's image addresses, its name and the tab's
 * slot index. setChecked then uses either bundled default icons picked by that slot or remote
 * images loaded with a 100 ms cross-fade. Click listeners are routed to the inflated content
 * rather than to the tab view itself.
 */
package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.bean.MenuInfo;

public class SpecialTab extends me.majiajie.pagerbottomtabstrip.item.BaseTabItem {

    /**
     * Indexed by the slot passed to bind, so a slot must be 0 to 4. The two arrays are read in
     * pairs, and each supplies the other's placeholder.
     */
    public static final int[] selectedIcons = new int[]{
            R.drawable.ic_bottom_default0,
            R.drawable.ic_bottom_default1,
            0, // 中间位置没有默认图标
            R.drawable.ic_bottom_default3,
            R.drawable.ic_bottom_default4
    };
    public static final int[] unselectedIcons = new int[]{
            R.drawable.ic_bottom_default_unselect0,
            R.drawable.ic_bottom_default_unselect1,
            0, // 中间位置没有默认图标
            R.drawable.ic_bottom_default_unselect3,
            R.drawable.ic_bottom_default_unselect4
    };
    private final TextView titleView;
    /**
     * These initialisers run after super(...) returns, so getContext() is already available.
     */
    private int normalColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.gray_btn_bg_color);
    private int selectedColor = android.support.v4.content.ContextCompat.getColor(getContext(), R.color.colorAccent);
    private String selectImage;
    private String image;
    private ImageView iconView;
    /**
     * Drawable last delivered for the unselected image. It is reused as the placeholder of the
     * checked-state request.
     */
    private Drawable selectedDrawable;
    /**
     * Slot index set by bind. It selects the default icons, so bind must run before setChecked.
     */
    private int position;

    public SpecialTab(Context context) {
        this(context, null);
    }

    public SpecialTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.special_tab, this, true);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
    }

    public void bind(MenuInfo menuInfo, int position) {
        this.image = menuInfo.menuImage;
        this.selectImage = menuInfo.menuSelectImage;
        this.position = position;
        titleView.setText(menuInfo.menuName);
    }


    @Override
    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    public void setChecked(boolean checked) {
        // Without a selected-image address the bundled icons are used. The opposite state's icon
        // serves as the placeholder, so the previous icon stays visible until the new one is set.
        if (TextUtils.isEmpty(selectImage)) {
            if (checked) {
                ImageLoader.with(this)
                        .load(selectedIcons[position])
                        .placeholder(unselectedIcons[position])
                        .into(iconView);
                titleView.setTextColor(selectedColor);
            } else {
                ImageLoader.with(this)
                        .load(unselectedIcons[position])
                        .placeholder(selectedIcons[position])
                        .into(iconView);
                titleView.setTextColor(normalColor);
            }
        } else {
            // Refreshes selectedDrawable from the unselected image, with the generic placeholder
            // on failure. Because the result comes back through a callback, the placeholder read
            // below may still be the value from an earlier call.
            ImageLoader.with(this).load(image).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    selectedDrawable = resource;
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    selectedDrawable = android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.menu_def_place_holder);
                }
            });
            // Checked: load the selected image, show the generic placeholder if it fails, and
            // switch the title to the accent colour.
            if (checked) {
                ImageLoader.with(this)
                        .load(selectImage)
                        .placeholder(selectedDrawable)
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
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
                // Unchecked: load the unselected image. The error drawable is set on the request,
                // and the failure callback also assigns it to the icon directly.
                ImageLoader.with(this)
                        .load(image).error(R.drawable.menu_def_place_holder)
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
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
     * Message counts and badges are not displayed, so both overrides do nothing.
     */
    @Override
    public void setMessageNumber(int number) {

    }

    @Override
    public void setHasMessage(boolean hasMessage) {

    }

    /**
     * The listener goes to the first child added by the layout inflated in the constructor, so
     * taps on that content trigger it. If the tab has no child, the listener is dropped, and the
     * tab view itself never receives it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        View view = getChildAt(0);
        if (view != null) view.setOnClickListener(l);
    }
}
