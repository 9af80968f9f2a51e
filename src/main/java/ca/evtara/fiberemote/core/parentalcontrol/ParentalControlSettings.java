/*
 * Holds one scope's parental-control rules: hide unrated, hide adult, a blocked rating level and
 * blocked advisories, plus an inherited flag. setInherited is the only setter here.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

import java.io.Serializable;
import java.util.List;

/**
 * Contains current PC settings
 */

public interface ParentalControlSettings extends Serializable
{
    void setInherited(boolean inherited);

    boolean shouldHideUnratedContent();

    boolean shouldHideAdultContent();

    int getBlockedRatingsLevel();

    List<String> getBlockedAdvisories();

    boolean isInherited();
}
