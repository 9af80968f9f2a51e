package ca.evtara.fiberemote.core.pairing.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.evtara.fiberemote.pairing.PairingPatternMatcher;

import org.junit.Test;

/**
 * The pairing steps filter what the user types through these validators: each keystroke is kept
 * only when the text it makes is still valid.
 */
public class PairingInputValidatorsTest
{
    private final PairingCodeInputValidator code = new PairingCodeInputValidator(new PairingPatternMatcher());
    private final PairingNameInputValidator name = new PairingNameInputValidator(new PairingPatternMatcher());

    @Test
    public void theCodeTakesUpToFourDigits()
    {
        assertTrue(code.isValid("0"));
        assertTrue(code.isValid("0421"));
        assertFalse("a fifth digit is refused", code.isValid("04215"));
        assertFalse(code.isValid("04a"));
        assertFalse(code.isValid(" 042"));
        assertFalse("nothing typed is no code", code.isValid(""));
    }

    @Test
    public void theNicknameStartsWithALetterAndTakesAtMostFifteenCharacters()
    {
        assertTrue(name.isValid("D"));
        assertTrue(name.isValid("Salle de séjour"));
        assertTrue(name.isValid("O'Neil-Room 2"));
        assertFalse("must start with a letter", name.isValid("2nd floor"));
        assertFalse(name.isValid(" Den"));
        assertFalse("sixteen characters", name.isValid("Livingroomcorner"));
        assertFalse(name.isValid("Den!"));
        assertFalse(name.isValid(""));
    }
}
