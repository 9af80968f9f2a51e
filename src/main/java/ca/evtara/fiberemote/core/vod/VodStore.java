/*
 * Marks the VOD store as a root of dynamic UI content and adds no members.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRoot;

public interface VodStore extends DynamicContentRoot
{

}
