/*
 * Drives a two-step phone login. The phone layout takes a number and asks the server for a code,
 * then the code layout takes six digits and submits them. Both calls go through ApiClient with
 * this fragment as the callback, and onResponse branches on the tag string. A successful code
 * request switches layouts and starts the countdown; a successful login caches the user, posts
 * events and opens MainActivity. Result 10001 triggers a retry with type "2" for either call.
 * Digits are typed into etRealEdit, and a TextWatcher copies them into the six boxes that
 * getInputCode reads back.
 */
package com.galtavia.card.assistant.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.activity.MainActivity;
import com.galtavia.card.assistant.activity.WebActivity;
import com.galtavia.card.assistant.base.BaseFragment;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.model.LoginBean;
import com.galtavia.card.assistant.model.ConfigBean;
import com.galtavia.card.assistant.http.ApiClient;
import com.galtavia.card.assistant.request.MobileCodeRequest;
import com.galtavia.card.assistant.request.RegisterOrLoginRequest;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.utils.InputValidator;
import com.galtavia.card.assistant.utils.JsonUtils;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.utils.ToastUtils;
import com.galtavia.card.assistant.utils.VerifyCodeTimer;
import com.galtavia.card.assistant.widget.MyEditText;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_code1)
    MyEditText etCode1;
    @BindView(R.id.et_code2)
    MyEditText etCode2;
    @BindView(R.id.et_code3)
    MyEditText etCode3;
    @BindView(R.id.et_code4)
    MyEditText etCode4;
    @BindView(R.id.et_code5)
    MyEditText etCode5;
    @BindView(R.id.et_code6)
    MyEditText etCode6;
    @BindView(R.id.et_real_edit)
    EditText etRealEdit;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_code)
    LinearLayout llCode;

    /**
     * The six digit boxes in display order, with index 0 holding etCode1; getInputCode and the
     * TextWatcher both rely on this order and on there being exactly six entries.
     */
    private ArrayList<EditText> codeEditTexts;
    /**
     * True while the phone layout is shown and false once the code layout is shown; onBackClicked
     * uses it to choose between leaving the screen and going back to the phone step.
     */
    private boolean isPhoneStep = true;
    /**
     * Number for which the last code request got result 0, set only in onResponse. While the
     * entered number matches it, the get-code button switches layouts without asking for a new
     * code. It starts null, so the first tap always sends a request.
     */
    private String lastPhone;
    private VerifyCodeTimer countDownTimer;
    /**
     * Type handed to RegisterOrLoginRequest: "1" selects the register service and "2" the login
     * service.
     */
    private String verifyType;
    private String maskedPhone;

    @OnClick({R.id.btn_get_code, R.id.btn_login, R.id.tv_count_down, R.id.tv_user_protocol})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                if (!InputValidator.checkPhone(getContext(), etPhone.getText().toString())) {
                    return;
                }
                if (etPhone.getText().toString().equals(lastPhone)) {
                    llPhone.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);
                    isPhoneStep = false;
                } else {
                    // For a new number the layout switch waits until the server answers result 0
                    // in onResponse.
                    requestMobileCode("1");
                }
                // The keyboard is requested for etRealEdit after 998 ms in both branches, even
                // when the code layout is not shown yet.
                etRealEdit.postDelayed(() -> {
                    InputMethodManager imm = (InputMethodManager) etRealEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etRealEdit, 0);
                }, 998);
                break;
            case R.id.btn_login:
                // The first attempt is always a registration (type "1"); onResponse switches to
                // type "2" when the answer is 10001. The device id comes from preferences under
                // CACHES_DEVICE_INFO_DEVICE_ID.
                if (InputValidator.checkCode(getContext(), getInputCode())) {
                    verifyType = "1";
                    login(PreferenceUtils.getObject("CACHES_DEVICE_INFO_DEVICE_ID"));
                }
                break;
            case R.id.tv_count_down:
                // Resends with the same source type as the first request.
                requestMobileCode("1");
                break;

            case R.id.tv_user_protocol:
                WebActivity.start(getContext(),
                        "用户协议",
                        "file:///android_asset/web_resource/user_protocol.html");
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the countdown and then calls onFinish directly, so the timer's finish behaviour runs
     * at once; onFailure calls this when a code request fails.
     */
    private void resetCountDown() {
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    /**
     * Concatenates the boxes in order, and empty boxes add nothing. With only the first two
     * holding 4 and 7 the result is "47", which is what checkCode and the request receive.
     */
    private String getInputCode() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            sb.append(codeEditTexts.get(i).getText());
        }
        return sb.toString();
    }

    private void requestMobileCode(String type) {
        MobileCodeRequest codeRequest = new MobileCodeRequest();
        codeRequest.setSourceType(type);
        codeRequest.setPhoneNo(etPhone.getText().toString());
        // The tag passed last is the string that onResponse and onFailure switch on.
        ApiClient.getInstance().postRequest(getActivity(), getDisposables(), this, codeRequest.toRequestBody(), "micro.api.getmobilecode");
    }

    private void login(String deviceId) {
        RegisterOrLoginRequest request = new RegisterOrLoginRequest();
        request.setType(verifyType);
        request.setAuthCode(getInputCode());
        request.setPhoneNo(etPhone.getText().toString());
        request.setDeviceId(deviceId);
        RequestBody requestBody = request.toRequestBody();
        // The tag is always micro.api.login, even when verifyType "1" makes the body name the
        // register service, so both answers land in the default branch of onResponse.
        ApiClient.getInstance().postRequest(getActivity(),
                getDisposables(),
                this,
                requestBody,
                "micro.api.login");
    }

    @Override
    public void onResponse(Object response, String tag) {
        super.onResponse(response, tag);
        // decryptedData and resultDesc are fields inherited from BaseFragment and are read after
        // super.onResponse has run. When there is no data, only resultDesc is shown and no state
        // changes.
        if (decryptedData == null) {
            ToastUtils.showToast(getContext(), resultDesc);
            return;
        }
        UserInfo userInfo = JsonUtils.fromJson(decryptedData, UserInfo.class);
        switch (tag) {
            case "micro.api.getmobilecode":
                // Result "0" shows the code layout, records lastPhone and fills tvPhone with the
                // masked number. "10001" repeats the request with source type "2". Any other
                // result falls through to the userInfo.desc toast at the end.
                switch (userInfo.result) {
                    case "0":
                        countDownTimer.start();
                        lastPhone = etPhone.getText().toString();
                        isPhoneStep = false;
                        llPhone.setVisibility(View.GONE);
                        llCode.setVisibility(View.VISIBLE);
                        countDownTimer.start();
                        maskedPhone = InputValidator.maskPhone(etPhone.getText().toString());
                        tvPhone.setText(String.format(getResources().getString(R.string.seng_code_to_phone), maskedPhone));
                        return;
                    case "10001":
                        requestMobileCode("2");
                        return;
                    default:
                        break;
                }
                break;

            // every other response is the register/login result
            default:
                switch (userInfo.result) {
                    case "0":
                        ToastUtils.showToast(getContext(), getResources().getString(R.string.login_success));
                        // Caching the user under CACHES_USER_INFO_KEY is what makes BaseRequest
                        // add userId and authToken to every later request.
                        PreferenceUtils.putObject("CACHES_USER_INFO_KEY", userInfo);
                        EventBus.getInstance().postAll(new LoginBean(), new ConfigBean());
                        getActivity().finish();
                        startActivity(new Intent(getContext(), MainActivity.class));
                        return;
                    case "10001":
                        // Retries the same code as a login; that answer comes back through this
                        // same branch.
                        verifyType = "2";
                        login(PreferenceUtils.getObject("CACHES_DEVICE_INFO_DEVICE_ID"));
                        return;
                    default:
                        break;
                }
                break;
        }
        // Reached for any result not handled above, in either branch.
        ToastUtils.showToast(getContext(), userInfo.desc);
    }

    @Override
    public void onFailure(String tag) {
        super.onFailure(tag);
        // Only a failed code request resets the countdown; a failed login leaves the screen
        // unchanged.
        if (tag.equals("micro.api.getmobilecode")) {
            resetCountDown();
        }
    }

    @Override
    protected void initView() {
        countDownTimer = new VerifyCodeTimer(tvCountDown);
        // The boxes never take focus, so all typing goes into etRealEdit and is mirrored into them
        // by the TextWatcher in initListeners.
        etCode1.setFocusable(false);
        etCode2.setFocusable(false);
        etCode3.setFocusable(false);
        etCode4.setFocusable(false);
        etCode5.setFocusable(false);
        etCode6.setFocusable(false);
        codeEditTexts = new ArrayList<>();
        codeEditTexts.add(etCode1);
        codeEditTexts.add(etCode2);
        codeEditTexts.add(etCode3);
        codeEditTexts.add(etCode4);
        codeEditTexts.add(etCode5);
        codeEditTexts.add(etCode6);
        SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.user_protocol));
        // Colours the text from index 8 to the end of the user_protocol string. The string must be
        // at least 8 characters long, or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorAccent)), 8, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserProtocol.setText(builder);
        showKeyboard(getActivity());
    }

    @Override
    protected void initListeners() {
        etRealEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes character i into box i and clears the boxes past the end of the text.
                // With "1234", boxes 1 to 4 get one digit each and boxes 5 and 6 are emptied;
                // characters beyond the sixth are never shown.
                String str = s.toString();
                for (int i = 0; i < 6; i++) {
                    if (i < str.length()) {
                        codeEditTexts.get(i).setText(String.valueOf(str.charAt(i)));
                    } else {
                        codeEditTexts.get(i).setText("");
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_step1;
    }

    /**
     * Hides the keyboard first. From the phone step it finishes the activity and posts
     * EVENT_NO_LOGIN; from the code step it returns to the phone step. lastPhone is kept, so
     * tapping get-code again with the same number skips a new request.
     */
    public void onBackClicked() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        if (isPhoneStep) {
            getActivity().finish();
            EventBus.getInstance().post("EVENT_NO_LOGIN");
        } else {
            isPhoneStep = true;
            llPhone.setVisibility(View.VISIBLE);
            llCode.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the soft input rather than forcing it, so if the keyboard is already showing this
     * call may hide it.
     */
    public void showKeyboard(final Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
