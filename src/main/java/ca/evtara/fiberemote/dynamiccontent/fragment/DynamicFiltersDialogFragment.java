/*
 * Shows a filter dialog whose body is a DynamicFiltersFragment built from option groups. The
 * groups come either from a DynamicDialog argument or from a filters list with a separate title
 * and summary. onCreateView reads the arguments and builds the body, so the body, title and
 * summary getters depend on it having run. Filter clicks go to the registered listener if there is
 * one, or else are written back into the DynamicDialog. Confirming notifies the listener and
 * dismisses.
 */
package ca.evtara.fiberemote.dynamiccontent.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamic.dialog.DynamicDialog;
import ca.evtara.fiberemote.epg.dialog.BaseActionBarDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DynamicFiltersDialogFragment extends BaseActionBarDialogFragment {

    public static DynamicFiltersDialogFragment newInstance(List<OptionGroup> currentFilters, String title, String summary) {
        DynamicFiltersDialogFragment dynamicFiltersDialogFragment = new DynamicFiltersDialogFragment();

        Bundle args = new Bundle();
        // Copied into an ArrayList so the list can be stored as Serializable whatever List type
        // the caller passed.
        args.putSerializable(CURRENT_FILTERS_ARGS, new ArrayList<OptionGroup>(currentFilters));
        args.putString(CURRENT_TITLE_ARGS, title);
        args.putString(CURRENT_SUMMARY_ARGS, summary);
        dynamicFiltersDialogFragment.setArguments(args);

        return dynamicFiltersDialogFragment;
    }

    /**
     * In this form the title, summary and options all come from the dialog object.
     */
    public static DynamicFiltersDialogFragment newInstance(DynamicDialog dynamicDialog) {
        DynamicFiltersDialogFragment dynamicFiltersDialogFragment = new DynamicFiltersDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable(CURRENT_FILTERS_DIALOG_ARGS, dynamicDialog);
        dynamicFiltersDialogFragment.setArguments(args);

        return dynamicFiltersDialogFragment;
    }

    private static final String CURRENT_FILTERS_DIALOG_ARGS = "CURRENT_FILTERS_DIALOG_ARGS";
    private static final String CURRENT_FILTERS_ARGS = "CURRENT_FILTERS_ARGS";
    private static final String CURRENT_TITLE_ARGS = "CURRENT_TITLE_ARGS";
    private static final String CURRENT_SUMMARY_ARGS = "CURRENT_SUMMARY_ARGS";

    private static final String DYNAMIC_FILTERS_TAG = "DYNAMIC_FILTERS_TAG";

    /**
     * Optional; while it is null, filter changes are written into dynamicDialog instead.
     */
    private DynamicFiltersDialogListener listener;
    private DynamicFiltersFragment dialogBody;

    /**
     * Null when built from the list form; the title, summary and filters are then read from their
     * own arguments.
     */
    private DynamicDialog dynamicDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View createdView = super.onCreateView(inflater, container, savedInstanceState);

        // Must come before getCurrentFilters, which checks dynamicDialog to choose its source.
        dynamicDialog = getCurrentFiltersDialog();
        // A new body is built on every onCreateView, so any listener set on the previous body does
        // not carry over.
        dialogBody = DynamicFiltersFragment.newInstance(getCurrentFilters());

        return createdView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The body reports clicks only while this dialog is resumed; onPause removes the listener.
        dialogBody.setListener(filtersListener);
    }

    private DynamicDialog getCurrentFiltersDialog() {
        // Returns null when there are no arguments, the key is missing or its value is null.
        if (getArguments() != null && getArguments().containsKey(CURRENT_FILTERS_DIALOG_ARGS) && getArguments().getSerializable(CURRENT_FILTERS_DIALOG_ARGS) != null) {
            return (DynamicDialog) getArguments().getSerializable(CURRENT_FILTERS_DIALOG_ARGS);
        }

        return null;
    }

    @Override
    public String getNewRelicInteractionName() {
        return DynamicFiltersDialogFragment.class.getSimpleName();
    }

    private DynamicFiltersFragment.DynamicFiltersListener filtersListener = new DynamicFiltersFragment.DynamicFiltersListener() {
        @Override
        public void onFilterClicked(List<OptionGroup> options, OptionGroup group, int index, boolean isSelected) {
            // The listener takes priority over the dialog object; with neither set, the click is
            // dropped.
            if (listener != null) {
                listener.onFilterChanged(options);
            } else if (dynamicDialog != null) {
                dynamicDialog.setModifiedOptions(options);
            }
        }
    };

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
            // The dialog is dismissed whether or not a listener is registered.
            listener.onDialogClosed();
        }
        dismiss();
    }

    @Override
    protected String getDialogTag() {
        return DYNAMIC_FILTERS_TAG;
    }

    @Override
    protected Fragment getDialogBody() {
        return dialogBody;
    }

    @Override
    protected int getImageResource() {
        return R.drawable.ic_dialog_common_complex_icon_filter;
    }

    @Override
    protected String getTitle() {
        // Without a dialog object this reads the title argument; both factory methods set
        // arguments, so getArguments is not null.
        return dynamicDialog != null ? dynamicDialog.getTitle() : getArguments().getString(CURRENT_TITLE_ARGS);
    }


    @Override
    protected String getSummary() {
        return dynamicDialog != null ? dynamicDialog.getSummary() : getArguments().getString(CURRENT_SUMMARY_ARGS);
    }

    private List<OptionGroup> getCurrentFilters() {
        // Casts the stored ArrayList back to List without a type check.
        return dynamicDialog != null ? dynamicDialog.getOptions() : (List<OptionGroup>) getArguments().getSerializable(CURRENT_FILTERS_ARGS);
    }

    public static interface DynamicFiltersDialogListener {
        public void onFilterChanged(List<OptionGroup> newFilters);
        public void onDialogClosed();
    }
}
