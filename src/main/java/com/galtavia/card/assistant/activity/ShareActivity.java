/*
 * Lets the user pick one of up to three saved share images and send it through the system share
 * chooser. initView loads the images saved under PathConfig.picturesPath for the cached user into
 * shareImages. It shows them in a three-column grid and previews the first one. The toolbar's
 * right action depends on shareMode: in share mode it shares the checked image. Otherwise it
 * leaves picking mode and shows the checked image in the preview.
 */
package com.galtavia.card.assistant.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.adapter.ShareImageAdapter;
import com.galtavia.card.assistant.base.BaseActivity;
import com.galtavia.card.assistant.bean.ShareImgBean;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.config.PathConfig;
import com.galtavia.card.assistant.utils.FileUriUtils;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.widget.CustomToolbar;
import com.galtavia.card.assistant.widget.ImageLoader;
import com.galtavia.card.assistant.widget.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CustomToolbar toolbar;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_chose_style)
    TextView tvChoseStyle;
    @BindView(R.id.rl_share_sample)
    RelativeLayout rlShareSample;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * True while the preview is showing and the right action shares; false while the user is
     * picking a style.
     */
    private boolean shareMode=true;
    private UserInfo userInfo;
    private List<ShareImgBean> shareImages;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initView() {
        setupToolbar(toolbar);
        toolbar.setData("分享赚钱", R.drawable.ic_back, "分享");

        toolbar.setRightTextColor(ContextCompat.getColor(this,R.color.text_color_333));

        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        int space  = getResources().getDimensionPixelSize(R.dimen.normal_space);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));

        // A user must be cached under this key, because its userId names the image files.
        userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        shareImages = new  ArrayList<>();
        // Three file names are tried, each built from userInfo.userId, the index i and .png.
        // Missing files are skipped, so the list holds zero to three entries.
        for (int i = 0; i < 3; i++) {
            ShareImgBean shareImgBean = new ShareImgBean();
            File imageFile =new File(PathConfig.picturesPath,userInfo.userId+i+".png");
            if (imageFile.exists()) {
                // 默认选择第一张
                if (i==0) {
                    // Only the file at index 0 is pre-checked, so when that file is missing no
                    // entry starts checked.
                    shareImgBean.checked = true;
                }
                shareImgBean.imgFile = imageFile;
                shareImages.add(shareImgBean);
            }
        }
        // With no saved images, the preview stays empty and the grid has no items.
        if (shareImages.size()>0) {
            ImageLoader.with(this).load(shareImages.get(0).imgFile).into(ivShare);
        }
        ShareImageAdapter adapter = new ShareImageAdapter(this,shareImages);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        // Entering picking mode switches the right text to confirm and hides the sample preview
        // area.
        tvChoseStyle.setOnClickListener(v->{
            shareMode = false;
            toolbar.setRightText("确定");
            rlShareSample.setVisibility(View.GONE);
        });

        toolbar.setRightOnClickListener(v->{

            if (shareMode) {
                // 分享本地保存图片
                File checkedFile = null;
                // If several entries are checked, the loop keeps the last one.
                for (ShareImgBean bean:shareImages) {
                    if (bean.checked) {
                        checkedFile = bean.imgFile;
                    }
                }


                Uri shareUri;
                if (checkedFile!=null) {
                    // Converted to a Uri for the share intent's stream extra.
                    shareUri = FileUriUtils.getUri(this,checkedFile);
                }
                else {
                    // When nothing is checked, the first image is shared. With no saved image
                    // there is nothing to share.
                    if (shareImages.isEmpty()) return;
                    shareUri = FileUriUtils.getUri(this,new File(shareImages.get(0).imgFile.getPath()));
                }
                Logger.d("uri:"+shareUri);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "分享到"));

            }
            else {
                // Confirming the pick returns to share mode and shows the checked image in the
                // preview.
                toolbar.setRightText("分享");
                shareMode = true;
                rlShareSample.setVisibility(View.VISIBLE);

                File checkedFile = null;
                for (ShareImgBean bean:shareImages) {
                    if (bean.checked) {
                        checkedFile = bean.imgFile;
                    }
                }
                ImageLoader.with(this).load(checkedFile).into(ivShare);
            }
        });

    }
}
