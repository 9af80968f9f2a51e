/*
 * Shows a filter list in an action-bar dialog, built either from a list of option groups with a
 * title and summary, or from a DynamicDialog that carries all three. Both factories store their
 * input in the arguments bundle. onCreateView reads the bundle back, preferring the DynamicDialog
 * when present, and creates the DynamicFiltersFragment body that the base class hosts. While the
 * fragment is resumed, filter clicks from the body reach this fragment's listener if one is set,
 * and otherwise are written into the DynamicDialog. Confirming tells the listener the dialog
 * closed, then dismisses it.
 */
package ca.evtara.fiberemote.dynamic.filter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.dialog.DynamicDialog;
import ca.evtara.fiberemote.epg.dialog.BaseActionBarDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DynamicFiltersDialogFragment extends BaseActionBarDialogFragment {

    private static final String CURRENT_FILTERS_ARGS = "CURRENT_FILTERS_ARGS";
    private static final String CURRENT_TITLE_ARGS = "CURRENT_TITLE_ARGS";
    private static final String CURRENT_SUMMARY_ARGS = "CURRENT_SUMMARY_ARGS";
    private static final String CURRENT_FILTERS_DIALOG_ARGS = "CURRENT_FILTERS_DIALOG_ARGS";
    private static final String DYNAMIC_FILTERS_TAG = "DYNAMIC_FILTERS_TAG";

    private DynamicDialog dynamicDialog;
    private DynamicFiltersDialogListener listener;

    /**
     * Sends each click to the external listener, or to the DynamicDialog as modified options only
     * when no listener is set; with neither, the change is dropped here.
     */
    private DynamicFiltersFragment.DynamicFiltersListener filtersListener = new DynamicFiltersFragment.DynamicFiltersListener() {
        @Override
        public void onFilterClicked(List<OptionGroup> currentFilters) {
            if (listener != null) {
                listener.onFilterChanged(currentFilters);
            } else if (dynamicDialog != null) {
                dynamicDialog.setModifiedOptions(currentFilters);
            }
        }
    };

    private DynamicFiltersFragment dialogBody;

    public DynamicFiltersDialogFragment() {
        // Empty constructor required for DialogFragment
    }

    /**
     * The list is copied into an ArrayList because Bundle.putSerializable needs a Serializable
     * value and the List interface is not one.
     */
    public static DynamicFiltersDialogFragment newInstance(List<OptionGroup> currentFilters, String title, String summary) {
        DynamicFiltersDialogFragment fragment = new DynamicFiltersDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(CURRENT_FILTERS_ARGS, new ArrayList<OptionGroup>(currentFilters));
        args.putString(CURRENT_TITLE_ARGS, title);
        args.putString(CURRENT_SUMMARY_ARGS, summary);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the dialog key is set here, so getTitle, getSummary and getCurrentFilters all take
     * their DynamicDialog branch.
     */
    public static DynamicFiltersDialogFragment newInstance(DynamicDialog dynamicDialog) {
        DynamicFiltersDialogFragment fragment = new DynamicFiltersDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(CURRENT_FILTERS_DIALOG_ARGS, dynamicDialog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View createdView = super.onCreateView(inflater, container, savedInstanceState);
        // dynamicDialog must be read before getCurrentFilters, which checks it to choose between
        // the dialog's options and the stored list.
        dynamicDialog = getCurrentFiltersDialog();
        dialogBody = DynamicFiltersFragment.newInstance(getCurrentFilters());
        return createdView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // dialogBody is created in onCreateView, which runs before onResume; the listener is
        // attached only while the fragment is resumed and is removed again in onPause.
        dialogBody.setListener(filtersListener);
    }

    private DynamicDialog getCurrentFiltersDialog() {
        // Yields null when there are no arguments, when the key is absent or when its value is
        // null, which sends every getter to the separate filter, title and summary keys.
        return getArguments() != null
                && getArguments().containsKey(CURRENT_FILTERS_DIALOG_ARGS)
                && getArguments().getSerializable(CURRENT_FILTERS_DIALOG_ARGS) != null
                ? (DynamicDialog) getArguments().getSerializable(CURRENT_FILTERS_DIALOG_ARGS)
                : null;
    }

    @Override
    public String getNewRelicInteractionName() {
        return DynamicFiltersDialogFragment.class.getSimpleName();
    }

    @Override
    public void onPause() {
        super.onPause();
        dialogBody.setListener(null);
    }

    public void setListener(DynamicFiltersDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onDialogClosed();
        }
        // The listener, if any, hears about the close before dismiss runs.
        dismiss();
    }

    @Override
    protected Fragment getDialogBody() {
        return dialogBody;
    }

    private List<OptionGroup> getCurrentFilters() {
        // Without a DynamicDialog this reads the list stored by the first factory; the unchecked
        // cast assumes the key holds a list of OptionGroup.
        return dynamicDialog != null
                ? dynamicDialog.getOptions()
                : (List<OptionGroup>) getArguments().getSerializable(CURRENT_FILTERS_ARGS);
    }

    @Override
    protected String getDialogTag() {
        return DYNAMIC_FILTERS_TAG;
    }

    @Override
    protected int getImageResource() {
        return 2130837787;
    }

    @Override
    protected String getTitle() {
        // Same choice as getCurrentFilters: the dialog's title when a DynamicDialog exists,
        // otherwise the stored title string; getSummary follows the same rule.
        return dynamicDialog != null
                ? dynamicDialog.getTitle()
                : getArguments().getString(CURRENT_TITLE_ARGS);
    }

    @Override
    protected String getSummary() {
        return dynamicDialog != null
                ? dynamicDialog.getSummary()
                : getArguments().getString(CURRENT_SUMMARY_ARGS);
    }

    //==============================================================================================
    // LISTENER
    //==============================================================================================

    public interface DynamicFiltersDialogListener {
        /**
         * Receives the whole current filter list after each click, in place of the DynamicDialog
         * being updated.
         */
        void onFilterChanged(List<OptionGroup> filters);
        void onDialogClosed();
    }
}
