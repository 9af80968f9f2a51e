package ca.evtara.fiberemote.core.asd.entity;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.programdetail.Person;

/**
 * Static person helpers only.
 */
public final class PersonUtils
{
    private PersonUtils()
    {
    }

    /**
     * The character an actor plays, or the person's role (director, writer...) when there is no
     * character name.
     */
    public static String getCharacterNameOrRole(Person person)
    {
        return StringUtils.isBlank(person.getCharacterName()) ? person.getRole() : person.getCharacterName();
    }
}
