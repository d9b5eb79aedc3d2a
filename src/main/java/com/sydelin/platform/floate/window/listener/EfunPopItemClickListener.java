/*
 * Callback that receives the clicked floating-menu item together with the layout that showed it.
 */
package com.sydelin.platform.floate.window.listener;

import android.view.View;

import com.sydelin.platform.floate.window.bean.FloatItemBean;

/**
 * @ClassName: EfunPopItemClickListener
 * @Description: 选项点击
 */
public abstract class EfunPopItemClickListener{
	
	public abstract void itemClicked(FloatItemBean bean,View pop);
}
