/*
 * Tests the share screen. It lists three poster styles, lets one be picked through a radio grid,
 * previews it, and hands the chosen image to the system chooser as a content URI from the app's
 * file provider. The images are the files userId + index + ".png" in PathConfig.picturesPath,
 * written after login while the Mine tab is shown. With no such files, the share action starts
 * nothing.
 */
package com.galtavia.card.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galtavia.card.assistant.AppTest;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.config.PathConfig;
import com.galtavia.card.assistant.utils.PreferenceUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShareActivityTest extends AppTest {

    @Test
    public void chooseAStyleAndShareItThroughTheChooser() throws Exception {
        MainActivity main = login("13800000041");
        selectTab(main, 4);
        UserInfo user = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        // The third image (index 2) is awaited before opening the share screen, because the files
        // are written asynchronously and the final assertion expects that exact file.
        waitFor("share images", () -> new File(PathConfig.picturesPath, user.userId + "2.png").exists());
        click(row(main, 5).findViewById(R.id.rl_share));
        ShareActivity share = follow(ShareActivity.class);

        RecyclerView grid = share.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Choosing a style hides the sample and changes the toolbar action to the confirm label.
        click(share.findViewById(R.id.tv_chose_style));
        assertEquals(View.GONE, share.findViewById(R.id.rl_share_sample).getVisibility());
        assertEquals("确定", ((TextView) share.findViewById(R.id.toolbar_right)).getText().toString());
        // The grid is measured and laid out by hand, because until it has a layout
        // findViewHolderForAdapterPosition returns null. The second layout after the click rebinds
        // the rows, so that every radio button reflects the new selection.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        click(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rb_item));
        grid.layout(0, 0, 1080, 1920);
        // Only position 2 may be checked, so the grid holds a single selection.
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2, ((RadioButton) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rb_item)).isChecked());
        }

        // The same toolbar button does two jobs. In choose mode it confirms the style and brings
        // the sample back. Once the preview drawable has been set, the next press shares.
        click(share.findViewById(R.id.toolbar_right));
        assertEquals(View.VISIBLE, share.findViewById(R.id.rl_share_sample).getVisibility());
        waitFor("preview", () -> ((ImageView) share.findViewById(R.id.iv_share)).getDrawable() != null);
        click(share.findViewById(R.id.toolbar_right));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent. Its stream URI goes through the file provider
        // and points at the selected file, index 2.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.galtavia.card.assistant.updateFileProvider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(user.userId + "2.png"));
    }

    @Test
    public void withoutSavedImagesShareDoesNothing() {
        // A user whose id has no image files is cached, so pressing share finds nothing and no
        // activity is started.
        UserInfo user = new UserInfo();
        user.userId = "no-images";
        PreferenceUtils.putObject("CACHES_USER_INFO_KEY", user);
        ShareActivity share = launch(ShareActivity.class);
        click(share.findViewById(R.id.toolbar_right));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
