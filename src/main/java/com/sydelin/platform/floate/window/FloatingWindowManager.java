/*
 * Shows one floating logo button over an activity as its own window through the WindowManager,
 * plus a dropdown of items that a tap opens. initFloatingView builds the button window once, then
 * 300 ms later runs a hide animation that shrinks the button and parks it half past the nearest
 * edge. A tap restores full size and toggles the dropdown, but only when setFloatItems has
 * supplied a non-empty list. Dragging clamps the window to the screen, and releasing it snaps it
 * to the left or right edge of mVisibleFrame. Clicks, drags and animation ends all mutate the one
 * shared mWindowParams and then push it with updateViewLayout. windowManagerStop and
 * windowManagerRestart hide and reshow the button, and windowManagerFinish removes both windows
 * and clears the singleton.
 */
package com.sydelin.platform.floate.window;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.floate.window.listener.EfunFloatCallBackListener;
import com.sydelin.platform.floate.window.listener.EfunPopItemClickListener;
import com.sydelin.platform.floate.window.listener.EfunViewMoveListener;
import com.sydelin.platform.floate.window.view.EEEBaseRelativeLayout;
import com.sydelin.platform.floate.window.view.EfunFloatingBtn;
import com.sydelin.platform.floate.window.view.EfunFuctionViewGroup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FloatingWindowManager {

    /**
     * Created lazily by getInstance and set back to null by windowManagerFinish, so the next
     * getInstance returns a fresh manager that can be initialised again.
     */
    private static FloatingWindowManager wm;
    private static final double MINIFICATION = 0.7;//冬眠缩放的比例

    /**
     * Pixel size of the screen, set in initFloatingView and recomputed on configuration change;
     * drag clamping and the left/right decision use it.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private EfunPopItemClickListener listener;
    private EfunFloatCallBackListener floatCallback;
    private EfunFuctionViewGroup popWindow;
    private EfunFloatingBtn floatBtn; //按钮
    private EEEBaseRelativeLayout floatLayout; //主窗口布局
    private RelativeLayout.LayoutParams floatBtnLayoutParams; //相对布局参数
    /**
     * Picks which edge the hide animation and the tap snap use; set from the initial x and again
     * after every drag.
     */
    private boolean isRight; //Logo 按钮是否在右边
    /**
     * Also acts as the initialised flag: initFloatingView does nothing once this is non-null.
     */
    private WindowManager mWindowManager = null;
    /**
     * The one params object for the button window; every move edits it in place, then passes it to
     * updateViewLayout.
     */
    private WindowManager.LayoutParams mWindowParams = null;

    private boolean isPopShowAgain = false; //重新显示时是否重新打开下拉框

    //导航栏的高度
    private int navigationBarHeight;
    private boolean isFullWindows = false;
    //设备是否存在虚拟导航栏
    private boolean isHasNavigationBar = false;

    private Activity activity;
    /**
     * Side of the square button in pixels, fixed at init time; the configuration listener does not
     * recompute it.
     */
    private int logoSize;

    private int statusBarHeight;

    private FloatingWindowManager(){

    }
    /**
     * Returns the shared manager, creating it on first use or after windowManagerFinish cleared
     * it.
     */
    public static FloatingWindowManager getInstance(){
        if(wm == null){
            wm = new FloatingWindowManager();
        }
        return wm;
    }
    private ArrayList<FloatItemBean> beans;



    /**
     * Visible display area of the activity window; its left and right are the edges the button
     * snaps to.
     */
    private final Rect mVisibleFrame = new Rect();

    /**
     * x and y are the starting window position in pixels; listener is stored only on the first,
     * initialising call.
     */
    public void initFloatingView(final Activity ctx,int x , int y,EfunPopItemClickListener listener){

        activity = ctx;

        if(mWindowManager == null){
            this.listener = listener;
            updateVisibleFrameRect();

            int submitX;

            // Only x is clamped to the visible frame here; y is used as given.
            if (x < mVisibleFrame.left) {
                submitX = mVisibleFrame.left;
            } else {
                submitX = x;
            }

            screenWidth = EfunScreenUtil.getInStance(ctx).getPxWidth();
            screenHeight = EfunScreenUtil.getInStance(ctx).getPxHeight();

            //获得导航栏的高度
            navigationBarHeight = getNavigationBarHeight(ctx);
            //获得状态栏的高度
            statusBarHeight = getStatusHeight(ctx);
            //获得手机是否存在虚拟按钮
            isHasNavigationBar = checkDeviceHasNavigationBar(ctx);
            Log.i("yang", "isHasNavigationBar:" + isHasNavigationBar);

            mWindowManager = ctx.getWindowManager();

            floatLayout = new EEEBaseRelativeLayout(activity);
            floatBtnLayoutParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            floatBtn = new EfunFloatingBtn(activity);
            floatBtn.setAlpha(225);
            floatBtn.setClickable(true); //设置可以输入事件

            //按钮大小
            if(EfunScreenUtil.getInStance(ctx).isPortrait(ctx)){
                // Button is 13% of the width in portrait or of the height in landscape; e.g. a
                // portrait width of 1080 gives (int)140.4 = 140.
                logoSize = (int)(screenWidth * 0.1 * 1.3);
            }else{
                logoSize = (int)(screenHeight * 0.1 * 1.3);
            }

            floatBtnLayoutParams.width = logoSize;
            floatBtnLayoutParams.height = logoSize;

            setListener();

            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),activity.getResources().getIdentifier("efun_function_logo_icon", "drawable", activity.getPackageName()));
            //获得是否在右边
            if(x < screenWidth / 2){
                isRight = false;
            }else{
                isRight = true;
            }
            BitmapDrawable bit = new BitmapDrawable(bitmap);
            floatBtn.setBackgroundDrawable(bit);

            //主窗口位置
            mWindowParams = getCricleButtonParams(submitX,y);
            // Reads mWindowParams, so it must follow the line above; it builds the dropdown only
            // if items were already set.
            popWindowInit(activity,logoSize); // 初始化下拉布局
            floatLayout.addView(floatBtn, floatBtnLayoutParams);
            mWindowManager.addView(floatLayout,mWindowParams);

            //延时隐藏
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ctx.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            setFloatHide();
                        }
                    });
                }
            }, 300L);

            // On rotation, recompute screen size and visible frame and push them to the button and
            // dropdown so clamping uses the new bounds.
            floatLayout.setChangedListener(new EEEBaseRelativeLayout.ConfigurationChangedListener() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    updateSceenParams();
                    updateVisibleFrameRect();
                    floatBtn.setScreenWidth(screenWidth);
                    floatBtn.setScreenHeight(screenHeight);
                    if (popWindow != null) {
                        popWindow.setPixelsX(screenWidth);
                        popWindow.setPixelsY(screenHeight);
                    }
                }
            });
        }
    }

    /**
     * mVisibleFrame 计算整个屏幕的可显示部分
     */
    private void updateVisibleFrameRect() {
        // Fills the frame with the screen area not covered by system decorations.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleFrame);

        final Rect visibleRect = new Rect();
        activity.getWindow().getDecorView().getLocalVisibleRect(visibleRect);

        // If the visible frame reaches further right than the decor view's local visible rect,
        // both edges shift left by the gap, but only when left is large enough to stay
        // non-negative. E.g. frame 120..2340 with local right 2220 gives a gap of 120 and a frame
        // of 0..2220.
        final int rightDiff = mVisibleFrame.right - visibleRect.right;
        if (rightDiff > 0 && mVisibleFrame.left >= rightDiff) {
            mVisibleFrame.right -= rightDiff;
            mVisibleFrame.left -= rightDiff;
        }
    }

    /**
     * 点击事件监听
     */
    private void setListener(){
        //LOGO点击事件
        floatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EfunFloatingBtn iv = (EfunFloatingBtn) v;
                Log.i("efunLog", "click");
                // A missing listener only produces a toast; the click still carries on.
                if(listener == null){
                    Toast.makeText(activity, "please call setPopItemClickListener method first!", Toast.LENGTH_SHORT).show();
                }
                // 显示下拉框时的处理
                if(isRight){
                    mWindowParams.x = mVisibleFrame.right - logoSize;
                    Log.e("TAG","1 = "+mWindowParams.x);
                }else{
                    mWindowParams.x = mVisibleFrame.left;
                }
                // With no items the tap goes no further.
                if(beans != null && beans.size() > 0){
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),activity.getResources().getIdentifier("efun_function_logo_icon", "drawable", activity.getPackageName()));
                    BitmapDrawable bit = new BitmapDrawable(bitmap);
                    // Undo the 70% shrink and the edge-hidden image left by the hide animation.
                    floatBtnLayoutParams.width = logoSize;
                    floatBtnLayoutParams.height = logoSize;
                    floatBtn.setLayoutParams(floatBtnLayoutParams);
                    floatBtn.setBackgroundDrawable(bit);
                    // Open dropdown: close it, apply the snapped position, re-enable dragging and
                    // dim the button.
                    if(popWindow != null && popWindow.isShowPop()){ //已显示情况下关闭
                        if(popWindow != null){
                            popWindow.popDismiss();
                        }

                        mWindowManager.updateViewLayout(floatLayout, mWindowParams);
                        iv.allowMove(true);
                        iv.setAlpha(127);
                    }else{ //未显示情况下显示
                        // Closed dropdown: show it, then remove and re-add the button window so it
                        // is added after the dropdown's window and picks up the snapped position.
                        popWindowShow(activity, logoSize);
                        reSettingFloatBtn();
                        // Dragging is blocked while the dropdown is open, which keeps the dropdown
                        // next to the button.
                        iv.allowMove(false); //禁止移动
                        iv.setAlpha(225);
                    }
                }

            }
        });
        //移动事件
        floatBtn.setOnEfunMoveListener(new EfunViewMoveListener() {
            @Override
            public void move(EfunFloatingBtn view, int x, int y) {
                /**每次更新前一次计算的x,y值*/
                int tempx = mWindowParams.x + x;
                int tempy = mWindowParams.y + y;
                //移动边界的处理，通过下面的方法可以看成悬浮窗只在规定的边界移动
                if(tempx >= screenWidth - logoSize){
                    mWindowParams.x = screenWidth - logoSize;
                }else if(tempx <= 0){
                    mWindowParams.x = 0;
                }else{
                    mWindowParams.x = tempx;
                }
                if(tempy >= screenHeight - logoSize){
                    mWindowParams.y = screenHeight - logoSize;
                }else if(tempy <= statusBarHeight){
                    mWindowParams.y = statusBarHeight;
                }else{
                    mWindowParams.y = tempy;
                }
                mWindowManager.updateViewLayout(floatLayout, mWindowParams);
            }
            @Override
            public void start(EfunFloatingBtn view, int x, int y) {
                // Refresh the edges, which bars may have changed, and restore the full-size logo
                // in case the button was in its shrunk hidden state.
                updateVisibleFrameRect();
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),activity.getResources().getIdentifier("efun_function_logo_icon", "drawable", activity.getPackageName()));
                BitmapDrawable bit = new BitmapDrawable(bitmap);
                floatBtn.setBackgroundDrawable(bit);
                floatBtnLayoutParams.width = logoSize;
                floatBtnLayoutParams.height = logoSize;
                floatBtn.setLayoutParams(floatBtnLayoutParams);
            }
            @Override
            public void end(EfunFloatingBtn view, int x, int y) {

                //移动结束后自动靠边显示 x坐标至少在屏幕一半位置
                if(x < screenWidth / 2){
                    mWindowParams.x = mVisibleFrame.left;
                }else{
                    mWindowParams.x = mVisibleFrame.right - logoSize;
                }
                if(y < statusBarHeight){
                    mWindowParams.y = statusBarHeight;
                }else if(y > screenHeight - logoSize){
                    mWindowParams.y = screenHeight - logoSize;
                }else{
                    mWindowParams.y = y;
                }
                mWindowManager.updateViewLayout(floatLayout, mWindowParams);
                //微调改变依靠的方位
                if(mWindowParams.x > (screenWidth / 2)){
                    isRight = true;
                }else{
                    isRight = false;
                }
            }
        });
    }

    //获取主窗口布局参数
    private WindowManager.LayoutParams getCricleButtonParams(int x,int y){
        // LEFT|TOP gravity makes x and y offsets from the top-left corner, and the window is sized
        // exactly to the button.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = x;
        params.y = y;
        params.width = logoSize;
        params.height = logoSize;
        params.format=PixelFormat.RGBA_8888;

        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;

        params.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE	//不能抢占聚焦点（不接收输入）
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL //不阻塞事件传递到后面的窗口
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; //不限制窗口范围
        return params;
    }

    /**
     * 初始化下拉窗布局
     * @param context
     * @param dimensionPixelSize
     */
    private void popWindowInit(Context context, int dimensionPixelSize) {
        //如果不存在数据，则不显示下拉框，并在点击事件给出提示
        if(beans != null && beans.size() > 0){
            if(popWindow == null){
                Log.i("yang", "popWindow == null");
                //初始化popWindow ; context, 显示的item, screenWidth, screenHeight
                popWindow = new EfunFuctionViewGroup(context, beans, screenWidth, screenHeight);
            }
            //如果横竖屏转型或者数据更新，需要重新设计自身的长宽和页面的宽高
            if(popWindow.isMustCreate() || popWindow.isCreatedAgain()){
                Log.i("yang", "popWindowisMustCreate");
                popWindow.createPop(dimensionPixelSize, listener,mWindowManager,mWindowParams.x,mWindowParams.y);
            }
        }
    }

    /**
     * 显示下拉窗
     */
    private void popWindowShow(Context context,int dimensionPixelSize){
        // Same creation rule as popWindowInit, except that an up-to-date dropdown is only
        // repositioned with the navigation bar details before being shown at the button.
        if(beans != null && beans.size() > 0){
            if(popWindow == null){
                Log.e("yang", "---->new EfunFuctionViewGroup");
                popWindow = new EfunFuctionViewGroup(context, beans, screenWidth, screenHeight);
            }
            //如果横竖屏转型或者数据更新，需要重新设计自身的长宽和页面的宽高
            if(popWindow.isMustCreate() || popWindow.isCreatedAgain()){
                popWindow.createPop(dimensionPixelSize, listener,mWindowManager,mWindowParams.x,mWindowParams.y);
            } else{
                popWindow.reCreatePop(mWindowParams.x,mWindowParams.y,navigationBarHeight,isFullWindows,isHasNavigationBar);
            }
            popWindow.showPop(floatBtn,mWindowParams.x,mWindowParams.y,mWindowManager);
        }
    }
    /**
     * 销毁悬浮窗
     */
    public void windowManagerFinish(){
        Log.e("yang", "========windowManagerFinish====");

        // Removes the button window, then the dropdown's window; any exception, such as removing a
        // view that is not attached, is swallowed so teardown always reaches the dropdown's removal
        // and the singleton reset.
        try{
            if (mWindowManager!=null) {
                if (floatLayout!=null) {
                    try{
                        mWindowManager.removeViewImmediate(floatLayout);
                    }catch(Exception e){

                    }
                }
                if (popWindow!=null&&popWindow.getPw()!=null) {
                    popWindow.popDismiss();
                    popWindow.getPw().removeAllViews();
                    mWindowManager.removeViewImmediate(popWindow.getPw());
                }
            }
        }catch(Exception e){

        }
        // Once the instance is dropped, the next getInstance starts without a window manager, so
        // initFloatingView builds everything again.
        if (wm!=null) {
            wm =null;
        }
    }

    /**
     * 重新添加主布局到窗口
     */
    private void reSettingFloatBtn(){
        if(mWindowManager != null && floatLayout != null){
            Log.e("yang", "===reSettingFloatBtn()");
            // Removing the window first keeps addView from adding the same layout twice.
            mWindowManager.removeViewImmediate(floatLayout);
            mWindowManager.addView(floatLayout,mWindowParams);
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void windowManagerStop(){
        // Read whether the dropdown is open before dismissing it, since dismissing would make it
        // report closed; any exception counts as closed.
        if(floatLayout != null){
            //判断下拉窗是否显示
            if(popWindow != null){
                try {
                    isPopShowAgain = popWindow.isShowPop();
                } catch (Exception e) {
                    isPopShowAgain = false;
                }
            }else{
                isPopShowAgain = false;
            }
            floatLayout.setVisibility(View.GONE);
            //关闭已显示的下拉窗
            if(isPopShowAgain){
                popWindow.popDismiss();
            }
        }
    }



    /**
     * 重新显示悬浮窗
     */
    public void windowManagerRestart(Context context){
        // The callback fires on every restart, even when the button was not hidden.
        if(floatCallback != null){
            floatCallback.callBack();
        }
        // Reshows only a button hidden by windowManagerStop, and reopens the dropdown if it was
        // open at that time.
        if(floatLayout != null && floatLayout.getVisibility() == View.GONE){
            floatLayout.setVisibility(View.VISIBLE);
            if(isPopShowAgain && beans != null && beans.size() > 0){
                popWindowShow(context, logoSize);
            }
        }
    }

    /**
     * Closes the dropdown, then animates toward the current side; the animation's end shrinks the
     * button and parks it half off the edge.
     */
    public void setFloatHide(){
        if(popWindow != null){
            popWindow.popDismiss();
        }
        if(isRight){
            addGoRightAnimation(activity);
        }else{
            addGoLeftAnimation(activity);
        }
    }

    /**
     * 重新显示悬浮窗回调监听
     */
    public void setFloatCallBackListener(EfunFloatCallBackListener listener){
        this.floatCallback = listener;
    }

    public void setPopItemClickListener(EfunPopItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Only the reference is stored; it takes effect at the next init or tap.
     */
    public void setFloatItems(ArrayList<FloatItemBean> beans){
        this.beans = beans;
    }



    /**
     * 获取导航栏的高度
     * @param context
     * @return
     */
    private int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // Reads the framework dimension; it returns 0 when the resource is absent, whether or not
        // a bar is actually shown.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");//获取NavigationBar的高度
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        Log.d("yang", "Navi height:" + result);
        return result;
    }

    /**
     * 得到状态栏的高度
     */
    private static int getStatusHeight(Context context) {
        // Reads the dimension id by reflection on an internal framework class; any failure leaves
        // 0, and the drag code then allows the top edge to reach y = 0.
        int statusHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = null;
            if (c != null) {
                obj = c.newInstance();
            }
            int height = 0;
            if (obj != null) {
                height = Integer.parseInt(c.getField("status_bar_height")
                        .get(obj).toString());
            }
            if (height != 0) {
                statusHeight = context.getResources().getDimensionPixelSize(height);
            }
        } catch (Exception ex) {
            Log.d("efun", "Status height is not get!");
        }
        Log.d("efun", "Status height" + statusHeight);
        return statusHeight;
    }

    private void addGoLeftAnimation(Context context) {
        Animation operatingAnim = AnimationUtils.loadAnimation(context,
                EfunResourceUtil.findAnimIdByName(context, "efun_pd_hide_left"));
        operatingAnim.setAnimationListener(new LeftAnimationListener());
        operatingAnim.setFillAfter(false);
        // fillAfter is false, so the animated offset is dropped at the end and the listener places
        // the window itself.
        floatBtn.startAnimation(operatingAnim);
    }

    /**
     * Inner (non-static) class, so it works directly on the manager's button and window params.
     */
    private class LeftAnimationListener implements Animation.AnimationListener{
        @Override
        public void onAnimationStart(Animation animation) {
            // Dims the current image to 178/255, about 70% opacity, while it slides.
            Drawable dd = floatBtn.getBackground();
            if(dd != null){
                dd.setAlpha(178);
            }
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            // Swaps to the edge-hidden image and shrinks the button by MINIFICATION. E.g. logoSize
            // 140 gives a 98 px button at x = left + (-70 * 0.7) = left - 49, so half of it hangs
            // past the left edge.
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeResource(activity.getResources(),activity.getResources().getIdentifier("efun_function_logo_icon_left_hide", "drawable", activity.getPackageName()));
            BitmapDrawable bit = new BitmapDrawable(bitmap);
            bit.setAlpha(178);
            floatBtn.setBackgroundDrawable(bit);
            floatBtnLayoutParams.width = (int)(logoSize * MINIFICATION);
            floatBtnLayoutParams.height = (int)(logoSize * MINIFICATION);
            floatBtn.setLayoutParams(floatBtnLayoutParams);
            // Dragging is re-enabled, since the hidden button can be dragged back out.
            floatBtn.allowMove(true);
            mWindowParams.x = (int) (mVisibleFrame.left + (-logoSize/2)*MINIFICATION);
            mWindowManager.updateViewLayout(floatLayout, mWindowParams);
        }
    }

    /**
     * Starts from the framework's configured value, then lets the qemu.hw.mainkeys property
     * override it: "1" forces false and "0" forces true. A reflection failure keeps the resource
     * value.
     */
    private static boolean checkDeviceHasNavigationBar(Context context) {

        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * 布局如果转成就要重新更新显示框的宽度和高度
     */
    public void updateSceenParams(){
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Configuration c = activity.getResources().getConfiguration();
        // Converts dp to pixels as densityDpi / 160 * dp; e.g. 480 dpi and 360 dp give 3.0 * 360 =
        // 1080.
        screenWidth =  (int) (c.densityDpi / 160.0 * c.screenWidthDp);
        screenHeight =  (int) (c.densityDpi / 160.0 * c.screenHeightDp);
    }
    private void addGoRightAnimation(Context context) {
        Animation operatingAnim = AnimationUtils.loadAnimation(context,
                EfunResourceUtil.findAnimIdByName(context, "efun_pd_hide_right"));
        operatingAnim.setAnimationListener(new RightAnimationListener());
        operatingAnim.setFillAfter(false);
        // The right-side counterpart of addGoLeftAnimation, ending in RightAnimationListener.
        floatBtn.startAnimation(operatingAnim);
    }

    private class RightAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            Drawable dd = floatBtn.getBackground();
            if(dd != null){
                dd.setAlpha(178);
            }
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeResource(activity.getResources(),activity.getResources().getIdentifier("efun_function_logo_icon_right_hide", "drawable", activity.getPackageName()));
            BitmapDrawable bit = new BitmapDrawable(bitmap);
            bit.setAlpha(178);
            floatBtn.setBackgroundDrawable(bit);
            floatBtnLayoutParams.width = (int)(logoSize * MINIFICATION);
            floatBtnLayoutParams.height = (int)(logoSize * MINIFICATION);
            floatBtn.setLayoutParams(floatBtnLayoutParams);
            floatBtn.allowMove(true);
            // Mirrors the left case: with logoSize 140 the 98 px button sits at right - 49, so
            // half of it lies past the right edge.
            mWindowParams.x = (int) (mVisibleFrame.right - (logoSize/2)*MINIFICATION);
            mWindowManager.updateViewLayout(floatLayout, mWindowParams);
        }
    }

}
