package ca.evtara.fiberemote.core.dateprovider;

/**
 * Companion-specific {@link DateProvider}.
 */
public interface CompanionSdkDateProvider extends DateProvider
{

}
