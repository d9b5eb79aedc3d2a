/*
 * Builds a horizontal strip of item icons and shows it in a sub-panel window beside the floating
 * button. The constructor stores the items and screen size. createPop builds the outer layout pw
 * and the inner row, fills the row through showView and adds pw to the window manager hidden.
 * showPop makes it visible and moves it next to a point, and reCreatePop rebuilds the row in
 * place. Icon order and margins mirror depending on whether the point is left or right of the
 * screen middle. An icon click hides the strip, lets the button move again, passes the item to the
 * listener and clears pw, so isMustCreate then asks for a fresh build.
 */
package com.sydelin.platform.floate.window.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.floate.window.listener.EfunPopItemClickListener;

import java.util.ArrayList;

/** 
 * @ClassName: EfunFuctionViewGroup 
 * @Description: ViewGroup加载 
 */
public class EfunFuctionViewGroup {
	LinearLayout view;
	private Context context;
	private EfunPopItemClickListener listener;
	LinearLayout pw;
	private WindowManager.LayoutParams mWindowParams;
	private ArrayList<FloatItemBean> beans;
	private EfunFloatingBtn efunImage;
	private int pixelsX;
	public void setPixelsY(int pixelsY) {
		this.pixelsY = pixelsY;
	}
	/**
	 * Keeps the half width in step with the width, which is why the constructor calls this setter;
	 * 1080 gives 540, and an x of 540 still counts as the left side.
	 */
	public void setPixelsX(int pixelsX) {
		this.pixelsX = pixelsX;
		HALF_SCREEN_WIDTH = pixelsX/2;
	}
	private int logoSize;
	private int popWindowWidth;// View的实际宽度
	private int pixelsY;
	private int HALF_SCREEN_WIDTH;// 一半的屏幕宽度
	private int pointX;// 记录点击浮窗的x坐标
	private int pointY;// 记录点击浮窗的y坐标

	public EfunFuctionViewGroup(Context context,ArrayList<FloatItemBean> beans,int pixelsX,int pixelsY) {
		this.context = context;
		this.beans = beans;
		this.setPixelsX(pixelsX);
		this.pixelsY = pixelsY;
	}

	/**
	 * True until createPop has built both layouts, and true again after an icon click sets pw to
	 * null.
	 */
	public boolean isMustCreate(){
		if(pw==null||view==null){
			return true;
		}else{
			return false;
		}
	}
	
	public LinearLayout getPw() {
		return pw;
	}

	/**
	 * pointX and logoSize must be stored before initWidget, because showView reads both to choose
	 * the side and size the icons.
	 */
	public void createPop(int logoSize,EfunPopItemClickListener listener,WindowManager windowManager,int x ,int y) {
		Log.i("dev","=======createPop========");
		this.pointX = x;
		this.pointY = y;
		this.listener = listener;
		this.logoSize = logoSize;
		// 初始化窗口
		initWidget();
		// 将浮动窗口widget加入到window
		addWidgetToWindow(windowManager, x, y);
	}
	/**
	 * Rebuilds the row inside the existing pw for a new x, reusing the listener and logoSize kept
	 * by createPop; it does nothing when pw is null, and the window position is only updated by a
	 * later showPop.
	 */
	public void reCreatePop(int x,int y,int navBarHeight,boolean isfullScreen,boolean isHasNavigationBar) {
		Log.i("dev","=====reCreatePop");
		this.pointX = x;
		if(pw!=null){
			// Removes the old row without requesting a layout. The new row's width is stored so
			// the next showPop places the window from it.
			pw.removeAllViewsInLayout();
			view = new LinearLayout(context);
			view.setOrientation(LinearLayout.HORIZONTAL);
			view.setGravity(Gravity.CENTER_VERTICAL);
			pw.setBackgroundDrawable(null);
			popWindowWidth = showView(view, listener);
			int offset = logoSize/4;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, logoSize);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			pw.addView(view, layoutParams);//这里重新创建pop
		}
	}

	private void initWidget() {
		pw = new LinearLayout(context);
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pw.setBackgroundDrawable(null);
		popWindowWidth = showView(view, listener);
		// 设置宽高，高度是被赋值的，要让logo和功能框左右两侧紧贴
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, logoSize);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		pw.addView(view, layoutParams);
	}

	private void addWidgetToWindow(WindowManager windowManager, int x, int y) {
		mWindowParams = new WindowManager.LayoutParams();
		// Right of centre the window shifts left so the strip ends at the logo. With x=900,
		// popWindowWidth=400 and logoSize=80, x becomes 900-400+60=560. On the left side, or when
		// the width is 0, it is x+20.
		if (x > HALF_SCREEN_WIDTH && popWindowWidth > 0) {
			mWindowParams.x = x - popWindowWidth + logoSize * 3 / 4;
		} else {
			mWindowParams.x = logoSize / 4 + x;
		}
		mWindowParams.y = y;
		mWindowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		mWindowParams.height = logoSize;
		mWindowParams.format = PixelFormat.RGBA_8888;

		mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 子面板窗口，不获取焦点且不拦截窗口外的触摸
		mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// The window is added once and hidden at once. Later showPop calls only change visibility
		// and call updateViewLayout, which needs pw to be attached already.
		windowManager.addView(pw, mWindowParams);
		pw.setVisibility(View.GONE);
	}

	/**
	 * Must follow createPop, since it uses pw, view and mWindowParams made there. It also keeps
	 * the button so that icon clicks can let it move again.
	 */
	public void showPop(EfunFloatingBtn efunIv, int x, int y, WindowManager windowManager) {
		this.efunImage = efunIv;
		pw.setVisibility(View.VISIBLE);
		// 根据point值，设置popwindown的背景
		if (x <= HALF_SCREEN_WIDTH) {
			view.setBackgroundResource(context.getResources().getIdentifier("efun_pd_floating_bg_right", "drawable",
					context.getPackageName()));
		} else {
			view.setBackgroundResource(context.getResources().getIdentifier("efun_pd_floating_bg_right", "drawable",
					context.getPackageName()));
		}
		// 根据新的位置设置窗口参数
		if (x > HALF_SCREEN_WIDTH && popWindowWidth > 0) {
			mWindowParams.x = x - popWindowWidth + logoSize * 3 / 4;
		} else {
			mWindowParams.x = logoSize / 4 + x;
		}
		mWindowParams.y = y;
		Log.e("TAG", "2 = " + mWindowParams.x);
		windowManager.updateViewLayout(pw, mWindowParams);
	}

	public boolean isCreatedAgain() {
		return false;
	}

	/**
	 * Adds one icon per item and returns the sum of icon widths and margins. With logoSize 80,
	 * icons are 56, the first margin is 60, the gap 13 and the end margin 40. Three items on the
	 * left give (56+60+13)+(56+13)+(56+40)=294. One item only gets the first-item margins, and an
	 * empty list returns 0.
	 */
	private int showView(LinearLayout view, final EfunPopItemClickListener listener) {
		int totalWidth = 0;
		int width = (int) (logoSize * 0.7);
		int firstMargin = logoSize / 2 + logoSize / 4;
		int margin = logoSize / 6;// 图片之间
		int endMargin = logoSize / 2;
		LinearLayout.LayoutParams params;
		// Left side: items go in list order, with the wide margin first, next to the logo.
		if (pointX <= HALF_SCREEN_WIDTH) {
			EfunLogUtil.logI(pointX + "left" + pixelsX);
			final int size = beans.size();
			for (int i = 0; i < size; i++) {
				final FloatItemBean bean = beans.get(i);
				ImageView ico = new ImageView(context);
				params = new LinearLayout.LayoutParams(width, width);
				// A type with no match still gets an icon without background, a margin and a click
				// handler. A null type makes equals throw.
				if (beans.get(i).getItemType().equals("cs")) {//客服
					ico.setBackgroundResource(
							EfunResourceUtil.findDrawableIdByName(context, "efun_pd_twfloating_ico_cs"));
				} else if (beans.get(i).getItemType().equals("fhide")) {//隐藏
					ico.setBackgroundResource(
							EfunResourceUtil.findDrawableIdByName(context, "efun_pd_twfloating_ico_hide"));
				} else if (beans.get(i).getItemType().equals("person")) {//个人中心
					ico.setBackgroundResource(
							EfunResourceUtil.findDrawableIdByName(context, "efun_pd_twfloating_ico_person"));
				} else if (beans.get(i).getItemType().equals("newsandactivity")) {//新闻公告
					ico.setBackgroundResource(
							EfunResourceUtil.findDrawableIdByName(context, "efun_pd_twfloating_ico_summary"));
				} else if (beans.get(i).getItemType().equals("fb")) {//facebook
					ico.setBackgroundResource(
							EfunResourceUtil.findDrawableIdByName(context, "efun_pd_twfloating_ico_fb"));
				} else if (beans.get(i).getItemType().equals("video")) {//录屏
					ico.setBackgroundResource(
							EfunResourceUtil.findDrawableIdByName(context, "eee_float_button_video"));
				}
				totalWidth = totalWidth + width;
				if (i == 0) {
					params.setMargins(firstMargin, 0, margin, 0);
					totalWidth = totalWidth + firstMargin + margin;
				} else if (i == size - 1) {
					// 最后一个图标
					params.setMargins(0, 0, endMargin, 0);
					totalWidth = totalWidth + endMargin;
				} else {
					params.setMargins(0, 0, margin, 0);
					totalWidth = totalWidth + margin;
				}
				ico.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// pw is handed to the listener before it is cleared, so the listener still
						// receives the hidden layout; afterwards isMustCreate reports true.
						efunImage.allowMove(true);
						if(pw != null && isShowPop()){
							popDismiss();
						}
						listener.itemClicked(bean, pw);
						pw = null;
					}
				});
				params.gravity = Gravity.CENTER_VERTICAL;
				view.addView(ico, params);// 添加
			}
		} else {
			EfunLogUtil.logI(pointX + "right" + pixelsX);
			final int size = beans.size();
			// Right side: the loop runs backwards, so item 0 is added last and sits nearest the
			// logo.
			for (int i = size - 1; i >= 0; i--) {
				final FloatItemBean bean = beans.get(i);
				ImageView ico = new ImageView(context);
				params = new LinearLayout.LayoutParams(width, width);
				if (beans.get(i).getItemType().equals("cs")) {//客服
					ico.setBackgroundResource(
							EfunResourceUtil.findDrawableIdByName(context, "efun_pd_twfloating_ico_cs"));
				} else if (beans.get(i).getItemType().equals("fhide")) {//隐藏
					// The right side uses a mirrored hide icon; the other types share the
					// left-side images.
					ico.setBackgroundResource(
							EfunResourceUtil.findDrawableIdByName(context, "efun_pd_twfloating_ico_right_hide"));
				} else if (beans.get(i).getItemType().equals("person")) {//个人
					ico.setBackgroundResource(
							EfunResourceUtil.findDrawableIdByName(context, "efun_pd_twfloating_ico_person"));
				} else if (beans.get(i).getItemType().equals("newsandactivity")) {//公告
					ico.setBackgroundResource(
							EfunResourceUtil.findDrawableIdByName(context, "efun_pd_twfloating_ico_summary"));
				} else if (beans.get(i).getItemType().equals("fb")) {//facebook
					ico.setBackgroundResource(
							EfunResourceUtil.findDrawableIdByName(context, "efun_pd_twfloating_ico_fb"));
				} else if (beans.get(i).getItemType().equals("video")) {//录屏
					ico.setBackgroundResource(
							EfunResourceUtil.findDrawableIdByName(context, "eee_float_button_video"));
				}
				totalWidth = totalWidth + width;
				// Here i == 0 is the icon next to the logo, so its wide margin goes on the right.
				// i == size-1 is added first and takes the end margin on its outer left.
				if (i == 0) {
					params.setMargins(margin, 0, firstMargin, 0);
					totalWidth = totalWidth + margin + firstMargin;
				} else if (i == size - 1) {
					params.setMargins(endMargin, 0, 0, 0);
					totalWidth = totalWidth + endMargin;
				} else {
					params.setMargins(margin, 0, 0, 0);
					totalWidth = totalWidth + margin;
				}
				ico.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						efunImage.allowMove(true);
						if(pw != null && isShowPop()){
							popDismiss();
						}
						listener.itemClicked(bean, pw);
						pw = null;
					}
				});
				params.gravity = Gravity.CENTER_VERTICAL;
				view.addView(ico, params);// 添加
			}
		}
		return totalWidth;
	}

	/**
	 * Only hides pw; it stays in the window manager, so a later showPop can show it again.
	 */
	public void popDismiss() {
		if (pw != null) {
			pw.setVisibility(View.GONE);
		}
	}

	public boolean isShowPop() {
		if (pw != null && pw.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}
}
