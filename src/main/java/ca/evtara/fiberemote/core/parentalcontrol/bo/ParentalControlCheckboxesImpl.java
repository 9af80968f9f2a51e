/*
 * Holds the six checkbox groups behind ParentalControlCheckboxes or, when built through
 * createWithError, no groups and only an error. The public constructor leaves error null, which
 * the interface treats as success. The factory passes null for every group and then sets the
 * error, so callers should check error() before reading any group. hasCurrentDeviceParentalControl
 * is worked out from the device groups rather than kept as a stored flag.
 */
package ca.evtara.fiberemote.core.parentalcontrol.bo;

import ca.evtara.fiberemote.core.dynamic.CheckboxGroup;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlError;

public class ParentalControlCheckboxesImpl implements ParentalControlCheckboxes
{
    /**
     * Not final because createWithError assigns it after construction; it stays null for instances
     * made by the public constructor.
     */
    private ParentalControlError error;
    private final CheckboxGroup<String> tvAccountDefaultBlockedContent;
    private final CheckboxGroup<String> tvAccountDefaultRatings;
    private final CheckboxGroup<String> tvAccountDefaultAdvisories;
    private final CheckboxGroup<String> currentDeviceBlockedContent;
    private final CheckboxGroup<String> currentDeviceRatings;
    private final CheckboxGroup<String> currentDeviceAdvisories;

    public ParentalControlCheckboxesImpl(CheckboxGroup<String> tvAccountDefaultBlockedContent, CheckboxGroup<String> tvAccountDefaultRatings, CheckboxGroup<String> tvAccountDefaultAdvisories, CheckboxGroup<String> currentDeviceBlockedContent, CheckboxGroup<String> currentDeviceRatings, CheckboxGroup<String> currentDeviceAdvisories)
    {
        this.tvAccountDefaultBlockedContent = tvAccountDefaultBlockedContent;
        this.tvAccountDefaultRatings = tvAccountDefaultRatings;
        this.tvAccountDefaultAdvisories = tvAccountDefaultAdvisories;
        this.currentDeviceBlockedContent = currentDeviceBlockedContent;
        this.currentDeviceRatings = currentDeviceRatings;
        this.currentDeviceAdvisories = currentDeviceAdvisories;
    }

    public static ParentalControlCheckboxesImpl createWithError(ParentalControlError error)
    {
        // All six groups are null here, so every group getter returns null and
        // hasCurrentDeviceParentalControl returns false for an error result.
        ParentalControlCheckboxesImpl parentalControlCheckboxes = new ParentalControlCheckboxesImpl(null, null, null, null, null, null);
        parentalControlCheckboxes.error = error;
        return parentalControlCheckboxes;
    }

    @Override
    public ParentalControlError error()
    {
        return error;
    }

    @Override
    public CheckboxGroup<String> tvAccountDefaultBlockedContent()
    {
        return tvAccountDefaultBlockedContent;
    }

    @Override
    public CheckboxGroup<String> tvAccountDefaultRatings()
    {
        return tvAccountDefaultRatings;
    }

    @Override
    public CheckboxGroup<String> tvAccountDefaultAdvisories()
    {
        return tvAccountDefaultAdvisories;
    }

    @Override
    public CheckboxGroup<String> currentDeviceBlockedContent()
    {
        return currentDeviceBlockedContent;
    }

    @Override
    public CheckboxGroup<String> currentDeviceRatings()
    {
        return currentDeviceRatings;
    }

    @Override
    public CheckboxGroup<String> currentDeviceAdvisories()
    {
        return currentDeviceAdvisories;
    }

    @Override
    public boolean hasCurrentDeviceParentalControl()
    {
        // True if any one of the three device groups is present; the TV-account groups play no
        // part. For example, with only currentDeviceRatings non-null the result is still true.
        return currentDeviceAdvisories != null || currentDeviceBlockedContent != null || currentDeviceRatings != null;
    }
}
