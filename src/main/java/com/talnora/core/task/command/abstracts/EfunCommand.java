package com.talnora.core.task.command.abstracts;

import com.talnora.core.task.EfunCommandCallBack;

/**
 * A unit of background work (usually one server request), run by
 * {@link com.talnora.core.task.EfunCommandExecute}: {@link #execute()} runs off the main thread,
 * then the callback gets the command on the main thread. A command message, when set, is shown in
 * a progress dialog while it runs.
 */
public abstract class EfunCommand {

    protected String response;
    protected String preferredUrl;
    protected String sparedUrl;
    private EfunCommandCallBack callback;
    private String commandMsg;

    public abstract void execute() throws Exception;

    public String getResponse() {
        return response;
    }

    public void setCallback(EfunCommandCallBack callback) {
        this.callback = callback;
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }

    public void setCommandMsg(String commandMsg) {
        this.commandMsg = commandMsg;
    }

    public String getCommandMsg() {
        return commandMsg;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }
}
