package ca.evtara.fiberemote.simpleremote;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

/**
 * Set of resources used for the SimpleRemote
 */
public enum SimpleRemotePurpose {

    /**
     * Show the SimpleRemote in the context of renting a movie.
     */
    RENT_MOVIE(CoreLocalizedStrings.get(CoreLocalizedStrings.SIMPLE_REMOTE_NAVIGATION_DESCRIPTION_RENT_MOVIE),
               CoreLocalizedStrings.get(CoreLocalizedStrings.SIMPLE_REMOTE_KEYPAD_DESCRIPTION_RENT_MOVIE),
               CoreLocalizedStrings.get(CoreLocalizedStrings.SIMPLE_REMOTE_KEYPAD_TITLE_RENT_MOVIE)),

    /**
     * Most basic remote.
     */
    BASIC_NAVIGATION(CoreLocalizedStrings.get(CoreLocalizedStrings.SIMPLE_REMOTE_NAVIGATION_DESCRIPTION_BASIC_NAVIGATION),
                     CoreLocalizedStrings.get(CoreLocalizedStrings.SIMPLE_REMOTE_KEYPAD_DESCRIPTION_BASIC_NAVIGATION),
                     CoreLocalizedStrings.get(CoreLocalizedStrings.SIMPLE_REMOTE_KEYPAD_TITLE_BASIC_NAVIGATION));

    /**
     * The strings are resolved once, when the enum constants are initialized, so a later language
     * change does not reach these fields.
     */
    private final String navigationDescriptionString;
    private final String keypadDescriptionString;
    private String keypadTitleString;

    /**
     * Arguments are navigation description, keypad description and keypad title, in that order;
     * swapping two silently swaps the screen texts.
     */
    SimpleRemotePurpose(String navigationDescriptionString, String keypadDescriptionString, String keypadTitleString) {
        this.navigationDescriptionString = navigationDescriptionString;
        this.keypadDescriptionString = keypadDescriptionString;
        this.keypadTitleString = keypadTitleString;
    }

    /**
     * @return the navigation description of the purpose of the simple remote.
     */
    public String getNavigationDescription() {
        return navigationDescriptionString;
    }

    /**
     * @return the keypad description of the purpose of the simple remote.
     */
    public String getKeypadDescription() {
        return keypadDescriptionString;
    }

    /**
     * Title of the SimpleRemote screen.
     *
     * @return the title of the SimpleRemote screen.
     */
    public String getKeypadTitle() {
        return keypadTitleString;
    }

}
