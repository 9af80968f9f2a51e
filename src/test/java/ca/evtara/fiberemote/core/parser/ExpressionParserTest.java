package ca.evtara.fiberemote.core.parser;

import ca.evtara.fiberemote.core.parser.exception.ParseException;
import ca.evtara.fiberemote.core.parser.exception.UnsupportedOperatorException;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ExpressionParserTest
{
    private static ExpressionParser newParser()
    {
        Map<String, Object> mappings = new HashMap<String, Object>();
        mappings.put("platform", "tv");
        return new ExpressionParser(new ExpressionMappingsProviderMapAdapter(mappings, null));
    }

    @Test
    public void syntaxErrorsReportWhereTheyAre() throws ParseException
    {
        assertTrue(newParser().parse("platform == 'tv'"));

        try
        {
            newParser().parse("platform == 'tv')");
            fail();
        }
        catch (ParseException e)
        {
            assertEquals(16, e.getErrorOffset());
            assertEquals("No matching opening parenthesis.", e.getMessage());
        }

        try
        {
            newParser().parse("platform & 'tv'");
            fail();
        }
        catch (UnsupportedOperatorException e)
        {
            assertEquals(9, e.getErrorOffset());
        }

        try
        {
            newParser().parse("!(platform == 'tv')");
            fail("a negation is not supported and must not be dropped");
        }
        catch (UnsupportedOperatorException e)
        {
            assertEquals(0, e.getErrorOffset());
        }

        try
        {
            newParser().parse("platform == 'tv");
            fail();
        }
        catch (ParseException e)
        {
            assertEquals("No matching quote.", e.getMessage());
        }
    }
}
