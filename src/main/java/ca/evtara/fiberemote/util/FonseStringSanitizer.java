package ca.evtara.fiberemote.util;

import ca.evtara.fiberemote.core.util.StringSanitizer;

import java.text.Normalizer;

/**
 * Removes accents by decomposing the text and dropping the combining marks.
 */
public class FonseStringSanitizer implements StringSanitizer
{
    @Override
    public String stripAccents(String source)
    {
        if (source == null)
        {
            return null;
        }
        return Normalizer.normalize(source, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
