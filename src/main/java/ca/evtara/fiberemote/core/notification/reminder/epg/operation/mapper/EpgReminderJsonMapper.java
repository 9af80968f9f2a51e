/*
 * Turns one JSON node describing an EPG reminder into an EpgReminder, reading each field by its
 * JSON key and passing it to the matching setter. The private constructor leaves the shared
 * reference as the only way to obtain an instance.
 */
package ca.evtara.fiberemote.core.notification.reminder.epg.operation.mapper;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.notification.reminder.epg.model.EpgReminder;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.concurrent.Callable;

public class EpgReminderJsonMapper extends NScreenJsonMapperImpl<EpgReminder>
{
    /**
     * The callable supplies the single instance that this reference hands out.
     */
    public static LazyInitReference<EpgReminderJsonMapper> sharedInstance = new LazyInitReference<>(new Callable<EpgReminderJsonMapper>()
    {
        @Override
        public EpgReminderJsonMapper call() throws Exception
        {
            return new EpgReminderJsonMapper();
        }
    });

    private EpgReminderJsonMapper()
    {
        super();
    }

    @Override
    protected EpgReminder doMapObject(SCRATCHJsonNode jsonNode)
    {
        final EpgReminder epgReminder = new EpgReminder();

        epgReminder.setEpgReminderId(jsonNode.getString("epgReminderId"));
        epgReminder.setDeviceId(jsonNode.getString("deviceId"));
        epgReminder.setDeviceName(jsonNode.getString("deviceName"));
        epgReminder.setStartTime(jsonNode.getDate("startTime"));
        epgReminder.setProgramId(jsonNode.getString("programId"));
        epgReminder.setSeriesId(jsonNode.getString("seriesId"));
        epgReminder.setChannelId(jsonNode.getString("channelId"));
        // The raw type string is converted to the enum through EpgReminder.Type.from.
        epgReminder.setType(EpgReminder.Type.from(jsonNode.getString("type")));
        // Stored as minutes, although the JSON key is just "delay".
        epgReminder.setDelayInMinutes(jsonNode.getInt("delay"));

        return epgReminder;
    }

}
