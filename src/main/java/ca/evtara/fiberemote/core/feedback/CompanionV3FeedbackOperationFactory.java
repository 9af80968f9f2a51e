/*
 * Creates the HTTP operation that submits feedback. It issues a POST to the path "feedback" built
 * by UriBuilder, with the feedback serialized as JSON. It uses the single-object operation builder
 * inherited from HttpOperationFactory. The response mapper returns null, so a successful operation
 * carries no content and callers only learn completion and errors.
 */
package ca.evtara.fiberemote.core.feedback;

import ca.evtara.fiberemote.core.feedback.service.Feedback;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;

import com.dralanor.scratch.core.http.SCRATCHAbstractHTTPRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public class CompanionV3FeedbackOperationFactory extends HttpOperationFactory implements FeedbackOperationFactory {

    @Override
    public SCRATCHOperation<SCRATCHNoContent> createSendFeedbackOperation(final Feedback feedback) {
        return newReadSingleObjectHttpOperation(SCRATCHNoContent.class).httpRequestParameter(new SCRATCHAbstractHTTPRequestParameter() {
            @Override
            public SCRATCHHttpMethod getHttpMethod() {
                return SCRATCHHttpMethod.POST;
            }

            @Override
            public String getRequestPath() {
                // Only the path segment is built here. Resolving it against a host is left to the
                // inherited request setup.
                return new UriBuilder().addPathSegment("feedback").toString();
            }

            @Override
            public SCRATCHHttpRequestBody getRequestBody() {
                // toJsonNode runs when the body is requested, not when the operation is created,
                // so the feedback's state at send time is what gets posted.
                return new SCRATCHHttpRequestBody.Builder().setRequestBody(feedback.toJsonNode().toString()).setRequestContentType("application/json").build();
            }

        }).httpJsonResponseMapper(new Mapper()).build();
    }

    private class Mapper implements SCRATCHHttpJsonResponseMapper<SCRATCHNoContent> {
        @Override
        public SCRATCHNoContent mapObject(SCRATCHJsonRootNode jsonRootNode) {
            // The response body is ignored. SCRATCHNoContent results are always null from this
            // mapper.
            return null;
        }
    }
}
