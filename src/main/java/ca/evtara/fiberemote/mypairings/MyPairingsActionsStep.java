/*
 * Lists the two actions available on a paired box. Each constant builds its own step fragment and
 * carries a numeric step id.
 */
package ca.evtara.fiberemote.mypairings;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MyPairingsActionsStep
{
    RENAME(0)
            {
                @Override
                public Fragment createInstance(Activity activity, String stbName)
                {
                    return MyPairingsStepRenameStbFragment.newInstance(activity, stbName);
                }
            },
    DELETE(1)
            {
                @Override
                public Fragment createInstance(Activity activity, String stbName)
                {
                    return MyPairingsStepDeletePairingStepFragment.newInstance(activity, stbName);
                }
            };

    /**
     * Each constant overrides this, passing the activity and the box name that its page shows.
     */
    public abstract Fragment createInstance(Activity activity, String stbName);

    private int stepId;
    private static final Map<Integer, MyPairingsActionsStep> lookup = new HashMap<Integer, MyPairingsActionsStep>();

    /**
     * Fills lookup from step id to constant once, at class load; if two constants had the same id,
     * only the last one would be kept.
     */
    static
    {
        for (MyPairingsActionsStep s : EnumSet.allOf(MyPairingsActionsStep.class))
            lookup.put(s.getStepId(), s);
    }

    private MyPairingsActionsStep(int stepId)
    {
        this.stepId = stepId;
    }

    public int getStepId()
    {
        return this.stepId;
    }

}
