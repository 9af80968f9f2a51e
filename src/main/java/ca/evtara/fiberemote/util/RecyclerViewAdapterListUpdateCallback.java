/*
 * Adapts list-diff update callbacks to a RecyclerView adapter. Each insert, remove, move and
 * change is forwarded to the matching notify method with positions, counts and payload unchanged,
 * so the adapter animates only the affected rows.
 */
package ca.evtara.fiberemote.util;

import android.support.v7.widget.RecyclerView;

import ca.evtara.fiberemote.core.movetoscratch.diffutil.SCRATCHListUpdateCallback;

public class RecyclerViewAdapterListUpdateCallback implements SCRATCHListUpdateCallback {

    private final RecyclerView.Adapter pageDataAdapter;

    public RecyclerViewAdapterListUpdateCallback(RecyclerView.Adapter pageDataAdapter) {
        this.pageDataAdapter = pageDataAdapter;
    }

    @Override
    public void onInserted(int position, int count) {
        pageDataAdapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        pageDataAdapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        pageDataAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        // The payload reaches the adapter's partial-bind path; a null payload asks for a full
        // rebind of those items.
        pageDataAdapter.notifyItemRangeChanged(position, count, payload);
    }
}
