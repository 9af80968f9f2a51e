package com.dralanor.scratch.java;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.timer.AndroidScratchTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

/**
 * Configures SCRATCH for plain JUnit tests: the Java configurator, with the app's timer factory.
 */
public final class SCRATCHJavaTestConfiguration
{
    private SCRATCHJavaTestConfiguration()
    {
    }

    public static void configure()
    {
        SCRATCHConfiguration.configure(new SCRATCHConfiguratorJava()
        {
            @Override
            public SCRATCHTimer.Factory createNewTimerFactory()
            {
                return new AndroidScratchTimer.Factory();
            }
        });
    }
}
