/*
 * A serializable onboarding panel that exposes the URL of its artwork.
 */
package ca.evtara.fiberemote.core.onboarding;

import java.io.Serializable;

public interface OnboardingPanel extends Serializable {

    String getArtworkUrl();
}
