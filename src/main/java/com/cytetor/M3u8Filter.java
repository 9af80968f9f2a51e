/*
 * Accepts file names ending in .m3u8, so ManagerHLSOffline.backupManifests rewrites the local
 * server port only in playlist files.
 */
package com.cytetor;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts m3u8 playlist files.
 */
final class M3u8Filter implements FilenameFilter {

    private ManagerHLSOffline owner;

    M3u8Filter(ManagerHLSOffline caller) {
        owner = caller;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        // The check is case-sensitive, so x-1.m3u8 passes but X.M3U8 does not.
        return filename.endsWith(".m3u8");

    }
}
