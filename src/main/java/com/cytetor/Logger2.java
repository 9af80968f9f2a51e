package com.cytetor;

/**
 * The SDK's log under the name the manifest and player classes use; every call is CytetorLog's.
 */
public final class Logger2 extends CytetorLog {
    private Logger2() {
    }
}
