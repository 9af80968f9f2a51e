/*
 * Problem view model showing an image, a problem description and a suggested solution, each as an
 * observable. It starts hidden. Each setter publishes only when the value changes, and null text
 * becomes an empty string.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaProblemView;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaProblemViewImpl extends MetaViewImpl implements MetaProblemView
{
    private final SCRATCHObservableImpl<Image> image = new SCRATCHObservableImpl<>(true, Image.NONE);
    private final SCRATCHObservableImpl<String> problem = new SCRATCHObservableImpl<>(true, "");
    private final SCRATCHObservableImpl<String> solution = new SCRATCHObservableImpl<>(true, "");

    public MetaProblemViewImpl(Serializable viewId)
    {
        super(viewId);
        // Visibility in MetaViewImpl starts true, so this call publishes the change to hidden; the
        // view stays hidden until setIsVisible(true).
        setIsVisible(false);
    }

    public MetaProblemViewImpl()
    {
        this(null);
    }

    /**
     * The covariant return lets setIsVisible chain into this class's own setters; the cast holds
     * because the base method returns this.
     */
    @Override
    public MetaProblemViewImpl setIsVisible(boolean isVisible)
    {
        return (MetaProblemViewImpl) super.setIsVisible(isVisible);
    }

    @Override
    public SCRATCHObservable<Image> image()
    {
        return image;
    }

    public MetaProblemViewImpl setImage(Image image)
    {
        // The image is not null-substituted, unlike the two text setters.
        this.image.notifyEventIfChanged(image);
        return this;
    }

    @Override
    public SCRATCHObservable<String> problem()
    {
        return problem;
    }

    public MetaProblemViewImpl setProblem(String problem)
    {
        this.problem.notifyEventIfChanged(problem == null ? "" : problem);
        return this;
    }

    @Override
    public SCRATCHObservable<String> solution()
    {
        return solution;
    }

    public MetaProblemViewImpl setSolution(String solution)
    {
        this.solution.notifyEventIfChanged(solution == null ? "" : solution);
        return this;
    }
}
