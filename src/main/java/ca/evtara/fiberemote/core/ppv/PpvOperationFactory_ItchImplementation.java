/*
 * Builds the HTTP operations that fetch a TV account's pay-per-view purchases and post a new
 * purchase. Each operation is wired with queues, a request factory, a header provider and error
 * strategies looked up from the ItchScope with empty qualifiers. The base URL goes through the
 * scope's property resolver on every build. Response and body mappers come from the scope when it
 * has them, otherwise a new instance is made. Operations are returned unstarted, so callers must
 * subscribe and call start themselves.
 */
package ca.evtara.fiberemote.core.ppv;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.List;

public final class PpvOperationFactory_ItchImplementation implements PpvOperationFactory
{    
    private final ItchScope itchScope;
    /**
     * Kept unresolved: it is passed through the scope's property resolver each time an operation
     * is built, not once in the constructor.
     */
    private String baseUrl;
    
    public PpvOperationFactory_ItchImplementation(final ItchScope itchScope, final String baseUrl)
    {
        this.itchScope = itchScope;
        this.baseUrl = baseUrl;
    }
    
    @Override
    public SCRATCHOperation<List<PpvEventKey>> createFetchPpvPurchaseListOperation(final String tvAccount)
    {
        // GET on a path template whose {tvAccount} placeholder is filled from the argument. Note
        // the trailing slash, which the POST path below lacks.
        final ItchRequestParameter itchRequestParameter = ItchRequestParameter.get("/{tvAccount}/ppvEventPurchases/").pathVariable("tvAccount", tvAccount).build(itchScope);
        // Empty qualifiers, so every scope lookup in this method asks for the unqualified binding
        // of each type.
        final ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        // The list mapper turns the response into List<PpvEventKey>. The error mapping strategy is
        // optional, so a scope without one still builds an operation.
        final SCRATCHHttpOperation<List<PpvEventKey>> httpOperation = SCRATCHHttpOperation.<List<PpvEventKey>>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl)).networkQueue(itchScope.<SCRATCHNetworkQueue>get(SCRATCHNetworkQueue.class, qualifierValues)).operationQueue(itchScope.<SCRATCHOperationQueue>get(SCRATCHOperationQueue.class, qualifierValues)).dispatchQueue(itchScope.<SCRATCHDispatchQueue>get(SCRATCHDispatchQueue.class, qualifierValues)).httpRequestFactory(itchScope.<SCRATCHHttpRequestFactory>get(SCRATCHHttpRequestFactory.class, qualifierValues)).httpHeaderProvider(itchScope.<SCRATCHHttpHeaderProvider>get(SCRATCHHttpHeaderProvider.class, qualifierValues)).httpRequestParameter(itchRequestParameter).httpResponseMapper(this.getMapper_ca_evtara_fiberemote_core_ppv_PpvEventKeyMapper_ListMapper()).optionalErrorMappingStrategy(itchScope.<SCRATCHHttpErrorMappingStrategy>get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues)).build();
        // Applied only when the scope provides one. Otherwise the operation keeps whatever error
        // handling it starts with.
        final SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.<SCRATCHErrorHandlingStrategy>get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy != null)
        {
            httpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return httpOperation;
    }
    
    @Override
    public SCRATCHOperation<Void> createPurchasePpvItemOperation(final String tvAccount, final PpvEventKey ppvEvent)
    {
        // The event key is serialised into a JSON request body by the single-item mapper. The two
        // boolean flags are passed through as they stand.
        final ItchRequestParameter itchRequestParameter = ItchRequestParameter.post("/{tvAccount}/ppvEventPurchases").pathVariable("tvAccount", tvAccount).body(this.getMapper_ca_evtara_fiberemote_core_ppv_PpvEventKeyMapper().mapBody(ppvEvent, "application/json", false, true)).build(itchScope);
        final ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
        // No response mapper, because the operation's result type is Void and success carries no
        // value.
        final SCRATCHHttpOperation<Void> httpOperation = SCRATCHHttpOperation.<Void>builder().baseUrl(itchScope.getPropertyResolver().resolve(baseUrl)).networkQueue(itchScope.<SCRATCHNetworkQueue>get(SCRATCHNetworkQueue.class, qualifierValues)).operationQueue(itchScope.<SCRATCHOperationQueue>get(SCRATCHOperationQueue.class, qualifierValues)).dispatchQueue(itchScope.<SCRATCHDispatchQueue>get(SCRATCHDispatchQueue.class, qualifierValues)).httpRequestFactory(itchScope.<SCRATCHHttpRequestFactory>get(SCRATCHHttpRequestFactory.class, qualifierValues)).httpHeaderProvider(itchScope.<SCRATCHHttpHeaderProvider>get(SCRATCHHttpHeaderProvider.class, qualifierValues)).httpRequestParameter(itchRequestParameter).httpResponseMapper(null).optionalErrorMappingStrategy(itchScope.<SCRATCHHttpErrorMappingStrategy>get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues)).build();
        final SCRATCHErrorHandlingStrategy errorHandlingStrategy = itchScope.<SCRATCHErrorHandlingStrategy>get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
        if (errorHandlingStrategy != null)
        {
            httpOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }
        return httpOperation;
    }
    
    private PpvEventKeyMapper.ListMapper getMapper_ca_evtara_fiberemote_core_ppv_PpvEventKeyMapper_ListMapper()
    {
        // Asks the scope twice. A registered mapper wins; otherwise a fresh ListMapper is created
        // on every call and not cached.
        return (itchScope.<PpvEventKeyMapper.ListMapper>get(PpvEventKeyMapper.ListMapper.class) != null) ? itchScope.<PpvEventKeyMapper.ListMapper>get(PpvEventKeyMapper.ListMapper.class) : new PpvEventKeyMapper.ListMapper();
    }
    
    private PpvEventKeyMapper getMapper_ca_evtara_fiberemote_core_ppv_PpvEventKeyMapper()
    {
        return (itchScope.<PpvEventKeyMapper>get(PpvEventKeyMapper.class) != null) ? itchScope.<PpvEventKeyMapper>get(PpvEventKeyMapper.class) : new PpvEventKeyMapper();
    }
}
