/*
 * Keeps analytics events in memory through the inherited store and mirrors them to a single stream
 * named "stats" so they survive a restart. The constructor reads that stream once through
 * loadEvents, which deserializes one String holding a JSON document and rebuilds the map from
 * destination to event list. Each addEventList call lets the parent update the inherited events
 * map, then saveEvents rewrites the whole map as one JSON string. The JSON root holds one array
 * per destination, keyed by the enum constant name, and AnalyticsEventMapper converts between
 * those arrays and event lists.
 */
package ca.evtara.fiberemote.core.analytics.impl;

import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.analytics.AnalyticsEventStore;
import ca.evtara.fiberemote.core.analytics.model.AnalyticEventDestination;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsEventMapper;
import ca.evtara.fiberemote.core.serialization.FonseObjectInputStream;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStream;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnDiskAnalyticsEventStore extends InMemoryAnalyticsEventStore implements AnalyticsEventStore
{
    private StreamStore streamStore;

    public OnDiskAnalyticsEventStore(StreamStore streamStore)
    {
        this.streamStore = streamStore;
        // streamStore must already be assigned because loadEvents reads from it. A missing, null
        // or unreadable stream yields an empty map instead of failing construction.
        this.events = loadEvents();
    }

    protected synchronized Map<AnalyticEventDestination, List<AnalyticsEvent>> loadEvents()
    {
        try
        {
            Map<AnalyticEventDestination, List<AnalyticsEvent>> events;
            // A null stream means nothing has been saved yet, for example on first start, and
            // leads to an empty map.
            InputStream stats = streamStore.openInputStream("stats");
            if (stats != null)
            {
                FonseObjectInputStream objectInputStream = null;
                try
                {
                    objectInputStream = new FonseObjectInputStream(stats);
                    // The stored object is expected to be the JSON string that saveEvents writes,
                    // and a null object gives an empty map.
                    Object statsObject = objectInputStream.readObject();
                    if (statsObject != null)
                    {
                        events = new HashMap<AnalyticEventDestination, List<AnalyticsEvent>>(fromJsonString((String) statsObject));
                    }
                    else
                    {
                        events = new HashMap<AnalyticEventDestination, List<AnalyticsEvent>>();
                    }
                    objectInputStream.close();
                }
                catch (IOException e)
                {
                    // An IOException while reading discards whatever was stored and starts with an
                    // empty map; other throwables reach the outer catch instead.
                    events = new HashMap<AnalyticEventDestination, List<AnalyticsEvent>>();
                }
                finally
                {
                    SCRATCHIOUtils.closeQuietly(objectInputStream);
                    SCRATCHIOUtils.closeQuietly(stats);
                }
            }
            else
            {
                events = new HashMap<AnalyticEventDestination, List<AnalyticsEvent>>();
            }
            return events;
        }
        catch (Throwable undeclared)
        {
            // Putting throw before sneakyThrow tells the compiler this path never returns, while
            // the original throwable propagates unwrapped.
            throw sneakyThrow(undeclared);
        }
    }

    private Map<AnalyticEventDestination, List<AnalyticsEvent>> fromJsonString(String stringJson)
    {
        SCRATCHJsonParser jsonParser = SCRATCHConfiguration.createNewJsonParser();
        SCRATCHJsonRootNode parse = jsonParser.parse(stringJson);
        HashMap<AnalyticEventDestination, List<AnalyticsEvent>> loadedEvents = new HashMap<AnalyticEventDestination, List<AnalyticsEvent>>();
        // Only these two keys are read. A saved {"STATS":[...]} yields a map with a STATS entry
        // and no NEW_RELIC entry at all, not an empty list.
        loadForDestination(parse, loadedEvents, AnalyticEventDestination.STATS);
        loadForDestination(parse, loadedEvents, AnalyticEventDestination.NEW_RELIC);
        return loadedEvents;
    }

    private void loadForDestination(SCRATCHJsonRootNode parse, HashMap<AnalyticEventDestination, List<AnalyticsEvent>> loadedEvents, AnalyticEventDestination eventDestination)
    {
        SCRATCHJsonArray jsonArray = parse.getObject().getJsonArray(eventDestination.name());
        if (jsonArray != null)
        {
            // Copied into a new ArrayList, so the stored list is independent of the list the
            // mapper returned.
            List<AnalyticsEvent> statsEvents = new ArrayList<AnalyticsEvent>(AnalyticsEventMapper.toList(jsonArray));
            loadedEvents.put(eventDestination, statsEvents);
        }
    }

    @Override
    protected void addEventList(AnalyticsEvent event, AnalyticEventDestination destination)
    {
        // The parent updates the shared map first, so the snapshot written next already holds this
        // event. Every add rewrites the full map, so the cost of saving grows with the number of
        // stored events.
        super.addEventList(event, destination);
        saveEvents(this.events);
    }

    private synchronized void saveEvents(Map<AnalyticEventDestination, List<AnalyticsEvent>> events)
    {
        try
        {
            OutputStream stats = streamStore.createOutputStream("stats");
            FonseObjectOutputStream objectOutputStream = null;
            try
            {
                objectOutputStream = new FonseObjectOutputStream(stats);
                objectOutputStream.writeObject(toJsonString(events));
            }
            catch (IOException e)
            {
                // A write failure is only printed. The event stays in memory and the call returns
                // normally.
                e.printStackTrace();
            }
            finally
            {
                SCRATCHIOUtils.closeQuietly(objectOutputStream);
            }
        }
        catch (Throwable undeclared)
        {
            throw sneakyThrow(undeclared);
        }
    }

    private String toJsonString(Map<AnalyticEventDestination, List<AnalyticsEvent>> events)
    {
        SCRATCHJsonFactory scratchJsonFactory = SCRATCHConfiguration.jsonFactory();
        SCRATCHMutableJsonNode rootNode = scratchJsonFactory.newMutableJsonNode();
        // Each key present becomes a property named after the destination, for example NEW_RELIC
        // becomes "NEW_RELIC": [...]; destinations absent from the map are not written.
        for (AnalyticEventDestination destination : events.keySet())
        {
            SCRATCHJsonArray jsonArray = AnalyticsEventMapper.fromList(events.get(destination));
            rootNode.setJsonArray(destination.name(), jsonArray);
        }
        return rootNode.toString();
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is erased, so this cast makes no runtime check and checked exceptions escape
        // unwrapped. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
