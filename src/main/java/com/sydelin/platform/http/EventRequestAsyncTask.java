/*
 * Stamps the bean with REQ_EVENT so that RequestProxy sends it to the log key's URL, then sends it
 * in the background. The result is only logged by status, and nothing is returned to the caller.
 */
package com.sydelin.platform.http;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.sydelin.platform.http.request.EventRequestBean;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;

/** Sends one usage event to the log server in the background. */
public class EventRequestAsyncTask {
    private final Context context;
    private final EventRequestBean bean;

    public EventRequestAsyncTask(Context context, EventRequestBean bean) {
        this.context = context;
        this.bean = bean;
    }

    public void asyncExcute() {
        // Overwrites any type the caller set, because this type is what selects the event URL.
        bean.setReqType(RequestProxy.REQ_EVENT);
        RequestProxy proxy = new RequestProxy(context);
        proxy.setRequestBean(bean);
        proxy.execute(new CommendCallBack() {
            @Override
            public void cmdCallBack(Commend commend) {
                EfunLogUtil.logI("platform", "event report status:" + commend.getStatus());
            }
        });
    }
}
