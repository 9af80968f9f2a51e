/*
 * Dialog for choosing a receiver or other watchable device. newInstance stores two sets of device
 * types in the arguments: one for types to hide and one for types to disable. getReceiversFragment
 * hands them to a WatchableDeviceSelectionFragment body. That body reports back in two ways: a
 * summary callback that fills the header summary, and the ReceiverSelectedListener methods.
 * Picking a receiver closes the dialog. Choosing a new pairing closes it and then loads the
 * pairing section. Pressing the close button only dismisses.
 */
package ca.evtara.fiberemote.epg.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;

import java.io.Serializable;
import java.util.Set;

public class WatchableDeviceSelectionDialogFragment extends BaseActionBarDialogFragment implements WatchableDeviceSelectionFragment.ReceiverSelectedListener
{
    public static WatchableDeviceSelectionDialogFragment newInstance()
    {
        // Passes WatchableDeviceType.none() for both the hidden filter and the disabled filter.
        return newInstance(WatchableDeviceType.none(), WatchableDeviceType.none());

    }
    private static WatchableDeviceSelectionDialogFragment newInstance(Set<WatchableDeviceType> typesFilter, Set<WatchableDeviceType> typesFilterDisabled)
    {

        WatchableDeviceSelectionDialogFragment frag = new WatchableDeviceSelectionDialogFragment();
        Bundle args = new Bundle();
        // Set itself is not Serializable, so this cast throws ClassCastException unless the set
        // passed in is a serializable implementation.
        args.putSerializable("typeFilter", (Serializable) typesFilter);
        args.putSerializable("typeFilterDisabled", (Serializable) typesFilterDisabled);
        frag.setArguments(args);

        return frag;
    }

    @Override
    protected void onConfirm()
    {
        dismiss();
    }

    @Override
    protected Fragment getDialogBody()
    {
        return getReceiversFragment();
    }

    @Override
    protected String getDialogTag()
    {
        // This tag is how onViewCreated finds an existing body; it differs from the class name, so
        // it must stay the same as the tag used when the body was added.
        return "ReceiversDialogFragment";
    }

    @Override
    protected int getImageResource()
    {
        return R.drawable.close_epg;
    }

    @Override
    protected String getTitle()
    {
        return CoreLocalizedStrings.APP_WATCH_APP_RECEIVER_TITLE.get();
    }

    @Override
    protected String getSummary()
    {
        return null;
    }

    protected Set<WatchableDeviceType> getHiddenTypesArg()
    {
        // Unchecked cast back from the Bundle; it returns null when the key is absent.
        return (Set<WatchableDeviceType>) getArguments().getSerializable("typeFilter");
    }

    protected Set<WatchableDeviceType> getDisabledTypesArg()
    {
        return (Set<WatchableDeviceType>) getArguments().getSerializable("typeFilterDisabled");
    }

    protected Fragment getReceiversFragment()
    {
        WatchableDeviceSelectionFragment watchableDeviceSelectionFragment = WatchableDeviceSelectionFragment.newInstance(getHiddenTypesArg(), getDisabledTypesArg(), false);
        // Forwards the summary the body produces into this dialog's header, so the summary appears
        // only once the body supplies it.
        watchableDeviceSelectionFragment.setDialogHeaderSummaryCallback(new WatchableDeviceSelectionFragment.OnDialogHeaderSummaryReady()
        {
            @Override
            public void onSummaryReady(String headerSummary)
            {
                WatchableDeviceSelectionDialogFragment.this.setSummary(headerSummary);
            }
        });
        // Registers this dialog, so the body's receiver and pairing choices reach the methods
        // below.
        watchableDeviceSelectionFragment.setOnReceiverSelectedListener(this);
        return watchableDeviceSelectionFragment;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return WatchableDeviceSelectionDialogFragment.class.getSimpleName();
    }

    @Override
    public void onWillSelectReceiver()
    {
        // do nothing
    }

    @Override
    public void onReceiverSelected(WatchableDeviceInfo watchableDeviceInfo)
    {
        dismiss();
    }

    @Override
    public void onNewPairingSelected()
    {
        // Dismisses first, then asks the section loader to open pairing.
        dismiss();
        getSectionLoader().loadPairing();
    }
}
