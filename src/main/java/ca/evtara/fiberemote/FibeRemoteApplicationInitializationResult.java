/*
 * Holds the outcome of application initialization: success carries the Dagger object graph, and
 * failure carries a list of errors. Each factory method sets only one of the two, and hasErrors is
 * how a reader tells the cases apart.
 */
package ca.evtara.fiberemote;

import ca.evtara.fiberemote.core.Error;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

public class FibeRemoteApplicationInitializationResult
{
    private ObjectGraph graph;

    /**
     * Starts empty, so a success result reports no errors; createWithErrors replaces it with the
     * list it receives, which may be null.
     */
    private List<Error> errors = new ArrayList<Error>();

    private FibeRemoteApplicationInitializationResult()
    {
    }

    /**
     * Stores the given list reference as is, and leaves the graph null.
     */
    public static FibeRemoteApplicationInitializationResult createWithErrors(List<Error> coreInitializationErrorList)
    {
        FibeRemoteApplicationInitializationResult result = new FibeRemoteApplicationInitializationResult();
        result.setErrors(coreInitializationErrorList);
        return result;
    }

    public static FibeRemoteApplicationInitializationResult createWithSuccess(ObjectGraph graph) {
        FibeRemoteApplicationInitializationResult result = new FibeRemoteApplicationInitializationResult();
        result.setGraph(graph);
        return result;
    }

    public void setErrors(List<Error> errors)
    {
        this.errors = errors;
    }

    public List<Error> getErrors()
    {
        return errors;
    }

    public boolean hasErrors()
    {
        // Null and empty both count as no errors, so createWithErrors with an empty list reads as
        // error-free while its graph is still null.
        return errors != null && !errors.isEmpty();
    }

    public void setGraph(ObjectGraph graph) {
        this.graph = graph;
    }

    public ObjectGraph getGraph() {
        return graph;
    }
}
