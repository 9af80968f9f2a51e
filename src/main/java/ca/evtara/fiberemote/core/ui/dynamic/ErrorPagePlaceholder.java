/*
 * PagePlaceholder subtype that adds no members of its own.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

public interface ErrorPagePlaceholder extends PagePlaceholder {
    
}
