/*
 * Dialog screen holding a two-page STB remote. onCreateView builds the view, and onViewCreated
 * then fills a ViewPager and its tabs using the purpose stored by newInstance and the controller's
 * current STB name. The fragment itself is the command listener handed to both pages. Each command
 * a page emits goes through onCommandReceived to SimpleRemoteController and on to the StbService.
 */
package ca.evtara.fiberemote.remote;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.internal.BaseDialogFragment;
import ca.evtara.fiberemote.remote.adapters.SimpleRemotePagerAdapter;

import javax.inject.Inject;

public class SimpleRemoteFragment extends BaseDialogFragment implements SimpleRemoteCommandListener {

    private static final String ARG_PURPOSE = "ARG_PURPOSE";

    @Inject SimpleRemoteController simpleRemoteController;

    @InjectView(R.id.section_pager) ViewPager sectionPager;
    @InjectView(R.id.tabs) TabLayout tabs;

    public SimpleRemoteFragment() {
    }

    /**
     * Intended way to create the fragment: getPurposeFromArguments reads the argument stored here,
     * so a fragment made with the bare constructor has no arguments for setupViewPager to read.
     */
    public static SimpleRemoteFragment newInstance(SimpleRemotePurpose simpleRemotePurpose) {
        SimpleRemoteFragment fragment = new SimpleRemoteFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PURPOSE, simpleRemotePurpose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_remote, container, false);
        // The confirm dialog layout is inflated into and attached to the dialog_container child,
        // while the outer layout is returned unattached for the framework to add.
        ViewGroup dialogContainer = ButterKnife.findById(view, R.id.dialog_container);
        inflater.inflate(R.layout.dialog_confirm, dialogContainer);
        return view;
    }

    @Override
    public String getNewRelicInteractionName() {
        return SimpleRemoteFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViewPager();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        close();
    }

    private void setupViewPager() {
        // Needs simpleRemoteController already injected and the purpose argument present, since
        // both are dereferenced here and below.
        SimpleRemotePurpose purpose = getPurposeFromArguments();

        SimpleRemotePagerAdapter adapter = new SimpleRemotePagerAdapter(getChildFragmentManager(),
                this, simpleRemoteController.getCurrentStbName(), purpose);

        sectionPager.setAdapter(adapter);
        tabs.setupWithViewPager(sectionPager);

        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) has a tab for every
        // i below getCount(), here 0 and 1.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabs.getTabAt(i).setIcon(adapter.getItemIcon(i));
        }
        // Renting a movie opens on the navigation page (index 1) instead of the keypad
        boolean isNavigationFirst = purpose.equals(SimpleRemotePurpose.RENT_MOVIE);
        // Every other purpose opens on index 0.
        sectionPager.setCurrentItem(isNavigationFirst ? 1 : 0);
    }

    protected void close() {
        this.getSectionLoader().closeSimpleRemote();
    }

    @Override
    public void onCommandReceived(StbService.STBCommand command) {
        simpleRemoteController.sendCommand(command);
    }

    public SimpleRemotePurpose getPurposeFromArguments() {
        return (SimpleRemotePurpose) getArguments().getSerializable(ARG_PURPOSE);
    }
}
