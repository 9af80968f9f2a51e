/*
 * Loading adapter wrapper whose loading row comes from a layout resource given at construction.
 */
package ca.evtara.fiberemote.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;
import com.dralanor.coffeeshop.barista.adapter.LoadingAdapter;

public class FonseLoadingAdapter<T> extends LoadingAdapter<T>
{

    private int loadingViewLayout;

    public FonseLoadingAdapter(Context context, BaseListAdapter<T> wrappedAdapter, int loadingViewLayout)
    {
        super(context, wrappedAdapter);
        this.loadingViewLayout = loadingViewLayout;
    }

    @Override
    protected View getLoadingView(Context context, int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if(view == null) {
            // Passing false for attachToRoot lets the parent's layout params apply while leaving
            // attachment to the list; a given convertView is reused as is.
            view = LayoutInflater.from(context).inflate(loadingViewLayout, parent, false);
        }
        return view;
    }
}
