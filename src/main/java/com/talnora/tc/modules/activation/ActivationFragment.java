/*
 * Lets a player enter an activation code, sends it to the login server and closes the screen once
 * the server accepts it. The receive button does one of two things. When ActivationHelper reports
 * random activation, it fills the input with a ten-digit code made on the device. Otherwise it
 * opens a browser page built from a configured or default base address plus the game code. The
 * confirm button hands the trimmed input to activation, which compares it with the last generated
 * code to pick the code type, signs the parameters with MD5 and posts them. The ramdomCode field
 * is the only state the two buttons share.
 */
package com.talnora.tc.modules.activation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.tc.R;
import com.talnora.tc.managers.ActivationHelper;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.BaseResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class ActivationFragment extends BaseFragment {

    public static final String FLAG = "Flag_Activation";

    /**
     * Last code generated on this device. It is null until the receive button runs in random mode,
     * so before that every typed code is sent as type 0.
     */
    private String ramdomCode;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_activation;
    }

    @Override
    protected void initViews() {
        final EditText activationCode = (EditText) mLayout.findViewById(R.id.activation_code);
        //验证码按钮
        mLayout.findViewById(R.id.activation_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivationHelper.isRandomActivation(getContext())) {
                    //随机验证码
                    StringBuffer buffer = new StringBuffer();
                    SecureRandom random = new SecureRandom();
                    // Each of the ten digits is drawn from 0 to 9 independently, so leading zeros
                    // are kept, e.g. 0403918276.
                    for (int i = 0; i < 10; i++) {
                        buffer.append("" + random.nextInt(10));
                    }
                    ramdomCode = buffer.toString();
                    activationCode.setText(ramdomCode);
                } else {
                    //打开预热页面
                    LogUtil.i("ActivationFragment", "使用旧版本预热功能");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");

                    String yureUrl = EfunResourceUtil.findStringByName(EfunResConfiguration.mContext, "yureUrl");
                    // A missing or empty configured address falls back to the default base. The
                    // game code is appended to it, which fills the gameCode query value.
                    if (TextUtils.isEmpty(yureUrl)) {
                        yureUrl = "https://www.preheat.example/skipLink/index.html?gameCode=";
                    }
                    Uri content_url = Uri.parse(yureUrl + EfunResConfiguration.getGameCode(EfunResConfiguration.mContext));
                    intent.setData(content_url);
                    getActivity().startActivity(intent);
                }
            }
        });
        //确认按钮
        mLayout.findViewById(R.id.activation_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming lets a generated code with stray spaces still equal ramdomCode.
                activation(activationCode.getText().toString().trim());
            }
        });
    }

    private void activation(String code) {
        // Empty or all-space input only shows a toast and sends nothing.
        if (TextUtils.isEmpty(code)) {
            toast(getString(R.string.e_twui4_t_activation_empty));
        } else {
            // 输入激活码类型，1表示本地随机生成的激活码
            String type = "1";
            // Type stays 1 only for an exact match with the code generated here. A generated code
            // the user edited, or any code typed by hand, becomes type 0.
            if (!code.equals(ramdomCode)) {
                type = "0";
            }

            String gameCode = EfunResConfiguration.getGameCode(getContext());
            String language = EfunResConfiguration.getSDKLanguage(getContext());
            String timeStamp = "" + System.currentTimeMillis();
            // Game code with the fixed suffix whitelist, e.g. game code abc gives abcwhitelist.
            String activityCode = gameCode + "whitelist";
            String equipmentCode = EfunLocalUtil.getLocalAndroidId(getContext());
            String mac = EfunLocalUtil.getLocalMacAddress(getContext());
            String imei = EfunLocalUtil.getLocalImeiAddress(getContext());
            // MD5 over app key, timestamp, code, equipment code, game code and type, joined in
            // that order with no separator. The timestamp and type hashed here are the same values
            // put into params below, so reordering these parts or changing one value without the
            // other changes the signature the server receives.
            String signature = EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(getContext()) + timeStamp + code + equipmentCode + gameCode + type, false);

            Map<String, String> params = new HashMap<>();
            params.put("timestamp", timeStamp);
            params.put("equipmentCode", equipmentCode);
            // The key is spelled activaTion exactly; changing its spelling changes the field name
            // sent.
            params.put("activaTion", code);
            params.put("gameCode", gameCode);
            params.put("language", language);
            params.put("signature", signature);
            params.put("codeType", type);
            params.put("activityCode", activityCode);
            params.put("mac", mac);
            params.put("imei", imei);

            RequestBeen request = new RequestBeen.Builder()
                    .preferredDomain(DomainHelper.getLoginPreferredUrl(getContext()))
                    .spareDomain(DomainHelper.getLoginSpareUrl(getContext()))
                    .interfaceAddr("standard_preheatUsers.shtml")
                    .params(params)
                    .callback(new RequestCallback() {

                        // Both callbacks check isAdded because the answer can arrive after the
                        // fragment is detached, when getString and the fragment manager are no
                        // longer usable.
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.logJson("activation", result);
                            // The user may have left the page before the answer came.
                            if (!isAdded()) {
                                return;
                            }
                            BaseResponse status = GsonUtil.getGson().fromJson(result, BaseResponse.class);
                            // A body that parses to null or carries no code is reported like a
                            // timeout.
                            if (status == null || TextUtils.isEmpty(status.getCode())) {
                                toast(getString(R.string.e_twui4_t_time_out));
                                return;
                            }
                            toast(status.getMessage());

                            // Success, already-exists and activation-closed all count as
                            // activated. Any other code only shows the server message and leaves
                            // the user here to retry.
                            boolean activated = Constants.Result.RETURN_SUCCESS.equals(status.getCode()) || Constants.Result.ALREADY_EXIST.equals(status.getCode()) || Constants.Result.ACTIVATION_CLOSE.equals(status.getCode());
                            // 激活成功时
                            if (activated) {
                                // Activation is recorded through ActivationHelper before this
                                // screen is popped.
                                ActivationHelper.alreadyActivation(getContext());
                                // 关闭fragment
                                getFragmentManager().popBackStack();
                            }
                        }

                        @Override
                        public void onError() {
                            if (!isAdded()) {
                                return;
                            }
                            toast(getString(R.string.e_twui4_t_time_out));
                        }
                    })
                    .build();

            // Sent as a POST; the outcome arrives only through the callback above.
            HttpRequestClient
                    .newCall(request, getContext(), HttpRequestClient.Request.POST, false)
                    .execute();
        }
    }

    /**
     * All listeners are set in initViews.
     */
    @Override
    protected void initListener() {

    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
