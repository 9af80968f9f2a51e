/*
 * Dynamic content root for a series page; it adds a plain title getter.
 */
package ca.evtara.fiberemote.core.pages;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRoot;

public interface SeriesPageRoot extends DynamicContentRoot
{
    String getTitle();
}
