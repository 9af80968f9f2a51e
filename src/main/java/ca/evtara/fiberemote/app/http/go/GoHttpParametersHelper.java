package ca.evtara.fiberemote.app.http.go;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoHttpParametersHelper {
    /**
     * Converts request parameters to strings. Collection values must be Lists of Strings, per the
     * casts. For example, ids ["3", "7"] becomes "ids[0]" = "3" and "ids[1]" = "7", and an empty
     * list gives no parameter.
     */
    public static Map<String, String> toStringMap(Map<String, Object> parameters) {
        Map<String, String> goParameters = new HashMap<>(parameters.size());
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            // each value of a collection is stored under its own key, "key[index]"
            if (value instanceof Collection) {
                int index = 0;
                Iterator cValueIterator = ((List) value).iterator();
                while (cValueIterator.hasNext()) {
                    goParameters.put(key + "[" + index++ + "]", (String) cValueIterator.next());
                }
            } else {
                goParameters.put(key, parameters.get(key).toString());
            }
        }
        return goParameters;
    }

}
