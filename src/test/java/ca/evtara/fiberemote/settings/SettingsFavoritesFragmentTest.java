package ca.evtara.fiberemote.settings;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.favorite.view.FavoriteChannelView;
import ca.evtara.fiberemote.main.SettingsActivity;

import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tapping a channel under Favourites saves it as a favourite: the channel shows the favourite mark
 * the favourite service gives it, and the service's list holds the channel alone.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class SettingsFavoritesFragmentTest
{
    @Test
    public void aTappedChannelIsSavedAsFavourite()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        GridView channels = favouritesGrid(driver, settings);
        assertEquals("[]", favourites(channels).toString());

        for (int i = 0; i < channels.getChildCount(); i++)
        {
            View cell = channels.getChildAt(i);
            if (cell instanceof FavoriteChannelView && "2".contentEquals(((TextView) cell.findViewById(R.id.channel_number)).getText()))
            {
                channels.performItemClick(cell, channels.getFirstVisiblePosition() + i, channels.getItemIdAtPosition(channels.getFirstVisiblePosition() + i));
            }
        }
        final GridView shown = channels;
        driver.runUntil("the favourite is saved", () -> !favourites(shown).isEmpty());
        assertEquals("[2]", favourites(channels).toString());
        FavoriteService favoriteService = EnvironmentFactory.currentServiceFactory.provideFavoritesService();
        assertEquals("2", SCRATCHObservableUtil.capture(favoriteService.favoriteChannelCollection()).get().saveStateToString());
    }

    private static GridView favouritesGrid(SettingsJobsDriver driver, SettingsActivity settings)
    {
        driver.tapText(settings.findViewById(R.id.tabs), "Favourites");
        Fragment content = settings.getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        return (GridView) SettingsJobsDriver.page(content, SettingsFavoritesFragment.class).findViewById(R.id.settings_favorites_list);
    }

    /**
     * The channel numbers shown with the favourite mark.
     */
    private static List<String> favourites(GridView channels)
    {
        List<String> favourites = new ArrayList<String>();
        for (int i = 0; i < channels.getChildCount(); i++)
        {
            View cell = channels.getChildAt(i);
            if (cell instanceof FavoriteChannelView && cell.findViewById(R.id.favorite_channel).isShown())
            {
                favourites.add(((TextView) cell.findViewById(R.id.channel_number)).getText().toString());
            }
        }
        return favourites;
    }
}
