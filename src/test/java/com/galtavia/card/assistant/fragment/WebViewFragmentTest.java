/*
 * Tests the web page screen, a WebActivity opened with a title and URL. The page is loaded with
 * headers for the cached user, signed with an MD5 over the fields and a salt taken from the device
 * id. Links are routed by host and scheme, and an error view with a refresh button appears on
 * main-frame failures. The "AppLogin" JavaScript bridge is tested through its login, scan and VIP
 * methods. The helpers replay WebViewClient callbacks through the Robolectric shadow, because no
 * real page loads.
 */
package com.galtavia.card.assistant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtavia.card.assistant.AppTest;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.activity.LoginActivity;
import com.galtavia.card.assistant.activity.MainActivity;
import com.galtavia.card.assistant.activity.WebActivity;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.intsig.ccrengine.CCREngine;
import com.intsig.idcardscan.sdk.ResultData;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebViewFragmentTest extends AppTest {

    /**
     * PAGE lies on the API host, so the bridge and link checks treat it as the app's own page.
     */
    private static final String PAGE = "https://api.app.example/web/page";

    private WebActivity openPage() {
        return launch(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("FRAGMENT_EXTEND_KEY_TITLE", "页面").putExtra("FRAGMENT_EXTEND_KEY_URL", PAGE));
    }

    /** The page starts loading the given address, as the WebView reports it. */
    private static void start(Activity activity, String url) {
        // Firing onPageStarted directly sets the address that the fragment treats as the current
        // page.
        WebView view = webView(activity);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.x5webview);
    }

    /**
     * The bridge object is found by its JavaScript name and called by reflection, because its
     * class is not visible here. getMethod finds only public, no-argument methods.
     */
    private static Object bridge(Activity activity, String method) throws Exception {
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("AppLogin");
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        return m.invoke(bridge);
    }

    @Test
    public void loadsWithSignedHeadersOfTheCachedUser() throws Exception {
        login("13800000011");
        UserInfo user = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        String deviceId = PreferenceUtils.getObject("CACHES_DEVICE_INFO_DEVICE_ID");
        WebActivity page = openPage();
        ShadowWebView web = shadowOf(webView(page));
        assertEquals(PAGE, web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals(user.userId, headers.get("userId"));
        assertEquals(user.authToken, headers.get("authToken"));
        assertEquals(deviceId, headers.get("deviceId"));
        // The parity of randomStr picks the salt: an even number takes the first 10 characters of
        // the device id, an odd number the last 10. For example, 4 takes characters 0 to 9.
        int random = Integer.parseInt(headers.get("randomStr"));
        String salt = random % 2 == 0 ? deviceId.substring(0, 10) : deviceId.substring(deviceId.length() - 10);
        String signed = "authToken=" + user.authToken + "&deviceId=" + deviceId + "&deviceType=1&userId=" + user.userId + "&salt=" + salt;
        // %032X gives upper-case hex, padded with leading zeros to 32 digits, so the expected
        // value matches the header even when the digest starts with zero bytes.
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"))));
        assertEquals(md5, headers.get("sign"));
    }

    @Test
    public void linksErrorsAndToolbarBack() throws Exception {
        // The device id is set to 16 characters, which is long enough for either 10-character
        // salt.
        PreferenceUtils.putObject("CACHES_DEVICE_INFO_DEVICE_ID", "0123456789abcdef");
        WebActivity page = openPage();
        WebView view = webView(page);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, PAGE, null);
        client.onPageFinished(view, PAGE);

        // A link on the same host is loaded inside the page, with a Referer of scheme plus host
        // only. Another host returns false and is left to the WebView. A weixin: link is handed to
        // an outside activity with the full URL as its data.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://api.app.example/web/other"));
        assertEquals("https://api.app.example/web/other", shadowOf(view).getLastLoadedUrl());
        assertEquals("https://api.app.example", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/x"));
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?id=1"));
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("weixin://wap/pay?id=1", outside.getDataString());

        client.onPageStarted(view, PAGE, null);
        // A main-frame error shows the error view once the page finishes. Refresh loads PAGE
        // again, and a clean start and finish hide the view.
        client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        client.onPageFinished(view, PAGE);
        View error = page.findViewById(R.id.errorview);
        assertEquals(View.VISIBLE, error.getVisibility());
        view.loadUrl("about:blank");
        click(page.findViewById(R.id.web_view_load_error_refresh_btn));
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        client.onPageStarted(view, PAGE, null);
        client.onPageFinished(view, PAGE);
        assertEquals(View.GONE, error.getVisibility());

        // A failing image on a page that loaded leaves the page shown.
        client.onPageStarted(view, PAGE, null);
        // The failing request is for an image and is not for the main frame, so it must not bring
        // up the error view.
        client.onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(PAGE + "/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, null);
        client.onPageFinished(view, PAGE);
        assertEquals(View.GONE, error.getVisibility());
        // The page also keeps mixed-content compatibility mode and refuses file access from file
        // URLs.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode());
        assertFalse(view.getSettings().getAllowFileAccessFromFileURLs());

        click(page.findViewById(R.id.toolbar_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeScansHandTheirResultToThePage() throws Exception {
        PreferenceUtils.putObject("CACHES_DEVICE_INFO_DEVICE_ID", "0123456789abcdef");
        WebActivity page = openPage();
        // While the current address is on another host, bridge calls start nothing. After PAGE
        // starts, the bank scan opens the scanner for a result.
        start(page, "https://elsewhere.example/x");
        bridge(page, "callNativeLogin");
        bridge(page, "callNativeBankScan");
        assertNull(shadowOf(page).getNextStartedActivity());
        start(page, PAGE);
        bridge(page, "callNativeBankScan");
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(com.intsig.ccrengine.ISCardScanActivity.class.getName(), scan.getComponent().getClassName());
        CCREngine.ResultData bank = new CCREngine.ResultData();
        bank.setCardNumber("6222020200112233445");
        bank.setCardInsName("工商银行");
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("EXTRA_KEY_RESULT", bank));
        String js = shadowOf(webView(page)).getLastEvaluatedJavascript();
        assertTrue(js.startsWith("javascript:nativeBankScanResult({"));
        // The JSON object is cut from the first '{' to the last '}' of the evaluated script.
        JSONObject card = new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
        assertEquals("6222020200112233445", card.getString("cardNumber"));
        assertEquals("工商银行", card.getString("cardInsName"));

        bridge(page, "callNativeIdentityScan");
        Intent idScan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(com.intsig.idcardscan.sdk.ISCardScanActivity.class.getName(), idScan.getComponent().getClassName());
        ResultData back = new ResultData();
        back.setIssueauthority("某市公安局");
        back.setValidity("2020.01.01-2040.01.01");
        shadowOf(page).receiveResult(idScan, Activity.RESULT_OK, new Intent().putExtra("EXTRA_KEY_RESULT", back));
        js = shadowOf(webView(page)).getLastEvaluatedJavascript();
        JSONObject id = new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
        assertTrue(js.startsWith("javascript:nativeIdentityScanResult({"));
        // A result with the issuing authority and validity (the back of the card) is reported with
        // isFount "2".
        assertEquals("2", id.getString("isFount"));
        assertEquals("某市公安局", id.getString("issueauthority"));

        bridge(page, "callNativeLogin");
        follow(LoginActivity.class);
    }

    @Test
    public void vipCallbackClosesAndThePersonalTabRefreshesTheUser() throws Exception {
        MainActivity main = login("13800000012");
        selectTab(main, 4);
        String token = ((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).authToken;
        WebActivity page = openPage();
        start(page, PAGE);
        // vipCallback finishes the page, and the already-open Mine tab refreshes the user, so a
        // new authToken is cached.
        bridge(page, "vipCallback");
        assertTrue(page.isFinishing());
        waitFor("refreshed user", () -> !token.equals(((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).authToken));
    }
}
