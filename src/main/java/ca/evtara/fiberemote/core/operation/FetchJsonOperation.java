/*
 * Declares an operation whose result carries a parsed JSON root node, along with a factory that
 * creates one such operation per URL.
 */
package ca.evtara.fiberemote.core.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

public interface FetchJsonOperation extends Operation<FetchJsonOperation.Result> {

    class Result extends AbstractOperationResult implements OperationResult {
        private SCRATCHJsonRootNode jsonRootNode;

        /**
         * Sets the executed flag and stores the node; results made with the plain constructor, as
         * for errors or cancellation, skip both.
         */
        public static Result createWithJsonRootNode(SCRATCHJsonRootNode jsonRootNode) {
            Result result = new Result();
            result.setExecuted(true);
            result.jsonRootNode = jsonRootNode;
            return result;
        }

        public SCRATCHJsonRootNode getJsonRootNode() {
            return jsonRootNode;
        }
    }

    interface Factory {
        FetchJsonOperation createNew(String applicationDefinitionJsonUrl);
    }

}
