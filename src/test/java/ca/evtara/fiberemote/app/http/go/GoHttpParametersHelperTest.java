package ca.evtara.fiberemote.app.http.go;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class GoHttpParametersHelperTest {

    @Test
    public void givesEachItemOfAListItsOwnParameter() {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("ids", Arrays.asList("3", "7"));
        parameters.put("max", 10);

        Map<String, String> expected = new HashMap<String, String>();
        expected.put("ids[0]", "3");
        expected.put("ids[1]", "7");
        expected.put("max", "10");
        assertEquals(expected, GoHttpParametersHelper.toStringMap(parameters));
    }
}
