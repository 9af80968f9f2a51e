package ca.evtara.fiberemote.core.movetoscratch.diffutil;

/**
 * A callback interface that can receive update notifications for enumerated list items.
 * <p>
 * Note that the {@code position} values communicated with this callback automatically compensate for previously
 * dispatched updates. For example, if an item is inserted into the list and this is communicated by dispatching an
 * insertion event, any subsequent {@code position} values that are dispatched assume that this insertion has already
 * been applied. Also note that <i>sequential</i> insertions into a list can be represented in two ways:
 * <ol>
 * <li>A single call to {@link #onInserted(int, int)} specifying the insertion of <strong>multiple items</strong></li>
 * <li>Multiple calls to {@link #onInserted(int, int)} each specifying the insertion of a <strong>single item</strong>
 * </li>
 * </ol>
 */
public interface SCRATCHListUpdateCallback {

    /**
     * Called when {@code count} number of items are inserted at the given position.
     *
     * @param position The position of the new item.
     * @param count    The number of items that have been added.
     */
    void onInserted(int position, int count);

    /**
     * Called when {@code count} number of items are removed from the given position.
     *
     * @param position The position of the item which has been removed.
     * @param count    The number of items which have been removed.
     */
    void onRemoved(int position, int count);

    /**
     * Called when an item changes its position in the list.
     *
     * @param fromPosition The previous position of the item before the move.
     * @param toPosition   The new position of the item.
     */
    void onMoved(int fromPosition, int toPosition);

    /**
     * Called when {@code count} number of items are updated at the given position.
     *
     * @param position The position of the item which has been updated.
     * @param count    The number of items which has changed.
     */
    void onChanged(int position, int count, Object payload);
}
