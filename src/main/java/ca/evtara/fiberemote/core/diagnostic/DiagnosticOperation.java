/*
 * Defines a single-component diagnostic request as an operation whose result carries the component
 * and its reported state, plus a factory that creates one operation per component.
 */
package ca.evtara.fiberemote.core.diagnostic;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface DiagnosticOperation extends Operation<DiagnosticOperation.Result>
{

    public interface Callback extends OperationCallback<DiagnosticOperation.Result>
    {
    }

    public static class Result extends AbstractOperationResult
    {
        private final FonseServiceInfo.Component component;

        private final FonseServiceInfo.State state;

        public Result( FonseServiceInfo.Component component,
                       FonseServiceInfo.State state )
        {
            this.component = component;
            this.state = state;
        }

        /**
         * Only this path marks the result as a success; the operation uses it for parsed
         * responses.
         */
        public static Result createWithSuccess( FonseServiceInfo.Component component, FonseServiceInfo.State state )
        {
            Result result = new Result(component,state);
            result.initializeAsSuccess();
            return result;
        }

        /**
         * Builds a result with state UNKNOWN and does not call initializeAsSuccess, so it stays in
         * its default unsuccessful condition.
         */
        public static Result createEmpty( FonseServiceInfo.Component component )
        {
            return new Result(component, FonseServiceInfo.State.UNKNOWN);
        }

        public FonseServiceInfo.Component getComponent()
        {
            return component;
        }

        public FonseServiceInfo.State getState()
        {
            return state;
        }
    }

    public interface Factory
    {
        DiagnosticOperation createOperationForComponent(FonseServiceInfo.Component component);
    }

    /**
     * Narrows the callback type so callers receive a DiagnosticOperation.Result directly.
     */
    void setCallback(DiagnosticOperation.Callback callback);

}
