/*
 * Camera, album and URI-to-path helpers for a Fragment. The two pickers start activities with
 * request codes 1013 (camera) and 1012 (album), and the caller's onActivityResult must match them.
 * It then passes the returned URI to getPathFromUri, or reads the File that takePhoto returned.
 */
package com.galtavia.card.assistant.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.galtavia.card.assistant.config.PathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * description：拍照、相册与文件路径
 */
public class FileUtils {

    /**
     * 由 uri 得到本地文件路径；拿不到路径的内容先复制到缓存目录
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the provider for the DATA column. A null cursor, an empty one or a null value falls
        // through to the copy below.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                // Closed in finally, so the cursor is also released on the early return.
                cursor.close();
            }
        }
        // The timestamp name gives each copy its own file in the cache dir; copies are never
        // deleted here.
        File file = new File(context.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (Exception e) {
            // Any failure in opening or copying gives null, so callers must handle a null path.
            return null;
        }
    }

    /**
     * 拍照：每次拍照都存到新建的文件（传入的旧文件不再使用），返回该文件
     */
    public static File takePhoto(Fragment fragment, File photoFile) {
        // The argument is overwritten; callers must use the returned File, because the camera
        // writes to this new one.
        photoFile = new File(PathConfig.picturesPath, "avatar_" + System.currentTimeMillis() + ".jpg");
        photoFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileUriUtils.getUri(fragment.getContext(), photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Without the write grant, the camera app cannot write to the FileProvider URI.
        FileUriUtils.grantWritePermission(fragment.getContext(), intent, uri);
        fragment.startActivityForResult(intent, 1013);
        return photoFile;
    }

    /**
     * 打开相册
     */
    public static void openAlbum(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, 1012);
    }
}
