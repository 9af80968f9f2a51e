/*
 * Decides whether a dotted major.minor.build version meets a minimum read from application
 * preferences. Numbers are compared field by field, so the first field that differs decides the
 * result. Input that is null, empty, or not exactly three dot-separated parts is treated as
 * supported.
 */
package ca.evtara.fiberemote.zeropage;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.SCRATCHStringUtils;

public class ZeroPageCompatibilityVerifierImpl implements ZeroPageCompatibilityVerifier
{
    private final ApplicationPreferences applicationPreferences; 
    public ZeroPageCompatibilityVerifierImpl(ApplicationPreferences applicationPreferences) {
        this.applicationPreferences = applicationPreferences;
    }

    @Override
    public boolean isFibeAppVersionSupported(String currentBellTvAppVersion)
    {
        boolean isVersionSupported = true;

        if ( ! SCRATCHStringUtils.isNullOrEmpty(currentBellTvAppVersion) )
        {
            // The dot is escaped because split takes a regular expression.
            String[] versionSplit = currentBellTvAppVersion.split("\\.");
            if (versionSplit.length == 3)
            {
                // A non-numeric part such as "1.2.beta" makes parseInt throw
                // NumberFormatException, which leaves this method.
                int fibeAppMajorVersion= Integer.parseInt(versionSplit[0]);
                int fibeAppMinorVersion = Integer.parseInt(versionSplit[1]);
                int fibeAppBuildNumber = Integer.parseInt(versionSplit[2]);

                // Minimums are read from preferences on each call, so changes take effect on the
                // next check.
                int minimumSupportedMajor = applicationPreferences.getInt(FonseApplicationPreferenceKeys.ZERO_PAGE_MINIMUM_SUPPORTED_MAJOR);
                int minimumSupportedMinor = applicationPreferences.getInt(FonseApplicationPreferenceKeys.ZERO_PAGE_MINIMUM_SUPPORTED_MINOR);
                int minimumSupportedBuild = applicationPreferences.getInt(FonseApplicationPreferenceKeys.ZERO_PAGE_MINIMUM_SUPPORTED_BUILD);

                // With a minimum of 2.5.10: "1.9.99" fails on major, "3.0.0" passes on major,
                // "2.4.99" fails on minor, "2.6.0" passes on minor, and "2.5.9" fails while
                // "2.5.10" passes on build.
                if (fibeAppMajorVersion < minimumSupportedMajor)
                {
                    isVersionSupported = false;
                }
                else
                {
                    if (fibeAppMajorVersion > minimumSupportedMajor)
                    {
                        isVersionSupported = true;
                    }
                    else
                    {
                        if (fibeAppMinorVersion < minimumSupportedMinor)
                        {
                            isVersionSupported = false;
                        }
                        else
                        {
                            if (fibeAppMinorVersion > minimumSupportedMinor)
                            {
                                isVersionSupported = true;
                            }
                            else
                            {
                                if (fibeAppBuildNumber < minimumSupportedBuild)
                                {
                                    isVersionSupported = false;
                                }
                                else
                                {
                                    // The smaller-build case was handled just above, so this
                                    // always yields true.
                                    isVersionSupported = fibeAppBuildNumber >= minimumSupportedBuild;
                                }
                            }
                        }
                    }
                }
            }
        }

        return isVersionSupported;
    }
}
