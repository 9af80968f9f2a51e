package ca.evtara.fiberemote.core.parentalcontrol;

import java.util.List;

/**
 * Interface that provides the parameters needed to validate if a parental controlled content should be
 * unlocked or not.
 * This should be used instead of a concrete class to ease the implementation of different content that can be locked.
 */
public interface ParentalControlUnlockParameters
{
    String getRatingIdentifier();

    List<String> getAdvisoryIdentifiers();

    /**
     * The ProgramDetail and EpgScheduleItem adapters return the program id here, or null without
     * an item.
     */
    String getLockIdentifier();
}
