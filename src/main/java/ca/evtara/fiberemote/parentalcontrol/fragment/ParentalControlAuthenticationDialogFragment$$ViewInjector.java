/*
 * Binds the four views declared in ParentalControlAuthenticationDialogFragment to its fields and
 * unbinds them again. inject first lets the base class injector bind the inherited views. It then
 * looks up each id through the ButterKnife finder on the given source and throws
 * IllegalStateException as soon as one is missing, so the layout must contain all four ids. reset
 * runs the base reset and then nulls the same four fields.
 */
package ca.evtara.fiberemote.parentalcontrol.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.authentication.BaseAuthenticationDialogFragment$$ViewInjector;

public class ParentalControlAuthenticationDialogFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ParentalControlAuthenticationDialogFragment target, Object source)
    {
        // Base views are bound first, so base fields are set even if a lookup below throws.
        BaseAuthenticationDialogFragment$$ViewInjector.inject(finder, target, source);
        View view;
        // A view found with this id but of another type fails at the cast below with
        // ClassCastException rather than with the not-found message.
        view = finder.findById(source, R.id.negative_btn);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.negative_btn + "' for field 'negativeBtn' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.negativeBtn = (Button) view;

        view = finder.findById(source, R.id.authentication_address_textview);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.authentication_address_textview + "' for field 'addressTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.addressTextView = (TextView) view;

        view = finder.findById(source, R.id.authentication_top_label);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.authentication_top_label + "' for field 'authenticationTopLabel' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.authenticationTopLabel = (TextView) view;

        view = finder.findById(source, R.id.authentication_intro_text);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.authentication_intro_text + "' for field 'authenticationIntroText' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.authenticationIntroText = (TextView) view;
    }


    /**
     * Clears the base fields and then these four, so the fragment keeps no view references once
     * reset has run.
     */
    public static void reset(ParentalControlAuthenticationDialogFragment target)
    {
        BaseAuthenticationDialogFragment$$ViewInjector.reset(target);
        target.negativeBtn = null;
        target.addressTextView = null;
        target.authenticationTopLabel = null;
        target.authenticationIntroText = null;
    }

}
