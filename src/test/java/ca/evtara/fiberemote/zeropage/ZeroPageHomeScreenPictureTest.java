package ca.evtara.fiberemote.zeropage;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.FileObserver;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.Launch;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;

/**
 * The zero page, started as in ZeroPageActivityTest, watches the home screen's picture: a change
 * that its file observer reports on its own thread builds the pager's pages again.
 */
@RunWith(Launch.ZeroPageFlavourRunner.class)
@Category(StartsTheApp.class)
public class ZeroPageHomeScreenPictureTest
{
    @BeforeClass
    public static void startWebServices() throws Exception
    {
        ZeroPageActivityTest.startWebServices();
    }

    @Test
    public void aChangedHomeScreenPictureRefreshesThePagerOnTheMainThread() throws Exception
    {
        Launch.ZeroPage start = new Launch.ZeroPage();
        start.mainApplicationNotInstalled();
        start.reachesSectionScreen();
        Activity zeroPage = Launch.sectionScreen;
        List<?> pages = (List<?>) SettingsJobsDriver.field(SettingsJobsDriver.field(zeroPage, "adapter"), "mFragments");
        Object firstPage = pages.get(0);
        final FileObserver observer = (FileObserver) SettingsJobsDriver.field(zeroPage, "mZeroPageScreenshotsObserver");
        final AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
        Thread observerThread = new Thread(() ->
        {
            try
            {
                observer.onEvent(FileObserver.ATTRIB, null);
            }
            catch (Throwable e)
            {
                thrown.set(e);
            }
        });
        observerThread.start();
        observerThread.join();
        AppUnderTest.runLooper(5);

        assertNull(String.valueOf(thrown.get()), thrown.get());
        assertNotSame(firstPage, pages.get(0));
    }
}
