package ca.evtara.fiberemote.epg.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dralanor.scratch.java.SCRATCHJavaTestConfiguration;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The day picker's calendar grid. A plain application: the app itself is not started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DayPickerViewTest
{
    @Before
    public void configureScratch()
    {
        SCRATCHJavaTestConfiguration.configure();
    }

    @Test
    public void datesSetAgainReplaceTheWeekRows()
    {
        DayPickerView dayPicker = new DayPickerView(RuntimeEnvironment.getApplication());
        Date today = new Date();
        Date inTenDays = new Date(today.getTime() + 10L * 24 * 60 * 60 * 1000);
        dayPicker.setDates(today, inTenDays, today, today);
        int shownRows = dayPicker.getChildCount();

        dayPicker.setDates(today, inTenDays, today, today);

        assertEquals(shownRows, dayPicker.getChildCount());
    }
}
