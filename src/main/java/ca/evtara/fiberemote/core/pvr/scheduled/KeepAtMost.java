/*
 * Lists the retention choices for a series recording and maps stored values back to them. Each
 * constant pairs a localized label with an episode count and a nominal keep-until key taken from
 * CompanionV3KeepUntil. The two non-numerical choices have count 0. Every count-based choice
 * carries the space-is-needed key. findBestMatch picks FOREVER when the given KeepUntil says so.
 * Otherwise it walks the constants in declaration order to find the matching or closest lower
 * count.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.json.type.CompanionV3KeepUntil;

/**
 * How many episode to keep on the Series
 */
public enum KeepAtMost implements OptionGroup.ItemSource
{
    /**
     * Declaration order matters: bestMatch walks values() and stops at the first count above the
     * target, so the counts from here down must stay ascending.
     */
    SPACE_IS_NEEDED(CoreLocalizedStrings.SHOWCARD_RECORDING_SERIES_KEEP_UNTIL_SPACE_IS_NEEDED, CompanionV3KeepUntil.SPACE_IS_NEEDED.getKey()),
    FOREVER(CoreLocalizedStrings.SHOWCARD_RECORDING_SERIES_KEEP_UNTIL_FOREVER, CompanionV3KeepUntil.FOREVER.getKey()),
    ONE_LATEST_EPISODE(CoreLocalizedStrings.SHOWCARD_RECORDING_KEEP_ONE_LATEST_EPISODE, 1, CompanionV3KeepUntil.SPACE_IS_NEEDED.getKey(), true),
    TWO_LATEST_EPISODES(CoreLocalizedStrings.SHOWCARD_RECORDING_KEEP_N_LATEST_EPISODES, 2, CompanionV3KeepUntil.SPACE_IS_NEEDED.getKey(), true),
    THREE_LATEST_EPISODES(CoreLocalizedStrings.SHOWCARD_RECORDING_KEEP_N_LATEST_EPISODES, 3, CompanionV3KeepUntil.SPACE_IS_NEEDED.getKey(), true),
    FIVE_LATEST_EPISODES(CoreLocalizedStrings.SHOWCARD_RECORDING_KEEP_N_LATEST_EPISODES, 5, CompanionV3KeepUntil.SPACE_IS_NEEDED.getKey(), true),
    SEVEN_LATEST_EPISODES(CoreLocalizedStrings.SHOWCARD_RECORDING_KEEP_N_LATEST_EPISODES, 7, CompanionV3KeepUntil.SPACE_IS_NEEDED.getKey(), true),
    FOURTEEN_LATEST_EPISODES(CoreLocalizedStrings.SHOWCARD_RECORDING_KEEP_N_LATEST_EPISODES, 14, CompanionV3KeepUntil.SPACE_IS_NEEDED.getKey(), true);

    /**
     * getLabel formats this string with value, so the count-based constants pass their episode
     * count and the others pass 0.
     */
    private final CoreLocalizedStrings localizedString;
    private final int value;
    private final String nominalValue;
    private final boolean numerical;

    KeepAtMost(CoreLocalizedStrings localizedString, String nominalValue)
    {
        // Non-numerical choices get count 0 and numerical false, which places them before every
        // count-based constant in bestMatch's walk.
        this(localizedString, 0, nominalValue, false);
    }

    KeepAtMost(CoreLocalizedStrings localizedString, int value, String nominalValue, boolean numerical)
    {
        this.localizedString = localizedString;
        this.value = value;
        this.nominalValue = nominalValue;
        this.numerical = numerical;
    }

    @Override
    public String getLabel()
    {
        return localizedString.getFormatted(value);
    }

    public int getNumericalValue()
    {
        return value;
    }

    public static KeepAtMost findBestMatch(int value, KeepUntil keepUntil)
    {
        return keepUntil == KeepUntil.FOREVER ? FOREVER : bestMatch(value);
    }

    /**
     * Returns the exact match when one exists, else the last constant whose count is below value.
     * E.g. value 4 passes counts 0, 0, 1, 2 and 3, stops at 5 and returns THREE_LATEST_EPISODES.
     * Value 0 matches SPACE_IS_NEEDED at once, and 20 ends on FOURTEEN_LATEST_EPISODES. A negative
     * value breaks on the first constant and keeps SPACE_IS_NEEDED.
     */
    private static KeepAtMost bestMatch(int value)
    {
        KeepAtMost bestMatch = SPACE_IS_NEEDED;
        for (KeepAtMost keepAtMost : values())
        {
            int currentValue = keepAtMost.value;
            if (currentValue == value)
            {
                bestMatch = keepAtMost;
                break;
            }

            if (currentValue > value)
            {
                break;
            }
            else
            {
                bestMatch = keepAtMost;
            }

        }
        return bestMatch;
    }

    public String getNominalValue()
    {
        return nominalValue;
    }
}
