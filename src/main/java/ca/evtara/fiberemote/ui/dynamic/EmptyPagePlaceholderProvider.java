/*
 * Supplies a placeholder typed as the general PagePlaceholder, not as EmptyPagePlaceholder.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface EmptyPagePlaceholderProvider
{
    PagePlaceholder getEmptyPagePlaceholder();
}
