// Stand-in for Fabric (io.fabric.sdk.android): starts the kits it is given; nothing leaves the device.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Logger LOGGER = new Logger();
    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * Starts the kits on the first call only; later calls return the running instance.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits.clone());
            Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            for (Kit kit : singleton.kits) {
                kit.onInitialize(applicationContext);
            }
        }
        return singleton;
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
