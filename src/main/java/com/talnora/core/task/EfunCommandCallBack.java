package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

/** Called on the main thread once a command has run. */
public interface EfunCommandCallBack {

    void cmdCallBack(EfunCommand command);
}
