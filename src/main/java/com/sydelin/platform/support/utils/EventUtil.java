/*
 * Stores event start and end timestamps as simple long values in the "Efun.db" database.
 * reportEvent sends an event report built from the game, user, role and server values held in
 * GameToPlatformParamsSaveUtil, plus the stored start time. The end time used by reportEvent is
 * the current clock, not the stored end value. setEventStartTime should therefore run before a
 * report that needs a duration.
 */
package com.sydelin.platform.support.utils;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.sydelin.platform.http.EventRequestAsyncTask;
import com.sydelin.platform.http.request.EventRequestBean;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/**
 * 处理event事件
 */
public class EventUtil {

    /**
     * Keys under which the two timestamps are saved in "Efun.db".
     */
    public static final String PLAT_EVENT_START_TIME = "PLAT_EVENT_START_TIME";
    public static final String PLAT_EVENT_END_TIME = "PLAT_EVENT_END_TIME";

    public static void setEventStartTime(Context context,long startTime)
    {
        EfunDatabase.saveSimpleInfo(context, "Efun.db", PLAT_EVENT_START_TIME, startTime);
    }
    public static void setEventEndTime(Context context,long endTime)
    {
        EfunDatabase.saveSimpleInfo(context, "Efun.db", PLAT_EVENT_END_TIME, endTime);
    }

    public static long getEventStartTime(Context context)
    {
        return EfunDatabase.getSimpleLong(context, "Efun.db",
                PLAT_EVENT_START_TIME);
    }
    public static long getEventEndTime(Context context)
    {
        return EfunDatabase.getSimpleLong(context, "Efun.db",
                PLAT_EVENT_END_TIME);
    }

    /**
     * @param needDurationTime 是否需要持续时间
     */
    public static void reportEvent(Context context,boolean needDurationTime)
    {
        EventRequestBean eventRequestBean = new EventRequestBean();
        eventRequestBean.setGameCode(GameToPlatformParamsSaveUtil.getInstanse().getGameCode());
        eventRequestBean.setSign(GameToPlatformParamsSaveUtil.getInstanse().getSign());
        eventRequestBean.setTimestamp(GameToPlatformParamsSaveUtil.getInstanse().getTimestamp());
        eventRequestBean.setUserId(GameToPlatformParamsSaveUtil.getInstanse().getUid());
        eventRequestBean.setRoleId(GameToPlatformParamsSaveUtil.getInstanse().getRoleId());
        eventRequestBean.setServerCode(GameToPlatformParamsSaveUtil.getInstanse().getServerCode());
        if(GameToPlatformParamsSaveUtil.getInstanse().getCurrentFloatItemBean() !=null ){
            // The action name and type are set only when a float item is current; otherwise those
            // fields stay unset.
            eventRequestBean.setActionName(GameToPlatformParamsSaveUtil.getInstanse().getCurrentFloatItemBean().getItemName());
            eventRequestBean.setActionType(GameToPlatformParamsSaveUtil.getInstanse().getCurrentFloatItemBean().getItemType());
        }
        // Read from storage rather than passed in, so it is whatever setEventStartTime last saved.
        long startTime = EventUtil.getEventStartTime(context);
        // The start time is sent as a string whether or not a duration is requested.
        eventRequestBean.setStartTime(""+startTime);
        if(needDurationTime){
            long endTime = System.currentTimeMillis();
            eventRequestBean.setEndTime(""+endTime);
            // A duration is sent only when a start time exists and the end time is later; a start
            // of 1000 and an end of 4500 send "3500".
            if(startTime!=0&&endTime!=0 &&endTime-startTime>0)
            {
                eventRequestBean.setDuration(""+(endTime - startTime));
            }
        }
        // Runs asynchronously, so reportEvent returns before the request completes.
        new EventRequestAsyncTask(context,eventRequestBean).asyncExcute();
    }
}
