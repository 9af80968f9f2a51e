/*
 * Content that supplies the parameters used to decide its parental-control unlock.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

public interface RatedContent
{
    ParentalControlUnlockParameters getUnlockParameters();
}
