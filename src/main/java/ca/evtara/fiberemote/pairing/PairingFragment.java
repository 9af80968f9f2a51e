/*
 * Drives the pairing wizard as a dialog fragment whose ViewPager holds one page per PairingStep.
 * Bus events from the step pages call setState, which picks nextStep and either pages to it or
 * asks the controller to pair or finish pairing. Controller callbacks move on after code
 * validation, or to FINAL on success or failure. The error and coupling flags reach the pages
 * through getItemPosition when the adapter is notified. The controller is attached in
 * onViewCreated and detached in onDestroyView.
 */
package ca.evtara.fiberemote.pairing;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.pairing.PairingFailViewData;
import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.internal.BaseDialogFragment;
import ca.evtara.fiberemote.pairing.event.PairingCodeValidationFailedEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepFragmentFocusedEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsCancelClickEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsNextClickEvent;
import ca.evtara.fiberemote.pairing.step.BasePairingStepFragment;
import ca.evtara.fiberemote.pairing.step.PairingStep;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class PairingFragment extends BaseDialogFragment implements PairingController.PairingListener {

    private PairingStep nextStep;
    private PairingViewData pairingViewData;
    private Boolean isPairingInError;
    private PagerAdapter stepsPagerAdapter;
    private PairingStep currentStep = PairingStep.INTRO;

    @InjectView(R.id.pairing_steps_view_pager)
    ViewPager viewPager;

    @Inject
    PairingController pairingController;

    private boolean isTightlyCoupled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPairingInError = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_pairing_workflow, container, false);
    }

    @Override
    public String getNewRelicInteractionName() {
        return PairingFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pairingViewData = new PairingViewData();

        stepsPagerAdapter = new PairingStepsPagerAdapter(getChildFragmentManager());
        // A limit equal to the step count keeps every step page created while the wizard is open.
        viewPager.setOffscreenPageLimit(PairingStep.values().length);
        viewPager.setAdapter(stepsPagerAdapter);
        // The listener is set before attach so the first callbacks find it; onDestroyView does the
        // reverse, detaching first and then clearing it.
        pairingController.setPairingListener(this);
        pairingController.attach();
    }

    @Override
    public void onDestroyView() {
        pairingController.detach();
        pairingController.setPairingListener(null);
        super.onDestroyView();
    }

    @Subscribe
    public void onPairingStepsCancelClickEvent(PairingStepsCancelClickEvent pairingStepsCancelClickEvent) {
        setState(pairingStepsCancelClickEvent.getPairingStep(), null, true);
    }

    @Subscribe
    public void onPairingStepsNextClickEvent(PairingStepsNextClickEvent pairingStepsNextClickEvent) {
        setState(pairingStepsNextClickEvent.getPairingStep(), pairingStepsNextClickEvent.getPairingPairingViewData(), false);
    }

    /**
     * Cancel always closes the wizard. Otherwise INTRO goes to CODE on Wi-Fi and to NETWORK off
     * it. CODE only starts pairing, and the move to STB_NAME waits for onPairCodeValidated.
     * DEVICE_NAME shows LOADING and then finishes pairing. FINAL opens the error detail or closes
     * the wizard.
     */
    private void setState(PairingStep step, PairingViewData pairingViewData, boolean isPairingCancelled) {
        if (isPairingCancelled) {
            closePairing(true);
        } else {
            // A null view data keeps the current one, so steps that carry none do not erase the
            // code or names already entered.
            if (pairingViewData != null) {
                this.pairingViewData = pairingViewData;
            }
            switch (step) {
                case INTRO:
                    boolean isOnWifiNetwork = pairingController.isWifiNetwork();
                    nextStep = isOnWifiNetwork ? PairingStep.CODE : PairingStep.NETWORK;
                    goToNextStep();
                    break;
                case NETWORK:
                    nextStep = PairingStep.CODE;
                    goToNextStep();
                    break;
                case CODE:
                    nextStep = PairingStep.STB_NAME;
                    pairingController.pair(this.pairingViewData.getCode());
                    break;
                case STB_NAME:
                    nextStep = PairingStep.DEVICE_NAME;
                    goToNextStep();
                    break;
                case DEVICE_NAME:
                    nextStep = PairingStep.LOADING;
                    goToNextStep();
                    pairingController.completePairing(this.pairingViewData);
                    break;
                case FINAL:
                    if (isPairingInError) {
                        nextStep = PairingStep.FINAL_ERROR_DETAIL;
                        goToNextStep();
                    } else {
                        closePairing(false);
                    }
                    break;
                case FINAL_ERROR_DETAIL:
                    // Sets the same adapter on the pager again.
                    viewPager.setAdapter(stepsPagerAdapter);
                    break;
                default:
                    throw new UnsupportedOperationException("Unhandled PairingStep  = " + step);
            }
        }
    }

    protected void closePairing(boolean isPairingCancelled) {
        getSectionLoader().closePairing();
    }

    /**
     * The focus event goes out before the pager moves; currentStep changes only after.
     */
    private void goToNextStep() {
        getBus().post(new PairingStepFragmentFocusedEvent(nextStep, pairingViewData));

        viewPager.setCurrentItem(nextStep.getStepId(), true);
        currentStep = nextStep;
    }

    @Override
    public void onPairCodeValidated(PairingViewData pairingViewData) {
        this.pairingViewData = pairingViewData;

        //In case of a null or empty deviceName, we use the device model as name
        if (pairingViewData.getDeviceName() == null || (pairingViewData.getDeviceName() != null && pairingViewData.getDeviceName().isEmpty())) {
            this.pairingViewData.setDeviceName(Build.MODEL);
        }
        // setState already set nextStep to STB_NAME for CODE, so this pages forward only if the
        // user is still on the code step.
        if (currentStep == PairingStep.CODE) {
            goToNextStep();
        }
    }

    @Override
    public void onPairingCompleted(boolean isTightlyCoupled) {
        this.isTightlyCoupled = isTightlyCoupled;
        setFinalStep();
    }

    @Override
    public void onPairingFail(PairingFailViewData reason) {
        // CODE_NOT_ASSOCIATED_FOR_IP always goes to the error page. Any other reason, while still
        // on CODE, is posted as PairingCodeValidationFailedEvent for the code page to show; on
        // later steps it goes to the error page.
        switch (reason.reason) {
            case CODE_NOT_ASSOCIATED_FOR_IP:
                setErrorStep();
                break;
            default:
                if (currentStep == PairingStep.CODE) {
                    getBus().post(new PairingCodeValidationFailedEvent(reason));
                } else {
                    setErrorStep();
                }
                break;
        }
    }

    // Sets view state as error and go to the final page
    private void setErrorStep() {
        isPairingInError = true;
        nextStep = PairingStep.FINAL;
        // Notifying the adapter makes the pager call getItemPosition on every page, which pushes
        // the new error flag into the updatable ones.
        stepsPagerAdapter.notifyDataSetChanged();

        goToNextStep();
    }

    // Sets view state as success and go to the final page
    private void setFinalStep() {
        isPairingInError = false;
        nextStep = PairingStep.FINAL;
        stepsPagerAdapter.notifyDataSetChanged();
        goToNextStep();
    }

    /**
     * Builds each step page from PairingStep's position and the current view data.
     */
    public class PairingStepsPagerAdapter extends FragmentStatePagerAdapter {
        public PairingStepsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pushes the coupling and error flags into updatable pages; the inherited result keeps
            // each page in place rather than rebuilding it.
            if (object instanceof BasePairingStepFragment.UpdatableStatePairingStep) {
                ((BasePairingStepFragment.UpdatableStatePairingStep) object).changeCoupling(isTightlyCoupled);
                ((BasePairingStepFragment.UpdatableStatePairingStep) object).changeState(isPairingInError);
            }
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            PairingStep stepItem = PairingStep.get(position);
            return stepItem.createInstance(getActivity(), pairingViewData);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no page state across restores.
            return null;
        }

        @Override
        public int getCount() {
            return PairingStep.values().length;
        }
    }
}
