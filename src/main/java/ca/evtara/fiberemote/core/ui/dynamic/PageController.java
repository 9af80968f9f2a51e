/*
 * Dynamic content controller that exposes one Page through getPage.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

public interface PageController extends DynamicContentController {
    Page getPage();
}
