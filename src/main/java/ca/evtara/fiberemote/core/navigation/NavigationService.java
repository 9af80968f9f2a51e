/*
 * Declares navigation actions, most paired with a support query, and every method returns a
 * boolean. It extends Serializable, so every implementing class is Serializable by type.
 */
package ca.evtara.fiberemote.core.navigation;

import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogWithUserCredentials;
import ca.evtara.fiberemote.core.dynamic.ui.MetaDescriptiveAlert;
import ca.evtara.fiberemote.core.route.Route;

import java.io.Serializable;

public interface NavigationService extends Serializable {
    boolean supportGoBack();
    boolean goBack();

    boolean supportNavigateToCard();
    boolean navigateToCard(Card card, boolean onPlaceholder);

    boolean supportNavigateToRoute(String routeName);
    /**
     * A route can be given as an object with context or by name, while the support check takes
     * only a name.
     */
    boolean navigateToRoute(Route routeWithContext);
    boolean navigateToRoute(String routeName);

    boolean supportNavigateToSubsection(NavigationSection section);
    boolean navigateToSubsection(NavigationSection section, Object context);

    boolean supportDisplayDescriptiveAlert();
    boolean displayDescriptiveAlert(MetaDescriptiveAlert metaDescriptiveAlert);

    boolean supportAskConfirmationWithCredentials();

    boolean askConfirmationWithCredentials(MetaConfirmationDialogWithUserCredentials metaDialog);
}
