/*
 * Empty-page placeholder whose nested Builder hands a fresh instance to
 * PagePlaceholderBasicBuilder, so each Builder configures its own new placeholder.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholderBasicBuilder;

public class EmptyPagePlaceholderImpl extends PagePlaceholderImpl implements EmptyPagePlaceholder
{
    public static class Builder extends PagePlaceholderBasicBuilder<Builder, EmptyPagePlaceholderImpl>
    {
        public Builder()
        {
            super(new EmptyPagePlaceholderImpl());
        }
    }
}
