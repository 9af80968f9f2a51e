/*
 * Serialises commands to one paired box so that only one is in flight at a time. sendCommand
 * claims the busy flag under the object lock, or queues the request if another command is running.
 * The running command's callback later clears the flag and resends the next queued entry. When
 * awakeIfNeeded is set and the box reports it is asleep, a POWERON key goes first, and the real
 * command follows half a second after that succeeds.
 */
package ca.evtara.fiberemote.pairing;

import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandCallback;
import com.evtara.cts.iptv.companion.sdk.stb.command.CommandException;
import com.evtara.cts.iptv.companion.sdk.stb.command.RemoteKeyCommand;
import com.evtara.cts.iptv.companion.sdk.stb.command.STBBaseCommand;
import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

public class PairedSTBCommand {
    /**
     * Set while a command or its wake-up is outstanding. Each completion callback clears it before
     * pulling the next queued command.
     */
    private boolean isBusy = false;
    private final PairedSTB pairedSTB;
    private ConcurrentLinkedQueue<PendingSTBCommand> pendingSTBCommands;

    public PairedSTBCommand(PairedSTB pairedSTB) {
        this.pairedSTB = pairedSTB;
        pendingSTBCommands = new ConcurrentLinkedQueue<PendingSTBCommand>();
    }

    public void sendCommand(final STBBaseCommand command, final CommandCallback commandCallback) {
        // Defaults to waking the box before sending.
        sendCommand(command, commandCallback, true);
    }

    public void sendCommand(final STBBaseCommand command, final CommandCallback commandCallback, boolean awakeIfNeeded) {
        synchronized (this) {
            if (isBusy) {
                pendingSTBCommands.offer(new PendingSTBCommand(command, commandCallback, awakeIfNeeded));
                return;
            }
            // With no box the flag stays false, so the command is dropped below without a callback
            // and without blocking later commands.
            isBusy = pairedSTB != null;
        }

        if (pairedSTB != null) {
            if (awakeIfNeeded && !pairedSTB.getSTBInfo().isAwake()) {
                // wake up the stb
                pairedSTB.sendCommand(new RemoteKeyCommand(RemoteKeyCommand.RemoteKey.POWERON), new CommandCallback() {
                    // On wake-up success, the 500 ms sleep runs on whichever thread delivers this
                    // callback and blocks that thread.
                    @Override
                    public void success() {
                        // give the STB a short delay after waking up before sending the command
                        ThreadUtil.sleepSilently(500);
                        processCommand(command, commandCallback);
                    }

                    @Override
                    public void failure(CommandException commandException) {
                        // If wake-up fails, the original command is never sent; its callback
                        // receives the wake-up exception instead.
                        commandCallback.failure(commandException);
                        PendingSTBCommand pending;
                        synchronized (PairedSTBCommand.this) {
                            isBusy = false;
                            // The flag reset and the queue poll share one lock, so a concurrent
                            // sendCommand cannot slip in between and be queued with nothing left
                            // to drain it.
                            pending = pendingSTBCommands.poll();
                        }
                        if (pending != null) {
                            // The next command is sent outside the lock; it re-enters sendCommand
                            // and claims the flag again.
                            sendCommand(pending.command, pending.commandCallback, pending.awakeIfNeeded);
                        }
                    }
                });
            } else {
                processCommand(command, commandCallback);
            }
        } else {
            isBusy = false;
        }
    }

    private void processCommand(final STBBaseCommand command, final CommandCallback commandCallback) {
        CommandCallback cb = new CommandCallback() {
            @Override
            public void success() {
                commandCallback.success();
                PendingSTBCommand pending;
                synchronized (PairedSTBCommand.this) {
                    isBusy = false;
                    pending = pendingSTBCommands.poll();
                }
                if (pending != null) {
                    sendCommand(pending.command, pending.commandCallback, pending.awakeIfNeeded);
                }
            }

            @Override
            public void failure(CommandException e) {
                commandCallback.failure(e);
                PendingSTBCommand pending;
                synchronized (PairedSTBCommand.this) {
                    isBusy = false;
                    pending = pendingSTBCommands.poll();
                }
                if (pending != null) {
                    sendCommand(pending.command, pending.commandCallback, pending.awakeIfNeeded);
                }
            }
        };
        // Runs only when pairedSTB is non-null, which both callers have already checked.
        pairedSTB.sendCommand(command, cb);
    }

    private static class PendingSTBCommand {

        private final STBBaseCommand command;
        private final CommandCallback commandCallback;
        private final boolean awakeIfNeeded;

        public PendingSTBCommand(STBBaseCommand command, CommandCallback commandCallback, boolean awakeIfNeeded) {
            this.command = command;
            this.commandCallback = commandCallback;
            this.awakeIfNeeded = awakeIfNeeded;
        }
    }
}
