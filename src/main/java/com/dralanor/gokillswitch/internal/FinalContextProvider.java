package com.dralanor.gokillswitch.internal;

import android.content.Context;

/**
 * Always supplies the context it was created with.
 */
public class FinalContextProvider implements Provider<Context> {
    private final Context context;

    public FinalContextProvider(Context context) {
        this.context = context;
    }

    @Override
    public Context get() {
        return context;
    }
}
