package com.cytetor;

/**
 * The SDK's log under the name the segment and offline classes use; every call is CytetorLog's.
 */
public final class Logger extends CytetorLog {
    private Logger() {
    }
}
