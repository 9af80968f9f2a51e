/*
 * Maps each simple-remote purpose to three localized strings: a navigation description, a keypad
 * description and a keypad title. Each getter calls get() on its stored constant when it is
 * invoked, so the enum keeps no resolved text of its own.
 */
package ca.evtara.fiberemote.core.simpleremote;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

public enum SimpleRemotePurpose {

    RENT_MOVIE(CoreLocalizedStrings.SIMPLE_REMOTE_NAVIGATION_DESCRIPTION_RENT_MOVIE,
               CoreLocalizedStrings.SIMPLE_REMOTE_KEYPAD_DESCRIPTION_RENT_MOVIE,
               CoreLocalizedStrings.SIMPLE_REMOTE_KEYPAD_TITLE_RENT_MOVIE),
    BASIC_NAVIGATION(CoreLocalizedStrings.SIMPLE_REMOTE_NAVIGATION_DESCRIPTION_BASIC_NAVIGATION,
                     CoreLocalizedStrings.SIMPLE_REMOTE_KEYPAD_DESCRIPTION_BASIC_NAVIGATION,
                     CoreLocalizedStrings.SIMPLE_REMOTE_KEYPAD_TITLE_BASIC_NAVIGATION),
    ;

    private final CoreLocalizedStrings navigationDescriptionString;
    private final CoreLocalizedStrings keypadDescriptionString;
    private final CoreLocalizedStrings keypadTitleString;

    /**
     * The arguments run navigation description, keypad description, keypad title. The constants
     * above depend on this order, and swapping two would show text under the wrong label.
     */
    private SimpleRemotePurpose(CoreLocalizedStrings navigationDescriptionString, CoreLocalizedStrings keypadDescriptionString, CoreLocalizedStrings keypadTitleString) {
        this.navigationDescriptionString = navigationDescriptionString;
        this.keypadDescriptionString = keypadDescriptionString;
        this.keypadTitleString = keypadTitleString;
    }

    public String getNavigationDescription() {
        return navigationDescriptionString.get();
    }

    public String getKeypadDescription() {
        return keypadDescriptionString.get();
    }

    public String getKeypadTitle() {
        return keypadTitleString.get();
    }
}
