/*
 * Marker interface with no members of its own; a PvrStore can be used wherever a
 * DynamicContentRoot is expected.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.ui.dynamic.DynamicContentRoot;

public interface PvrStore extends DynamicContentRoot
{
    
}
