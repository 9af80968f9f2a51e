/*
 * Hosts a dialog that pages between the delete and rename steps for one paired set-top box.
 * newInstance stores the starting step and the box data as arguments, and onViewCreated builds the
 * adapter and jumps to the starting page. Each page posts a MyPairingsActionsClickEvent on the
 * bus, which onMyPairingsActionsClickEvent turns into a controller call before closing the dialog.
 */
package ca.evtara.fiberemote.mypairings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import ca.evtara.fiberemote.internal.BaseDialogFragment;
import ca.evtara.fiberemote.mypairings.event.MyPairingsActionsClickEvent;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;
import ca.evtara.fiberemote.R;

public class MyPairingsActionsFragment extends BaseDialogFragment
{
    /**
     * Argument keys shared by newInstance and the readers below.
     */
    private static final String STARTING_PAIRING_STEP = "startingPairingStep";
    private static final String STB_VIEW_DATA = "stbViewData";
    private PagerAdapter myPairingsStepsPagerAdapter;
    @Inject
    MyPairingsController myPairingsController;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    public static MyPairingsActionsFragment newInstance(MyPairingsActionsStep startingPairingStep, StbViewData stbViewData)
    {
        MyPairingsActionsFragment myPairingsActionsFragment = new MyPairingsActionsFragment();
        Bundle args = new Bundle();
        args.putSerializable(STARTING_PAIRING_STEP, startingPairingStep);
        args.putSerializable(STB_VIEW_DATA, stbViewData);
        myPairingsActionsFragment.setArguments(args);

        return myPairingsActionsFragment;
    }

    /**
     * myPairingsController must already be injected at this point, since it is registered with the
     * base dialog straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        registerController(myPairingsController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return MyPairingsActionsFragment.class.getSimpleName();
    }

    /**
     * The pages live inside this fragment, hence the child fragment manager. An offscreen limit of
     * 2 covers both pages, so neither is destroyed while switching. The starting step must be
     * DELETE or RENAME, or goToStep throws.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        myPairingsStepsPagerAdapter = new MyPairingsStepsPagerAdapter(getChildFragmentManager());
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(myPairingsStepsPagerAdapter);
        goToStep((MyPairingsActionsStep) getArguments().getSerializable(STARTING_PAIRING_STEP));
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * A cancelled event skips the switch and only closes the dialog. For example, RENAME with
     * cancelled false renames the box to the event's name and then closes. An unknown step throws
     * before the close is reached.
     */
    @Subscribe
    public void onMyPairingsActionsClickEvent(final MyPairingsActionsClickEvent myPairingsActionsClickEvent)
    {
        if (!myPairingsActionsClickEvent.getIsCancelled())
        {
            switch (myPairingsActionsClickEvent.getPairingStep())
            {
                case DELETE:
                    myPairingsController.deletePairedStb(getStbViewData());
                    break;
                case RENAME:
                    myPairingsController.renamePairedStb(getStbViewData(), myPairingsActionsClickEvent.getStbName());
                    break;
                default:
                    throw new UnsupportedOperationException("Unhandled PairingStep  = " + myPairingsActionsClickEvent.getPairingStep());
            }
        }
        getSectionLoader().closeMyPairingsActions();
    }

    /**
     * Reads the box from the arguments on each call, so the adapter and the handler both use the
     * data given to newInstance.
     */
    private StbViewData getStbViewData()
    {
        Bundle args = getArguments();
        final StbViewData serializable = (StbViewData) args.getSerializable(STB_VIEW_DATA);
        return serializable;
    }

    // Page positions match the order used by MyPairingsStepsPagerAdapter.getItem
    private void goToStep(MyPairingsActionsStep pairingStep)
    {
        // Switches without animation: DELETE opens page 0 and RENAME opens page 1.
        switch (pairingStep)
        {
            case DELETE:
                viewPager.setCurrentItem(0, false);
                break;
            case RENAME:
                viewPager.setCurrentItem(1, false);
                break;
            default:
                throw new UnsupportedOperationException("Unhandled PairingStep  = " + pairingStep);
        }
    }

    /**
     * As a FragmentStatePagerAdapter it may destroy and recreate pages, so getItem builds a fresh
     * step fragment each time it is called.
     */
    public class MyPairingsStepsPagerAdapter extends FragmentStatePagerAdapter
    {

        public MyPairingsStepsPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position)
        {
            MyPairingsActionsStep step;

            // Position 0 is DELETE and any other position is RENAME; the enum's stepId values play
            // no part here.
            if (position == 0)
            {
                step = MyPairingsActionsStep.DELETE;
            }
            else
            {
                step = MyPairingsActionsStep.RENAME;
            }

            return step.createInstance(MyPairingsActionsFragment.this.getActivity(), getStbViewData().getName());
        }

        @Override
        public int getCount()
        {
            // One page per enum constant, so 2 pages.
            return MyPairingsActionsStep.values().length;
        }
    }
}
