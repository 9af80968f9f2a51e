/*
 * Base for fluent assertion objects: subclasses get the current test's context, and validate()
 * defaults to true for validators that assert eagerly.
 */
package ca.evtara.fiberemote.core.integrationtest.builder;

import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestContext;

public abstract class IntegrationTestValidator
{
    public IntegrationTestContext getContext()
    {
        return BaseIntegrationTestCase.getCurrentIntegrationTestContext();
    }
    
    public boolean validate()
    {
        return true;
    }
}
