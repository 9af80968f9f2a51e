/*
 * Reuses the name-entry step to rename an already paired box. It relabels the next button, shows
 * the current name passed at creation, and reports the result through bus events that the hosting
 * actions fragment turns into a rename or a plain close.
 */
package ca.evtara.fiberemote.mypairings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.mypairings.event.MyPairingsActionsClickEvent;
import ca.evtara.fiberemote.pairing.step.StbNamePairingStepFragment;
import ca.evtara.fiberemote.R;

public class MyPairingsStepRenameStbFragment extends StbNamePairingStepFragment
{

    @InjectView(R.id.pairing_next_btn)
    Button pairingNextBtn;

    @InjectView(R.id.pairing_stb_name_text_view)
    TextView deleteStbNameTextView;

    public static Fragment newInstance(Context context, String stbName)
    {
        Bundle bundle = new Bundle();
        bundle.putString("StbName", stbName);
        return instantiate(context, MyPairingsStepRenameStbFragment.class.getName(), bundle);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return MyPairingsStepRenameStbFragment.class.getSimpleName();
    }

    /**
     * A new PairingViewData is assigned to the inherited field each time the view is built, and
     * dispatchNextClick later reads the new name from it; the label shows the old name from the
     * "StbName" argument.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        pairingViewData = new PairingViewData();
        pairingNextBtn.setText(CoreLocalizedStrings.APP_ONBOARDING_BUTTON_RENAME.get());
        deleteStbNameTextView.setVisibility(View.VISIBLE);
        deleteStbNameTextView.setText(getArguments().getString("StbName"));
    }

    @Override
    protected void dispatchNextClick()
    {
        // Carries the entered name with cancelled false; for example, entering "Den" makes the
        // host call renamePairedStb with "Den".
        this.getBus().post(new MyPairingsActionsClickEvent(MyPairingsActionsStep.RENAME, pairingViewData.getStbName(), false));
    }

    @Override
    protected void dispatchCancelClick()
    {
        // Sends an empty name, since the host ignores the name when cancelled is true.
        this.getBus().post(new MyPairingsActionsClickEvent(MyPairingsActionsStep.RENAME, "", true));
    }

}
