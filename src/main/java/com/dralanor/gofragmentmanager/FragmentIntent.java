package com.dralanor.gofragmentmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Describes a fragment to show: its class and the arguments it is created with.
 */
public class FragmentIntent {
    private final Class<? extends Fragment> fragmentClass;
    private final Bundle arguments;

    public FragmentIntent(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }
}
