/*
 * Refreshes the cached user record in the background. Each handled intent reads the UserInfo
 * stored under CACHES_USER_INFO_KEY and posts it through ApiService.postData. On success, the
 * response's data string is decompressed, parsed from JSON into a new UserInfo and written back
 * under the same key. The request runs on an RxJava io scheduler and the result is handled on the
 * main thread, so onHandleIntent returns before any response arrives.
 */
package com.galtavia.card.assistant;

import android.app.IntentService;
import android.content.Intent;

import retrofit2.Retrofit;

import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.http.ApiClient;
import com.galtavia.card.assistant.http.ApiService;
import com.galtavia.card.assistant.request.RefreshTokenRequest;
import com.galtavia.card.assistant.utils.CompressUtils;
import com.galtavia.card.assistant.utils.JsonUtils;
import com.galtavia.card.assistant.utils.PreferenceUtils;

import okhttp3.RequestBody;

public class TokenService extends IntentService {

    private Retrofit retrofit;
    private ApiService apiService;

    public TokenService() {
        super(TokenService.class.getSimpleName());
    }

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public TokenService(String name) {
        super(name);
    }

    private void refreshUserInfo(UserInfo userInfo) {
        RefreshTokenRequest request = new RefreshTokenRequest();
        request.userInfo = userInfo;
        RequestBody body = request.toRequestBody();

        // A new Retrofit and ApiService are built on every refresh from the shared ApiClient's
        // OkHttp client, and the fields only keep the latest ones.
        retrofit = ApiClient.getInstance().createRetrofit(ApiClient.getInstance().getOkHttpClient());
        apiService = retrofit.create(ApiService.class);
        apiService.postData(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    String data = result.data;
                    // Decompression or parse failures are printed and swallowed, which leaves the
                    // old cached user in place; network errors go to the second subscriber
                    // callback, which also only prints them.
                    try {
                        String decompress = CompressUtils.decompress(data);
                        PreferenceUtils.putObject("CACHES_USER_INFO_KEY", JsonUtils.fromJson(decompress, UserInfo.class));
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }, com.google.devtools.build.android.desugar.runtime.ThrowableExtension::printStackTrace);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UserInfo userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        refreshUserInfo(userInfo);
    }
}
