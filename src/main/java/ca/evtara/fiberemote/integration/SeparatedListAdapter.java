package ca.evtara.fiberemote.integration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import ca.evtara.fiberemote.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One list made of sections: each section is a header row with its title, followed by the rows of
 * its own adapter. Sections keep the order they were added in.
 */
public class SeparatedListAdapter extends BaseAdapter
{
    private static final int TYPE_SECTION_HEADER = 0;

    private final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    private final ArrayAdapter<String> headers;

    public SeparatedListAdapter(Context context)
    {
        headers = new ArrayAdapter<String>(context, R.layout.integration_list_item);
    }

    public void addSection(String section, Adapter adapter)
    {
        headers.add(section);
        sections.put(section, adapter);
    }

    @Override
    public Object getItem(int position)
    {
        for (Map.Entry<String, Adapter> section : sections.entrySet())
        {
            int size = section.getValue().getCount() + 1;
            if (position == 0)
            {
                return section.getKey();
            }
            if (position < size)
            {
                return section.getValue().getItem(position - 1);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount()
    {
        int total = 0;
        for (Adapter adapter : sections.values())
        {
            total += adapter.getCount() + 1;
        }
        return total;
    }

    @Override
    public int getViewTypeCount()
    {
        // The headers' type, then the types of every section adapter one after the other.
        int total = 1;
        for (Adapter adapter : sections.values())
        {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position)
    {
        int type = 1;
        for (Adapter adapter : sections.values())
        {
            int size = adapter.getCount() + 1;
            if (position == 0)
            {
                return TYPE_SECTION_HEADER;
            }
            if (position < size)
            {
                return type + adapter.getItemViewType(position - 1);
            }
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int sectionIndex = 0;
        for (Adapter adapter : sections.values())
        {
            int size = adapter.getCount() + 1;
            if (position == 0)
            {
                return headers.getView(sectionIndex, convertView, parent);
            }
            if (position < size)
            {
                return adapter.getView(position - 1, convertView, parent);
            }
            position -= size;
            sectionIndex++;
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
