package ca.evtara.fiberemote;

import android.content.Context;
import android.content.pm.PackageManager;

import ca.evtara.fiberemote.core.fonse.StaticApplicationConfiguration;

/**
 * The values fixed by this Android build that the core puts in its API key, application name and
 * application version.
 */
public class AndroidStaticApplicationConfiguration implements StaticApplicationConfiguration
{
    private static final String PLATFORM = "android";

    private final Context context;

    public AndroidStaticApplicationConfiguration(Context context)
    {
        this.context = context;
    }

    @Override
    public Object getPlatformAPIKeyPart()
    {
        return PLATFORM;
    }

    @Override
    public String getPlatformIdentifier()
    {
        return PLATFORM;
    }

    /**
     * The versionName of this package.
     */
    @Override
    public String getVersion()
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
