/*
 * Wraps a BaseListAdapter and, while loading is on, appends one extra row after the wrapped rows
 * that shows a subclass-supplied loading view. Item, id, type, view and enabled queries go to the
 * wrapped adapter except for that last row, which isLoadingView detects from the current count.
 * Changes in the wrapped adapter are forwarded to this adapter's observers, and each render of the
 * loading row asks the OnLoadingListener for the next page. setLoading notifies observers only
 * when the flag actually changes.
 */
package com.dralanor.coffeeshop.barista.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LoadingAdapter<T> extends BaseAdapter {
    
    private final BaseListAdapter<T> wrappedAdapter;
    private AtomicBoolean loadingEnabled;
    private Context context;
    private OnLoadingListener onLoadingListener;
    
    public LoadingAdapter(Context context, BaseListAdapter<T> wrappedAdapter) {
        this.context = context;
        this.wrappedAdapter = wrappedAdapter;
        this.loadingEnabled = new AtomicBoolean(false);
        // Without this observer a list bound to the wrapper would not refresh when data is changed
        // directly on the wrapped adapter.
        this.wrappedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
            
        });
    }
    
    @Override
    public int getCount() {
        if (getLoading()) {
            // Example: 20 wrapped rows with loading on give 21, and position 20 is the loading
            // row.
            return wrappedAdapter.getCount() + 1;
        }
        return wrappedAdapter.getCount();
    }

    @Override
    public T getItem(int position) {
        // The loading row has no item behind it, so null is returned.
        return isLoadingView(position) ? null : wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The loading row uses its own position as its id.
        return isLoadingView(position) ? position : wrappedAdapter.getItemId(position);
    }

    @Override
    public final int getViewTypeCount() {
        if (getLoading()) {
            // The extra type accounts for the loading row while it is present.
            return wrappedAdapter.getViewTypeCount() + 1;
        }
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is AdapterView's ignore type, so the list does not hand the loading row's view to
        // wrapped rows for reuse.
        return isLoadingView(position) ? -1 : wrappedAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (isLoadingView(position)) {
            // Fires on every render of the loading row, so the listener can be asked repeatedly
            // for the same position as the list scrolls.
            notifyLoadingStarted(position);
            view = getLoadingView(context, position, convertView, parent);
        } else {
            view = wrappedAdapter.getView(position, convertView, parent);
        }
        return view;
    }
    
    @Override    
    public boolean isEnabled(int position) {
        // Keeps the loading row from being clicked or selected.
        return !isLoadingView(position) && wrappedAdapter.isEnabled(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return wrappedAdapter.getDropDownView(position, convertView, parent);
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    public void setData(List<T> items) {
        wrappedAdapter.setData(items);
    }

    public void addAll(List<T> list) {
        wrappedAdapter.addAll(list);
    }

    public void clear() {
        wrappedAdapter.clear();
    }

    protected Context getContext() {
        // Taken from the wrapped adapter, not from the context stored in this class.
        return wrappedAdapter.getContext();
    }
    
    public void setLoading(boolean loading) {
        if (getLoading() != loading) {
            loadingEnabled.set(loading);
            notifyDataSetChanged();
        }
    }

    public boolean getLoading() {
        return loadingEnabled.get();
    }

    protected boolean isLoadingView(int position) {
        // getCount already includes the extra row, so with loading on only the final position
        // matches; with loading off this is false for every position.
        return getLoading() && position >= getCount() - 1;
    }

    protected abstract View getLoadingView(Context context, int position, View view,ViewGroup parent);
    
    public BaseListAdapter<T> getWrappedAdapter() {
        return wrappedAdapter;
    }
    
    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }
    
    private void notifyLoadingStarted(int position) {
        if (onLoadingListener != null) {
            onLoadingListener.onLoadNextPage(position);
        }
    }

    public static interface OnLoadingListener {
        public void onLoadNextPage(int position);
    }
}
