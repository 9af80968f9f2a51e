package com.evtara.cts.iptv.companion.sdk.stb.command;

import java.util.concurrent.Future;

/**
 * Handle on a command queued by CommandExecutor. A request made before the command is queued
 * (empty) is pointed at the queued one with updateRequest.
 */
public class CommandRequest {

    private Future<?> future;
    private CommandExecutor.CommandTask commandTask;

    public CommandRequest() {
    }

    public CommandRequest(Future<?> future, CommandExecutor.CommandTask commandTask) {
        this.future = future;
        this.commandTask = commandTask;
    }

    public void updateRequest(CommandRequest request) {
        this.future = request.future;
        this.commandTask = request.commandTask;
    }
}
