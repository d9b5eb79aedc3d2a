/*
 * A singleton that runs each command's execute on a shared thread pool, then posts completion to
 * the main looper. There an optional progress dialog is dismissed and the command's callback is
 * called. The callback runs whether execute returned or threw, so callers read the command's own
 * fields to learn the outcome.
 */
package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs commands: {@code execute()} on a background thread, then the command's callback on the main
 * thread, also when execute() threw (the command then holds whatever response it got, usually
 * none). With an Activity and a command message, a progress dialog shows while it runs.
 */
public class EfunCommandExecute {

    private static final EfunCommandExecute INSTANCE = new EfunCommandExecute();

    /**
     * A cached pool reuses idle threads and starts new ones when all are busy. Daemon threads do
     * not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "efun-command");
        t.setDaemon(true);
        return t;
    });
    /**
     * Tied to the main looper, so posted work runs on the UI thread whatever thread called
     * asynExecute.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EfunCommandExecute getInstance() {
        return INSTANCE;
    }

    public void asynExecute(Context context, final EfunCommand command) {
        if (command == null) {
            return;
        }
        // The dialog is shown on the calling thread before the task is queued, so it is up while
        // execute runs. It is null when none is shown.
        final ProgressDialog dialog = showProgress(context, command.getCommandMsg());
        executor.execute(() -> {
            try {
                command.execute();
            } catch (Throwable e) {
                EfunLogUtil.logE("command " + command.getClass().getSimpleName() + " failed: " + e);
            }
            mainHandler.post(() -> {
                if (dialog != null && dialog.isShowing()) {
                    // dismiss can throw if the window is gone, for example when the activity was
                    // destroyed meanwhile. The callback still runs after it.
                    try {
                        dialog.dismiss();
                    } catch (RuntimeException e) {
                        EfunLogUtil.logE("dismiss: " + e);
                    }
                }
                EfunCommandCallBack callback = command.getCallback();
                if (callback != null) {
                    callback.cmdCallBack(command);
                }
            });
        });
    }

    private static ProgressDialog showProgress(Context context, String msg) {
        // No dialog is shown unless the context is an Activity that is not finishing, there is
        // text, and the caller is on the main thread. A dialog needs a window and the UI thread.
        if (!(context instanceof Activity) || TextUtils.isEmpty(msg) || ((Activity) context).isFinishing()
                || Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
