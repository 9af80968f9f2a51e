// Stand-in for Fabric's Kit (io.fabric.sdk.android): a component that Fabric.with starts once.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    /**
     * Called once by Fabric.with, with the application context.
     */
    protected abstract void onInitialize(Context context);
}
