/*
 * Turns a MetaView into an Android view by asking each registered factory in turn. It returns the
 * first non-null view and throws when no factory accepts the item's class.
 */
package ca.evtara.fiberemote.dynamic.factory;

import android.content.Context;
import android.view.View;

import ca.evtara.fiberemote.core.dynamic.ui.MetaView;
import ca.evtara.fiberemote.internal.SupportV4MetaViewService;

import java.util.ArrayList;
import java.util.List;

public class AndroidMetaViewFactory {

    private static List<MetaViewAndroidFactory> registeredFactories = new ArrayList<MetaViewAndroidFactory>();

    static {
        registeredFactories.add(new MetaButtonAndroidFactory());
        registeredFactories.add(new MetaSingleChoiceGroupAndroidFactory.RadioGroup());
        registeredFactories.add(new MetaSingleChoiceGroupAndroidFactory.DropDownList());
        registeredFactories.add(new MetaSpacerFactory());
        registeredFactories.add(new MetaLabelAndroidFactory());
    }

    public static View createAndroidView(Context context, SupportV4MetaViewService metaViewService, MetaView metaView) {
        for (MetaViewAndroidFactory factory : registeredFactories) {
            View createdView = factory.tryCreateAndroidView(context, metaViewService, metaView);
            if (createdView != null) {
                return createdView;
            }
        }

        // Reaching here means no factory's supported class is assignable from the item's class.
        throw new RuntimeException("No factories registered from MetaView class: " + metaView.getClass());
    }

}
