package com.dralanor.gokillswitch;

import android.content.Context;

import com.dralanor.gokillswitch.internal.FinalContextProvider;
import com.dralanor.gokillswitch.internal.KillswitchDialog;
import com.dralanor.gokillswitch.internal.KillswitchInfo;
import com.dralanor.gokillswitch.internal.Provider;
import com.dralanor.gokillswitch.internal.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Go Kill Switch implementation for Android.
 *
 */
public class Killswitch {
    /**
     * Single shared instance, so the callback list below spans every engage call.
     */
    private final static Killswitch INSTANCE = new Killswitch();

    /**
     * Registered listeners, deduplicated by equals and guarded by the list's own monitor.
     * Listeners stay registered until removeCallback, so each later engage notifies them too.
     */
    private final List<KillswitchCallback> callbacks;

    private Killswitch() {
        callbacks = new ArrayList<KillswitchCallback>();
    }

    /**
     * @return the Killswitch singleton.
     */
    public static Killswitch getInstance() {
        return INSTANCE;
    }

    /**
     * Engage the Kill Switch and display a dialog once the response is received.
     * @param context a Context.
     * @param killswitchApi the Kill Switch api.
     * @param theme theme of the AlertDialog (if you're using a custom theme or an AppCompact theme for example).
     * @param callback a callback.
     */
    public void engage(Context context, KillswitchApi killswitchApi, final int theme, final KillswitchCallback callback) {
        engage(new FinalContextProvider(context), killswitchApi, theme, callback);
    }

    /**
     * Engage the Kill Switch and display a dialog once the response is received.
     * @param contextProvider a Context provider.
     * @param killswitchApi the Kill Switch api.
     * @param theme theme of the AlertDialog (if you're using a custom theme or an AppCompact theme for example).
     * @param callback a callback.
     */
    public void engage(final Provider<Context> contextProvider, KillswitchApi killswitchApi, final int theme, final KillswitchCallback callback) {
        // A null callback only skips registration; listeners already registered are still
        // notified.
        if (callback != null) {
            addCallback(callback);
        }

        killswitchApi.startKillSwitchRequest(new KillswitchApi.KillSwitchCallback() {
            @Override
            public void onKillSwitchInfoReceived(final KillswitchInfo killswitchInfo) {
                // The dialog is built inside this runnable, and every notification comes from it
                // as well.
                Util.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!killswitchInfo.isOk()) {
                            // The context is fetched only now, when the response is in. If the
                            // provider returns null, no dialog is shown and no listener is
                            // notified for this response.
                            Context context = contextProvider.get();
                            if (context != null) {
                                new KillswitchDialog(context, killswitchInfo, theme).callback(new KillswitchDialog.KillswitchCallback() {
                                    @Override
                                    public void onDismiss() {
                                        notifyAlert();
                                    }

                                    @Override
                                    public void onKill() {
                                        notifyKill();
                                    }
                                }).show();
                            }
                        } else {
                            // OK responses notify listeners without showing anything.
                            notifyOk();
                        }
                    }
                });
            }
        });
    }

    /**
     * Listeners must not add or remove listeners from inside onKill, onAlert or onOk. The list is
     * being iterated, and ArrayList would throw ConcurrentModificationException. onKill runs just
     * before the process is killed.
     */
    private void notifyKill() {
        synchronized (callbacks) {
            for (KillswitchCallback callback : callbacks) {
                callback.onKill();
            }
        }
    }

    private void notifyAlert() {
        synchronized (callbacks) {
            for (KillswitchCallback callback : callbacks) {
                callback.onAlert();
            }
        }
    }

    private void notifyOk() {
        synchronized (callbacks) {
            for (KillswitchCallback callback : callbacks) {
                callback.onOk();
            }
        }
    }

    public void addCallback(KillswitchCallback callback) {
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void removeCallback(KillswitchCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    public interface KillswitchCallback {
        void onKill();
        void onOk();
        void onAlert();
    }

    /**
     * Extend this to override only the events of interest.
     */
    public static abstract class KillswitchCallbackAdapter implements KillswitchCallback {
        /**
         * Noop
         */
        @Override
        public void onAlert() {}

        /**
         * Noop
         */
        @Override
        public void onOk() {}

        /**
         * Noop
         */
        @Override
        public void onKill() {}
    }
}
