package ca.evtara.fiberemote.internal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The overlay a card draws over its image. A plain application: the app itself is not started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientBottomViewTest
{
    @Test
    public void theGradientLevelSetsWhereTheOverlayStarts()
    {
        GradientBottomView view = new GradientBottomView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 200);
        Bitmap drawn = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);

        view.setGradientLevel(0.25f);
        view.draw(new Canvas(drawn));

        // The view has no image of its own, so above a quarter of its height nothing is drawn.
        assertEquals(0, drawn.getPixel(50, 40));
        assertNotEquals(0, drawn.getPixel(50, 60));
    }
}
