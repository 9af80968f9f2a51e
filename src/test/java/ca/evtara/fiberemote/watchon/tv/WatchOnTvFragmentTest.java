package ca.evtara.fiberemote.watchon.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.MediaJobsDriver;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.epg.view.ScheduleItemView;
import ca.evtara.fiberemote.epg.viewdata.ScheduleItemViewData;
import ca.evtara.fiberemote.main.GuideActivity;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Watching on the TV: on the home Wi-Fi, the watch button of the program on now in the guide offers
 * the paired receivers (the MOCKS set-top-box fixture); picking one tunes it to the program's
 * channel (the receiver's tuned channel is the program's) and opens the watch-on-TV panel with the
 * program, its artwork and the receiver's controls; the panel collapses and expands, and Back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class WatchOnTvFragmentTest
{
    @Test
    @SuppressWarnings("unchecked")
    public void programOnNowIsWatchedOnThePickedReceiver() throws Exception
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MediaJobsDriver app = new MediaJobsDriver().start();
        // The parental control is unlocked for the session, as after its PIN: what is on now
        // depends on the clock, and a program whose rating is blocked shows its unlock button.
        EnvironmentFactory.currentServiceFactory.provideParentalControlService().unlockSession();
        FragmentActivity guide = app.open(GuideActivity.class, GuideActivity.newIntent(app.application())).get();
        app.run(20);

        ViewGroup epgView = (ViewGroup) guide.findViewById(R.id.epg_view);
        View program = findProgramOnNow(epgView);
        assertNotNull("The guide shows no program on now", program);
        ScheduleItemViewData programData = (ScheduleItemViewData) program.getTag(1753576742);
        MediaJobsDriver.tapInside(epgView, program);
        app.run(30);
        MediaJobsDriver.tapText(guide, "TV");
        app.run(20);
        MediaJobsDriver.tapText(guide, "Living Room");
        app.run(40);

        Fragment watchOnTv = guide.getSupportFragmentManager().findFragmentByTag("TAG_WATCH_ON_TV");
        assertNotNull("Picking the receiver opened no watch-on-TV panel: " + MediaJobsDriver.allTexts(guide), watchOnTv);
        List<String> shown = AppUnderTest.texts(watchOnTv.getView());
        assertTrue(shown.toString(), shown.contains(programData.getTitle()));
        assertTrue(shown.toString(), shown.contains(programData.getChannelId()));
        assertTrue(shown.toString(), shown.contains("Channel +"));
        assertEquals(programData.getChannelId(), String.valueOf(EnvironmentFactory.currentServiceFactory.provideStbService().getCurrentChannelNumber()));

        // The panel opens expanded: the program's artwork is requested into the large image, and
        // into the compact one, which collapsing shows instead.
        ImageView expandedImage = (ImageView) watchOnTv.getView().findViewById(R.id.watch_on_tv_show_info_expanded_image);
        ImageView compactImage = (ImageView) watchOnTv.getView().findViewById(R.id.watch_on_tv_show_info_compact_image);
        assertTrue("No artwork requested", expandedImage.getDrawable() != null && compactImage.getDrawable() != null);
        assertTrue(expandedImage.isShown() && !compactImage.isShown());
        View expandCollapse = watchOnTv.getView().findViewById(R.id.watch_on_tv_expand_collapse_button);
        AppUnderTest.click(expandCollapse);
        app.run(5);
        assertTrue(compactImage.isShown() && !expandedImage.isShown());
        AppUnderTest.click(expandCollapse);
        app.run(5);
        assertTrue(expandedImage.isShown() && !compactImage.isShown());
        // Channel - on the first tunable channel wraps around to the last one.
        List<EpgChannel> tunable = (List<EpgChannel>) SettingsJobsDriver.field(EnvironmentFactory.currentServiceFactory.provideWatchOnService(), "tunableChannels");
        EnvironmentFactory.currentServiceFactory.provideWatchOnService().tuneChannelNumber(tunable.get(0).getChannelNumber());
        app.run(20);
        MediaJobsDriver.tapText(guide, "Channel \u2212");
        app.run(20);
        assertEquals(tunable.get(tunable.size() - 1).getChannelNumber(), EnvironmentFactory.currentServiceFactory.provideStbService().getCurrentChannelNumber());
        // Back closes the panel, back to the guide.
        guide.onBackPressed();
        app.run(20);
        assertNull(guide.getSupportFragmentManager().findFragmentByTag("TAG_WATCH_ON_TV"));
    }

    private static View findProgramOnNow(ViewGroup epgView)
    {
        Date now = new Date();
        for (int i = 0; i < epgView.getChildCount(); i++)
        {
            View child = epgView.getChildAt(i);
            if (child instanceof ScheduleItemView && child.isShown())
            {
                ScheduleItemViewData data = (ScheduleItemViewData) child.getTag(1753576742);
                Date end = new Date(data.getStartDate().getTime() + data.getDurationInMinutes() * 60000L);
                if (!data.isNoAiring() && !data.getStartDate().after(now) && end.after(now))
                {
                    return child;
                }
            }
        }
        return null;
    }
}
