package ca.evtara.fiberemote.admin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The admin file-system screen lists the application's files with their sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class FileSystemDebugActivityTest
{
    @Test
    public void listsTheApplicationFilesWithTheirSizes() throws Exception
    {
        AppUnderTest.startFromLauncher();
        Context application = AppUnderTest.application();
        FileOutputStream file = application.openFileOutput("pairings.json", Context.MODE_PRIVATE);
        file.write(new byte[12]);
        file.close();

        Activity screen = Robolectric.buildActivity(FileSystemDebugActivity.class, new Intent(application, FileSystemDebugActivity.class)).setup().get();

        String listing = AppUnderTest.shownTexts(screen.getWindow().getDecorView()).toString();
        assertTrue(listing, listing.contains("files/"));
        assertTrue(listing, listing.contains("pairings.json (12 bytes)"));
    }
}
