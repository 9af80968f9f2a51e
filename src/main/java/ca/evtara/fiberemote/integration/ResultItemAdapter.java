/*
 * Renders ResultItem rows from the list it is given, the same list the activity appends to, with
 * name, error text and background color.
 */
package ca.evtara.fiberemote.integration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ca.evtara.fiberemote.R;

import java.util.List;

public class ResultItemAdapter extends ArrayAdapter<ResultItem>
{

    private List<ResultItem> methods;

    public ResultItemAdapter(Context context, List<ResultItem> objects)
    {
        super(context, R.layout.result_list_item, R.id.result_integration_test_name, objects);
        this.methods = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The base view sets the name from toString; both text fields and the background are then
        // set from the item so reused rows show current state.
        View view = super.getView(position, convertView, parent);

        ResultItem method = methods.get(position);

        TextView title = (TextView) view.findViewById(R.id.result_integration_test_name);
        title.setText(method.text);
        TextView error = (TextView) view.findViewById(R.id.result_integration_test_error);
        error.setText(method.error);

        view.setBackgroundColor(method.color);

        return view;
    }
}
