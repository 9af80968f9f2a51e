/*
 * Marker interface that extends DynamicContentRootController without adding any members.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRootController;

public interface OnDemandController extends DynamicContentRootController
{
}
