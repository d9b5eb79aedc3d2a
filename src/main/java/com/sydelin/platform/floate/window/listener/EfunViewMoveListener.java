package com.sydelin.platform.floate.window.listener;

import com.sydelin.platform.floate.window.view.EfunFloatingBtn;

/** 
 * @ClassName: EfunViewMoveListener 
 * @Description:  开始移动
 */
public interface EfunViewMoveListener {
	
	/* 触摸事件*/
	void start(EfunFloatingBtn v,final int locationX,final int locationY);
	/* 移动到(locationX,locationY)点或移动速度不够*/
	void end(EfunFloatingBtn v,final int locationX,final int locationY);
	/* 按下时相对按下点的偏移量(locationX,locationY) */
	void move(EfunFloatingBtn v,final int locationX,final int locationY);
	
}
