package ca.evtara.fiberemote.internal.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The overlay a card draws over its image. A plain application: the app itself is not started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GradientBottomViewTest
{
    @Test
    public void theGradientLevelSetsWhereTheOverlayStarts() throws Exception
    {
        GradientBottomView view = new GradientBottomView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 200);

        view.setGradientLevel(0.25f);
        view.draw(new Canvas());

        Field overlay = GradientBottomView.class.getDeclaredField("drawable");
        overlay.setAccessible(true);
        assertEquals(new Rect(0, 50, 100, 200), ((Drawable) overlay.get(view)).getBounds());
    }
}
