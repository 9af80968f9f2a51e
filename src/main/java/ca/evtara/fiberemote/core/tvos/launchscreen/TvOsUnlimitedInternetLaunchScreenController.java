package ca.evtara.fiberemote.core.tvos.launchscreen;

import ca.evtara.fiberemote.core.BaseController;

/**
 * This class is intended to abstract all presentation logic for the launch customer unlimited internet pop up
 */
public interface TvOsUnlimitedInternetLaunchScreenController extends BaseController {
}
