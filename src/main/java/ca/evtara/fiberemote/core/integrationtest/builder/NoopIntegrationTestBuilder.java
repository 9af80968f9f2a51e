/*
 * Placeholder builder registered under UNNAMED whose build yields a plain Object, for setup steps
 * that produce nothing.
 */
package ca.evtara.fiberemote.core.integrationtest.builder;

public class NoopIntegrationTestBuilder extends IntegrationTestBuilder<Object>
{

    public NoopIntegrationTestBuilder()
    {
        super(UNNAMED);
    }
    
    @Override
    protected Object doBuild()
    {
        return new Object();
    }
}
