package ca.evtara.fiberemote.search.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ImageView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.search.viewdata.SearchSeriesViewData;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A series result's artwork, on a plain application: the app itself is not started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeriesSearchResultCellTest
{
    /** The colour of placeholder_movie_16_9, the missing-artwork placeholder. */
    private static final int MISSING_PLACEHOLDER_COLOUR = 0xff546e7a;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void artworkThatFailsToLoadShowsTheMissingPlaceholder() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SeriesSearchResultCell cell = (SeriesSearchResultCell) LayoutInflater.from(activity).inflate(R.layout.search_cell_series, null);
        activity.setContentView(cell);
        final String brokenArtwork = new File(folder.getRoot(), "missing.png").getAbsolutePath();
        SeriesSearchResultItem series = (SeriesSearchResultItem) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SeriesSearchResultItem.class}, (proxy, method, args) ->
                {
                    switch (method.getName())
                    {
                        case "getArtworkUrlWithHeight":
                            return brokenArtwork;
                        case "getTitle":
                            return "Murdoch Mysteries";
                        case "isContentPlayable":
                            return true;
                        default:
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
                    }
                });

        cell.setViewData(new SearchSeriesViewData(series), new Date());

        ImageView artwork = cell.findViewById(R.id.show_search_result_cell_curtain);
        long end = System.currentTimeMillis() + 5000;
        while (shownColour(artwork) != MISSING_PLACEHOLDER_COLOUR && System.currentTimeMillis() < end)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.toHexString(MISSING_PLACEHOLDER_COLOUR), Integer.toHexString(shownColour(artwork)));
    }

    private static int shownColour(ImageView view)
    {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable))
        {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
