package com.squareup.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FibePicassoDrawableTargetTest {

    @Test
    public void theDrawableTargetShowsItsBitmapAtOnceOrWhenTheDelayedCrossFadeRuns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        FibePicassoDrawableTarget target = new FibePicassoDrawableTarget(view, 400f);
        final List<String> calls = new ArrayList<String>();
        target.setCallback(new Callback() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onError() {
                calls.add("error");
            }
        });
        ColorDrawable placeholder = new ColorDrawable(0xFF336699);
        target.onPrepareLoad(placeholder);
        assertSame(placeholder, view.getDrawable());

        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        target.setCrossFadeDelayed(true);
        target.onBitmapLoaded(bitmap, Picasso.LoadedFrom.NETWORK);
        assertSame(placeholder, view.getDrawable());
        assertEquals(List.of("success"), calls);

        target.crossFade();
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());

        target.setCrossFadeDelayed(false);
        Bitmap next = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        target.onBitmapLoaded(next, Picasso.LoadedFrom.MEMORY);
        assertSame(next, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void withAnOptimizedPlaceholderTheTargetKeepsItInsteadOfThePreparedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        FibePicassoDrawableTarget target = new FibePicassoDrawableTarget(view, 400f);
        target.showOptimizedPlaceholder(android.R.drawable.star_big_on);
        view.setImageDrawable(null);

        target.onPrepareLoad(new ColorDrawable(0xFF336699));

        assertFalse(view.getDrawable() instanceof ColorDrawable);
    }
}
