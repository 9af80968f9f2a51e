/*
 * Supplies a placeholder typed as the general PagePlaceholder, not the empty subtype.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

public interface EmptyPagePlaceholderProvider {
    PagePlaceholder getEmptyPagePlaceholder();
}
