/*
 * Shows the delete confirmation page for one box and reports the user's choice on the bus as a
 * DELETE MyPairingsActionsClickEvent, which the hosting actions fragment handles.
 */
package ca.evtara.fiberemote.mypairings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.mypairings.event.MyPairingsActionsClickEvent;
import ca.evtara.fiberemote.pairing.step.BasePairingStepFragment;
import ca.evtara.fiberemote.R;

public class MyPairingsStepDeletePairingStepFragment extends BasePairingStepFragment
{
    @InjectView(R.id.pairing_stb_name_text_view)
    TextView stbName;

    /**
     * The name goes in under the key "StbName", which onViewCreated reads back;
     * Fragment.instantiate creates the instance by class name and sets the bundle as its
     * arguments.
     */
    public static Fragment newInstance(Context context, String stbName)
    {
        Bundle bundle = new Bundle();
        bundle.putString("StbName", stbName);
        return instantiate(context, MyPairingsStepDeletePairingStepFragment.class.getName(), bundle);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return MyPairingsStepDeletePairingStepFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        stbName.setText(getArguments().getString("StbName"));
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.step_manage_my_pairings_delete;
    }

    /**
     * Confirm posts with cancelled false, so the host deletes the box and closes; the name is
     * empty because deletion uses none.
     */
    @OnClick(R.id.pairing_next_btn)
    void onPairingNextClick()
    {
        this.getBus().post(new MyPairingsActionsClickEvent(MyPairingsActionsStep.DELETE, "", false));
    }

    /**
     * Same event with cancelled true, so the host only closes the dialog.
     */
    @OnClick(R.id.cancel_btn)
    void onPairingCloseButtonClicked()
    {
        this.getBus().post(new MyPairingsActionsClickEvent(MyPairingsActionsStep.DELETE, "", true));
    }
}
