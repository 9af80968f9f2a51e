package ca.evtara.fiberemote.vod;

import ca.evtara.fiberemote.ui.dynamic.DynamicContentRoot;

/**
 * Marks a VOD store as a dynamic content root and adds no members of its own.
 */
public interface VodStore extends DynamicContentRoot
{
}
