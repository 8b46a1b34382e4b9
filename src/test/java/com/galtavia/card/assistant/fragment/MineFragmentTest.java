/*
 * Tests the Mine tab, a RecyclerView whose first row is the user header and whose last row holds
 * the share and card actions, with menu rows in between. When logged out, it shows a login prompt
 * and two general menus, and those actions open the login screen. When logged in, it shows the
 * name and level, extra menus, and the generated share images. The tests also check the refresh
 * icon and setting the avatar from the camera or the album, where the chosen file path is saved
 * under USER_IMAGE.
 */
package com.galtavia.card.assistant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavia.card.assistant.AppTest;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.activity.LoginActivity;
import com.galtavia.card.assistant.activity.MainActivity;
import com.galtavia.card.assistant.activity.WebActivity;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.config.PathConfig;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.yanzhenjie.permission.PermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class MineFragmentTest extends AppTest {

    /**
     * A null phone means logged out: the welcome screen still runs so the menu config is cached,
     * and then MainActivity is launched directly. Either way, the Mine tab (position 4) is
     * selected.
     */
    private MainActivity openMain(String phone) throws Exception {
        MainActivity main;
        if (phone == null) {
            launchWelcome();
            main = launch(MainActivity.class);
        } else {
            main = login(phone);
        }
        selectTab(main, 4);
        return main;
    }

    /**
     * Rows 1 to count-2 are read, skipping the header and the last row. For example, a count of 4
     * yields rows 1 and 2.
     */
    private static List<String> menus(Activity activity) {
        List<String> names = new ArrayList<>();
        int count = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
        for (int i = 1; i < count - 1; i++) {
            names.add(((TextView) row(activity, i).findViewById(R.id.tv_menu_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void loggedOutShowsLoginPromptAndGeneralMenusAndAsksForLogin() throws Exception {
        MainActivity main = openMain(null);
        View header = row(main, 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.tv_name).getVisibility());
        assertEquals("[我的费率, 我的交易明细]", menus(main).toString());
        click(row(main, 1));
        follow(LoginActivity.class);
        // Logged out, the adapter has 4 rows, so row 3 is the last row. Its rl_mycard action needs
        // a login too.
        click(row(main, 3).findViewById(R.id.rl_mycard));
        follow(LoginActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loggedInShowsTheUserHisMenusAndMakesTheShareImages() throws Exception {
        MainActivity main = openMain("13800000021");
        UserInfo user = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        View header = row(main, 0);
        assertEquals(String.format(main.getString(R.string.user_level), user.name, "非代理"),
                ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.rl_vip).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.ll_login).getVisibility());
        // Logged in, there are four menus, so the list has 6 rows and row 5 is the last one, with
        // a card summary of "0" and "0".
        assertEquals("[我的费率, 我的交易明细, 查看收益和提现明细, 我的用户]", menus(main).toString());
        assertEquals(String.format(main.getString(R.string.card_detail), "0", "0"),
                ((TextView) row(main, 5).findViewById(R.id.tv_card_detail)).getText().toString());

        // The last of the three images, index 2, is awaited before any of them is decoded.
        File last = new File(PathConfig.picturesPath, user.userId + "2.png");
        waitFor("share images", last::exists);
        for (int i = 0; i < 3; i++) {
            Bitmap image = BitmapFactory.decodeFile(new File(PathConfig.picturesPath, user.userId + i + ".png").getPath());
            int w = image.getWidth();
            int h = image.getHeight();
            // The pixel at (2, 2) is taken as the background colour.
            int background = image.getPixel(2, 2);
            boolean qrDrawn = false;
            // The x range and row are scaled to the image size. For a 750 x 1334 image, x runs
            // from 242 to 501 on row 667. Any pixel there that differs from the background counts
            // as the QR code being drawn.
            for (int x = 242 * w / 750; x < (242 + 260) * w / 750 && !qrDrawn; x++) {
                qrDrawn = image.getPixel(x, (537 + 130) * h / 1334) != background;
            }
            assertTrue("QR drawn on background " + i, qrDrawn);
        }

        // Menu rows open WebActivity with the menu URL, and the header's VIP button opens the pay
        // page with its query string.
        click(row(main, 1));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://api.app.example/web/user/rate", page.getStringExtra("FRAGMENT_EXTEND_KEY_URL"));
        click(header.findViewById(R.id.btn_vip));
        page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://api.app.example/web/webpay/toSelectPayMethod?type=appusercenter", page.getStringExtra("FRAGMENT_EXTEND_KEY_URL"));
    }

    @Test
    public void refreshIconRefreshesTheUser() throws Exception {
        MainActivity main = openMain("13800000022");
        String token = ((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).authToken;
        // The refresh counts as done once the cached user carries a different authToken from the
        // one read before the click.
        click(main.findViewById(R.id.iv_refresh));
        waitFor("refreshed user", () -> !token.equals(((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).authToken));
    }

    /** Takes a photo of one colour with the camera from the open picker, as the camera app would save it. */
    private static void takePhoto(MainActivity main, Dialog picker, int color) throws Exception {
        click(picker.findViewById(R.id.tv_paizhao));
        // The camera intent is taken from the activity-for-result queue, and the fragment's
        // EXTRA_OUTPUT URI is filled with an 8 x 8 PNG of one colour.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the fragment must read the photo from the output
        // URI it chose itself.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView avatar = main.findViewById(R.id.iv_person);
        // The new photo is counted as shown when the avatar's centre pixel matches the colour,
        // which tells it apart from an earlier photo.
        waitFor("photo shown", () -> {
            if (!(avatar.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == color;
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromTheCameraOrTheAlbum() throws Exception {
        MainActivity main = openMain("13800000023");
        click(row(main, 0).findViewById(R.id.iv_person));
        PermissionActivity ask = follow(PermissionActivity.class);
        // The permission is granted in the shadow and then reported to PermissionActivity with
        // request code 1, after which the picker dialog must be showing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());

        takePhoto(main, picker, Color.RED);
        // A camera photo is saved in PathConfig.picturesPath, and its path is stored under
        // USER_IMAGE.
        File photo = new File(PreferenceUtils.getString("USER_IMAGE"));
        assertTrue(photo.exists() && photo.getParent().equals(PathConfig.picturesPath));
        assertTrue(!picker.isShowing());
        click(row(main, 0).findViewById(R.id.iv_person));
        // The same picker object is reused for the second photo, and the second photo must get a
        // different path from the first.
        takePhoto(main, picker, Color.GREEN);
        assertNotEquals(photo.getPath(), PreferenceUtils.getString("USER_IMAGE"));

        click(row(main, 0).findViewById(R.id.iv_person));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangce));
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An album pick is stored as the picked file's own path, without being copied into the
        // pictures folder.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked.getPath(), PreferenceUtils.getString("USER_IMAGE"));
        waitFor("avatar shown", () -> ((android.widget.ImageView) main.findViewById(R.id.iv_person)).getDrawable() != null);
    }
}
