/*
 * Runs STB commands off the caller's thread and routes their results through a BackgroundCallbacks
 * instance. executeCommand wraps the command, target STB, caller callback and error handler in a
 * CommandTask, submits it to a pool shared by every instance, and returns at once with a
 * CommandRequest holding the Future and the task. When the task runs, the command talks to the STB
 * through the STBCommandSender and reports to an inner callback. That callback posts the caller's
 * success or failure through BackgroundCallbacks instead of calling it directly.
 */
package com.evtara.cts.iptv.companion.sdk.stb.command;

import com.evtara.cts.iptv.companion.sdk.stb.impl.PairedSTBImpl;
import com.evtara.cts.iptv.companion.sdk.util.BackgroundCallbacks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CommandExecutor {

	private BackgroundCallbacks listenerExecutor;

	private STBCommandSender commandSender;

	/**
	 * Static and fixed at three threads, so all executors share them; further commands wait in the
	 * pool's queue.
	 */
	protected static ExecutorService executor = Executors
			.newFixedThreadPool(3);

	public CommandExecutor(BackgroundCallbacks listenerExecutor,
			STBCommandSender commandSender) {
		this.listenerExecutor = listenerExecutor;
		this.commandSender = commandSender;
	}

	public CommandRequest executeCommand(STBBaseCommand command,
			PairedSTBImpl pairedSTB, CommandCallback callback,
			STBCommandErrorHandler errorHandler) {
		CommandTask commandTask = new CommandTask(command, pairedSTB, callback,
				errorHandler);
		Future<?> future = executor.submit(commandTask);

		return new CommandRequest(future, commandTask);
	}

	protected class CommandTask implements Runnable {

		private PairedSTBImpl pairedSTB;
		private STBBaseCommand command;
		private CommandCallback callback;
		private Boolean cancelled;
		private STBCommandErrorHandler errorHandler;

		public CommandTask(STBBaseCommand command, PairedSTBImpl pairedSTB,
				CommandCallback callback, STBCommandErrorHandler errorHandler) {
			this.pairedSTB = pairedSTB;
			this.command = command;
			this.callback = callback;
			this.cancelled = false;
			this.errorHandler = errorHandler;
		}

		@Override
		public void run() {
			command.executeWithSender(pairedSTB, new CommandCallback() {
				@Override
				public void success() {
					listenerExecutor
							.executeCallback(new BackgroundCallbacks.ListenerCallback() {
								@Override
								public void callback() {
									CommandTask.this.callback.success();
								}
							});
				}

				@Override
				public void failure(final CommandException commandException) {
					listenerExecutor
							.executeCallback(new BackgroundCallbacks.ListenerCallback() {
								@Override
								public void callback() {
									CommandTask.this.callback.failure(commandException);
								}
							});
				}
			}, commandSender, errorHandler);
		}
	}
}
