/*
 * Updates an existing recorded recording by sending a PUT to the recorded path that ends in its
 * recording id. The body can ask to stop the recording, change how long it is kept and change its
 * end padding; each field is sent only when set, so the body may carry no fields at all. The
 * response is mapped to one recorded recording by the shared static mapper, its channel id is
 * mapped, and it is wrapped in the result.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.RecordedRecordingJsonMapperV2;
import ca.evtara.fiberemote.core.json.type.CompanionV3KeepUntil;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.core.pvr.recorded.UpdateRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.UpdateRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.recorded.UpdateRecordedRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepAtMost;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class CompanionWsV3UpdateRecordedRecordingOperation extends BaseCompanionWsV3PvrOperation<UpdateRecordedRecordingOperationResult> implements UpdateRecordedRecordingOperation
{
	
	/**
	 * Static holder for the recorded recording mapper; its Callable builds the instance that
	 * convertHttpResponseToOperationResult reads through get().
	 */
	public static final LazyInitReference<RecordedRecordingJsonMapperV2> RECORDED_RECORDING_JSON_MAPPER = new LazyInitReference<>(new Callable<RecordedRecordingJsonMapperV2>()
	{
		@Override
		public RecordedRecordingJsonMapperV2 call() throws Exception
		{
			return new RecordedRecordingJsonMapperV2();
		}
	});
	
	/**
	 * Holds the recording id for the path and the optional changes for the body.
	 */
	protected final UpdatedRecordedRecording updatedRecordedRecording;
	
	public CompanionWsV3UpdateRecordedRecordingOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
			SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService, UpdatedRecordedRecording updatedRecordedRecording,
			TokenResolver tokenResolver)
	{
		super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, tokenResolver);
		// The recording id is required because the path ends with it; every change field may be
		// null or unset.
		Validate.notNull(updatedRecordedRecording);
		Validate.notNull(updatedRecordedRecording.getRecordingId());
		this.updatedRecordedRecording = updatedRecordedRecording;
	}
	
	@Override
	protected UpdateRecordedRecordingOperationResult createEmptyOperationResult()
	{
		return new UpdateRecordedRecordingOperationResult();
	}
	
	@Override
	protected String getRequestPath()
	{
		// For a recording id of "R7", the path is "/tvAccounts/" followed by the authenticated
		// part, then "/recorded/R7".
		return new UriBuilder().setBasePath("/tvAccounts")
		                       .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
		                       .addPathSegment("recorded")
		                       .addPathSegment(updatedRecordedRecording.getRecordingId())
		                       .toString();
	}
	
	@Override
	protected SCRATCHHttpMethod getMethod()
	{
		return SCRATCHHttpMethod.PUT;
	}
	
	@Override
	protected SCRATCHHttpRequestBody getRequestBody()
	{
		final SCRATCHMutableJsonNode request = getJsonFactory().newMutableJsonNode();
		
		/* stopRecording is only sent when the recording must be stopped */
		if (updatedRecordedRecording.isStopRecording())
		{
			request.setBoolean("stopRecording", true);
		}
		
		// KeepAtMost wins over getKeepUntil: when set, its numerical value fills keepAtMost and
		// its nominal value fills keepUntil, and the separate keep-until is not read.
		final KeepAtMost keepAtMost = updatedRecordedRecording.getKeepAtMost();
		if (keepAtMost != null)
		{
			request.setInt("keepAtMost", keepAtMost.getNumericalValue());
			request.setString("keepUntil", keepAtMost.getNominalValue());
		}
		else if (updatedRecordedRecording.getKeepUntil() != null)
		{
			// Used only when no KeepAtMost is given; the value is mapped to its wire key through
			// the CompanionV3KeepUntil values.
			request.setString("keepUntil", KeyTypeMapper.toKey(updatedRecordedRecording.getKeepUntil(), CompanionV3KeepUntil.values()));
		}
		
		// Only end padding can be changed here; no start padding field is sent.
		if (updatedRecordedRecording.getEndPadddingDurationInMinutes() != null)
		{
			// Minutes are converted to seconds: 10 minutes are sent as 600.
			request.setInt("endPadding", (int) TimeUnit.MINUTES.toSeconds(updatedRecordedRecording.getEndPadddingDurationInMinutes()));
		}
		
		return new SCRATCHHttpRequestBody.Builder().setRequestBody(request.toString())
		                                            .setRequestContentType("application/json")
		                                            .build();
	}
	
	@Override
	protected UpdateRecordedRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
	{
		// The response is mapped as a single object, then wrapped in a one-element list so the
		// list-based channel id mapping can be reused.
		PvrRecordedRecordingImpl recording = RECORDED_RECORDING_JSON_MAPPER.get().mapObject(jsonRootNode);
		mapRecordedRecordingsChannelId(Collections.singletonList(recording));
		return UpdateRecordedRecordingOperationResult.createWithRecordedProgram(recording);
	}
	
	/**
	 * Narrows the accepted callback to the update-specific callback type and hands it unchanged to
	 * the base class.
	 */
	@Override
	public void setCallback(UpdateRecordedRecordingOperationCallback callback)
	{
		super.setCallback(callback);
	}
	
}
