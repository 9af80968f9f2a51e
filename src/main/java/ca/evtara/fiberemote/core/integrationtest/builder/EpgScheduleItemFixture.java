/*
 * Test fixture that finds a real EPG schedule item meeting criteria added through fluent calls,
 * then offers it for recording-card and recording-state checks. The criteria methods only add
 * filters: genre filters go into an OR over channels, and item filters go into an AND over
 * schedule items, so they take effect only in a build that runs after them. doBuild walks
 * subscribed, best-quality channels in a preferred order and returns the first matching item. It
 * remembers that item's channel in buildedChannel, which the private recording filters read while
 * they evaluate. newRecordingCard, getChannel and the Validator all rely on the built item and its
 * channel.
 */
package ca.evtara.fiberemote.core.integrationtest.builder;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.ChannelInfo;
import ca.evtara.fiberemote.core.card.RecordingCard;
import ca.evtara.fiberemote.core.card.ScheduleItemInfo;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.card.impl.ChannelInfoImpl;
import ca.evtara.fiberemote.core.card.impl.ScheduleItemInfoImpl;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.filters.AndFilter;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.NotFilter;
import ca.evtara.fiberemote.core.filters.OrFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelBestQualityFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelGenreFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelSubscribedFilter;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestAssert;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestSkippedException;
import ca.evtara.fiberemote.core.integrationtest.epg.IntegrationTestChannelListHelper;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Builder class for {@link EpgScheduleItem}.
 */
public class EpgScheduleItemFixture extends IntegrationTestBuilder<EpgScheduleItem> implements RecordingCardFixtureFactory
{
    /**
     * Set to each candidate channel as doBuild tries it; after a successful build it holds the
     * channel of the returned item.
     */
    private EpgChannel buildedChannel;
    /**
     * Every criterion added by the fluent methods must pass for an item to match.
     */
    private final AndFilter<EpgScheduleItem> epgScheduleItemFilter = new AndFilter<EpgScheduleItem>();
    /**
     * Resolved from the context when the fixture is constructed, not when it is built.
     */
    private final PvrService pvrService = getContext().getServiceFactory().providePvrService();
    /**
     * Collects the genre filters added by ofType; a channel passes if any of them matches.
     */
    private final OrFilter<EpgChannel> channelGenreFilter = OrFilter.createNewWithDefaultValueWhenEmpty(true);
    private final IntegrationTestChannelListHelper integrationTestChannelListHelper = new IntegrationTestChannelListHelper(getContext().getServiceFactory().provideEpgService());
    private final Filter<EpgChannel> channelSubscriptionFilter = new EpgChannelSubscribedFilter();

    public EpgScheduleItemFixture(String name)
    {
        super(name);
    }

    public static EpgScheduleItemFixture AnEpgScheduleItem(String name)
    {
        return new EpgScheduleItemFixture(name);
    }

    public static EpgScheduleItemFixture AnEpgScheduleItem()
    {
        // The UNNAMED default pairs with TheEpgScheduleItem() below.
        return AnEpgScheduleItem("UNNAMED");
    }

    /**
     * Find TheEpgScheduleItem matching the name
     * @param name reference name
     * @return an EpgScheduleItemFixture
     */
    public static EpgScheduleItemFixture TheEpgScheduleItem(String name)
    {
        // Looks up a fixture by class and name in the shared context instead of creating one.
        return getContext().findBuilder(EpgScheduleItemFixture.class, name);
    }

    /**
     * Find TheEpgScheduleItem matching the default name
     * @return an EpgScheduleItemFixture
     */
    public static EpgScheduleItemFixture TheEpgScheduleItem()
    {
        return TheEpgScheduleItem("UNNAMED");
    }

    @Override
    public EpgScheduleItem doBuild()
    {
        //Get subscribed channels
        AndFilter<EpgChannel> channelFilter = new AndFilter<EpgChannel>();
        // A channel must be subscribed, match one of the genres from ofType, and pass the
        // best-quality filter.
        channelFilter.addSubFilter(channelSubscriptionFilter);
        channelFilter.addSubFilter(channelGenreFilter);
        channelFilter.addSubFilter(new EpgChannelBestQualityFilter());
        List<EpgChannel> channels = integrationTestChannelListHelper.findChannels(channelFilter);
        sortChannelsForBestMatch(channels); // Show best match first

        for (EpgChannel channel : channels)
        {
            // Assigned before the search because the recording filters in epgScheduleItemFilter
            // look up PVR caches by buildedChannel's id. If nothing matches, it is left at the
            // last channel tried, or null when no channel passed.
            buildedChannel = channel;
            EpgScheduleItem epgScheduleItem = integrationTestChannelListHelper.findScheduleItem(channel, epgScheduleItemFilter);
            if (epgScheduleItem != null)
            {
                return epgScheduleItem;
            }
        }
        // When nothing matches, the test is skipped rather than failed.
        throw new IntegrationTestSkippedException("Cannot find schedule item matching criterias.");
    }

    private void sortChannelsForBestMatch(List<EpgChannel> channels)
    {
        // Sort channels with 4 digits first
        Collections.sort(channels, new Comparator<EpgChannel>()
        {
            @Override
            public int compare(EpgChannel o1, EpgChannel o2)
            {
                // Numbers below 1000 are raised by 10000 so 4-digit channels sort first, in
                // ascending order. For example, 1200 stays 1200 and 5 becomes 10005, so 1200 comes
                // before 5, while 5 and 7 keep their relative order.
                int channelNumber1 = o1.getChannelNumber();
                if (channelNumber1 < 1000)
                {
                    channelNumber1 += 10000;
                }
                int channelNumber2 = o2.getChannelNumber();
                if (channelNumber2 < 1000)
                {
                    channelNumber2 += 10000;
                }
                return channelNumber1 - channelNumber2;
            }
        });
    }

    /**
     * Match TV show schedule items without a PVR series id (synthetic)
     */
    public EpgScheduleItemFixture isSyntheticSeries()
    {
        epgScheduleItemFilter.addSubFilter(new EpgScheduleItemFilter_IsSyntheticSeries());
        // Also restricts the search to TV shows, which adds the Entertainment genre to the channel
        // filter.
        ofType(ShowType.TV_SHOW);
        return this;
    }

    /**
     * Match schedule items of specific type
     */
    public EpgScheduleItemFixture ofType(final ShowType expectedShowType)
    {
        // A movie search looks at Movies-genre channels; every other type uses Entertainment.
        if (expectedShowType == ShowType.MOVIE)
        {
            channelGenreFilter.addSubFilter(new EpgChannelGenreFilter("Movies"));
        }
        else
        {
            channelGenreFilter.addSubFilter(new EpgChannelGenreFilter("Entertainment"));
        }
        // Calling ofType with two different types adds two show-type filters to the AND, which no
        // item can pass, even though the channel OR accepts either genre.
        epgScheduleItemFilter.addSubFilter(new Filter<EpgScheduleItem>()
        {
            @Override
            public boolean passesFilter(EpgScheduleItem object)
            {
                return object.getShowType() == expectedShowType;
            }
        });
        return this;
    }

    /**
     * Match schedule items starting in the future
     */
    public EpgScheduleItemFixture startingInTheFuture()
    {
        // The current time is captured once, when this criterion is added, not each time an item
        // is checked; an item starting exactly at that instant does not pass.
        final Date now = getContext().getServiceFactory().provideDateProvider().now();
        epgScheduleItemFilter.addSubFilter(new Filter<EpgScheduleItem>()
        {
            @Override
            public boolean passesFilter(EpgScheduleItem object)
            {
                Date startDate = object.getStartDate();
                return now.compareTo(startDate) < 0;
            }
        });
        return this;
    }

    /**
     * Match schedule items not scheduled or recorded
     */
    public EpgScheduleItemFixture whichIsNotScheduledForRecording()
    {
        // Excludes items with a scheduled or recorded recording as well as items tied to a series
        // recording.
        epgScheduleItemFilter.addSubFilter(new NotFilter<EpgScheduleItem>(new EpgScheduleItemFilter_IsScheduledForRecording()));
        epgScheduleItemFilter.addSubFilter(new NotFilter<EpgScheduleItem>(new EpgScheduleItemFilter_hasSeriesRecording()));
        return this;
    }

    /**
     * Match schedule items scheduled for recording as an episode
     */
    public EpgScheduleItemFixture whichIsScheduledForRecordingAsEpisode()
    {
        // Counts as an episode when the item is scheduled or recorded and no series recording is
        // found for it.
        epgScheduleItemFilter.addSubFilter(new EpgScheduleItemFilter_IsScheduledForRecording());
        epgScheduleItemFilter.addSubFilter(new NotFilter<EpgScheduleItem>(new EpgScheduleItemFilter_hasSeriesRecording()));
        return this;
    }

    /**
     * Match schedule items scheduled for recording as a series
     */
    public EpgScheduleItemFixture whichIsScheduledForRecordingAsSeries()
    {
        epgScheduleItemFilter.addSubFilter(new EpgScheduleItemFilter_IsScheduledForRecording());
        epgScheduleItemFilter.addSubFilter(new EpgScheduleItemFilter_hasSeriesRecording());
        return this;
    }
    
    public EpgChannel getChannel()
    {
        // Checked first because buildedChannel holds the matched item's channel only once doBuild
        // has returned an item.
        validateIsBuilded();
        return buildedChannel;
    }

    /**
     * Match schedule items currently playing
     */
    public EpgScheduleItemFixture currentlyPlaying()
    {
        epgScheduleItemFilter.addSubFilter(new Filter<EpgScheduleItem>()
        {
            @Override
            public boolean passesFilter(EpgScheduleItem object)
            {
                Date startDate = object.getStartDate();
                // The item counts from its start up to, but not including, start plus duration.
                // For example, a 30-minute item starting at minute 0 passes at minutes 0 and 29
                // but not at minute 30. Unlike startingInTheFuture, the current time is read on
                // every check.
                Date endDate = DateUtils.addMinutes(startDate, object.getDurationInMinutes());
                Date now = IntegrationTestBuilder.getContext().getServiceFactory().provideDateProvider().now();
                return startDate.compareTo(now) <= 0 && endDate.compareTo(now) > 0;
            }
        });
        return this;
    }
    @Override
    public RecordingCardFixture newRecordingCard(String name)
    {
        // Uses the built item and its channel, so the fixture must already be built.
        ScheduleItemInfo scheduleItemInfo = ScheduleItemInfoImpl.fromEpgScheduleItem(getBuildedObject(), null);
        ChannelInfo channelInfo = ChannelInfoImpl.fromEpgChannel(getChannel());
        CardService cardService = getContext().getServiceFactory().provideCardService();
        RecordingCard recordingCard = cardService.createRecordingCard(ShowCard.Origin.EPG, scheduleItemInfo, channelInfo);
        return new RecordingCardFixture("UNNAMED", recordingCard);
    }

    /**
     * Creates Validator
     */
    public Validator assertThat()
    {
        // Builds on first use so assertions can be made without an explicit build.
        buildIfNeeded();
        return new Validator(this, getBuildedObject());
    }

    public static class Validator extends IntegrationTestValidator
    {
        private final EpgScheduleItemFixture epgScheduleItemFixture;
        private final EpgScheduleItem epgScheduleItem;

        public Validator(EpgScheduleItemFixture epgScheduleItemFixture, EpgScheduleItem buildedObject)
        {
            this.epgScheduleItemFixture = epgScheduleItemFixture;
            this.epgScheduleItem = buildedObject;
        }

        private void validateIsScheduledForRecording(boolean expected)
        {
            // Cross reference with the cached recorded and scheduled recordings
            PvrService pvrService = getContext().getServiceFactory().providePvrService();
            PvrRecordedRecording cachedRecordedRecording = pvrService.getCachedRecordedRecording(
                    epgScheduleItemFixture.getChannel().getId(), epgScheduleItem.getProgramId(), epgScheduleItem.getStartDate());
            PvrScheduledRecording cachedScheduledRecording = pvrService.getCachedScheduledRecording(
                    epgScheduleItemFixture.getChannel().getId(), epgScheduleItem.getProgramId(), epgScheduleItem.getStartDate());
            // Either a recorded or a scheduled recording counts, the same rule the private
            // IsScheduledForRecording filter applies during the search.
            boolean isScheduledForRecording = cachedRecordedRecording != null || cachedScheduledRecording != null;
            IntegrationTestAssert.validateEquals(expected, isScheduledForRecording,
                    "Is scheduled for recording: " + epgScheduleItem);
        }

        public Validator isNotScheduledForRecording()
        {
            validateIsScheduledForRecording(false);
            return this;
        }

        public Validator isScheduledForRecording()
        {
            validateIsScheduledForRecording(true);
            return this;
        }
    }

   
    private class EpgScheduleItemFilter_hasSeriesRecording implements Filter<EpgScheduleItem>
    {
        @Override
        public boolean passesFilter(EpgScheduleItem object)
        {
            boolean passesfilter = false;
            
            // Without a series id on the item, look up the series through its recorded recording
            if (StringUtils.isNotEmpty(object.getPvrSeriesId()))
            {
                // With a series id on the item, the item passes exactly when a series recording
                // for that id is cached on this channel.
                PvrSeriesRecording cachedSeriesRecording = pvrService.getCachedSeriesRecording(buildedChannel.getId(), object.getPvrSeriesId());
                if (cachedSeriesRecording != null)
                {
                    passesfilter = true;
                }
                else
                {
                    passesfilter = false;
                }
            }
            else
            {
                // Without a series id, the item's recorded recording supplies the series id; with
                // no recorded recording the item does not pass.
                PvrRecordedRecording cachedRecordedRecording = pvrService.getCachedRecordedRecording(buildedChannel.getId(), object.getProgramId(), object.getStartDate());
                if (cachedRecordedRecording != null)
                {
                    String pvrSeriesId = cachedRecordedRecording.getPvrSeriesId();
                    PvrSeriesRecording cachedSeriesRecording = pvrService.getCachedSeriesRecording(buildedChannel.getId(), pvrSeriesId);
                    if (cachedSeriesRecording != null)
                    {
                        passesfilter = true;
                    }
                    else
                    {
                        passesfilter = false;
                    }
                }
            }
            return passesfilter;
        }
    }
    private class EpgScheduleItemFilter_IsScheduledForRecording implements Filter<EpgScheduleItem>
    {
        @Override
        public boolean passesFilter(EpgScheduleItem object)
        {
            // Reads buildedChannel, so the result is only meaningful while doBuild is iterating or
            // after it has returned.
            PvrScheduledRecording cachedScheduledRecording = pvrService.getCachedScheduledRecording(buildedChannel.getId(), object.getProgramId(), object.getStartDate());
            PvrRecordedRecording cachedRecordedRecording = pvrService.getCachedRecordedRecording(
                    buildedChannel.getId(), object.getProgramId(), object.getStartDate());
            return cachedScheduledRecording != null || cachedRecordedRecording != null;
        }
    }
    private class EpgScheduleItemFilter_IsSyntheticSeries implements Filter<EpgScheduleItem>
    {
        @Override
        public boolean passesFilter(EpgScheduleItem object)
        {
            return StringUtils.isBlank(object.getPvrSeriesId());
        }
    }
}
