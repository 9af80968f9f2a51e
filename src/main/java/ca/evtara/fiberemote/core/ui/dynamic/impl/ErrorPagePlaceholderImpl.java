/*
 * Error-page placeholder whose nested Builder hands a fresh instance to
 * PagePlaceholderBasicBuilder, so each Builder configures its own new placeholder.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.ui.dynamic.ErrorPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholderBasicBuilder;

public class ErrorPagePlaceholderImpl extends PagePlaceholderImpl implements ErrorPagePlaceholder
{
    public static class Builder extends PagePlaceholderBasicBuilder<Builder, ErrorPagePlaceholderImpl>
    {
        public Builder()
        {
            super(new ErrorPagePlaceholderImpl());
        }
    }
}
