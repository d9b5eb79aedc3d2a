/*
 * Shows a web page chosen by the caller, with a title picked from a fixed set of page types.
 * create binds the web view and its progress dialog. It then loads the URL and registers a
 * JavaScript callback. Every callback from the page triggers a platform-points request. Its
 * response, on success, updates the shared user's point total.
 */
package com.sydelin.platform.support.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.base.BaseFragment;
import com.sydelin.platform.http.request.PlaformPointRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.http.response.PlatformPointResponse;
import com.sydelin.platform.support.person.bean.PlatformPointBean;
import com.sydelin.platform.support.utils.CustomProgressDialog;
import com.sydelin.platform.support.utils.ScreenHelper;
import com.sydelin.platform.support.widget.PlatformWebView;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.sydelin.platform.utils.Const.WebFromType;

public class WebCommonFragment extends BaseFragment{

    private PlatformWebView mWebView;
    /**
     * Selects the title in initTitle. Unknown values give an empty title.
     */
    private int type;
    /**
     * Loaded into the web view only when non-empty.
     */
    private String urlStr;

    /**
     * Leaves type at 0 and urlStr null, so create loads no page.
     */
    public WebCommonFragment(){
    }

    /**
     * The values are kept only in fields, not in fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public WebCommonFragment(int type, String urlStr) {
        this.type = type;
        this.urlStr = urlStr;
    }

    ScreenHelper screenHelper;
    private CustomProgressDialog customProgressDialog;
    ProgressBar webviewLoadProgressBar;


    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(),"efun_pd_common_js_web");
    }

    @Override
    protected void create(View view, Bundle bundle) {
        screenHelper = new ScreenHelper(getActivity());
        mWebView = (PlatformWebView)view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(),"js_web"));
        customProgressDialog=(CustomProgressDialog)view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(),"efun_pd_custom_progress_dialog_id"));
        // The dialog must be found before loadEfunUrl so the web view can show progress from the
        // first load.
        mWebView.setCustomProgressDialog(customProgressDialog);
        // The string from the page is ignored: any JavaScript callback refreshes the point total.
        mWebView.setWebViewJsCallBack(new PlatformWebView.WebViewJsCallBack() {
            @Override
            public void jsCallBack(String jsString) {
                updatePointInfo();
            }
        });
        if(!TextUtils.isEmpty(urlStr)){
            mWebView.loadEfunUrl(urlStr);
        }
    }

    @Override
    protected String initTitle() {
        String title = "";
        // Case values that match none of these labels fall through and return the empty title.
        switch (type){
            case WebFromType.TYPE_PERSON_SHOP:
                title = EfunResourceUtil.findStringByName(getActivity(),"web_title_shop");
                break;
            case WebFromType.TYPE_PERSON_SYS:
                title = EfunResourceUtil.findStringByName(getActivity(),"web_title_sys");
                break;
            case WebFromType.TYPE_CS_SAQ:
                title = EfunResourceUtil.findStringByName(getActivity(),"web_title_saq");
                break;
            case WebFromType.TYPE_CS_ONLINE:
                title = EfunResourceUtil.findStringByName(getActivity(),"web_title_cs_online");
                break;
            case WebFromType.TYPE_SUMMARY:
                title = EfunResourceUtil.findStringByName(getActivity(),"web_title_summary");
                break;
            case WebFromType.TYPE_LIMITY_ACTIVITY:
                title = EfunResourceUtil.findStringByName(getActivity(),"web_title_limited_activity");
                break;
        }
        return title;
    }


    /**
     * Sends the request through the base class's requestData. The result comes back in onSuccess
     * with request type 21.
     */
    public void updatePointInfo(){
        requestData(createPlatformPointsReq());
    }

    private PlaformPointRequest createPlatformPointsReq() {
        // The user id, sign and timestamp all come from the shared user held by
        // GameToPlatformParamsSaveUtil, so that user must be set before a page calls back.
        PlaformPointRequest request = new PlaformPointRequest(GameToPlatformParamsSaveUtil.getInstanse().getUser().getUserInfo().getUid(),
                "false",
                GameToPlatformParamsSaveUtil.getInstanse().getUser().getSign(),
                GameToPlatformParamsSaveUtil.getInstanse().getUser().getTimestamp());
        // 21 is the value onSuccess switches on to recognise this response.
        request.setReqType(21);
        return request;
    }

    @Override
    public void onSuccess(int requestType, BaseResponse<?> baseResponse) {
        // The base handling runs first, then only type 21 is acted on here.
        super.onSuccess(requestType, baseResponse);
        switch (requestType){

            case 21:
                PlatformPointResponse response = (PlatformPointResponse) baseResponse;
                PlatformPointBean mPointBean = response.getData();
                // Only a code of "0000" stores the new sum. Any other code leaves the saved total
                // unchanged.
                if (mPointBean.getCode().equals("0000")) {
                    GameToPlatformParamsSaveUtil.getInstanse().setSumPoint(mPointBean.getSumPoint());
                }
                break;

            default:
                break;
        }

    }
}
