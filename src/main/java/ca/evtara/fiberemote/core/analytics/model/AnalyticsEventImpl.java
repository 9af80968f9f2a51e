/*
 * Mutable analytics event that stores its parameters keyed by FonseAnalyticsEventParamName and
 * exposes them by reporting name through getParams. setParams goes the other way, turning
 * reporting names back into param names, while setEventParams takes param names directly. The
 * nested StringObjectMapJsonSerializer writes a String-to-Object map as a JSON object, recursing
 * into nested maps, and reads one back with type narrowing. Values therefore do not always come
 * back with the type they went in with.
 */
package ca.evtara.fiberemote.core.analytics.model;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventParamName;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AnalyticsEventImpl implements AnalyticsEvent
{
    private String name;
    private Date timeStamp;
    /**
     * Internal keys are param-name objects; callers only see reporting-name strings, through
     * getParams.
     */
    private Map<FonseAnalyticsEventParamName, Object> params = new HashMap<FonseAnalyticsEventParamName, Object>();
    private Map<String, Object> context = new HashMap<String, Object>();
    private AnalyticsContent content;
    private Set<AnalyticEventDestination> destinations = new HashSet<AnalyticEventDestination>();
    private String applicationLanguage;

    @Override
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public Date getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    @Override
    public Map<String, Object> getParams()
    {
        Map<String, Object> reportingParams = new HashMap<String, Object>(params.size());
        for(Map.Entry<FonseAnalyticsEventParamName, Object> entry : params.entrySet())
        {
            // Null values are reported as the string "N/A", so a param set to null still appears
            // in the output map.
            reportingParams.put(entry.getKey().getReportingName(), entry.getValue() != null ? entry.getValue() : "N/A");
        }
        return reportingParams;
    }

    public void setParams(Map<String, Object> params)
    {
        Map<FonseAnalyticsEventParamName, Object> mappedParams = new HashMap<FonseAnalyticsEventParamName, Object>(params.size());
        for(Map.Entry<String, ?> entry : params.entrySet())
        {
            FonseAnalyticsEventParamName fonseAnalyticsEventParamName = FonseAnalyticsEventParamName.fromReportingName(entry.getKey());
            mappedParams.put(fonseAnalyticsEventParamName, entry.getValue());
        }
        
        // Each call replaces the whole param map rather than merging into it.
        this.params = new HashMap<FonseAnalyticsEventParamName, Object>(mappedParams);
    }

    public void setApplicationLanguage(String applicationLanguage)
    {
        this.applicationLanguage = applicationLanguage;
    }

    @Override
    public Map<String, Object> getContext()
    {
        // Returns the live map, as getDestinations does for its set, while the setters copy.
        // Changes made through the returned object alter this event.
        return context;
    }

    public void setContext(Map<String, Object> context)
    {
        this.context = new HashMap<String, Object>(context);
    }

    @Override
    public AnalyticsContent getContent()
    {
        return content;
    }

    public void setContent(AnalyticsContent content)
    {
        this.content = content;
    }

    @Override
    public Set<AnalyticEventDestination> getDestinations()
    {
        return destinations;
    }

    public void setDestinations(AnalyticEventDestination[] destinations)
    {
        // Duplicates in the array collapse in the set, so {STATS, STATS} becomes a single STATS.
        setDestinations(new HashSet(Arrays.asList(destinations)));
    }

    public void setDestinations(Set<AnalyticEventDestination> destinations)
    {
        this.destinations = new HashSet<AnalyticEventDestination>(destinations);
    }

    public void setEventParams(Map<FonseAnalyticsEventParamName,?> params)
    {
        this.params = new HashMap<FonseAnalyticsEventParamName, Object>(params);
    }

    private static SCRATCHJsonFactory getJsonFactory(){
        return SCRATCHConfiguration.jsonFactory();
    }

    private static SCRATCHJsonNode getJsonNodeForMap(Map<String, Object> map)
    {
        SCRATCHMutableJsonNode mapNode = getJsonFactory().newMutableJsonNode();
        for(Map.Entry<String, Object> entry : map.entrySet())
        {
            Object value = entry.getValue();
            // Nested maps become nested JSON objects through recursion, and the cast treats their
            // keys as strings.
            if(value instanceof Map)
            {
                mapNode.setJsonNode(entry.getKey(),
                        getJsonNodeForMap((Map<String, Object>) value));
            }
            else
            {
                if(value!= null)
                {
                    // Only String, Boolean, Integer and Double keep a JSON type. Anything else,
                    // such as a Long or a Date, is stored as its toString text and reads back as a
                    // String.
                    if(value instanceof String)
                        mapNode.setString(entry.getKey(), (String)value);
                    else if(value instanceof Boolean)
                        mapNode.setBoolean(entry.getKey(), (Boolean)value);
                    else if(value instanceof Integer)
                        mapNode.setInt(entry.getKey(), (Integer)value);
                    else if(value instanceof Double)
                        mapNode.setDouble(entry.getKey(), (Double)value);
                    else
                        mapNode.setString(entry.getKey(), value.toString());
                }
                else
                {
                    // A null value is kept as an explicit JSON null under its key rather than left
                    // out.
                    mapNode.setJsonNode(entry.getKey(), null);
                }
            }
        }

        return mapNode;
    }

    public static class StringObjectMapJsonSerializer {

        public Map<String, Object> deserialize(SCRATCHJsonNode jsonNode, String propertyName) {
            HashMap<String, Object> stringObjectHashMap = new HashMap<String, Object>();
            // The named property must exist and be a JSON object, since its key set is iterated
            // directly.
            SCRATCHJsonNode mapNode = jsonNode.getJsonNode(propertyName);
            for (String property : mapNode.keySet())
                mapProperty(stringObjectHashMap, mapNode, property);
            return stringObjectHashMap;
        }

        private void mapProperty(HashMap<String, Object> stringObjectHashMap, SCRATCHJsonNode mapNode, String property) {
            SCRATCHJsonNode.Type type = mapNode.getType(property);
            switch (type) {
                case OBJECT:
                    stringObjectHashMap.put(property, deserialize(mapNode, property));
                    break;
                case ARRAY:
                // Arrays and JSON nulls are both read through getNullableString rather than
                // rebuilt as lists.
                case NULL:
                    stringObjectHashMap.put(property, mapNode.getNullableString(property));
                    break;
                case BOOLEAN:
                    stringObjectHashMap.put(property, mapNode.getBoolean(property));
                    break;
                case NUMBER:
                    double doubleValue = mapNode.getDouble(property);
                    // Whole numbers come back as Integer and fractional ones as Double: 3.0 gives
                    // Integer 3 and 2.5 gives Double 2.5. A Double written as 3.0 by serialize
                    // therefore returns as an Integer.
                    if (doubleValue == (int) doubleValue) {
                        if (doubleValue > Integer.MAX_VALUE) {
                            stringObjectHashMap.put(property, mapNode.getLong(property));
                        } else {
                            stringObjectHashMap.put(property, mapNode.getInt(property));
                        }
                    } else {
                        stringObjectHashMap.put(property, doubleValue);
                    }
                    break;
                case STRING:
                    stringObjectHashMap.put(property, mapNode.getString(property));
                    break;
                default:
                    break;
            }
        }

        public void serialize(SCRATCHMutableJsonNode jsonNode, String propertyName, Map<String, Object> object) {
            // Stores the map as a nested object under propertyName; deserialize with the same name
            // reads it back.
            jsonNode.setJsonNode(propertyName, getJsonNodeForMap(object));
        }
    }
}
