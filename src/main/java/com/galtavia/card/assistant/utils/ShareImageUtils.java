/*
 * Draws a passed-in image onto three built-in backgrounds and writes each result as a PNG in
 * PathConfig.picturesPath. The backgrounds and the image are decoded once before the loop. Each
 * pass builds a screen-sized bitmap, stretches one background over it, draws the image in a box
 * scaled from a 750 by 1334 layout, writes the file, then recycles the bitmap and closes the
 * stream.
 */
package com.galtavia.card.assistant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.orhanobut.logger.Logger;
import com.galtavia.card.assistant.App;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.config.PathConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareImageUtils {
    /**
     * 生成分享图片
     *
     * @param imageBytes 要画到背景上的图片数据
     * @param fileName   文件名前缀
     */
    public static void saveShareImage(byte[] imageBytes, String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap background1 = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.ic_share_bg1);
        Bitmap background2 = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.ic_share_bg2);
        Bitmap background3 = BitmapFactory.decodeResource(App.instance.getResources(), R.drawable.ic_share_bg3);

        Bitmap shareBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        FileOutputStream bos = null;

        List<Bitmap> backgrounds = new ArrayList<>();
        backgrounds.add(background1);
        backgrounds.add(background2);
        backgrounds.add(background3);

        // i picks the background and ends the file name, giving fileName0.png, fileName1.png and
        // fileName2.png; an existing file with that name is overwritten.
        for (int i = 0, len = backgrounds.size(); i < len; i++) {
            Logger.d("start_bitmap" + TimeUtils.getTimestamp());

            // RGB_565 uses two bytes per pixel and has no alpha channel, so transparency in the
            // drawn bitmaps is not kept.
            Bitmap shareBackground = Bitmap.createBitmap(ScreenUtils.getScreenWidth(App.instance), ScreenUtils.getScreenHeight(App.instance), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(shareBackground);
            // 画背景
            Rect rect = new Rect(0, 0, ScreenUtils.getScreenWidth(App.instance), ScreenUtils.getScreenHeight(App.instance));

            // A null source rect draws the whole bitmap, stretched to the screen size whatever its
            // own aspect ratio.
            canvas.drawBitmap(backgrounds.get(i), null, rect, null);

            // Multiplying before dividing keeps integer precision; a 1080 by 1920 screen gives
            // left 348, top 772, right 722 and bottom 1146, a box about 374 pixels square.
            int left = 242 * ScreenUtils.getScreenWidth(App.instance) / 750;
            int top = 537 * ScreenUtils.getScreenHeight(App.instance) / 1334;
            int right = left + 260 * ScreenUtils.getScreenWidth(App.instance) / 750;
            int bottom = top + 260 * ScreenUtils.getScreenHeight(App.instance) / 1334;

            // 画传入的图片
            Rect imageRect = new Rect(left, top, right, bottom);
            canvas.drawBitmap(shareBitmap, null, imageRect, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            Logger.d("end_bitmap" + TimeUtils.getTimestamp());
            try {
                File file = new File(PathConfig.picturesPath, fileName + i + ".png");
                bos = new FileOutputStream(file);
                shareBackground.compress(Bitmap.CompressFormat.PNG, 60, bos);
                shareBackground.recycle();
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
            Logger.d("end_io" + TimeUtils.getTimestamp());

            // Each image's stream is closed before the next one is opened.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                }
                // Resetting to null keeps a failed open in the next pass from closing this stream
                // a second time.
                bos = null;
            }
        }
    }
}
