/*
 * Callback that receives a newly created view together with its context and inflation attributes.
 */
package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface CalligraphyFactoryPlugin {
    public void onViewCreated(View view, Context context, AttributeSet attrs);
}
