/*
 * List adapter for registered devices that reuses row views through a ViewHolder stored in each
 * view's tag. Every row shows the device name, and the state label is visible only on the current
 * device's row.
 */
package ca.evtara.fiberemote.settings.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDevice;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;

public class RegisteredDeviceGridViewAdapter extends BaseListAdapter<RegisteredDevice> {

    static class ViewHolder {

        @InjectView(R.id.device_name)
        TextView deviceName;

        @InjectView(R.id.device_state)
        TextView deviceState;
        
        /**
         * Injection runs once per inflated row; recycled rows reuse this holder from the tag.
         */
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public RegisteredDeviceGridViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder in its tag, so the lookups are skipped; a new
        // view is inflated and tagged instead.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = getInflater().inflate(R.layout.registered_device_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        RegisteredDevice registeredDevice = getItem(position);

        holder.deviceName.setText(registeredDevice.getDeviceName());

        if (registeredDevice.isCurrentDevice()) {
            holder.deviceState.setText(CoreLocalizedStrings.REGISTERED_DEVICES_THIS_DEVICE.get());
            holder.deviceState.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly because a recycled view may come from the current device's row
            // with the label still visible.
            holder.deviceState.setVisibility(View.GONE);
        }

        return view;
    }

}
