/*
 * Builds an HTTP operation on each call to fetch EPG data: general info, the channel list, the
 * schedules for one call sign over a time span, and a single program. Each public method takes the
 * same steps in the same order. It builds the path and parameters against the scope, pulls the
 * queues, request factory, header provider and error mapping strategy from the scope with empty
 * qualifiers, and attaches a response mapper. It then adds an error handling strategy only when
 * the scope holds one. The scope and the base URL are the only shared state, and each method only
 * returns the operation it built.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector.v3;

import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgInfo;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgInfoMapper;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Channel;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3ChannelMapper;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Program;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3ProgramMapper;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Schedule;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3ScheduleMapper;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.List;

@SuppressWarnings({"all", "unchecked"})
public final class EpgV3Connector_ItchImplementation implements EpgV3Connector {
  // Supplies every collaborator, the property resolver and any mapper bound in the scope; all
  // methods share it.
  private final ItchScope itchScope;

  // Kept unresolved and passed through the scope's property resolver each time an operation is
  // built, so the resolved value is read per call rather than fixed at construction.
  private String baseUrl;

  // Neither argument is checked here.
  public EpgV3Connector_ItchImplementation(ItchScope itchScope, String baseUrl) {
    this.itchScope = itchScope;
    this.baseUrl = baseUrl;
  }

  @Override
  public SCRATCHOperation<EpgInfo> getInfo() {
    // The path is relative; the resolved baseUrl is given to the builder separately.
    ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/epgInfo")
      .build(itchScope);

    // Every scope lookup in this method uses the same empty qualifier set, so all endpoints draw
    // their queues and strategies the same way.
    ItchQualifierValues qualifierValues = ItchQualifierValues.empty();

    // Collaborators are looked up at call time rather than cached in fields; the mapper comes from
    // a private helper below that falls back to a new instance.
    SCRATCHHttpOperation<EpgInfo> scratchHttpOperation = SCRATCHHttpOperation.<EpgInfo>builder()
      .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
      .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
      .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
      .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
      .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, qualifierValues))
      .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, qualifierValues))
      .httpRequestParameter(itchRequestParameter)
      .httpResponseMapper(this.getMapper_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgInfoMapper())
      .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
      .build();

    // Applied after build() and only when the scope returns one; otherwise the operation is left
    // as the builder made it.
    SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
    if (errorHandlingStrategy != null) {
      scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
    }

    // Nothing here starts the operation.
    return scratchHttpOperation;
  }

  @Override
  public SCRATCHOperation<List<EpgV3Channel>> getChannels(TvService tvService,
      String epgChannelMap, int epgVersion) {
    // tvService is passed as the object itself and epgVersion as an int, so their string form is
    // left to the request builder.
    ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/channels")
      .param("tvService", tvService)
      .param("epgChannelMap", epgChannelMap)
      .param("epgVersion", epgVersion)
      .build(itchScope);

    ItchQualifierValues qualifierValues = ItchQualifierValues.empty();

    // Same assembly as getInfo, but with a list mapper so the response becomes a List of channels.
    SCRATCHHttpOperation<List<EpgV3Channel>> scratchHttpOperation = SCRATCHHttpOperation.<List<EpgV3Channel>>builder()
      .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
      .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
      .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
      .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
      .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, qualifierValues))
      .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, qualifierValues))
      .httpRequestParameter(itchRequestParameter)
      .httpResponseMapper(this.getMapper_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3ChannelMapper_ListMapper())
      .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
      .build();

    SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
    if (errorHandlingStrategy != null) {
      scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
    }

    return scratchHttpOperation;
  }

  @Override
  public SCRATCHOperation<List<EpgV3Schedule>> getSchedules(TvService tvService,
      String epgChannelMap, String callSign, String startTimeISO8601, String endTimeISO8601,
      int blockVersion) {
    // startTimeISO8601 and endTimeISO8601 go out unchanged as startTime and endTime; nothing here
    // checks their format or that the start comes before the end.
    ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/byBlockVersion/schedules")
      .param("tvService", tvService)
      .param("epgChannelMap", epgChannelMap)
      .param("callSign", callSign)
      .param("startTime", startTimeISO8601)
      .param("endTime", endTimeISO8601)
      .param("blockVersion", blockVersion)
      .build(itchScope);

    ItchQualifierValues qualifierValues = ItchQualifierValues.empty();

    SCRATCHHttpOperation<List<EpgV3Schedule>> scratchHttpOperation = SCRATCHHttpOperation.<List<EpgV3Schedule>>builder()
      .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
      .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
      .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
      .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
      .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, qualifierValues))
      .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, qualifierValues))
      .httpRequestParameter(itchRequestParameter)
      .httpResponseMapper(this.getMapper_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3ScheduleMapper_ListMapper())
      .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
      .build();

    SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
    if (errorHandlingStrategy != null) {
      scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
    }

    return scratchHttpOperation;
  }

  @Override
  public SCRATCHOperation<EpgV3Program> getProgram(String programId) {
    // programId fills the {programId} placeholder in the path rather than being sent as a query
    // parameter.
    ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/programs/{programId}")
      .pathVariable("programId", programId)
      .build(itchScope);

    ItchQualifierValues qualifierValues = ItchQualifierValues.empty();

    SCRATCHHttpOperation<EpgV3Program> scratchHttpOperation = SCRATCHHttpOperation.<EpgV3Program>builder()
      .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
      .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
      .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
      .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
      .httpRequestFactory(itchScope.get(com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory.class, qualifierValues))
      .httpHeaderProvider(itchScope.get(com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider.class, qualifierValues))
      .httpRequestParameter(itchRequestParameter)
      .httpResponseMapper(this.getMapper_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3ProgramMapper())
      .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
      .build();

    SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
    if (errorHandlingStrategy != null) {
      scratchHttpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
    }

    return scratchHttpOperation;
  }

  // Prefers a mapper bound in the scope; otherwise it creates a new one on every call and does not
  // keep it. The scope is queried twice when a binding exists.
  private EpgInfoMapper getMapper_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgInfoMapper(
      ) {
    return itchScope.get(EpgInfoMapper.class) != null ? itchScope.get(EpgInfoMapper.class) : new EpgInfoMapper();
  }

  // Same fallback for the channel list mapper: a null lookup yields a new ListMapper each time.
  private EpgV3ChannelMapper.ListMapper getMapper_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3ChannelMapper_ListMapper(
      ) {
    return itchScope.get(EpgV3ChannelMapper.ListMapper.class) != null ? itchScope.get(EpgV3ChannelMapper.ListMapper.class) : new EpgV3ChannelMapper.ListMapper();
  }

  // Same scope-first fallback for the single program mapper.
  private EpgV3ProgramMapper getMapper_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3ProgramMapper(
      ) {
    return itchScope.get(EpgV3ProgramMapper.class) != null ? itchScope.get(EpgV3ProgramMapper.class) : new EpgV3ProgramMapper();
  }

  // Same scope-first fallback for the schedule list mapper.
  private EpgV3ScheduleMapper.ListMapper getMapper_ca_evtara_fiberemote_core_fonse_ws_model_epg_EpgV3ScheduleMapper_ListMapper(
      ) {
    return itchScope.get(EpgV3ScheduleMapper.ListMapper.class) != null ? itchScope.get(EpgV3ScheduleMapper.ListMapper.class) : new EpgV3ScheduleMapper.ListMapper();
  }
}
