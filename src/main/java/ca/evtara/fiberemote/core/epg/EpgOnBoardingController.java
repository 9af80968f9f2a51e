/*
 * Guide onboarding controller that combines attachment with providing onboarding steps.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.onboarding.OnBoardingStepsProvider;

public interface EpgOnBoardingController extends Attachable, OnBoardingStepsProvider
{
}
