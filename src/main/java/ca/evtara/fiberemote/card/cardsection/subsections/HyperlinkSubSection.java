package ca.evtara.fiberemote.card.cardsection.subsections;

import com.google.j2objc.annotations.ObjectiveCName;

/**
 * Link subsection. ObjectiveCName fixes the Objective-C selectors as label and targetRoute, even
 * if the Java methods are renamed.
 */
public interface HyperlinkSubSection extends DynamicCardSubSection
{
    /**
     * The label of the hyperlink, to display instead of the target route, like for exemple apple.com could have a label Apple
     * @return The label
     */
    @ObjectiveCName("label")
    public String getLabel();

    /**
     * The target route, to launch when the user touch on the hyperlink, for exemple, www.apple.com
     * @return The target route
     */
    @ObjectiveCName("targetRoute")
    public String getTargetRoute();
}
