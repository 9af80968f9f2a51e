/*
 * Produces a generated EPG channel list as the result of a fetch operation. When run, the
 * operation waits for one active TV account event and decides whether channels start playable. It
 * then passes one shared list through its generators in order, and each generator appends channels
 * numbered from the list's current size. The four single-channel generators therefore take numbers
 * 1 to 4, and the fixed time slot generator fills the rest up to its total. The factory builds
 * each operation with its own fixed time slot generator and advances a channel count between
 * calls.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.core.epg.impl.fake.BaseFakeChannel;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeAllRightsChannel;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeChannel24;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeChannelArtworkGenerator;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeChannelGOT;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeChannelSesameStreet;
import ca.evtara.fiberemote.core.epg.impl.fake.FixedTimeSlotChannel;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelLanguageFilter;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FakeFetchEpgChannelsOperation extends SCRATCHBaseOperation<EpgChannelsData> implements FetchEpgChannelsOperation
{
    /**
     * Source of the account info; it is read only when internalRun subscribes.
     */
    private final SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfo;
    /**
     * Run in list order, which fixes the channel numbers each generator gets.
     */
    private final ArrayList<FakeChannelGenerator> channelGenerators;

    public FakeFetchEpgChannelsOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfo, ArrayList<FakeChannelGenerator> channelGenerators)
    {
        super(operationQueue, dispatchQueue);
        this.activeTvAccountInfo = activeTvAccountInfo;
        // Copy the list so later edits to the factory's public list don't change an operation
        // already built. The factory hands each operation its own fixed time slot generator.
        this.channelGenerators = new ArrayList<FakeChannelGenerator>(channelGenerators);
    }

    @Override
    protected void internalRun()
    {
        // The list is built and the success result dispatched inside this callback, so nothing is
        // dispatched until the observable delivers an event.
        activeTvAccountInfo.subscribeOnce(new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo eventData)
            {
                final PendingList<EpgChannel> channelList = new PendingArrayList<EpgChannel>();

                // Channels start playable only with a non-null event, a non-null active account
                // and a master account that is not a guest. A missing event or account, or a
                // guest, gives false. A generator may still flip the value, as the fixed time slot
                // one does on each pass.
                boolean playableBasedOnAuthentication = eventData != null && eventData.getActiveTvAccount() != null && !eventData.getActiveTvAccount().getMasterTvAccount().isGuest();

                for (FakeChannelGenerator channelGenerator : channelGenerators)
                {
                    // All generators share channelList, so each one's numbering continues from
                    // where the previous one stopped.
                    channelGenerator.addChannels(operationQueue, dispatchQueue, channelList, playableBasedOnAuthentication);
                }

                // The same list is given for both constructor arguments.
                dispatchSuccessResult(new EpgChannelsDataImpl(channelList, channelList));
            }
        });
    }

    /**
     * Creates operations whose fixed time slot target steps by 100 per call, capped and wrapped as
     * traced in createNew.
     */
    public static class Factory implements FetchEpgChannelsOperation.Factory
    {
        private final AuthenticationService authenticationService;
        
        /**
         * Public and mutable. Each createNew copies it, so changes reach only operations created
         * afterwards. The template fixed time slot generator must stay in it, because createNew
         * looks it up by index.
         */
        public final ArrayList<FakeChannelGenerator> channelGenerators;

        private final SCRATCHOperationQueue operationQueue;
        private final SCRATCHDispatchQueue dispatchQueue;

        private final int channelCountIncrement = 100;
        /**
         * A target above 1200 is capped when used, but the counter itself may run to 1500 (1200 +
         * 300) before it wraps to 1.
         */
        private final int maximumChannelCount = 1200;
        private final int maximumChannelCountTolerance = 300;
        private final int minimumChannelCount = 1;
        /**
         * Next target to use; it is advanced after each createNew.
         */
        private int channelCount = 1000;
        private boolean initialPlayableValue = true;

        public Factory(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, AuthenticationService authenticationService)
        {
            this.operationQueue = operationQueue;
            this.dispatchQueue = dispatchQueue;
            this.authenticationService = authenticationService;

            channelGenerators = new ArrayList<FakeChannelGenerator>();

            // The order of these adds sets the channel numbers: 24 is channel 1, GOT 2, Sesame
            // Street 3, all rights 4, and the fixed time slot channels start at 5.
            channelGenerators.add(new ChannelGenerator24());
            channelGenerators.add(new ChannelGeneratorGOT());
            channelGenerators.add(new ChannelGeneratorSesameStreet());
            channelGenerators.add(new ChannelGeneratorAllRights());
            // Kept in a field as the template that createNew swaps out of each copy of the list.
            channelGeneratorFixedTimeSlotChannels = new ChannelGeneratorFixedTimeSlotChannels();
            channelGenerators.add(channelGeneratorFixedTimeSlotChannels);
        }

        /**
         * Synchronized so each caller reads and advances the counter alone.
         */
        @Override
        public synchronized FakeFetchEpgChannelsOperation createNew(SessionConfiguration sessionConfiguration)
        {
            // Worked sequence from 1000: the runs use 1000, 1100 and 1200. The next three runs
            // also use 1200 while the counter reads 1300, 1400 and 1500. The following increment
            // gives 1600, which is above 1500, so the counter wraps to 1 and later runs use 1,
            // 101, 201 and so on.
            int channelCountForThisRun = Math.min(channelCount, maximumChannelCount);

            // Each operation gets its own time slot generator, so its count stays fixed for its run.
            ChannelGeneratorFixedTimeSlotChannels timeSlotGeneratorForThisRun = new ChannelGeneratorFixedTimeSlotChannels();
            timeSlotGeneratorForThisRun.totalChannelCount = channelCountForThisRun;
            // The array is shared by reference, not copied. Edits to the template's entries
            // therefore show in every operation that has not yet generated its channels.
            timeSlotGeneratorForThisRun.channelDurations = channelGeneratorFixedTimeSlotChannels.channelDurations;
            ArrayList<FakeChannelGenerator> generatorsForThisRun = new ArrayList<FakeChannelGenerator>(channelGenerators);
            // indexOf matches the template by identity, because the generator classes do not
            // override equals. If the template were removed from channelGenerators, indexOf would
            // return -1 and set would throw IndexOutOfBoundsException.
            generatorsForThisRun.set(generatorsForThisRun.indexOf(channelGeneratorFixedTimeSlotChannels), timeSlotGeneratorForThisRun);

            FakeFetchEpgChannelsOperation fakeFetchEpgChannelsOperation = new FakeFetchEpgChannelsOperation(operationQueue, dispatchQueue, authenticationService.currentActiveTvAccountInfo(), generatorsForThisRun);

            // The counter advances only after the operation is built, so this call used the old
            // value.
            channelCount += channelCountIncrement;
            if (channelCount > (maximumChannelCount + maximumChannelCountTolerance))
            {
                channelCount = minimumChannelCount;
            }
            initialPlayableValue = !initialPlayableValue;
            return fakeFetchEpgChannelsOperation;
        }

        /**
         * Assigned in the constructor and never handed to an operation itself; it only serves as
         * the template.
         */
        private final ChannelGeneratorFixedTimeSlotChannels channelGeneratorFixedTimeSlotChannels;
    }

    /**
     * Fills the list with fixed time slot channels until the whole list, including channels added
     * by earlier generators, holds totalChannelCount entries.
     */
    public static class ChannelGeneratorFixedTimeSlotChannels extends FakeChannelGenerator
    {
        /**
         * Target size of the whole list, not a count of this generator's own channels; createNew
         * overwrites it for each run.
         */
        public int totalChannelCount = 1000;

        /**
         * Single-program channel lengths in minutes, from 10 up to 2 * 24 * 60 = 2880. Each entry
         * gets its own channel on every pass.
         */
        public int[] channelDurations = new int[]{10, 15, 20, 25, 30, 45, 60, 75, 90, 120, 4 * 60, 8 * 60, 2 * 8 * 60, 2 * 24 * 60};

        @Override
        public void addChannels(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, List<EpgChannel> channelList, boolean isPlayable)
        {
            // Each pass appends up to 26 channels. That is ten two-program channels whose
            // durations sum to 60, one with durations 1 through 30, one with the listed sequence,
            // and one per entry of channelDurations (14). With a target of 1000 and 4 channels
            // already present, 38 full passes reach 992. The 39th pass adds 8 more and stops at
            // exactly 1000, because addFixedChannelDuration skips the add once the list is full.
            // With a target of 1, the list already holds 4 channels, so nothing is added.
            while (channelList.size() < totalChannelCount)
            {
                addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{1, 59}, isPlayable);
                addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{2, 58}, isPlayable);
                addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{3, 57}, isPlayable);
                addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{4, 56}, isPlayable);
                addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{5, 55}, isPlayable);
                addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{6, 54}, isPlayable);
                addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{7, 53}, isPlayable);
                addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{8, 52}, isPlayable);
                addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{9, 51}, isPlayable);
                addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{10, 50}, isPlayable);
                addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, isPlayable);
                // The returned channel's programs start 45 minutes earlier. This setter runs even
                // when the list was full and the channel was not added.
                addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{1, 2, 3, 5, 8, 13, 21, 34, 55, 89}, isPlayable).setStartTimeOffsetInMinutes(-45);
                for (int durationInMinutes : channelDurations)
                {
                    addFixedChannelDuration(operationQueue, dispatchQueue, channelList, new int[]{durationInMinutes}, isPlayable);
                }
                // isPlayable is a local copy of the parameter, so playability alternates per pass
                // of 26 channels. Channels 5 to 30 take the incoming value, 31 to 56 its opposite,
                // and so on.
                isPlayable = !isPlayable;
            }
        }

        /**
         * Builds one channel numbered one past the current list size and adds it only while the
         * list is below the target. It returns the channel either way so callers can adjust it.
         * Example: with 4 channels in the list it makes channel 5, with callsign CH-5 and id 5.
         * Index 4 gives TCMHD artwork (4 % 4 = 0) and English (4 % 3 = 1).
         */
        private FixedTimeSlotChannel addFixedChannelDuration(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, List<EpgChannel> channelList, int[] programDurations, boolean playable)
        {
            int channelIdx = channelList.size();
            int channelNumber = channelList.size() + 1;
            FixedTimeSlotChannel fixedTimeSlotChannel = new FixedTimeSlotChannel(programDurations, operationQueue, dispatchQueue);
            fixedTimeSlotChannel.setCallsign("CH-" + channelNumber);
            fixedTimeSlotChannel.setChannelNumber(channelNumber);
            fixedTimeSlotChannel.setPlayable(playable);
            fixedTimeSlotChannel.setLanguages(generateLanguage(channelList.size()));
            fixedTimeSlotChannel.setId(String.valueOf(channelNumber));
            // Artwork cycles with the zero-based index. Indexes 0, 1 and 2 modulo 4 get generated
            // artwork for their code, and index 3 gets an empty list.
            switch(channelIdx % 4) {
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
            // This check keeps the list from passing totalChannelCount partway through a pass.
            if (channelList.size() < totalChannelCount)
            {
                channelList.add(fixedTimeSlotChannel);
            }
            return fixedTimeSlotChannel;
        }

    }

    public static class ChannelGeneratorAllRights extends FakeChannelGenerator
    {
        @Override
        public void addChannels(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, List<EpgChannel> channelList, boolean playable)
        {
            // Like the other single-channel generators below, this one adds exactly one channel
            // and sets no callsign.
            int channelNumber = channelList.size() + 1;

            BaseFakeChannel fakeChannel = new FakeAllRightsChannel(operationQueue, dispatchQueue);
            fakeChannel.setPlayable(playable);
            fakeChannel.setChannelNumber(channelNumber);
            fakeChannel.setLanguages(generateLanguage(channelList.size()));
            fakeChannel.setId(String.valueOf(channelNumber));
            fakeChannel.artworks = FakeChannelArtworkGenerator.generate("FGHTH");
            channelList.add(fakeChannel);
        }
    }

    public static class ChannelGeneratorSesameStreet extends FakeChannelGenerator
    {
        @Override
        public void addChannels(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, List<EpgChannel> channelList, boolean playable)
        {
            int channelNumber = channelList.size() + 1;
            FakeChannelSesameStreet fakeChannelSesameStreet = new FakeChannelSesameStreet(operationQueue, dispatchQueue);
            fakeChannelSesameStreet.setPlayable(playable);
            fakeChannelSesameStreet.setChannelNumber(channelNumber);
            fakeChannelSesameStreet.setLanguages(generateLanguage(channelList.size()));
            fakeChannelSesameStreet.setId(String.valueOf(channelNumber));
            fakeChannelSesameStreet.artworks = FakeChannelArtworkGenerator.generate("TOONE");
            channelList.add(fakeChannelSesameStreet);
        }
    }

    public static class ChannelGeneratorGOT extends FakeChannelGenerator
    {
        @Override
        public void addChannels(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, List<EpgChannel> channelList, boolean playable)
        {
            int channelNumber = channelList.size() + 1;
            FakeChannelGOT fakeChannelGOT = new FakeChannelGOT(operationQueue, dispatchQueue);
            fakeChannelGOT.setPlayable(playable);
            fakeChannelGOT.setChannelNumber(channelNumber);
            fakeChannelGOT.setLanguages(generateLanguage(channelList.size()));
            fakeChannelGOT.setId(String.valueOf(channelNumber));
            fakeChannelGOT.artworks = FakeChannelArtworkGenerator.generate("HBO2");
            channelList.add(fakeChannelGOT);
        }
    }

    public static class ChannelGenerator24 extends FakeChannelGenerator
    {
        @Override
        public void addChannels(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, List<EpgChannel> channelList, boolean playable)
        {
            int channelNumber = channelList.size() + 1;
            FakeChannel24 fakeChannel24 = new FakeChannel24(operationQueue, dispatchQueue);
            fakeChannel24.setPlayable(playable);
            fakeChannel24.setChannelNumber(channelNumber);
            fakeChannel24.setLanguages(generateLanguage(channelList.size()));
            fakeChannel24.setId(String.valueOf(channelNumber));
            fakeChannel24.artworks = FakeChannelArtworkGenerator.generate("TCMHD");
            channelList.add(fakeChannel24);
        }
    }

    /**
     * Base for generators that append to a shared list. The subclasses shown keep no fields, so
     * one instance can serve many operations.
     */
    public static abstract class FakeChannelGenerator
    {
        /**
         * Implementations number new channels from channelList.size() + 1 and must append in
         * place, because later generators read the list's size.
         */
        public abstract void addChannels(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, List<EpgChannel> channelList, boolean playable);

        /**
         * Picks a language by zero-based list index. Every third index starting at 0 gets the
         * first entry of the French set, and the others get the first English entry. Example:
         * indexes 0 and 3 are French, and indexes 1, 2 and 4 are English. So channel 1 is French
         * and channels 2 and 3 are English.
         */
        protected Set<String> generateLanguage(int index)
        {
            // A new set on each call, so no two channels share one set.
            HashSet<String> languages = new HashSet<String>();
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
}
