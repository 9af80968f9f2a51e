// Stand-in for the VisualOn OSMP player SDK's initialisation parameters (commercial native SDK, not served).
package com.visualon.OSMPPlayer;

import android.content.Context;

/**
 * What init needs: the application context and where the native libraries would be loaded from.
 */
public final class VOOSMPInitParam {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLibraryPath(String libraryPath) {
        // the stand-in loads no native libraries
    }

    public Context getContext() {
        return context;
    }
}
