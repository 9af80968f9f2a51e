/*
 * Gates opening the navigation menu and EPG header dialogs, so that nothing new opens while the
 * menu is open or while the fragment manager holds a fragment under any of the dialog tags. A
 * dialog shown here is registered under its tag name, which is what later checks look for.
 */
package ca.evtara.fiberemote.epg;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import ca.evtara.fiberemote.main.SectionLoader;

public class EpgHeaderManager
{

    /**
     * Tag names used to find header dialogs. A fragment under any of them counts as an open
     * dialog.
     */
    private enum TAGS
    {
        FILTER_DIALOG, DATE_DIALOG
    }

    private final FragmentManager fragmentManager;
    private final SectionLoader sectionLoader;

    public EpgHeaderManager(FragmentManager fragmentManager, SectionLoader sectionLoader)
    {
        this.fragmentManager = fragmentManager;
        this.sectionLoader = sectionLoader;
    }

    public void showMenu()
    {
        if (evaluateIfCanShow())
        {
            sectionLoader.openNavigationMenu();
        }
    }

    private void showDialog(final DialogFragment dialogFragment, String tag)
    {
        if (evaluateIfCanShow())
        {
            dialogFragment.show(fragmentManager, tag);
        }
    }

    private boolean evaluateIfCanShow()
    {
        // Shared gate for the menu and dialogs, so this class opens at most one of them at a time.
        return !isAnyDialogOpen() && !isMenuOpen();
    }

    private boolean isMenuOpen()
    {
        return sectionLoader.isMenuOpen();
    }

    private boolean isAnyDialogOpen()
    {
        boolean dialogOpen = false;
        for (TAGS dialogTag : TAGS.values())
        {
            DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(dialogTag.name());
            if (dialog != null)
            {
                dialogOpen = true;
                break;
            }
        }
        return dialogOpen;
    }

    public void showDatePickerDialog(final DialogFragment dialog)
    {
        showDialog(dialog, TAGS.DATE_DIALOG.name());
    }

}
