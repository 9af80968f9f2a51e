/*
 * Subset of list-view calls: setting an adapter and item-click listener, positioning by selection
 * and top offset, reading the first visible position, and saving or restoring state.
 */
package ca.evtara.fiberemote.internal.view;

import android.os.Parcelable;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public interface ListViewInterface {

    public void setAdapter(ListAdapter adapter);

    public void setSelectionFromTop(int selection, int y);

    public int getFirstVisiblePosition();

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener);

    public Parcelable onSaveInstanceState();

    public void onRestoreInstanceState(Parcelable state);
}
