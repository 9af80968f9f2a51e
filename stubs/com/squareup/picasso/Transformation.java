// Stand-in for Picasso's Transformation (com.squareup.picasso): changes a loaded bitmap before it is cached and shown.
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface Transformation {
    /** Returns the changed bitmap, or the source itself. */
    Bitmap transform(Bitmap source);

    /** Part of the memory cache key of the results. */
    String key();
}
