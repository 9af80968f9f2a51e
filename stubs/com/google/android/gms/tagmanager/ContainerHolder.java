// Stand-in for Google Tag Manager's ContainerHolder (com.google.android.gms.tagmanager): the result of loading a container.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result {
}
