/*
 * Tests the update flow started from the welcome screen. The stub server is given a latest and a
 * minimum version. When latest is above minimum, the update is optional and can be cancelled; when
 * they are equal, it is forced and must be confirmed. A package file named after the current
 * version, already in PathConfig.picturesPath, makes later launches offer to install it.
 * Confirming starts DownLoadService, and a finished download starts the system installer through
 * the file provider. The service is driven by hand because Robolectric only records started
 * services.
 */
package com.galtavia.card.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galtavia.card.assistant.AppTest;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.config.PathConfig;
import com.galtavia.card.assistant.down.DownLoadService;
import com.galtavia.card.assistant.widget.DownloadDialog;
import com.galtavia.card.assistant.widget.UpdateDialog;
import com.yanzhenjie.permission.PermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTest {

    /**
     * The versions must be set before launchWelcome, because the check runs during launch; the
     * dialog is then awaited.
     */
    private UpdateDialog updateDialog(int latest, int minimum) {
        server.setVersions(latest, minimum);
        launchWelcome();
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * This consumes the next started activity. It must be a VIEW intent with the APK MIME type and
     * a provider content URI whose path ends with the package file's name.
     */
    private static void assertInstallerFor(File apk) {
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.galtavia.card.assistant.updateFileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith(apk.getName()));
    }

    @Test
    public void optionalUpdateCanBeDeclinedAndOffersADownloadedPackage() throws Exception {
        // With latest 101 and minimum 100 the update is optional, and version 101 is displayed
        // with the text "1.0.1".
        UpdateDialog dialog = updateDialog(101, 100);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_app_version)).getText().toString().contains("1.0.1"));
        click(dialog.findViewById(R.id.btn_cancel));
        assertFalse(dialog.isShowing());
        follow(GuideActivity.class);

        // An empty file 100.apk is enough to trigger the install offer on the next launch; its
        // content is not checked there.
        File apk = new File(PathConfig.picturesPath, "100.apk");
        new FileOutputStream(apk).close();
        launchWelcome();
        waitFor("install offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("安装包已下载好，是否安装", shadowOf(offer).getMessage().toString());
        // Dismissing with back lets the launch continue to MainActivity. ShadowAlertDialog is then
        // reset, so that the next wait sees only the dialog from the third launch.
        offer.onBackPressed();
        idleFor(0);
        follow(MainActivity.class);
        ShadowAlertDialog.reset();
        launchWelcome();
        waitFor("install offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        offer = ShadowAlertDialog.getLatestAlertDialog();
        click(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        assertInstallerFor(apk);
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        // With equal versions, cancel is hidden and back does not dismiss, so confirming is the
        // only way out of the dialog.
        UpdateDialog dialog = updateDialog(101, 101);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        click(dialog.findViewById(R.id.btn_confirm));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadDialog);
        // The recorded service intent is run through a real service lifecycle, and startCommand(0,
        // 1) starts the download.
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        File apk = new File(PathConfig.picturesPath, "100.apk");
        waitFor("installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertInstallerFor(apk);
        // The downloaded file must be a readable zip archive that holds version.txt.
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("version.txt") != null);
        }
        // The progress dialog text must reach 100%.
        waitFor("progress", () -> ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString().endsWith("100%"));
        // Confirm again, once the package is there: it is offered for install.
        click(dialog.findViewById(R.id.btn_confirm));
        assertInstallerFor(apk);
    }

    @Test
    public void aFailedDownloadEndsItsTask() {
        // The URL doubles as the key in DownLoadService.downloadTasks.
        String missing = "https://api.app.example/download/none.apk";
        DownLoadService service = Robolectric.buildService(DownLoadService.class,
                new Intent().putExtra("DOWN_APK_URL", missing).putExtra("DOWN_APK_NAME", "none.apk")).create().get();
        // A null intent is sent first, then the real one with start id 2. The test only requires
        // that the failed task leaves the map and that no installer is started.
        service.onStartCommand(null, 0, 1);
        service.onStartCommand(new Intent().putExtra("DOWN_APK_URL", missing).putExtra("DOWN_APK_NAME", "none.apk"), 0, 2);
        waitFor("task ended", () -> !DownLoadService.downloadTasks.containsKey(missing));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void confirmWithoutStoragePermissionAsksForIt() {
        UpdateDialog dialog = updateDialog(101, 101);
        // Storage permission is denied before confirming, so the confirm click opens the
        // permission library's PermissionActivity and the update dialog stays up.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(dialog.findViewById(R.id.btn_confirm));
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(dialog.isShowing());
    }
}
