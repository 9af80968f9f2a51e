/*
 * Builds fixed tv account settings from a single flag. True gives the default settings: no blocked
 * advisories, level 0 and no hiding. False gives a restrictive set: five blocked advisories, level
 * 3, and hiding of both unrated and adult content. The values are final, and isInherited always
 * reports false.
 */
package ca.evtara.fiberemote.core.parentalcontrol.impl.fake;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;

import java.util.ArrayList;
import java.util.List;

public class FakeTvAccountParentalControlSettings implements ParentalControlSettings {

    private final List<String> blockedAdvisories;
    private final int blockedRatingsLevel;
    private final boolean blockedUnratedPrograms;
    private final boolean blockedAdultContent;

    public FakeTvAccountParentalControlSettings(boolean isTvAccountDefaultSettings) {
        // The list is always created, so getBlockedAdvisories never returns null, and it is empty
        // for the defaults.
        blockedAdvisories = new ArrayList<String>();

        if (!isTvAccountDefaultSettings) {
            blockedAdvisories.add("ADULT_CONTENT");
            blockedAdvisories.add("ADULT_HUMOR");
            blockedAdvisories.add("ADULT");
            blockedAdvisories.add("ADULT_THEME");
            blockedAdvisories.add("VIOLENCE");
        }

        // With the flag true, level 0 and both hiding flags false. With it false, level 3 and both
        // flags true.
        blockedRatingsLevel = (isTvAccountDefaultSettings ? 0 : 3);
        blockedUnratedPrograms = (!isTvAccountDefaultSettings);
        blockedAdultContent = (isTvAccountDefaultSettings ? false : true);
    }

    @Override
    public List<String> getBlockedAdvisories() {
        return blockedAdvisories;
    }

    @Override
    public int getBlockedRatingsLevel() {
        return blockedRatingsLevel;
    }

    @Override
    public boolean shouldHideUnratedContent() {
        return blockedUnratedPrograms;
    }

    @Override
    public boolean shouldHideAdultContent() {
        return blockedAdultContent;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    /**
     * Ignores its argument, so isInherited keeps returning false.
     */
    @Override
    public void setInherited(boolean isInherited) {

    }
}
