/*
 * Turns an HTTP error into a single operation error whose domain is the inner error class's fully
 * qualified name and whose code is the HTTP status. When the error has a JSON body, the message
 * comes from that body's "code" field. If the body cannot be parsed, the message is built from the
 * HTTP code and message instead.
 */
package ca.evtara.fiberemote.core.fonse.ws;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.Collections;
import java.util.List;

public class FonseCoreScopeErrorMappingStrategy implements SCRATCHHttpErrorMappingStrategy {

    @Override
    public List<SCRATCHOperationError> mapErrors(SCRATCHHttpError httpError) {

        // The inner class is non-static, so every error created here is bound to this strategy
        // instance.
        CoreItchScopeError coreItchScopeError = new CoreItchScopeError(CoreItchScopeError.class.getName(), httpError.getHttpCode());
        SCRATCHJsonRootNode root = httpError.getJsonBody();

        // With no JSON body, the message stays null while the domain and code are still filled in.
        if (root != null) {
            try {
                SCRATCHJsonNode error = root.getObject();
                if (error != null) {
                    // The JSON "code" string becomes the message, not the numeric code, which
                    // keeps the HTTP status.
                    coreItchScopeError.setMessage(error.getString("code"));
                }
            } catch (SCRATCHJsonParserException e) {
                // For example, a 404 whose message is "Not Found" produces "error: 404 message:
                // Not Found".
                coreItchScopeError.setMessage("error: " + httpError.getHttpCode() + " message: " + httpError.getMessage());
            }
        }

        // The result always holds exactly one error, so callers never get an empty list.
        return Collections.<SCRATCHOperationError>singletonList(coreItchScopeError);
    }

    public class CoreItchScopeError implements SCRATCHOperationError {

        private final String domain;
        private final int code;
        private String message;

        public CoreItchScopeError(String domain, int code) {
            this.domain = domain;
            this.code = code;
        }

        @Override
        public String getDomain() {
            return domain;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "CoreItchScopeError{" +
                    "domain='" + domain + '\'' +
                    ", code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
