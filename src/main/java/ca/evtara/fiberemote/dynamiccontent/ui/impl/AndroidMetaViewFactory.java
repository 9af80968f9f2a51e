/*
 * Turns a meta view into an Android view by asking each registered factory in turn and returning
 * the first non-null result. The registry is a static list filled once when the class loads.
 * Factories match by assignability, so list order decides the winner when two factories accept the
 * same meta view.
 */
package ca.evtara.fiberemote.dynamiccontent.ui.impl;

import android.content.Context;
import android.view.View;

import ca.evtara.fiberemote.dynamic.ui.MetaView;
import ca.evtara.fiberemote.internal.MetaViewService;

import java.util.ArrayList;
import java.util.List;

public class AndroidMetaViewFactory
{
    private static List<MetaViewAndroidFactory> registeredFactories = new ArrayList<>();

    static
    {
        registeredFactories.add(new MetaButtonAndroidFactory());
        registeredFactories.add(new MetaSingleChoiceGroupAndroidFactory.RadioGroup());
        registeredFactories.add(new MetaSingleChoiceGroupAndroidFactory.DropDownList());
        registeredFactories.add(new MetaSpacerFactory());
        registeredFactories.add(new MetaLabelAndroidFactory());
    }

    /**
     * A factory that returns null counts as no match. If no factory produces a view, this throws
     * RuntimeException naming the meta view's class.
     */
    public static View createAndroidView(final Context context, final MetaViewService metaViewService, final MetaView metaView)
    {
        for (MetaViewAndroidFactory registeredFactory : registeredFactories)
        {
            final View createdView = registeredFactory.tryCreateAndroidView(context, metaViewService, metaView);
            if (createdView != null)
            {
                return createdView;
            }
        }
        throw new RuntimeException("No factories registered from MetaView class: " + metaView.getClass());
    }
}
