package ca.evtara.fiberemote.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.evtara.fiberemote.MediaJobsDriver;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.epg.view.DayView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide: its grid shows the channels and their programs; picking tomorrow in the day picker
 * moves the grid, and the header with it, to that day; a filter picked in the filters dialog
 * leaves out the channels it does not keep.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class GuideActivityTest
{
    @Test
    public void showsTheScheduleMovesToThePickedDayAndFiltersTheChannels() throws Exception
    {
        MediaJobsDriver app = new MediaJobsDriver().start();
        FragmentActivity guide = app.open(GuideActivity.class, GuideActivity.newIntent(app.application())).get();
        app.run(20);

        // A guest's guide lists the channels it can play (the MOCKS channels 31 and on), each row
        // with its programs.
        List<String> texts = MediaJobsDriver.texts(guide);
        assertTrue(texts.toString(), texts.contains("CH-31"));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("EpgScheduleItem ")));
        TextView headerDate = (TextView) guide.findViewById(R.id.epg_header_date);
        assertTrue(headerDate.getText().toString(), headerDate.getText().toString().endsWith(format("MMMM d", new Date())));

        guide.findViewById(R.id.epg_header_date_layout).performClick();
        app.run(5);
        DialogFragment dayPicker = (DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("DATE_DIALOG");
        assertNotNull("The date button opened no day picker", dayPicker);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        DayView day = findDay(dayPicker.getDialog().getWindow().getDecorView(), tomorrow.get(Calendar.DAY_OF_MONTH));
        tap(day);
        app.run(10);

        assertTrue("The day picker stayed open", dayPicker.isRemoving() || !dayPicker.isAdded());
        assertTrue(headerDate.getText().toString(), headerDate.getText().toString().endsWith(format("MMMM d", tomorrow.getTime())));

        // The guest has no favourite channels: with the favourites filter, none is left.
        guide.findViewById(R.id.epg_header_button_filters).performClick();
        app.run(10);
        MediaJobsDriver.tapText(guide, CoreLocalizedStrings.EPG_FILTER_FAVORITES.get());
        DialogFragment filters = (DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("DYNAMIC_FILTERS_DIALOG_TAG");
        filters.getDialog().findViewById(R.id.dialog_picker_close_button).performClick();
        app.run(20);
        texts = MediaJobsDriver.texts(guide);
        assertFalse(texts.toString(), texts.contains("CH-31"));
        assertTrue(texts.toString(), texts.contains(CoreLocalizedStrings.APP_ERROR_REMOVE_FILTERS.get()));
    }

    private static String format(String pattern, Date date)
    {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static DayView findDay(View view, int dayOfMonth)
    {
        if (view instanceof DayView && ((TextView) view.findViewById(R.id.day)).getText().toString().equals(String.valueOf(dayOfMonth)))
        {
            return (DayView) view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                DayView found = findDay(((ViewGroup) view).getChildAt(i), dayOfMonth);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View view)
    {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
