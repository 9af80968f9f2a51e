/*
 * Holds one snapshot of parental-control state: device and TV-account settings, the bundle, the
 * session lock, the unlocked identifier, the error and the loading flag, plus a settable update
 * reason. The copy constructor reproduces every field except the reason. equals and hashCode use
 * the same fields as each other and leave out the bundle and the reason.
 */
package ca.evtara.fiberemote.core.parentalcontrol.impl;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlError;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;

import com.dralanor.scratch.core.Validate;

public class ParentalControlSettingsConfigurationImpl implements ParentalControlSettingsConfiguration
{
    /**
     * The only non-final field. It is not compared, hashed or printed, and the copy constructor
     * does not carry it over, so each copy starts with null.
     */
    private ParentalControlService.UpdateReason reason;

    private final ParentalControlBundle parentalControlBundle;
    private final ParentalControlSettings deviceParentalControlSettings;
    private final ParentalControlSettings tvAccountParentalControlSettings;
    private final boolean isLocked;
    private final String unlockedLockIdentifier;
    private final ParentalControlError error;
    private final boolean isLoading;

    /**
     * The bundle and both settings are passed to Validate.notNull. The identifier and the error
     * are not checked and may be null, which hasError, equals and hashCode all allow for.
     */
    public ParentalControlSettingsConfigurationImpl(ParentalControlBundle parentalControlBundle, ParentalControlSettings deviceParentalControlSettings,
            ParentalControlSettings tvAccountParentalControlSettings, boolean isLocked, String unlockedLockIdentifier,
            ParentalControlError error,boolean isLoading)
    {
        Validate.notNull(parentalControlBundle);
        Validate.notNull(deviceParentalControlSettings);
        Validate.notNull(tvAccountParentalControlSettings);
        this.parentalControlBundle = parentalControlBundle;
        this.deviceParentalControlSettings = deviceParentalControlSettings;
        this.tvAccountParentalControlSettings = tvAccountParentalControlSettings;
        this.isLocked = isLocked;
        this.unlockedLockIdentifier = unlockedLockIdentifier;
        this.error = error;
        this.isLoading = isLoading;
    }

    /**
     * Reads through the interface getters, so any ParentalControlSettingsConfiguration can be
     * copied. The two settings are checked after they are read; the bundle is taken as returned,
     * and the reason is not copied.
     */
    public ParentalControlSettingsConfigurationImpl(ParentalControlSettingsConfiguration currentConfiguration)
    {
        Validate.notNull(currentConfiguration);
        this.parentalControlBundle = currentConfiguration.getParentalControlBundle();
        this.deviceParentalControlSettings = currentConfiguration.getDeviceParentalControlSettings();
        this.tvAccountParentalControlSettings = currentConfiguration.getTvAccountParentalControlSettings();
        Validate.notNull(deviceParentalControlSettings);
        Validate.notNull(tvAccountParentalControlSettings);
        this.error = currentConfiguration.getError();
        this.isLocked = currentConfiguration.isSessionLocked();
        this.unlockedLockIdentifier = currentConfiguration.getUnlockedIdentifier();
        this.isLoading = currentConfiguration.isLoading();
    }

    @Override
    public String getUnlockedIdentifier()
    {
        return unlockedLockIdentifier;
    }

    @Override
    public ParentalControlSettings getDeviceParentalControlSettings()
    {
        return deviceParentalControlSettings;
    }

    @Override
    public ParentalControlBundle getParentalControlBundle()
    {
        return parentalControlBundle;
    }

    @Override
    public ParentalControlSettings getTvAccountParentalControlSettings()
    {
        return tvAccountParentalControlSettings;
    }

    @Override
    public ParentalControlError getError()
    {
        return error;
    }

    @Override
    public boolean isSessionLocked()
    {
        return isLocked;
    }

    @Override
    public boolean isLoading()
    {
        return isLoading;
    }

    @Override
    public void setReason(ParentalControlService.UpdateReason reason) {
        this.reason = reason;
    }

    @Override
    public ParentalControlService.UpdateReason getReason()
    {
        return this.reason;
    }

    /**
     * A configuration has an error exactly when the error field is non-null.
     */
    @Override
    public boolean hasError() {
        return error != null;
    }

    /**
     * Two configurations that differ only in bundle or reason are equal. The error is compared
     * with ==, by reference.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof ParentalControlSettingsConfigurationImpl)
        {
            ParentalControlSettingsConfigurationImpl that = (ParentalControlSettingsConfigurationImpl) o;
            // The settings and the identifier are compared null-safely, and two null values count
            // as equal.
            return (this.isLocked == that.isLocked) &&
                    (this.isLoading == that.isLoading) &&
                    ((this.deviceParentalControlSettings != null && this.deviceParentalControlSettings.equals(that.deviceParentalControlSettings) ||
                            this.deviceParentalControlSettings == null && that.deviceParentalControlSettings == null)) &&
                    ((this.tvAccountParentalControlSettings != null && this.tvAccountParentalControlSettings.equals(that.tvAccountParentalControlSettings) ||
                            this.tvAccountParentalControlSettings == null && that.tvAccountParentalControlSettings == null)) &&
                    ((this.unlockedLockIdentifier != null && this.unlockedLockIdentifier.equals(that.unlockedLockIdentifier) ||
                            this.unlockedLockIdentifier == null && that.unlockedLockIdentifier == null)) &&
                    (this.error == that.error);
        }
        else
        {
            return false;
        }
    }

    /**
     * Uses the same fields as equals so that equal configurations hash alike. If every field is
     * null or false except isLocked, the result is 1 after the isLocked step, then 31, then 961,
     * and finally 29791.
     */
    @Override
    public int hashCode()
    {
        int result = deviceParentalControlSettings != null ? deviceParentalControlSettings.hashCode() : 0;
        result = 31 * result + (tvAccountParentalControlSettings != null ? tvAccountParentalControlSettings.hashCode() : 0);
        result = 31 * result + (isLocked ? 1 : 0);
        result = 31 * result + (unlockedLockIdentifier != null ? unlockedLockIdentifier.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        result = 31 * result + (isLoading ? 1 : 0);
        return result;
    }

    /**
     * Prints the bundle but leaves out isLoading and the reason, so configurations that differ
     * only in loading state print the same.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("ParentalControlSettingsConfigurationImpl{");
        sb.append("parentalControlBundle=").append(parentalControlBundle);
        sb.append(", deviceParentalControlSettings=").append(deviceParentalControlSettings);
        sb.append(", tvAccountParentalControlSettings=").append(tvAccountParentalControlSettings);
        sb.append(", isLocked=").append(isLocked);
        sb.append(", unlockedLockIdentifier='").append(unlockedLockIdentifier).append('\'');
        sb.append(", error=").append(error);
        sb.append('}');
        return sb.toString();
    }
}
