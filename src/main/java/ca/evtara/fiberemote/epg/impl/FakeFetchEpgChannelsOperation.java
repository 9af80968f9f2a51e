/*
 * Builds a simulated channel lineup as an asynchronous operation and delivers it as a
 * channel-fetch result. The operation runs its generators in list order on one shared list. Each
 * generator numbers its channels from the list's current size, so numbers and ids run 1, 2, 3
 * across generators. The nested Factory creates each operation. It grows the requested channel
 * count from run to run and flips a stored playable flag. Each operation gets a fresh copy of the
 * generator list in which the fixed-time-slot generator is replaced by a new one limited to that
 * run's count. The run's playable value depends only on the authentication state.
 */
package ca.evtara.fiberemote.epg.impl;

import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelLanguageFilter;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationCallback;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationResult;
import ca.evtara.fiberemote.epg.impl.fake.BaseFakeChannel;
import ca.evtara.fiberemote.epg.impl.fake.FakeAllNetworkAvailabilityChannel;
import ca.evtara.fiberemote.epg.impl.fake.FakeChannel24;
import ca.evtara.fiberemote.epg.impl.fake.FakeChannelArtworkGenerator;
import ca.evtara.fiberemote.epg.impl.fake.FakeChannelGOT;
import ca.evtara.fiberemote.epg.impl.fake.FakeChannelSesameStreet;
import ca.evtara.fiberemote.epg.impl.fake.FixedTimeSlotChannel;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FakeFetchEpgChannelsOperation extends AbstractOperation<FetchEpgChannelsOperationResult>
        implements FetchEpgChannelsOperation
{

    /**
     * May be null; internalRun then treats every channel as not playable.
     */
    private final AuthenticationService authnzService;

    /**
     * Passed through unchanged into the dispatched result.
     */
    private final String tvAccountId;

    /**
     * Generators are run in this order, and that order fixes which channel numbers each one
     * receives.
     */
    private final ArrayList<FakeChannelGenerator> channelGenerators;

    private boolean initialPlayableValue = true;

    public FakeFetchEpgChannelsOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, AuthenticationService authnzService,
                                         ArrayList<FakeChannelGenerator> channelGenerators, String tvAccountId)
    {
        super(operationQueue, dispatchQueue);
        this.authnzService = authnzService;
        this.tvAccountId = tvAccountId;
        // Copied, so later changes to the caller's list do not alter what this operation
        // generates.
        this.channelGenerators = new ArrayList<FakeChannelGenerator>(channelGenerators);
    }

    @Override
    protected FetchEpgChannelsOperationResult createEmptyOperationResult()
    {
        return new FetchEpgChannelsOperationResult();
    }

    @Override
    protected void internalRun()
    {
        // One list shared by every generator. Each generator reads its size to pick the next
        // channel number.
        final PendingList<EpgChannel> channelList = new PendingArrayList<EpgChannel>();

        boolean playableBasedOnAuthentication;
        // Channels are playable only with a service, an active TV account, and no guest access
        // among that account's authentication methods. Any of the three failing yields false.
        if (authnzService == null || authnzService.getActiveTvAccount() == null || authnzService.getActiveTvAccount().getAuthenticationMethods().contains(AuthenticationMethod.GUEST_ACCESS))
        {
            playableBasedOnAuthentication = false;
        }
        else
        {
            playableBasedOnAuthentication = true;
        }

        for (FakeChannelGenerator channelGenerator : channelGenerators)
        {
            channelGenerator.addChannels(operationQueue, dispatchQueue, channelList, playableBasedOnAuthentication);
        }

        // The same list object is passed as both channel arguments of the result.
        final FetchEpgChannelsOperationResult result = FetchEpgChannelsOperationResult.factory.createWithChannels(tvAccountId, channelList, channelList);
        dispatchResult(result);
    }

    @Override
    public void setCallback(FetchEpgChannelsOperationCallback callback)
    {
        super.setCallback(callback);
    }

    public void setInitialPlayableValue(boolean initialPlayableValue)
    {
        this.initialPlayableValue = initialPlayableValue;
    }


    /**
     * Base for one step of lineup building. An implementation appends to channelList, which
     * already holds what earlier generators added.
     */
    public abstract static class FakeChannelGenerator
    {
        abstract public void addChannels(OperationQueue operationQueue,
                DispatchQueue dispatchQueue,
                List<EpgChannel> channelList,
                boolean playableBasedOnAuthentication);

        /**
         * Picks a single language from a zero-based channel index: every third index, starting at
         * 0, gets the first French entry, the rest the first English one. Indexes 0, 1, 2, 3 give
         * French, English, English, French.
         */
        protected Set<String> generateLanguage(int index)
        {
            Set<String> languages = new HashSet<String>();

            if (index % 3 == 0)
            {
                languages.add(SCRATCHCollectionUtils.firstOrNull(EpgChannelLanguageFilter.LANGUAGE_FRENCH));
            }
            else
            {
                languages.add(SCRATCHCollectionUtils.firstOrNull(EpgChannelLanguageFilter.LANGUAGE_ENGLISH));
            }

            return languages;
        }
    }


    public static class ChannelGenerator24 extends FakeChannelGenerator
    {
        @Override
        public void addChannels(OperationQueue operationQueue,
                DispatchQueue dispatchQueue,
                List<EpgChannel> channelList,
                boolean playableBasedOnAuthentication)
        {
        
            // Channel number is one past the current list size, and the language uses the size
            // itself as the index. On an empty list this gives number 1, id "1" and French.
            int channelNumber = channelList.size() + 1;
            BaseFakeChannel fake24channel24 = new FakeChannel24(operationQueue, dispatchQueue);
            fake24channel24.setPlayable(playableBasedOnAuthentication);
            fake24channel24.setChannelNumber(channelNumber);
            fake24channel24.setLanguages(generateLanguage(channelList.size()));
            fake24channel24.setId(String.valueOf(channelNumber));
            // Artwork comes from the generator fed with a fixed string per channel type; the other
            // single-channel generators differ only in channel class and this string.
            fake24channel24.artworks = FakeChannelArtworkGenerator.generate("TCMHD");

            channelList.add(fake24channel24);
        }
    }


    public static class ChannelGeneratorGOT extends FakeChannelGenerator
    {
        @Override
        public void addChannels(OperationQueue operationQueue,
                DispatchQueue dispatchQueue,
                List<EpgChannel> channelList,
                boolean playableBasedOnAuthentication)
        {
            int channelNumber = channelList.size() + 1;
            FakeChannelGOT fakeChannelGOT = new FakeChannelGOT(operationQueue, dispatchQueue);
            fakeChannelGOT.setPlayable(playableBasedOnAuthentication);
            fakeChannelGOT.setChannelNumber(channelNumber);
            fakeChannelGOT.setLanguages(generateLanguage(channelList.size()));
            fakeChannelGOT.setId(String.valueOf(channelNumber));
            fakeChannelGOT.artworks = FakeChannelArtworkGenerator.generate("HBO2");

            channelList.add(fakeChannelGOT);
        }
    }


    public static class ChannelGeneratorSesameStreet extends FakeChannelGenerator
    {
        @Override
        public void addChannels(OperationQueue operationQueue,
                DispatchQueue dispatchQueue,
                List<EpgChannel> channelList,
                boolean playableBasedOnAuthentication)
        {
        
            int channelNumber = channelList.size() + 1;
            FakeChannelSesameStreet fakeChannelSesameStreet = new FakeChannelSesameStreet(operationQueue, dispatchQueue);
            fakeChannelSesameStreet.setPlayable(playableBasedOnAuthentication);
            fakeChannelSesameStreet.setChannelNumber(channelNumber);
            fakeChannelSesameStreet.setLanguages(generateLanguage(channelList.size()));
            fakeChannelSesameStreet.setId(String.valueOf(channelNumber));
            fakeChannelSesameStreet.artworks = FakeChannelArtworkGenerator.generate("TOONE");

            channelList.add(fakeChannelSesameStreet);
        }
    }

    public static class ChannelGeneratorAllNetworkAvailability extends FakeChannelGenerator
    {
        @Override
        public void addChannels(OperationQueue operationQueue,
                DispatchQueue dispatchQueue,
                List<EpgChannel> channelList,
                boolean playableBasedOnAuthentication)
        {
            int channelNumber = channelList.size() + 1;
            BaseFakeChannel fakeChannel = new FakeAllNetworkAvailabilityChannel(operationQueue, dispatchQueue);
            fakeChannel.setPlayable(playableBasedOnAuthentication);
            fakeChannel.setChannelNumber(channelNumber);
            fakeChannel.setLanguages(generateLanguage(channelList.size()));
            fakeChannel.setId(String.valueOf(channelNumber));
            fakeChannel.artworks = FakeChannelArtworkGenerator.generate("FGHTH");
            channelList.add(fakeChannel);
        }
    }

    /**
     * Appends channels built from repeating program durations until the shared list reaches
     * totalChannelCount, counting channels added by earlier generators.
     */
    public static class ChannelGeneratorFixedTimeslotChannels extends FakeChannelGenerator
    {
        /**
         * Set by Factory.createNew on a generator made for each run.
         */
        public int totalChannelCount = 1000;

        /**
         * Each value becomes one channel whose programs all last that many minutes. This adds 14
         * channels per pass, from 10 minutes up to 48 hours.
         */
        public int[] channelDurations = new int[] { 10, 15, 20, 25, 30, 45, 60, 75, 90, 120, 4*60, 8*60, 16*60, 48*60 };

        @Override
        public void addChannels(OperationQueue channelOperationQueue,
                DispatchQueue dispatchQueue,
                List<EpgChannel> channelList,
                boolean playable)
        {
            // One pass requests 12 patterned channels plus 14 fixed-duration ones, 26 in all.
            // addFixedChannelDuration skips the add once the limit is reached, so the list stops
            // at exactly totalChannelCount. If earlier generators already reached the limit, for
            // example 4 channels against a total of 1, no pass runs.
            while (channelList.size() < totalChannelCount)
            {
                // Each pair alternates a short and a long program that together fill 60 minutes.
                addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{1, 59}, playable);

                addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{2, 58}, playable);

                addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{3, 57}, playable);

                addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{4, 56}, playable);

                addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{5, 55}, playable);

                addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{6, 54}, playable);

                addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{7, 53}, playable);

                addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{8, 52}, playable);

                addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{9, 51}, playable);

                addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{10, 50}, playable);

                // A channel cycling through programs of 1 to 30 minutes.
                addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, playable);

                // The method returns the channel even when it was not added, so this offset call
                // is applied either way.
                addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{1, 2, 3, 5, 8, 13, 21, 34, 55, 89}, playable).setStartTimeOffsetInMinutes(-45);

                for (int durationInMinutes : channelDurations)
                {
                    addFixedChannelDuration(channelOperationQueue, dispatchQueue, channelList, new int[]{durationInMinutes}, playable);
                }

                // Playability alternates per pass of 26 channels, starting from the value passed
                // in.
                playable = !playable;
            }
        }

        private FixedTimeSlotChannel addFixedChannelDuration(OperationQueue channelOperationQueue,
                DispatchQueue dispatchQueue,
                List<EpgChannel> channelList,
                int[] programDurations,
                boolean playable)
        {
            // The zero-based index drives language and artwork; the number and id are one higher.
            int channelIdx = channelList.size();
            int channelNumber = channelList.size() + 1;
            FixedTimeSlotChannel fixedTimeSlotChannel = new FixedTimeSlotChannel(programDurations, channelOperationQueue, dispatchQueue);
            fixedTimeSlotChannel.setCallsign("CH-" + channelNumber);
            fixedTimeSlotChannel.setChannelNumber(channelNumber);
            fixedTimeSlotChannel.setPlayable(playable);
            fixedTimeSlotChannel.setLanguages(generateLanguage(channelList.size()));
            fixedTimeSlotChannel.setId(String.valueOf(channelNumber));
            // Artwork cycles over four cases by index: three named sets, then an empty list for
            // every fourth channel.
            switch (channelIdx % 4){
                case 0:
                    fixedTimeSlotChannel.artworks = FakeChannelArtworkGenerator.generate("TCMHD");
                    break;
                case 1:
                    fixedTimeSlotChannel.artworks = FakeChannelArtworkGenerator.generate("ARGNT");
                    break;
                case 2:
                    fixedTimeSlotChannel.artworks = FakeChannelArtworkGenerator.generate("CBCMH");
                    break;
                default:
                    fixedTimeSlotChannel.artworks = new ArrayList<>();
                    break;
            }
            // A channel is still built and configured when the limit is reached, but it is not
            // added.
            if (channelList.size() < totalChannelCount)
            {
                channelList.add(fixedTimeSlotChannel);
            }
            return fixedTimeSlotChannel;
        }
    }

    /**
     * Each createNew call hands out one operation and then advances the channel count and the
     * playable flag. The method is synchronized, so these counters change one call at a time.
     */
    public static class Factory implements FetchEpgChannelsOperation.Factory
    {
        /**
         * Grows by channelCountIncrement per run. A run uses at most maximumChannelCount. Past
         * maximumChannelCount plus the tolerance it drops to minimumChannelCount. The runs take
         * 1000, 1100, 1200, 1200, 1200, 1200, then 1, 101, 201 and so on.
         */
        private int channelCount = 1000;

        private final int channelCountIncrement = 100;

        private final int maximumChannelCount = 1200;

        private final int maximumChannelCountTolerence = 300;

        private final int minimumChannelCount = 1;

        private final OperationQueue operationQueue;

        private final DispatchQueue dispatchQueue;

        private final Date availableDataStartDate;

        private final AuthenticationService authenticationService;

        /**
         * Public and mutable. Each createNew copies it, so changes made between calls affect later
         * operations only.
         */
        public final ArrayList<FakeChannelGenerator> channelGenerators;

        private boolean initialPlayableValue = true;

        /**
         * Kept so createNew can find this entry in the list and replace it with a per-run copy.
         */
        private final ChannelGeneratorFixedTimeslotChannels channelGeneratorFixedTimeslotChannels;

        public Factory(OperationQueue operationQueue, DispatchQueue dispatchQueue, Date availableDataStartDate, AuthenticationService authenticationService)
        {
            this.operationQueue = operationQueue;
            this.dispatchQueue = dispatchQueue;
            this.availableDataStartDate = availableDataStartDate;
            this.authenticationService = authenticationService;

            channelGenerators = new ArrayList<FakeChannelGenerator>();
            channelGenerators.add(new ChannelGenerator24());
            channelGenerators.add(new ChannelGeneratorGOT());
            channelGenerators.add(new ChannelGeneratorSesameStreet());
            channelGenerators.add(new ChannelGeneratorAllNetworkAvailability());
            channelGeneratorFixedTimeslotChannels = new ChannelGeneratorFixedTimeslotChannels();
            channelGenerators.add(channelGeneratorFixedTimeslotChannels);
        }

        @Override
        public synchronized FakeFetchEpgChannelsOperation createNew(String tvAccountId)
        {
            // Caps this run's count. A channelCount of 1300, 1400 or 1500 still yields 1200.
            int channelCountForThisRun = Math.min(channelCount, maximumChannelCount);
            // The shared generator's count is updated too, although the operation receives the
            // replacement below.
            channelGeneratorFixedTimeslotChannels.totalChannelCount = channelCountForThisRun;
            // Each operation gets its own timeslot generator so its count stays fixed for its run.
            ChannelGeneratorFixedTimeslotChannels timeslotGeneratorForThisRun = new ChannelGeneratorFixedTimeslotChannels();
            timeslotGeneratorForThisRun.totalChannelCount = channelCountForThisRun;
            // The durations array is shared by reference, not copied.
            timeslotGeneratorForThisRun.channelDurations = channelGeneratorFixedTimeslotChannels.channelDurations;
            ArrayList<FakeChannelGenerator> generatorsForThisRun = new ArrayList<FakeChannelGenerator>(channelGenerators);
            // Generators do not override equals, so this matches by identity. It finds the shared
            // instance only if it is still in the public list; otherwise the copied list is used
            // unchanged.
            int timeslotGeneratorIndex = generatorsForThisRun.indexOf(channelGeneratorFixedTimeslotChannels);
            if (timeslotGeneratorIndex >= 0)
            {
                generatorsForThisRun.set(timeslotGeneratorIndex, timeslotGeneratorForThisRun);
            }
            final FakeFetchEpgChannelsOperation fakeFetchEpgChannelsOperation = new FakeFetchEpgChannelsOperation(operationQueue,
                    dispatchQueue, 
                    authenticationService, 
                    generatorsForThisRun,
                    tvAccountId);
            fakeFetchEpgChannelsOperation.setInitialPlayableValue(initialPlayableValue);

            // The reset happens only once the count exceeds 1500. From 1500, one more step gives
            // 1600, and the count becomes 1.
            channelCount += channelCountIncrement;
            if (channelCount > (maximumChannelCount + maximumChannelCountTolerence))
            {
                channelCount = minimumChannelCount;
            }

            // Alternates between calls; the first operation receives true.
            initialPlayableValue = !initialPlayableValue;

            return fakeFetchEpgChannelsOperation;
        }
    }
}
