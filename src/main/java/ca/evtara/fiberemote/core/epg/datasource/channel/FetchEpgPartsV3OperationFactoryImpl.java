/*
 * Builds EPG operations on top of EpgV3Connector and turns the V3 channel results into
 * CompanionWsChannel objects. The channel fetch is wrapped in
 * ConvertToCompanionWsChannelOperation, which forwards start, cancel, error handling and dispatch
 * queue calls to the connector's operation and only changes what its finish event carries. The
 * EpgInfo passed in supplies both the version for the request and the start time and block length
 * used to turn schedule block versions into timed entries.
 */
package ca.evtara.fiberemote.core.epg.datasource.channel;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.epg.entity.CompanionWSChannelFormat;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.EpgV3Connector;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgInfo;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Availability;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Channel;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FetchEpgPartsV3OperationFactoryImpl implements FetchEpgPartsOperationFactory {

    private final EpgV3Connector epgV3Connector;

    public FetchEpgPartsV3OperationFactoryImpl(EpgV3Connector epgV3Connector) {
        this.epgV3Connector = epgV3Connector;
    }

    @Override
    public SCRATCHOperation<EpgInfo> createNewFetchEpgInfoOperation() {
        return epgV3Connector.getInfo();
    }

    @Override
    public SCRATCHOperation<List<CompanionWsChannel>> createNewFetchAllChannelsOperation(TvService tvService, String channelMap, Set<String> subscribedCallSigns, EpgInfo epgInfo) {
        // The EPG version from the info fetch is sent with the channel request, so the info
        // operation must finish before this one is created.
        SCRATCHOperation<List<EpgV3Channel>> operation = epgV3Connector.getChannels(tvService, channelMap, epgInfo.getVersion());
        return new ConvertToCompanionWsChannelOperation(operation, epgInfo, tvService, channelMap, subscribedCallSigns);
    }

    /**
     * Holds no state of its own besides the inputs for conversion; every lifecycle call goes
     * straight to the wrapped operation.
     */
    private static class ConvertToCompanionWsChannelOperation implements SCRATCHOperation<List<CompanionWsChannel>> {

        private final SCRATCHOperation<List<EpgV3Channel>> wrappedOperation;
        private final EpgInfo epgInfo;
        private final TvService tvService;
        private final String channelMap;
        private final Set<String> subscribedCallSigns;

        public ConvertToCompanionWsChannelOperation(SCRATCHOperation<List<EpgV3Channel>> operation,
                                                    EpgInfo epgInfo,
                                                    TvService tvService,
                                                    String channelMap, Set<String> subscribedCallSigns) {
            wrappedOperation = operation;
            this.epgInfo = epgInfo;
            this.tvService = tvService;
            this.channelMap = channelMap;
            this.subscribedCallSigns = subscribedCallSigns;
        }

        @Override
        public void start() {
            wrappedOperation.start();
        }

        @Override
        public void cancel() {
            wrappedOperation.cancel();
        }

        @Override
        public void cleanupEventsAndCancel() {
            wrappedOperation.cleanupEventsAndCancel();
        }

        @Override
        public SCRATCHObservable<SCRATCHOperationResult<List<CompanionWsChannel>>> didFinishEvent() {
            return wrappedOperation
                    .didFinishEvent()
                    .map(new SCRATCHFunction<SCRATCHOperationResult<List<EpgV3Channel>>, SCRATCHOperationResult<List<CompanionWsChannel>>>() {
                        @Override
                        public SCRATCHOperationResult<List<CompanionWsChannel>> apply(SCRATCHOperationResult<List<EpgV3Channel>> input) {
                            final SCRATCHOperationResult<List<CompanionWsChannel>> result;
                            if (input.isCancelled()) {
                                result = SCRATCHOperationResultResponse.createCancelled();
                            } else if (!input.isExecuted()) {
                                SCRATCHOperationResultResponse<List<CompanionWsChannel>> response = SCRATCHOperationResultResponse.createEmpty();
                                result = response;
                                response.initializeWithErrors(input.getErrors());
                            } else {
                                result = getConvertedOperationResult(input);
                            }
                            return result;
                        }
                    });

        }

        private SCRATCHOperationResult<List<CompanionWsChannel>> getConvertedOperationResult(SCRATCHOperationResult<List<EpgV3Channel>> input) {
            // The success value goes through nullSafeList before conversion, and the converted
            // list is sized to match it.
            List<EpgV3Channel> mappedEpgV3Channels = SCRATCHCollectionUtils.nullSafeList(input.getSuccessValue());

            List<CompanionWsChannel> companionWsChannelList = new ArrayList<>(mappedEpgV3Channels.size());
            for (EpgV3Channel channel : mappedEpgV3Channels) {
                companionWsChannelList.add(convertToWsChannel(channel));
            }

            return new SCRATCHOperationResultResponse<>(companionWsChannelList);
        }

        /**
         * Copies one V3 channel's fields onto a new CompanionWsChannel and tags it with this
         * operation's TV service and channel map. A channel is playable only when its call sign is
         * in the subscribed set, so a channel outside the subscription still appears but is not
         * playable.
         */
        private CompanionWsChannel convertToWsChannel(EpgV3Channel channel) {
            CompanionWsChannel convertedChannel = new CompanionWsChannel();
            convertedChannel.tvService = tvService;
            convertedChannel.channelMap = channelMap;
            convertedChannel.playable = subscribedCallSigns.contains(channel.getCallSign());
            convertedChannel.channelNumbers = listToIntArray(channel.getNumbers());
            convertedChannel.type = channel.getType();
            convertedChannel.name = channel.getName();
            convertedChannel.callSign = channel.getCallSign();
            // A missing availability entry counts as false. A present entry must be a Boolean, or
            // reading it throws.
            Boolean availability = channel.getAvailabilities().get(EpgV3Availability.FIBE_RECORDABLE);
            convertedChannel.recordable = availability != null ? availability : false;
            availability = channel.getAvailabilities().get(EpgV3Availability.FIBE_TRICKPLAY_START_OVER);
            convertedChannel.restartable = availability != null ? availability : false;
            // The English and French categories come from the channel's surf zones map, keyed by
            // language.
            convertedChannel.categoryEn = channel.getSurfZones().get(CoreLocalizedStrings.Language.ENGLISH);
            convertedChannel.categoryFr = channel.getSurfZones().get(CoreLocalizedStrings.Language.FRENCH);
            // Languages and genres are copied into new HashSets.
            convertedChannel.languages = new HashSet<>(channel.getLanguages());
            convertedChannel.premium = channel.isPremium();
            convertedChannel.pairedChannelId = channel.getPairedChannelId();
            convertedChannel.pvrChannelId = channel.getPvrId();
            convertedChannel.providerName = channel.getContentProvider();
            convertedChannel.providerId = channel.getProviderId();
            convertedChannel.subProviderId = channel.getSubProviderId();
            convertedChannel.rights = channel.getRights();

            setBlockVersions(channel.getSchedulesBlockVersions(), convertedChannel);

            // The format key is matched against CompanionWSChannelFormat values, with UNKNOWN
            // passed as the fallback argument.
            convertedChannel.format = KeyTypeMapper.fromKey(channel.getFormat().getKey(), CompanionWSChannelFormat.values(), CompanionWSChannelFormat.UNKNOWN);
            convertedChannel.artworks = channel.getArtworks();
            convertedChannel.genres = new HashSet<>(channel.getGenres());
            return convertedChannel;
        }

        /**
         * Turns the list of block versions into two parallel arrays: keys are block start times in
         * epoch milliseconds and values are the versions. The first block starts at the EPG's
         * minimum start time, and each next block starts one block duration later. For example,
         * versions [5, 7, 9] with a 6-hour block duration and a start time T give keys T, T+6h and
         * T+12h in milliseconds, with values 5, 7 and 9. A null list yields two empty arrays,
         * never null.
         */
        private void setBlockVersions(List<Integer> schedulesBlockVersions, CompanionWsChannel convertedChannel) {
            if (schedulesBlockVersions == null) {
                convertedChannel.blockVersionKeys = new long[0];
                convertedChannel.blockVersionValues = new int[0];
            } else {
                long[] blockVersionKeys = new long[schedulesBlockVersions.size()];
                int[] blockVersionValues = new int[schedulesBlockVersions.size()];
                Date currentDateTime = epgInfo.getMinStartTime();
                for (int index = 0; index < schedulesBlockVersions.size(); index++) {
                    blockVersionKeys[index] = currentDateTime.getTime();
                    // A null element in the list throws NullPointerException when it is unboxed to
                    // int.
                    blockVersionValues[index] = schedulesBlockVersions.get(index);
                    currentDateTime = DateUtils.addHours(currentDateTime, epgInfo.getSchedulesBlockDurationInHours());
                }
                convertedChannel.blockVersionKeys = blockVersionKeys;
                convertedChannel.blockVersionValues = blockVersionValues;
            }
        }

        /**
         * Unboxes each number into a new int array of the same length and order; a null list or a
         * null element throws NullPointerException.
         */
        private int[] listToIntArray(List<Integer> numbers) {
            int count = numbers.size();
            int[] ints = new int[count];
            for (int i = 0; i < count; i++) {
                ints[i] = numbers.get(i);
            }
            return ints;
        }

        @Override
        public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
            wrappedOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        @Override
        public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
            wrappedOperation.setDispatchQueue(dispatchQueue);
        }

    }

}
