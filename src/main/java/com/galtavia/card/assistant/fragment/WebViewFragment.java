/*
 * Hosts a WebView that loads a start URL with signed user headers and exposes a JavaScript bridge
 * named "AppLogin". Pages on the same host as that URL can use it to start bank card or ID card
 * scanning, open login, or finish the activity. initView reads the arguments set by newInstance;
 * onViewCreated then configures the WebView, reads cached user info and loads the page. Each
 * reshow or login event reloads the start URL and clears history. WebClient tracks currentUrl,
 * records main-frame failures in errorUrls to toggle the error view, and reissues same-host
 * navigations with fresh headers. Scan results return through onActivityResult under request codes
 * 100 and 200 and are pushed into the page by calling global JavaScript functions.
 */
package com.galtavia.card.assistant.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.intsig.ccrengine.CCREngine;
import com.intsig.ccrengine.ISCardScanActivity;
import com.intsig.idcardscan.sdk.ResultData;
import com.galtavia.card.assistant.App;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.activity.LoginActivity;
import com.galtavia.card.assistant.base.BaseFragment;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.model.LoginBean;
import com.galtavia.card.assistant.model.HostBean;
import com.galtavia.card.assistant.utils.CardResultUtils;
import com.galtavia.card.assistant.utils.DownloadUtils;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.utils.Md5Utils;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.utils.StatusBarUtils;
import com.galtavia.card.assistant.utils.ToastUtils;
import com.galtavia.card.assistant.widget.CustomToolbar;
import com.galtavia.card.assistant.widget.pb.ProgressListener;
import com.galtavia.card.assistant.widget.pb.ProgressManager;
import com.galtavia.card.assistant.widget.pb.WebIndicator;

import io.reactivex.disposables.Disposable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 公共web页面
 */
public class WebViewFragment extends BaseFragment {
    /**
     * Bound to ProgressManager in initView; the chrome client forwards every progress value to
     * progressListener.
     */
    private WebIndicator indicator;
    private ProgressListener progressListener;
    private WebView webView;
    private static final String FRAGMENT_EXTEND_KEY_TITLE = "FRAGMENT_EXTEND_KEY_TITLE";
    private static final String FRAGMENT_EXTEND_KEY_URL = "FRAGMENT_EXTEND_KEY_URL";
    private static final String BACK_VISIBLE = "BACK_VISIBLE";
    /**
     * Start page from the arguments: loadPage always returns to it, and isOnSubPage and isPageHost
     * compare against it.
     */
    private String url;
    private String title;
    /**
     * Scheme and host of the last finished page; it becomes the Referer when same-host links are
     * reloaded with headers.
     */
    private String originUrl;
    private boolean backVisible;
    /**
     * Set in onPageStarted and null until the first page starts, so fromPageHost returns false
     * before any load begins.
     */
    private String currentUrl;
    private CustomToolbar toolbar;
    private View errorView;
    private View refreshButton;
    /**
     * One-shot flag: doUpdateVisitedHistory consumes it on the next history update and wipes the
     * back stack left by earlier pages.
     */
    private boolean needClearHistory = false;
    /**
     * Kept so onPageFinished can switch image auto-loading on after a page completes.
     */
    private WebSettings webSettings;
    private UserInfo userInfo;

    /**
     * 是否等待微信授权
     */
    private boolean waitingWeixinReturn;
    /**
     * URLs whose main frame failed to load. onPageStarted removes an entry so a retry starts
     * clean, and onPageFinished shows the error view only for listed URLs.
     */
    private List<String> errorUrls = new ArrayList<>();

    /**
     * initView reads the arguments back. backVisible controls both the back icon and whether the
     * left button may finish the activity from the root page.
     */
    public static WebViewFragment newInstance(String url, String title, boolean backVisible) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_EXTEND_KEY_URL, url);
        bundle.putString(FRAGMENT_EXTEND_KEY_TITLE, title);
        bundle.putBoolean(BACK_VISIBLE, backVisible);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindListeners() {
        // While a WeChat hand-off is pending, a sub page reloads the start URL with history
        // clearing instead of stepping back through the authorization pages. On the root page the
        // activity finishes only when backVisible is set; otherwise the tap does nothing.
        toolbar.setLeftOnClickListener(view -> {
            if (waitingWeixinReturn) {
                if (isOnSubPage()) {
                    needClearHistory = true;
                    loadPage();
                } else if (backVisible) {
                    getActivity().finish();
                }
            } else {
                if (isOnSubPage()) {
                    webView.goBack();
                } else if (backVisible) {
                    getActivity().finish();
                }
            }
        });
        refreshButton = errorView.findViewById(R.id.web_view_load_error_refresh_btn);
        refreshButton.setOnClickListener(view -> loadPage());

        // A LoginBean event reuses onHiddenChanged(false), which rereads cached user info and,
        // when the fragment is visible, reloads with headers built from the new token. The
        // subscription is kept in getDisposables().
        Disposable loginSubscribe = EventBus.getInstance().toObservable(LoginBean.class).subscribe(loginBean -> {
            onHiddenChanged(false);
        });
        getDisposables().add(loginSubscribe);
    }

    /**
     * The settings are applied in two passes, and the later calls win: the layout ends as
     * SINGLE_COLUMN and the wide viewport ends off. This method must run before loadPage because
     * it installs the bridge and both clients.
     */
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        this.webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setBlockNetworkImage(false);
        //页面加载好以后，再放开图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            // On older releases images stay off until onPageFinished turns auto-loading on.
            webSettings.setLoadsImagesAutomatically(false);
        }

        //判断系统api是否大于5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //WebView在安卓5.0之前默认允许其加载混合网络协议内容
            //在安卓5.0之后，默认不允许加载http与https混合内容；兼容模式放开图片等被动内容，不放开http脚本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page script can call each @JavascriptInterface method of JsBridge through this name.
        // Every such method first checks fromPageHost.
        webView.addJavascriptInterface(jsBridge, "AppLogin");
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (progressListener != null) {
                    progressListener.onProgress(view, newProgress);
                }

                if (newProgress == 100) {
                    // Once loading reaches 100, the back icon always shows when backVisible is
                    // set, and otherwise only on a sub page.
                    updateBackIcon(backVisible ? true : isOnSubPage());
                }
            }

        });
    }

    /**
     * Request code 100 routes the result to handleBankResult. The trimmed and original card images
     * are written into the app cache directory.
     */
    private void startBankScan() {
        final String cacheDir = getActivity().getCacheDir().getAbsolutePath();
        Intent intent = new Intent(getActivity(), ISCardScanActivity.class);
        intent.putExtra("EXTRA_KEY_COLOR_MATCH", 0xffff0000);
        intent.putExtra("EXTRA_KEY_COLOR_NORMAL", 0xff00ff00);
        intent.putExtra("EXTRA_KEY_TIPS", "请将银行卡放 在框内识别");
        intent.putExtra("EXTRA_KEY_APP_KEY", "YOUR_APP_KEY");
        intent.putExtra("EXTRA_KEY_GET_NUMBER_IMG", true);
        intent.putExtra("EXTRA_KEY_ORIENTATION", "ORIENTATION_HORIZONTAL");
        intent.putExtra("EXTRA_KEY_GET_TRIMED_IMG", cacheDir + "/trimedcard.jpg");
        intent.putExtra("EXTRA_KEY_GET_ORIGINAL_IMG", cacheDir + "/origianlcard.jpg");
        intent.putExtra("EXTRA_KEY_SHOW_CLOSE", true);
        startActivityForResult(intent, 100);
    }

    /**
     * Request code 200 routes the result to handleIdentityResult. Card images go to an iCardImg
     * folder under the cache directory.
     */
    private void startIdentityScan() {
        final String cacheDir = getActivity().getCacheDir().getAbsolutePath();
        Intent it = new Intent(getActivity(), com.intsig.idcardscan.sdk.ISCardScanActivity.class);
        it.putExtra("EXTRA_KEY_IMAGE_FOLDER", cacheDir + "/iCardImg");
        // 匹配颜色
        it.putExtra("EXTRA_KEY_COLOR_MATCH", 0xffff0000);
        // 未匹配颜色
        it.putExtra("EXTRA_KEY_COLOR_NORMAL", 0xff00ff00);
        it.putExtra("EXTRA_KEY_APP_KEY", "YOUR_APP_KEY");
        it.putExtra("EXTRA_KEY_TIPS", "请将身份证放在框内识别");
        it.putExtra("EXTRA_KEY_COMPLETECARD_IMAGE", 1);
        it.putExtra("EXTRA_KEY_SHOW_CLOSE", true);
        startActivityForResult(it, 200);
    }

    // 构建请求头
    private HashMap<String, String> buildHeaders(String referer) {
        // An empty UserInfo replaces a missing cache entry, so the headers still build and carry
        // whatever defaults its userId and authToken hold.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // signParams takes at least ten characters from this value, so a shorter or null device ID
        // throws there.
        String deviceId = PreferenceUtils.getObject("CACHES_DEVICE_INFO_DEVICE_ID");
        String[] signature = signParams(userInfo, deviceId);
        HashMap<String, String> additionalHttpHeaders = new HashMap<>();
        additionalHttpHeaders.put("userId", userInfo.userId);
        additionalHttpHeaders.put("deviceType", "1");
        additionalHttpHeaders.put("deviceId", deviceId);
        additionalHttpHeaders.put("authToken", userInfo.authToken);
        additionalHttpHeaders.put("reqType", "1");
        additionalHttpHeaders.put("Referer", referer);
        // sign is the uppercase MD5 of the parameter string. randomStr is the three-digit number
        // whose parity chose which end of deviceId became the salt.
        additionalHttpHeaders.put("sign", signature[0]);
        additionalHttpHeaders.put("randomStr", signature[1]);
        return additionalHttpHeaders;
    }

    private void handleIdentityResult(Intent data) {
        // If CardResultUtils returns null, the page receives nativeIdentityScanResult(null),
        // because a null String concatenates as "null".
        ResultData result = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
        JSONObject object = CardResultUtils.idCardToJson(result);
        jsBridge.notifyIdentityResult(object == null ? null : object.toString());
    }

    private void handleBankResult(Intent data) {
        Bitmap bitmapNumber = data.getParcelableExtra("EXTRA_KEY_GET_NUMBER_IMG");
        CCREngine.ResultData result = (CCREngine.ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
        JSONObject object = CardResultUtils.bankCardToJson(result);
        jsBridge.notifyBankResult(object == null ? null : object.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never checked, so any result that carries an Intent is forwarded to the
        // page. A null Intent fires neither callback.
        if (data == null) {
            return;
        }
        if (requestCode == 100) { // 银行卡扫描
            handleBankResult(data);
        }
        if (requestCode == 200) { // 身份证扫描
            handleIdentityResult(data);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The WebView is configured and userInfo read before loadPage, because buildHeaders reads
        // userInfo and the bridge must already be registered.
        configureWebView();
        userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        loadPage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // userInfo is refreshed on both hide and show. Only a visible fragment reloads, and
        // needClearHistory is always true at that point.
        userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        if (!isHidden()) {
            needClearHistory = !isHidden();
            loadPage();
        }
    }

    /**
     * //进行签名运算
     * // 签名步骤:
     * //   1.用字典序排序参数
     * //   2.拼接字典序后的参数
     * //   3.拼接的字符串尾部加上salt=deviceId截取的10个字符串
     * //   4.md5拼接后的字符串
     * //   5.大写字符串
     * /// deviceId： 设备ID
     * /// userId： 用户ID
     * /// authToken ： 使用Token
     */
    public String[] signParams(UserInfo userInfo, String deviceId) {
        // randomNumber lies in 100..999. For example, 458 is even and takes the first ten
        // characters of deviceId as salt, while 457 is odd and takes the last ten.
        Random rand = new Random();
        int randomNumber = rand.nextInt(900) + 100;
        String salt;
        if (randomNumber % 2 == 0) {
            salt = deviceId.substring(0, 10);
        } else {
            salt = deviceId.substring(deviceId.length() - 10, deviceId.length());
        }
        // Keys appear in a fixed alphabetical order with deviceType hard-coded to 1 and salt last.
        // A null authToken or userId enters the string as "null".
        String signText = "authToken=" + userInfo.authToken + "&deviceId=" + deviceId + "&deviceType=1&userId=" +
                userInfo.userId + "&salt=" + salt;
        String sign = Md5Utils.md5(signText);
        String[] values = new String[]{sign.toUpperCase(), String.valueOf(randomNumber)};
        return values;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without arguments, url stays null and loadPage passes null to the WebView.
        if (getArguments() != null) {
            title = getArguments().getString(FRAGMENT_EXTEND_KEY_TITLE);
            url = getArguments().getString(FRAGMENT_EXTEND_KEY_URL);
            backVisible = getArguments().getBoolean(BACK_VISIBLE, false);
        }
        webView = rootView.findViewById(R.id.x5webview);
        errorView = rootView.findViewById(R.id.errorview);
        errorView.setVisibility(View.GONE);
        indicator = rootView.findViewById(R.id.web_indicator);
        progressListener = ProgressManager.getInstance().bind(indicator);
        toolbar = rootView.findViewById(R.id.toolbar);
        if (backVisible) {
            toolbar.setData(title, R.drawable.ic_back, "");
        } else {
            toolbar.setData(title, 0, "");
        }

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Must run after the view lookups, because the listeners use toolbar and errorView.
        bindListeners();
        StatusBarUtils.apply(rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web1;
    }

    public void loadPage() {
        // The Referer here is the start URL itself, whereas same-host link reloads use originUrl.
        webView.loadUrl(url, buildHeaders(url));
    }

    public boolean handleBackPress() {
        // Returns true when it consumed the back press by stepping back in WebView history.
        // Otherwise the caller handles the press.
        if (isOnSubPage()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    // 当前页面路径与初始页面不同且不是授权页时视为子页面
    public boolean isOnSubPage() {
        try {
            URL currentUrlObj = new URL(currentUrl);
            URL urlObj = new URL(url);
            if (!currentUrlObj.getFile().equals(urlObj.getFile()) && !currentUrl.contains("authorize")) {
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Host comparison ignores case. A null start URL, or a URI without a host, gives false.
     */
    private boolean isPageHost(Uri uri) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(uri.getHost());
    }

    public void updateBackIcon(boolean visible) {
        if (visible) {
            toolbar.setLeftImg(R.drawable.ic_back);
        } else {
            // A transparent color resource used as the left image hides the back arrow.
            toolbar.setLeftImg(android.R.color.transparent);
        }
    }

    /**
     * One bridge instance serves both the JavaScript registration and the native scan-result
     * callbacks.
     */
    private final JsBridge jsBridge = new JsBridge(getActivity());

    @Override
    public void onDestroyView() {
        // The current page is replaced with an empty document and history cleared, then the view
        // is detached and destroyed. Its reference is dropped so the WebView is not reused.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    private class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        // 银行卡识别回调
        private void notifyBankResult(String json) {
            // evaluateJavascript exists only from KitKat on, so older releases run the call
            // through a javascript: URL. The JSON is inserted raw as a script literal, so {"n":1}
            // becomes nativeBankScanResult({"n":1}).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:nativeBankScanResult(" + json + ")");
            } else {
                webView.evaluateJavascript("javascript:nativeBankScanResult(" + json + ")", null);
            }
        }

        // 身份证识别回调
        private void notifyIdentityResult(String json) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:nativeIdentityScanResult(" + json + ")");
            } else {
                webView.evaluateJavascript("javascript:nativeIdentityScanResult(" + json + ")", null);
            }
        }

        // 只有与初始页面同域的页面可以调用
        private boolean fromPageHost() {
            // Checks the page that started loading most recently against the host of the start
            // URL.
            return currentUrl != null && isPageHost(Uri.parse(currentUrl));
        }

        @JavascriptInterface
        public void callNativeBankScan() {
            if (!fromPageHost()) return;
            startBankScan();
        }

        @JavascriptInterface
        public void callNativeIdentityScan() {
            if (!fromPageHost()) return;
            startIdentityScan();
        }

        @JavascriptInterface
        public void callNativeLogin() {
            if (!fromPageHost()) return;
            Intent bindPhone = new Intent(getActivity(), LoginActivity.class);
            startActivity(bindPhone);
        }

        @JavascriptInterface
        public void vipCallback() {
            if (!fromPageHost()) return;
            // The host activity finishes first, then a HostBean is posted to the app's event bus.
            getActivity().finish();
            EventBus.getInstance().post(new HostBean());
        }
    }

    private class WebClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // Clears at most once per set flag, on the first history update after the flag was
            // raised.
            if (needClearHistory) {
                needClearHistory = false;
                webView.clearHistory();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Reaching the start URL ends the WeChat wait and clears history, so the back stack
            // restarts at this page.
            if (WebViewFragment.this.url.equals(url)) {
                waitingWeixinReturn = false;
                webView.clearHistory();
            }

            // Shows the error view only if this exact URL failed since its last start; any other
            // finished page hides it.
            errorView.setVisibility(errorUrls.contains(url) ? View.VISIBLE : View.GONE);

            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }

            Uri uri = Uri.parse(url);
            // Keeps only the scheme, "://" and the host, dropping path and query.
            originUrl = uri.getScheme() + "://" + uri.getHost();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded at start so that later error callbacks and bridge host checks refer to the
            // page now loading.
            currentUrl = url;
            if (errorUrls.contains(url)) {
                errorUrls.remove(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This older overload records currentUrl rather than failingUrl, so the page being
            // loaded is marked even when a different URL failed.
            if (!errorUrls.contains(currentUrl)) {
                errorUrls.add(currentUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures are recorded, so a broken image or script never brings up
            // the error view.
            if (request.isForMainFrame() && !errorUrls.contains(currentUrl)) {
                errorUrls.add(currentUrl);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // 无网络时提示
            view.post(() -> {
                if (!DownloadUtils.isNetworkAvailable(App.instance)) {
                    ToastUtils.showToast(getActivity(), "无网络");
                }
            });
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Any scheme containing "weixin" is handed to the system with ACTION_VIEW, and the
            // fragment waits for the start URL to load again.
            if (uri.getScheme().contains("weixin")) {
                waitingWeixinReturn = true;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                return true;
            }
            // Pages on other hosts load normally, without the app headers.
            if (!isPageHost(uri)) {
                return false;
            }
            // 带上请求头重新加载
            HashMap<String, String> extraHeaders = buildHeaders(originUrl);
            view.loadUrl(url, extraHeaders);
            return true;
        }
    }

}
