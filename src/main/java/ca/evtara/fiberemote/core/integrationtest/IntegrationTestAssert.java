/*
 * Static assertion helpers that log failures to the error list of the test that is currently
 * running, instead of throwing. They reach that test through the static context, so they only work
 * while a runTest call is active. The boolean helpers return whether their check passed, so
 * callers can skip dependent checks.
 */
package ca.evtara.fiberemote.core.integrationtest;

import com.dralanor.scratch.core.SCRATCHObjectUtils;

import java.text.MessageFormat;
import java.util.List;

public class IntegrationTestAssert
{

    public static void validateListAreEquals(List<Object> expected, List<Object> current, String message)
    {
        String errorStr = null;
        // The size is compared first, so the message tells a length mismatch apart from differing
        // elements.
        if (expected.size() != current.size())
        {
            errorStr = "List size differs.";
        }
        else if (!expected.equals(current))
        {
            errorStr = "List content differs.";
        }

        if (errorStr != null)
        {
            BaseIntegrationTestCase.getCurrentIntegrationTestContext().getCurrentTest().logErrorMessage(message + "\n  " + errorStr + "\n" +
                    "    Expected = " + expected.toString() + "\n" +
                    "    Current = " + current.toString());
        }
    }

    /**
     * Despite its name, expected is the value being checked for null.
     */
    public static boolean validateNotNull(Object expected, String message)
    {
        boolean result = false;
        if (expected == null)
        {
            getCurrentTest().logErrorMessage(MessageFormat.format("{0}\n    The object is null", message));
        }
        else
        {
            result = true;
        }

        return result;
    }

    public static boolean validateEquals(Object expected, Object current, String message)
    {
        boolean result = false;
        if (!SCRATCHObjectUtils.nullSafeObjectEquals(expected, current))
        {
            // MessageFormat fills {0}, {1} and {2} with the message, the expected value and the
            // current value.
            getCurrentTest().logErrorMessage(MessageFormat.format("{0}\n    Expected = {1}\n    Current = {2}", message, expected, current));
        }
        else
        {
            result = true;
        }

        return result;
    }

    private static BaseIntegrationTestCase getCurrentTest()
    {
        return BaseIntegrationTestCase.getCurrentIntegrationTestContext().getCurrentTest();
    }

}
