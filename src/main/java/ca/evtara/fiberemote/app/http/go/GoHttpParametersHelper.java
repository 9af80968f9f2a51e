package ca.evtara.fiberemote.app.http.go;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoHttpParametersHelper {
    /**
     * Converts request parameters to strings. Collection values must be Lists of Strings, per the
     * casts. For example, ids ["3", "7"] becomes key "ids[]" with value "3ids[]=7", and an empty
     * list gives an empty value.
     */
    public static Map<String, String> toStringMap(Map<String, Object> parameters) {
        Map<String, String> goParameters = new HashMap<>(parameters.size());
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            // collections are stored under "key[]", their values joined with "key[]="
            if (value instanceof Collection) {
                String newKey = key + "[]";
                String newValue = "";
                Iterator cValueIterator = ((List) value).iterator();
                while (cValueIterator.hasNext()) {
                    newValue += (String) cValueIterator.next();
                    if (cValueIterator.hasNext() == true) {
                        newValue += newKey + "=";
                    }
                }

                goParameters.put(newKey, newValue);
            } else {
                goParameters.put(key, parameters.get(key).toString());
            }
        }
        return goParameters;
    }

}
