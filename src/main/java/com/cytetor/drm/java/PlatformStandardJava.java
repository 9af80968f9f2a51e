package com.cytetor.drm.java;

import com.cytetor.DeviceDrmEngine;

/**
 * The DRM platform PlatformLoader picks on a Java VM that is not Android (a build machine or a
 * test run): the same digests, ciphers and files as on Android. Without an Android context the DRM
 * folder is under java.io.tmpdir, and the device counts as a phone that is offline.
 */
public final class PlatformStandardJava extends DeviceDrmEngine {
    public PlatformStandardJava() {
    }
}
