/*
 * Shows a swipeable introduction of four pages and records that the introduction has been shown.
 * initView builds every page view up front into pages, and a PagerAdapter hands those same views
 * to the ViewPager. The last page carries two buttons: one goes straight to MainActivity and the
 * other opens LoginActivity.
 */
package com.galtavia.card.assistant.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.galtavia.card.assistant.App;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    /**
     * The last drawable's slot becomes the inflated final page, so only the first three images are
     * shown as full-screen pictures.
     */
    private static final int[] splashImages = new int[]{R.drawable.ic_splash1, R.drawable.ic_splash2,R.drawable.ic_splash3,R.drawable.ic_splash4};
    List<View> pages;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override protected void initView() {
        super.initView();

        final int count = splashImages.length;

        // Stored as soon as the introduction opens, so leaving before the last page still counts
        // as having seen it.
        PreferenceManager.getDefaultSharedPreferences(App.instance).edit().putBoolean("FIRST_ENTER", false).apply();

        pages = new ArrayList<>();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < count; i++) {
            View v;
            // For count 4, indices 0 to 2 become ImageViews and index 3 becomes the inflated
            // layout with the buttons.
            if (i<count-1) {
                ImageView imageView=new ImageView(this);
                v=imageView;
                imageView.setLayoutParams(params);
                imageView.setImageResource(splashImages[i]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else {
                v = LayoutInflater.from(this).inflate(R.layout.layout_splash4, null);
                v.findViewById(R.id.btn_unlogin).setOnClickListener(v1-> {
                    // Finishing here removes the introduction from the task. The login button
                    // below does not finish, so backing out of login returns to this last page.
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                });
                v.findViewById(R.id.btn_login).setOnClickListener(v1-> {
                    startActivity(new Intent(this, LoginActivity.class));
                });
            }
            pages.add(v);
        }

        viewPager.setAdapter(new PagerAdapter() {
            @Override public int getCount() {
                return pages.size();
            }

            @Override public Object instantiateItem(ViewGroup container, int position) {
                // Pages are kept in the list rather than recreated. destroyItem only detaches a
                // view, and a later instantiateItem attaches the same instance again.
                container.addView(pages.get(position), 0);
                return pages.get(position);
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages.get(position));
            }

            @Override public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

    }
}
