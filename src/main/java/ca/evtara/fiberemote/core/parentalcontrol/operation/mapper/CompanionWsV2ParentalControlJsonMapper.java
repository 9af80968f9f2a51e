/*
 * Builds parental control settings from a JSON node by reading the adult-content and
 * unrated-program lock flags, copying the locked advisories array into a list of strings and
 * reading the locked rating level, then passing all four values to the settings implementation.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.mapper;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlSettingsImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.List;

public class CompanionWsV2ParentalControlJsonMapper extends NScreenJsonMapperImpl<ParentalControlSettings>
{

    @Override
    protected ParentalControlSettings doMapObject(SCRATCHJsonNode rootNode)
    {
        final boolean blockedAdultContent = rootNode.getBoolean("adultContentLocked");
        final boolean blockedUnratedPrograms = rootNode.getBoolean("unratedLocked");

        final SCRATCHJsonArray advisoriesLocked = rootNode.getJsonArray("advisoriesLocked");
        // A missing advisories array gives a size of zero, so the settings then hold an empty list
        // rather than null.
        final int size = advisoriesLocked == null ? 0 : advisoriesLocked.size();
        final List<String> blockedAdvisories = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
        {
            blockedAdvisories.add(advisoriesLocked.getString(i));
        }

        final int blockedRatingsLevel = rootNode.getInt("ratingLockedLevel");

        // The argument order differs from the read order: advisories, rating level, unrated flag,
        // then adult flag.
        return new ParentalControlSettingsImpl(blockedAdvisories, blockedRatingsLevel, blockedUnratedPrograms, blockedAdultContent);
    }
}
