/*
 * Fetches a parental control bundle through an operation factory, keeps the last successful result
 * in memory and reports each outcome to an optional listener. A fetch builds an operation from the
 * config value and the shared application preferences, attaches a callback, then starts it. The
 * stored bundle changes only when a result arrives with no errors and no cancellation. It
 * therefore stays null until the first such result and keeps its old value after a failed or
 * cancelled fetch.
 */
package ca.evtara.fiberemote.core.cms.impl;

import ca.evtara.fiberemote.core.cms.CMSService;
import ca.evtara.fiberemote.core.cms.ParentalControlBundleUpdatedListener;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.operation.CMSOperationFactory;
import ca.evtara.fiberemote.core.cms.operation.FetchParentalControlBundleCMSOperation;
import ca.evtara.fiberemote.core.cms.operation.callback.FetchParentalControlBundleCMSOperationCallback;
import ca.evtara.fiberemote.core.cms.operation.result.FetchParentalControlBundleCMSOperationResult;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

public class CMSServiceImpl implements CMSService
{
    private final CMSOperationFactory cmsOperationFactory;
    private final ApplicationPreferences applicationPreferences;
    private ParentalControlBundle parentalControlBundle;
    
    public CMSServiceImpl(final CMSOperationFactory cmsOperationFactory, final ApplicationPreferences applicationPreferences)
    {
        this.cmsOperationFactory = cmsOperationFactory;
        this.applicationPreferences = applicationPreferences;
    }

    @Override
    public void fetchParentalControlBundle(final String parentalControlBundleConfigValue, final ParentalControlBundleUpdatedListener listener)
    {
        executeOperation(cmsOperationFactory.createFetchParentalControlBundle(parentalControlBundleConfigValue, applicationPreferences), listener);
    }

    @Override
    public ParentalControlBundle getParentalControlBundle()
    {
        return this.parentalControlBundle;
    }

    private void executeOperation(FetchParentalControlBundleCMSOperation operation, final ParentalControlBundleUpdatedListener listener)
    {
        // The callback is attached before start. The cached-JSON operation may already call
        // didFinish inside setCallback, and start still runs afterwards.
        operation.setCallback(new FetchParentalControlBundleCMSOperationCallback()
        {
            @Override
            public void didFinish(FetchParentalControlBundleCMSOperationResult operationResult)
            {
                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                {
                    parentalControlBundle = operationResult.getParentalControlBundle();
                    // A null listener is allowed: the bundle is still stored, and nobody is told.
                    if (listener != null)
                    {
                        listener.onSuccess(operationResult.getParentalControlBundle());
                    }
                }
                else if (listener != null)
                {
                    listener.onError();
                }
            }
        });
        operation.start();
    }
}
