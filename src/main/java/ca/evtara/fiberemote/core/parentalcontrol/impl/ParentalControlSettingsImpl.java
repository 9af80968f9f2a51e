/*
 * Holds a mutable set of parental control settings: blocked advisory names, a blocked ratings
 * level, flags for hiding unrated and adult content, and whether the settings are inherited. Each
 * value has a getter, and each value except the inherited flag also has a setter named after it.
 * Equality and hashing cover all five fields, so two instances match only when every field does,
 * including the inherited flag.
 */
package ca.evtara.fiberemote.core.parentalcontrol.impl;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;

import java.util.List;

public class ParentalControlSettingsImpl implements ParentalControlSettings {

    private List<String> blockedAdvisories;
    private int blockedRatingsLevel;
    private boolean shouldHideUnratedContent;
    private boolean shouldHideAdultContent;
    /**
     * Starts false, and neither constructor sets it, so only setInherited changes it.
     */
    private boolean isInherited = false;


    /**
     * Leaves blockedAdvisories null, the level at 0 and every flag false until the setters are
     * called.
     */
    public ParentalControlSettingsImpl() {
    }

    /**
     * The parameters named blocked... fill the shouldHide... fields one to one.
     */
    public ParentalControlSettingsImpl(List<String> blockedAdvisories, int blockedRatingsLevel,
                                       boolean blockedUnratedPrograms, boolean blockedAdultContent) {
        // The list reference is stored as given. Later changes to the caller's list therefore show
        // up here and alter equals and hashCode.
        this.blockedAdvisories = blockedAdvisories;
        this.blockedRatingsLevel = blockedRatingsLevel;
        this.shouldHideUnratedContent = blockedUnratedPrograms;
        this.shouldHideAdultContent = blockedAdultContent;
    }

    @Override
    public List<String> getBlockedAdvisories() {
        return blockedAdvisories;
    }

    public void setBlockedAdvisories(List<String> blockedAdvisories) {
        this.blockedAdvisories = blockedAdvisories;
    }

    @Override
    public int getBlockedRatingsLevel() {
        return blockedRatingsLevel;
    }

    public void setBlockedRatingsLevel(int blockedRatingsLevel) {
        this.blockedRatingsLevel = blockedRatingsLevel;
    }

    @Override
    public boolean shouldHideUnratedContent() {
        return shouldHideUnratedContent;
    }

    public void setShouldHideUnratedContent(boolean shouldHideUnratedContent) {
        this.shouldHideUnratedContent = shouldHideUnratedContent;
    }

    @Override
    public boolean shouldHideAdultContent() {
        return shouldHideAdultContent;
    }

    public void setShouldHideAdultContent(boolean shouldHideAdultContent) {
        this.shouldHideAdultContent = shouldHideAdultContent;
    }

    @Override
    public boolean isInherited() {
        return isInherited;
    }

    @Override
    public void setInherited(boolean inherited) {
        isInherited = inherited;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o instanceof ParentalControlSettingsImpl) {
             // Uses instanceof, so other ParentalControlSettings implementations never compare
             // equal to this one, even with the same values.
             ParentalControlSettingsImpl that = (ParentalControlSettingsImpl) o;
             result = blockedRatingsLevel == that.blockedRatingsLevel &&
                    shouldHideUnratedContent == that.shouldHideUnratedContent &&
                    shouldHideAdultContent == that.shouldHideAdultContent &&
                    isInherited == that.isInherited &&
                    (blockedAdvisories != null ? blockedAdvisories.equals(that.blockedAdvisories) : that.blockedAdvisories == null);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals in the 31-multiplier pattern. With a null list, level
        // 2 and only isInherited true, the value goes 0, 2, 62, 1922, 59583.
        int result = blockedAdvisories != null ? blockedAdvisories.hashCode() : 0;
        result = 31 * result + blockedRatingsLevel;
        result = 31 * result + (shouldHideUnratedContent ? 1 : 0);
        result = 31 * result + (shouldHideAdultContent ? 1 : 0);
        result = 31 * result + (isInherited ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ParentalControlSettingsImpl{" +
                "blockedAdvisories=" + blockedAdvisories +
                ", blockedRatingsLevel=" + blockedRatingsLevel +
                ", shouldHideUnratedContent=" + shouldHideUnratedContent +
                ", shouldHideAdultContent=" + shouldHideAdultContent +
                ", isInherited=" + isInherited +
                '}';
    }
}
