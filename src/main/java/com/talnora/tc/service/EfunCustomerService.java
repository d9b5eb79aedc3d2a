/*
 * Shows a customer-service web page in a full-screen WebView and gives it the player's game, role,
 * login and device details. onCreate reads an EfunCustomerServiceBean from the intent, checkParams
 * fills the fields from it, from DataHelper and from Build, and makeInfo packs the same values
 * into the JSON string serviceInfo. The values reach the page two ways: as the query string of the
 * loaded URL, and through the EfunAndroidJS bridge, whose gameInfo returns serviceInfo and whose
 * close finishes the activity. checkParams must run before makeInfo and before the URL is built,
 * since both read the fields it sets. preUrl also decides which links stay inside the WebView.
 */
package com.talnora.tc.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talnora.core.component.EfunWebChromeClient;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.tc.R;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunCustomerService extends Activity {

    private static String LOG_TAG = "EfunCustomerService-->";

    /**
     * Intent extra key under which the caller must put the EfunCustomerServiceBean.
     */
    public static final String EFUN_CUSTOMER_SERVICE_BEAN = "EfunCustomerServiceBean";

    /*本地用于注入给JS的方法名称*/
    public static final String EFUN_JS_ANDROID_SERVICE= "EFUN_JS_ANDROID_SERVICE";

    /*系统ui全部隐藏的状态值*/
    public static final int SYSTEM_UI_HIDE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /*--------------------------------------------------ssl证书相关-----------------------------------------------------*/
    protected static boolean DISABLE_SSL_CHECK_FOR_TESTING = false;
    /*--------------------------------------------------变量-----------------------------------------------------------*/

    private String userid;  //游戏用户id
    private String servercode; //区服ID
    private String roleid;//角色id
    /**
     * After checkParams this holds the URL-encoded name, and the query string and the JSON both
     * use that encoded form.
     */
    private String rolename; //角色名称
    private String vipLevel; //vip
    private String loginType; //登录方式
    private String loginTimeStamp; //时间戳
    private String loginSign; //加密信息
    private String gameCode; //游戏ID
    private String language; //多语言

    /**
     * Built as "android_<manufacturer>_<model>_<os version>" from Build and EfunLocalUtil.
     */
    private String deviceinfo; //设备信息

    /**
     * Kept as a field so onActivityResult can forward results to it.
     */
    private ServiceWebChromeClient chromeClient;

    private WebView efunWebView;

    /*提供给客服网页javascript取值的信息*/
    private String serviceInfo;

    /**
     * Base address from DomainHelper. "cs_gameService.shtml" is appended to it with no separator
     * added, and its host is the one links are compared against.
     */
    private String preUrl;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme by API level: Material Light from 21, Holo Light with dark action bar from 14 to
        // 20, the plain theme below 14. It is set before setContentView so the layout uses it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setTheme(android.R.style.Theme_Material_Light);
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
        }else{
            setTheme(android.R.style.Theme);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
        // When the system bars come back, the FULLSCREEN bit clears and the hide flags are applied
        // again. For example, a visibility of 0 gives isShow true and hides the bars once more.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                //判断 bit 值
                boolean isShow = ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0);
                if (isShow) {
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
                }
            }
        });

        // The intent must carry this extra, because checkParams uses the bean at once.
        EfunCustomerServiceBean customerServiceBean = (EfunCustomerServiceBean) getIntent().getSerializableExtra(EFUN_CUSTOMER_SERVICE_BEAN);
        checkParams(customerServiceBean);
        // The return value is not needed here; the call fills serviceInfo for the JS bridge.
        makeInfo();
        setContentView(R.layout.e_twui4_activity_customer_service);
        findViewById(R.id.cs_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EfunCustomerService.this.finish();
                    }
                });

            }
        });
        final FrameLayout layout = (FrameLayout) this.findViewById(R.id.cs_frame_layout);
        // Created in code, then added to the frame only after its URL has started loading.
        this.efunWebView = new WebView(this);
        WebSettings webSettings = efunWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);//允许js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js打开窗口
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setDomStorageEnabled(true);//开启dom storage功能
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String cashPath = getApplicationContext().getCacheDir().getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, an HTTPS page may not load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setAppCachePath(cashPath);  //设置应用缓存路径
        webSettings.setAllowFileAccess(true); //赋予javascript file协议的访问权限
        webSettings.setAppCacheEnabled(true); //开启页面缓存
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(true); //赋予content provider 访问权限
        }

        chromeClient = new ServiceWebChromeClient(this);
        efunWebView.setWebChromeClient(chromeClient);

        efunWebView.setWebViewClient(new WebViewClient(){
            /*页面跳转: 客服域名内的页面留在本页(可调用JS方法), 其他页面交给浏览器打开*/
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(LOG_TAG,"shouldOverrideUrlLoading:"+url);
                // Links whose host matches preUrl's host load in this WebView, where the bridge is
                // available. Other links open in an outside app through ACTION_VIEW. For example,
                // with preUrl on host A, a link to A stays here and a link to host B leaves.
                // Returning true means the WebView never follows the link on its own.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(preUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                /*页面开始加载*/
                LogUtil.d(LOG_TAG,"onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                /*页面加载完毕*/
                LogUtil.d(LOG_TAG,"onPageFinished url:"+url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                /*页面加载错误*/
                LogUtil.d(LOG_TAG,"onReceivedError  errorCode:"+errorCode);
                // Replaces the failed page with a short plain message.
                view.loadData("Page not find , Please try again later", "text/html", "utf-8");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page does not open over a failing
                // connection.
                handler.cancel();
            }
        });

        /*注册JS方法提供给网页调用*/
        efunWebView.addJavascriptInterface(new EfunAndroidJS(), EFUN_JS_ANDROID_SERVICE);

        // Only rolename is URL-encoded; the other values go in as they are, and a null field
        // appears as the text "null" through string concatenation. The result looks like preUrl +
        // "cs_gameService.shtml?fromType=app&uid=...&language=...".
        StringBuilder url = new StringBuilder();
        url.append(preUrl+"cs_gameService.shtml?")
                .append("fromType=app")
                .append("&uid="+userid)
                .append("&sign="+loginSign)
                .append("&timestamp="+loginTimeStamp)
                .append("&gameCode="+gameCode)
                .append("&serverCode="+servercode)
                .append("&roleid="+roleid)
                .append("&loginType="+loginType)
                .append("&roleName="+rolename)
                .append("&viplvl="+vipLevel)
                .append("&deviceinfo="+deviceinfo)
                .append("&language="+language);
        // Logs only the page address, without the query string.
        LogUtil.i(LOG_TAG,"customer url:"+preUrl+"cs_gameService.shtml");
        efunWebView.loadUrl(url.toString());
        // The WebView fills the frame in both directions.
        layout.addView(efunWebView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    }

    /**
     * An empty value is logged as an error and then kept, so the page still opens. There are three
     * exceptions: an empty rolename becomes "" before encoding, and an empty gameCode or language
     * falls back to EfunResConfiguration.
     */
    private void checkParams(EfunCustomerServiceBean customerServiceBean) {
        LogUtil.i(LOG_TAG,"EfunCustomerServiceBean --> "+customerServiceBean.toString());
        userid = customerServiceBean.getEfunUserId();
        if(TextUtils.isEmpty(userid)){
            LogUtil.e(LOG_TAG,"userid is empty");
        }

        servercode = customerServiceBean.getEfunServerCode();
        if(TextUtils.isEmpty(servercode)){
            LogUtil.e(LOG_TAG,"servercode is empty");
        }

        roleid = customerServiceBean.getEfunRoleId();
        if(TextUtils.isEmpty(roleid)){
            LogUtil.e(LOG_TAG,"roleid is empty");
        }

        rolename = customerServiceBean.getEfunRoleName();
        if(TextUtils.isEmpty(rolename)){
            LogUtil.e(LOG_TAG,"rolename is empty");
            rolename = "";
        }
        try {
            // URLEncoder turns spaces into '+' and non-ASCII characters into %XX UTF-8 bytes, so
            // "A B" becomes "A+B".
            rolename = URLEncoder.encode(rolename,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        vipLevel = customerServiceBean.getEfunViplvl();
        if(TextUtils.isEmpty(vipLevel)){
            LogUtil.e(LOG_TAG,"vipLevel is empty");
        }

        loginType = DataHelper.getLoginType(this);
        if(TextUtils.isEmpty(loginType)){
            LogUtil.e(LOG_TAG,"loginType is empty");
        }

        loginTimeStamp = DataHelper.getLoginTimeStamp(this);
        if(TextUtils.isEmpty(loginTimeStamp)){
            LogUtil.e(LOG_TAG,"loginTimeStamp is empty");
        }

        loginSign = DataHelper.getLoginSign(this);
        if(TextUtils.isEmpty(loginSign)){
            LogUtil.e(LOG_TAG,"loginSign is empty");
        }

        gameCode = customerServiceBean.getEfunGameCode();
        if(TextUtils.isEmpty(gameCode)){
            gameCode = EfunResConfiguration.getGameCode(this);
        }

        language = customerServiceBean.getEfunLanguage();
        if(TextUtils.isEmpty(language)){
            language = EfunResConfiguration.getLanguage(this);
        }

        String manufacturer = Build.MANUFACTURER;
        String modle = Build.MODEL;
        String version = EfunLocalUtil.getOsVersion();
        deviceinfo = "android"+"_"+manufacturer+"_"+modle+"_"+version;

        preUrl = DomainHelper.getCustomerServiceUrl(this,customerServiceBean.getEfunCustomerServicePreUrl());
        LogUtil.e(LOG_TAG,"preUrl ---> "+preUrl);
    }

    /**
     * 构造要发送的参数.
     * @return
     */
    private String makeInfo() {

        // The keys match the query-parameter names. With org.json, putting a null value removes
        // the key, so a null field is simply left out of the JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromType", "app");
            jsonObject.put("uid", userid);
            jsonObject.put("timestamp", loginTimeStamp);
            jsonObject.put("gameCode", gameCode);
            jsonObject.put("serverCode", servercode);
            jsonObject.put("roleid", roleid);
            jsonObject.put("loginType", loginType);
            jsonObject.put("roleName", rolename);
            jsonObject.put("viplvl", vipLevel);
            jsonObject.put("deviceinfo", deviceinfo);
            jsonObject.put("language", language);
            jsonObject.put("sign", loginSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        serviceInfo = jsonObject.toString();
        LogUtil.i(LOG_TAG, "service info created");
        return serviceInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the chrome client, when there is one.
        if(chromeClient!=null){
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(efunWebView!=null){
            // Destroys the WebView and clears the field, so the destroyed instance is not used
            // later.
            efunWebView.destroy();
            efunWebView=null;
        }
    }

    /*获得焦点时重新隐藏系统UI*/
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // From API 19, gaining focus hides the bars again. Losing focus keeps only the layout
        // flags, so the content stays laid out full-screen while the bars may show.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            if(hasFocus){
                getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
            }else{
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

    }

    /**
     * javascript与android交互接口.
     *
     */
    public final class EfunAndroidJS {
        /**
         * The page calls this over the bridge. If serviceInfo is still empty it is built on
         * demand, so the page always gets the JSON that makeInfo produces.
         */
        @JavascriptInterface
        public String gameInfo() {
            if (TextUtils.isEmpty(serviceInfo)) {
                makeInfo();
            }
            return serviceInfo;
        }
        @JavascriptInterface
        public void close() {
            EfunCustomerService.this.finish();
        }
    }

    /**
     * Provides a hook for calling "alert" from javascript.
     */
    public final class ServiceWebChromeClient extends EfunWebChromeClient {

        public ServiceWebChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            LogUtil.d(LOG_TAG,"onJsAlert:  url-->"+url+"   message-->"+message);

            AlertDialog.Builder builder = new AlertDialog.Builder(EfunCustomerService.this);
            builder.setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return true;
        }
    }

}
