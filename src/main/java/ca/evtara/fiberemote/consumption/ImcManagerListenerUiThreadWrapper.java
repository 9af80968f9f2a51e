/*
 * Wraps an ImcManagerListener so each callback is forwarded to the wrapped listener through
 * ThreadUtil.runOnUiThread. When debug is true, each callback first logs its name and arguments to
 * Crashlytics on the calling thread, before the hand-off. Arguments are captured in final
 * parameters, so the wrapped listener gets the values from call time. Objects such as the
 * SurfaceView or the Object arguments of onInfo are passed as references. Because forwarding goes
 * through a Runnable, the wrapped listener may run after the original call has returned, and the
 * caller sees no result or exception from it.
 */
package ca.evtara.fiberemote.consumption;

import android.util.Log;
import android.view.SurfaceView;

import com.cytetor.android.imc.ImcManagerListener;
import com.crashlytics.android.Crashlytics;
import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;

public class ImcManagerListenerUiThreadWrapper implements ImcManagerListener {

    /**
     * Simple class name used as the Crashlytics log tag for the debug lines.
     */
    private final static String TAG = ImcManagerListenerUiThreadWrapper.class.getSimpleName();

    /**
     * Receives every forwarded call; it is not checked for null, so a null listener would only
     * fail inside a posted Runnable.
     */
    private final ImcManagerListener wrappedListener;
    /**
     * Fixed at construction; it turns the debug log lines on or off and never affects the
     * forwarding itself.
     */
    private final boolean debug;

    public ImcManagerListenerUiThreadWrapper(ImcManagerListener listener, boolean debug) {
        this.wrappedListener = listener;
        this.debug = debug;
    }

    @Override
    public void onDeviceRegistered() {
        if (debug) {
            Crashlytics.log(Log.DEBUG, TAG, "onDeviceRegistered");
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs through ThreadUtil.runOnUiThread, so the wrapped listener can touch views
                // from here.
                wrappedListener.onDeviceRegistered();
            }
        });
    }

    @Override
    public void onInitCompleted() {
        if (debug) {
            Crashlytics.log(Log.DEBUG, TAG, "onInitCompleted");
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wrappedListener.onInitCompleted();
            }
        });
    }

    @Override
    public void onInfo(final int code, final Object arg1, final Object arg2) {
        if (debug) {
            // Null values of arg1 and arg2 show as "null" because string concatenation converts
            // them.
            Crashlytics.log(Log.DEBUG, TAG, "onInfo " + code + " " + arg1 + " " + arg2);
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // code, arg1 and arg2 are the final parameters captured when onInfo was called.
                wrappedListener.onInfo(code, arg1, arg2);
            }
        });
    }

    @Override
    public void onPlayReady() {
        if (debug) {
            Crashlytics.log(Log.DEBUG, TAG, "onPlayReady");
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wrappedListener.onPlayReady();
            }
        });
    }

    @Override
    public void onStateChanged(final int newState) {
        if (debug) {
            Crashlytics.log(Log.DEBUG, TAG, "onStateChanged " + newState);
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // newState reaches the wrapped listener unchanged; the wrapper gives it no
                // meaning.
                wrappedListener.onStateChanged(newState);
            }
        });
    }

    @Override
    public void onBitrateChanged(final int bitrate) {
        if (debug) {
            Crashlytics.log(Log.DEBUG, TAG, "onBitrateChanged " + bitrate);
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wrappedListener.onBitrateChanged(bitrate);
            }
        });
    }

    @Override
    public void onMediaTypeChanged(final int newMediaType) {
        if (debug) {
            Crashlytics.log(Log.DEBUG, TAG, "onMediaTypeChanged " + newMediaType);
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wrappedListener.onMediaTypeChanged(newMediaType);
            }
        });
    }

    @Override
    public void onMarkerFound(final String markerPayload) {
        if (debug) {
            Crashlytics.log(Log.DEBUG, TAG, "onMarkerFound " + markerPayload);
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wrappedListener.onMarkerFound(markerPayload);
            }
        });
    }

    @Override
    public void onError(final int errorCode, final String errorMessage) {
        if (debug) {
            // The error is logged at debug level only when debug is on and is otherwise just
            // forwarded.
            Crashlytics.log(Log.DEBUG, TAG, "onError " + errorCode + " " + errorMessage);
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wrappedListener.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onUserMediaCallError(final int errorCode, final String errorMessage) {
        if (debug) {
            Crashlytics.log(Log.DEBUG, TAG, "onUserMediaCallError " + errorCode + " " + errorMessage);
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wrappedListener.onUserMediaCallError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onSuccess(final String successMessage) {
        if (debug) {
            Crashlytics.log(Log.DEBUG, TAG, "onSuccess " + successMessage);
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wrappedListener.onSuccess(successMessage);
            }
        });
    }

    @Override
    public void onSurfaceViewCreated(final SurfaceView surfaceView) {
        if (debug) {
            Crashlytics.log(Log.DEBUG, TAG, "onSurfaceViewCreated");
        }
        // The log line leaves the SurfaceView out; only the reference is forwarded.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wrappedListener.onSurfaceViewCreated(surfaceView);
            }
        });
    }

    @Override
    public void onMdsToken(final String newMdsToken, final long expireTimeInMillis) {
        if (debug) {
            Crashlytics.log(Log.DEBUG, TAG, "onMdsToken " + newMdsToken + " " + expireTimeInMillis);
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // expireTimeInMillis is passed on as the same long value, with no conversion.
                wrappedListener.onMdsToken(newMdsToken, expireTimeInMillis);
            }
        });
    }

    @Override
    public void onMdsTokenError(final int errorCode, final String errorMessage) {
        if (debug) {
            // Logs under the label onMdsToken with the message before the code, so these lines
            // read differently from the other error callbacks.
            Crashlytics.log(Log.DEBUG, TAG, "onMdsToken " + errorMessage + " " + errorCode);
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wrappedListener.onMdsTokenError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onOutOfHomeBlockedChanged(final boolean outOfHomeNotPossible) {
        if (debug) {
            Crashlytics.log(Log.DEBUG, TAG, "onOutOfHomeBlockedChanged " + outOfHomeNotPossible);
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is forwarded as given; the wrapper keeps no copy of it.
                wrappedListener.onOutOfHomeBlockedChanged(outOfHomeNotPossible);
            }
        });
    }
}
