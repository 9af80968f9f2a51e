package com.cytetor;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the version markers and copies a resource left in a folder: every file named after the
 * resource followed by "-" and a version, as in "cap-2.xml" for the resource "cap".
 */
final class VersionFileFilter implements FilenameFilter {
    private final PlayerConfig owner;
    private final String prefix;

    VersionFileFilter(PlayerConfig owner, String name) {
        this.owner = owner;
        this.prefix = name + "-";
    }

    @Override
    public final boolean accept(File dir, String fileName) {
        if (!fileName.startsWith(prefix) || fileName.length() == prefix.length()) {
            return false;
        }
        boolean versioned = Character.isDigit(fileName.charAt(prefix.length()));
        if (versioned) {
            CytetorLog.debug(owner.logTag, "earlier version file " + fileName);
        }
        return versioned;
    }
}
