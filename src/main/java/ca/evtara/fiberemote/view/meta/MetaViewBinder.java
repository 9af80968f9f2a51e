/*
 * Binds observable UI model objects to Android views. Most methods subscribe to the model's
 * observables, hand each subscription to the caller's SCRATCHSubscriptionManager, and write every
 * emitted value into the view, most of them on the shared UI-thread dispatch queue. User input
 * flows back through listeners that call the model's update or execute methods. The label, text
 * field, switch, button and cell-text binders hide the view when the model is null. The button
 * binders share one private routine and differ only in the ButtonStyleResourceProvider that turns
 * a style into a background drawable, and image flows chain recursively to a follow-up flow once a
 * load succeeds or fails.
 */
package ca.evtara.fiberemote.view.meta;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.CharacterStyle;
import android.text.style.SubscriptSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.dynamic.ui.MetaAttributedString;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;
import ca.evtara.fiberemote.core.dynamic.ui.MetaDialogImage;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLabel;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLink;
import ca.evtara.fiberemote.core.dynamic.ui.MetaPinEntry;
import ca.evtara.fiberemote.core.dynamic.ui.MetaProblemView;
import ca.evtara.fiberemote.core.dynamic.ui.MetaSwitch;
import ca.evtara.fiberemote.core.dynamic.ui.MetaTextField;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageInfo;
import ca.evtara.fiberemote.util.CoreResourceMapper;
import ca.evtara.fiberemote.view.PagePlaceHolderView;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.squareup.picasso.Transformation;

import java.util.List;

public class MetaViewBinder
{
    /**
     * Hides the text view and subscribes to nothing when the label is null; otherwise shows it and
     * copies each emitted text into it on the UI queue. The manager is only touched, and so only
     * needs to be non-null, when the label is non-null.
     */
    public static void bindMetaLabel(final MetaLabel metaLabel, final TextView textView, final SCRATCHSubscriptionManager manager)
    {
        boolean shouldBeVisible = metaLabel != null;
        ViewHelper.visbleOrGone(textView, shouldBeVisible);

        if (shouldBeVisible)
        {
            manager.add(metaLabel.text().subscribe(new SCRATCHObservable.Callback<String>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, String eventData)
                {
                    textView.setText(eventData);
                }

            }, UiThreadDispatchQueue.getSharedInstance()));
        }
    }

    /**
     * Shows the mapped drawable; a null or unmapped image passes resource id 0 to setImageResource
     * and leaves the view's visibility unchanged.
     */
    public static void bindMetaDialogImage(final MetaDialogImage metaDialogImage, final ImageView image)
    {
        int imageRes = MetaDialogImageResourceMapper.mapResource(metaDialogImage);
        image.setImageResource(imageRes);
    }

    /**
     * Unlike bindMetaDialogImage, this hides the image view when the mapper returns 0, which
     * covers a null image and any value without a case, and shows it otherwise.
     */
    public static void bindMetaConfirmationDialogExImage(MetaConfirmationDialogEx.Image dialogExImage, final ImageView image)
    {
        int imageRes = MetaDialogImageResourceMapper.mapResource(dialogExImage);
        if (imageRes == 0)
        {
            image.setVisibility(View.GONE);
        }
        else
        {
            image.setVisibility(View.VISIBLE);
        }
        image.setImageResource(imageRes);
    }

    /**
     * Binds one link of an image flow chain on the same set of views. It sets the placeholder
     * text, paints the flow's background resource, then either loads the artwork URL or, when the
     * URL is blank, moves straight on. After a load succeeds or fails, the method calls itself
     * with the flow's success or error follow-up, so a chain such as artwork, then fallback
     * artwork on error, is walked one link at a time. A null follow-up ends the chain.
     */
    public static void bindImageFlow(final ImageFlow imageFlow, final ImageView artwork, final ImageView background, final TextView placeholderText,
            final ArtworkRatio artworkRatio, final Transformation imageTransformation, final SCRATCHSubscriptionManager manager)
    {

        // imageFlow, its imageInfo and the artwork view must be non-null; only placeholderText and
        // background are checked for null below.
        final ImageInfo imageInfo = imageFlow.imageInfo();

        final String artworkUrl = imageInfo.artworkUrl();
        // Resolves the background for the given ratio; 0 means no background, which skips both the
        // background step and the loader placeholder below.
        final int backgroundResource = CoreResourceMapper.getResourceForApplicationResource(imageInfo.backgroundResource(), artworkRatio);

        final Context context = artwork.getContext();

        // When a placeholder view is given, it is updated through setTextOrGone from the current
        // flow on every link of the chain.
        if (placeholderText != null)
        {
            ViewHelper.setTextOrGone(placeholderText, imageInfo.text());
        }

        // The background is shown before the artwork is loaded.
        if (backgroundResource != 0 && background != null)
        {
            // Without a transformation, the resource is set directly and stretched with FIT_XY.
            // With one, it goes through the image loader so that it is center-cropped to the
            // background view's layout size and transformed in the same way as the artwork.
            if (imageTransformation == null)
            {
                background.setImageResource(backgroundResource);
                background.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else
            {
                GoImageLoader imageLoader = GoImageLoader.newInstance(backgroundResource, background, context);
                imageLoader.centerCrop();
                imageLoader.setResizeDimensions(background.getLayoutParams().width, background.getLayoutParams().height);
                imageLoader.setTransform(imageTransformation);
                imageLoader.startLoading();
            }
        }

        // A blank URL means this link has no artwork to load, so the success follow-up is bound at
        // once, synchronously; the error follow-up is never used for such a link.
        if (SCRATCHStringUtils.isBlank(artworkUrl))
        {
            ImageFlow imageFlowOnSuccess = imageFlow.imageFlowOnSuccess();
            if (imageFlowOnSuccess != null)
            {
                bindImageFlow(imageFlowOnSuccess, artwork, background, placeholderText, artworkRatio, imageTransformation, manager);
            }
        }
        else
        {
            GoImageLoader imageLoader = GoImageLoader.newInstance(artworkUrl, artwork, context);
            imageLoader.tag(context);
            // Loader options are applied only when there is a transformation: the background
            // becomes the placeholder while loading, the image is center-cropped, resized to the
            // background view's layout size if that view exists, then transformed. Without a
            // transformation, the URL loads with the loader's defaults.
            if (imageTransformation != null)
            {
                if (backgroundResource != 0)
                {
                    imageLoader.setPlaceholder(backgroundResource);
                }
                imageLoader.centerCrop();
                if (background != null)
                {
                    imageLoader.setResizeDimensions(background.getLayoutParams().width, background.getLayoutParams().height);
                }
                imageLoader.setTransform(imageTransformation);
            }
            // Follow-up flows are read from imageFlow when the callback fires, and are bound with
            // the same views, ratio, transformation and manager as this link.
            imageLoader.startLoading(new GoImageLoader.ImageLoadingCallBack()
            {
                @Override
                public void onSuccess()
                {
                    ImageFlow imageFlowOnSuccess = imageFlow.imageFlowOnSuccess();
                    if (imageFlowOnSuccess != null)
                    {
                        bindImageFlow(imageFlowOnSuccess, artwork, background, placeholderText, artworkRatio, imageTransformation, manager);
                    }
                }

                @Override
                public void onError()
                {
                    ImageFlow imageFlowOnError = imageFlow.imageFlowOnError();
                    if (imageFlowOnError != null)
                    {
                        bindImageFlow(imageFlowOnError, artwork, background, placeholderText, artworkRatio, imageTransformation, manager);
                    }
                }
            });
        }
    }

    /**
     * Notified with each isInError value of a bound text field.
     */
    public interface ErrorCallback
    {
        void isInErrorChanged(boolean isInError);
    }

    /**
     * Two-way binding: the model's text, prompt, password flag and error state flow into the
     * EditText, and every edit flows back through updateText. A null field hides the input and
     * binds nothing.
     */
    public static void bindMetaTextField(final MetaTextField metaTextField, final EditText inputText, final ErrorCallback errorCallback,
            SCRATCHSubscriptionManager manager)
    {
        boolean shouldBeVisible = metaTextField != null;
        ViewHelper.visbleOrGone(inputText, shouldBeVisible);

        if (shouldBeVisible)
        {
            manager.add(metaTextField.text().subscribe(new SCRATCHObservable.Callback<String>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, String text)
                {
                    // Set text only if text changed
                    if (!inputText.getText().toString().equals(text))
                    {
                        // setText fires the TextWatcher added below, which would push the same
                        // text back through updateText; skipping equal text avoids that echo.
                        inputText.setText(text);
                    }
                }
            }, UiThreadDispatchQueue.getSharedInstance()));

            manager.add(metaTextField.prompt().subscribe(new SCRATCHObservable.Callback<String>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, String prompt)
                {
                    inputText.setHint(prompt);
                }
            }, UiThreadDispatchQueue.getSharedInstance()));

            manager.add(metaTextField.isPassword().subscribe(new SCRATCHObservable.Callback<Boolean>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token token, Boolean isPassword)
                {
                    // Password mode both masks the characters on screen and sets the password
                    // variation bit in the input type; for example, TYPE_CLASS_TEXT becomes
                    // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD. Turning it off clears only
                    // that bit with AND NOT, keeping the class and all other flags.
                    if (isPassword)
                    {
                        inputText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        inputText.setInputType(inputText.getInputType() | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    else
                    {
                        inputText.setTransformationMethod(null);
                        inputText.setInputType(inputText.getInputType() & (~InputType.TYPE_TEXT_VARIATION_PASSWORD));
                    }
                }
            }));

            manager.add(metaTextField.isInError().subscribe(new SCRATCHObservable.Callback<Boolean>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isInError)
                {
                    // The callback is optional; without one, error changes are ignored.
                    if (errorCallback != null)
                    {
                        errorCallback.isInErrorChanged(isInError);
                    }
                }
            }, UiThreadDispatchQueue.getSharedInstance()));

            // Every edit, including edits made by setText from the model, is pushed to the model
            // as the full current text.
            inputText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    metaTextField.updateText(s.toString());
                }
            });
        }
    }

    /**
     * Two-way binding of a switch model to a CheckBox; a null model hides the box and binds
     * nothing.
     */
    public static void bindMetaSwitch(final MetaSwitch metaSwitch, final CheckBox checkbox, final SCRATCHSubscriptionManager manager)
    {
        final boolean shouldBeVisible = metaSwitch != null;
        ViewHelper.visbleOrGone(checkbox, shouldBeVisible);

        if (shouldBeVisible)
        {
            manager.add(metaSwitch.text().subscribe(new SCRATCHObservable.Callback<String>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, String eventData)
                {
                    checkbox.setText(eventData);
                }
            }, UiThreadDispatchQueue.getSharedInstance()));

            manager.add(metaSwitch.on().subscribe(new SCRATCHObservable.Callback<Boolean>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean eventData)
                {
                    checkbox.setChecked(eventData);
                }
            }, UiThreadDispatchQueue.getSharedInstance()));
            // CompoundButton calls this listener only when the checked state really changes, so a
            // model value equal to the current state is not sent back, while a differing value
            // calls updateOn with the value just received.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    metaSwitch.updateOn(isChecked);
                }
            });
        }
    }

    /**
     * Same binding as the CheckBox overload, applied to a Switch widget.
     */
    public static void bindMetaSwitch(final MetaSwitch metaSwitch, final Switch switchButton, final SCRATCHSubscriptionManager manager)
    {
        final boolean shouldBeVisible = metaSwitch != null;
        ViewHelper.visbleOrGone(switchButton, shouldBeVisible);

        if (shouldBeVisible)
        {
            manager.add(metaSwitch.text().subscribe(new SCRATCHObservable.Callback<String>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, String text)
                {
                    switchButton.setText(text);
                }
            }, UiThreadDispatchQueue.getSharedInstance()));

            manager.add(metaSwitch.on().subscribe(new SCRATCHObservable.Callback<Boolean>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isOn)
                {
                    switchButton.setChecked(isOn);
                }
            }, UiThreadDispatchQueue.getSharedInstance()));
            // As in the CheckBox overload, a model emission that flips the state also reaches
            // updateOn through this listener.
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    metaSwitch.updateOn(isChecked);
                }
            });
        }
    }

    /**
     * Rectangle-look button with no extra click handler.
     */
    public static void bindRectangleLookMetaButton(MetaButton metaButton, Button button, SCRATCHSubscriptionManager manager)
    {
        bindRectangleLookMetaButton(metaButton, button, null, manager);
    }

    /**
     * Uses the rectangle style drawables; the optional delegate runs before the button's own
     * action on each click.
     */
    public static void bindRectangleLookMetaButton(MetaButton metaButton, Button button, final View.OnClickListener onClickListenerDelegate, SCRATCHSubscriptionManager manager)
    {
        final ButtonStyleResourceProvider buttonStyleResourceProvider = new RectangleButtonStyleResourceProvider();
        bindMetaButton(metaButton, button, onClickListenerDelegate, manager, buttonStyleResourceProvider);
    }

    /**
     * Same as the rectangle variant, but the backgrounds come from
     * RoundedButtonStyleResourceProvider.
     */
    public static void bindRoundedLookMetaButton(MetaButton metaButton, Button button, final View.OnClickListener onClickListenerDelegate, SCRATCHSubscriptionManager manager)
    {
        final ButtonStyleResourceProvider buttonStyleResourceProvider = new RoundedButtonStyleResourceProvider();
        bindMetaButton(metaButton, button, onClickListenerDelegate, manager, buttonStyleResourceProvider);
    }

    /**
     * Shared by every button binder. A null model hides the button and binds nothing. Otherwise a
     * click runs the delegate, if any, and then metaButton.execute(), while visibility, style,
     * text and enabled state follow the model on the UI queue. The provider turns each emitted
     * style into a background drawable.
     */
    private static void bindMetaButton(final MetaButton metaButton, final Button button, final View.OnClickListener onClickListenerDelegate, SCRATCHSubscriptionManager manager, final ButtonStyleResourceProvider buttonStyleResourceProvider)
    {
        if (metaButton == null)
        {
            button.setVisibility(View.GONE);
        }
        else
        {
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onClickListenerDelegate != null)
                    {
                        onClickListenerDelegate.onClick(v);
                    }
                    metaButton.execute();
                }
            });
            manager.add(metaButton.isVisible().subscribe(new SCRATCHObservable.Callback<Boolean>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean eventData)
                {
                    ViewHelper.visbleOrGone(button, eventData);
                }
            }, UiThreadDispatchQueue.getSharedInstance()));
            manager.add(metaButton.style().subscribe(new SCRATCHObservable.Callback<MetaButton.ButtonStyle>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton.ButtonStyle eventData)
                {
                    // The style drawable replaces the whole button background each time the style
                    // emits.
                    button.setBackgroundResource(buttonStyleResourceProvider.getDrawableForStyle(eventData));
                }
            }, UiThreadDispatchQueue.getSharedInstance()));
            manager.add(metaButton.text().subscribe(new SCRATCHObservable.Callback<String>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, String eventData)
                {
                    button.setText(eventData);
                }
            }, UiThreadDispatchQueue.getSharedInstance()));
            manager.add(metaButton.isEnabled().subscribe(new SCRATCHObservable.Callback<Boolean>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token token, Boolean isEnabled)
                {
                    button.setEnabled(isEnabled);
                }
            }, UiThreadDispatchQueue.getSharedInstance()));
        }
    }

    /**
     * Receives each visibility value of a bound problem view; the binder itself never changes the
     * views' visibility.
     */
    public interface VisibilityCallback
    {
        void visibilityChanged(boolean isVisible);
    }

    /**
     * Binds the problem text, icon, solution text and visibility. The problem view and the
     * visibility callback must be non-null, because neither is checked before use.
     */
    public static void bindMetaProblemView(final MetaProblemView problemView, final TextView problem, final TextView solution, final VisibilityCallback visibilityCallback, SCRATCHSubscriptionManager manager)
    {
        manager.add(problemView.problem().subscribe(new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String text)
            {
                problem.setText(text);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
        manager.add(problemView.image().subscribe(new SCRATCHObservable.Callback<MetaProblemView.Image>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaProblemView.Image image)
            {
                // The icon sits to the left of the problem text. NONE maps to 0, which removes the
                // icon, and any other image value throws, so each new value needs its own case
                // here.
                int imageResId;
                switch (image)
                {
                    case ICON_WARNING:
                        imageResId = R.drawable.symbol_warning_mini;
                        break;
                    case NONE:
                        imageResId = 0;
                        break;
                    default:
                        throw new RuntimeException("No resource mapped for MetaProblemView.Image " + image);
                }
                problem.setCompoundDrawablesWithIntrinsicBounds(imageResId, 0, 0, 0);
            }
        }));

        manager.add(problemView.solution().subscribe(new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String text)
            {
                solution.setText(text);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
        manager.add(problemView.isVisible().subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isVisible)
            {
                visibilityCallback.visibilityChanged(isVisible);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    /**
     * Builds one styled CharSequence from the ranges. Each range becomes its own SpannableString
     * with one span per attribute covering the whole range, and the pieces are then concatenated
     * with their spans kept. For ranges "H", "2" with SUBSCRIPT and "O", the view shows H2O with
     * only the 2 lowered. An empty range list yields empty text.
     */
    @SuppressWarnings("unused")
    public static void bindMetaAttributedString(final TextView textView, final MetaAttributedString metaAttributedString)
    {
        // Clearing first means the view stays empty if an unsupported attribute throws below.
        textView.setText(null);

        List<MetaAttributedString.Range> ranges = metaAttributedString.getRanges();

        CharSequence[] spannableStrings = new CharSequence[ranges.size()];
        for (int i = 0; i < ranges.size(); i++)
        {
            MetaAttributedString.Range currentRange = ranges.get(i);
            SpannableString currentString = new SpannableString(currentRange.getCharacters());

            for (MetaAttributedString.Attribute attribute : currentRange.getAttributes())
            {
                CharacterStyle characterStyle;
                switch (attribute)
                {
                    case SUPERSCRIPT:
                        characterStyle = new TopAlignSuperscriptSpan(0.35f);
                        break;
                    case SUBSCRIPT:
                        characterStyle = new SubscriptSpan();
                        break;
                    default:
                        throw new RuntimeException("MetaAttributedString.Attribute " + attribute + " not supported");
                }
                // INCLUSIVE_INCLUSIVE lets the span also cover text inserted at either edge of the
                // range.
                currentString.setSpan(characterStyle, 0, currentString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            spannableStrings[i] = currentString;
        }
        // TextUtils.concat keeps each part's spans in the result, and the SPANNABLE buffer type
        // keeps them in the view.
        CharSequence finalText = TextUtils.concat(spannableStrings);
        textView.setText(finalText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Rounded-look button with no extra click handler.
     */
    public static void bindRoundedLookMetaButton(MetaButton metaButton, Button button, SCRATCHSubscriptionManager manager)
    {
        bindRoundedLookMetaButton(metaButton, button, null, manager);
    }

    /**
     * Each emitted text replaces the link text and reinstalls the click listener that calls the
     * link's execute. Until the first emission, this binder has set no click handler on the view.
     */
    public static void bindMetalink(final TextView link, final MetaLink metalink, SCRATCHSubscriptionManager scratchSubscriptionManager)
    {
        scratchSubscriptionManager.add(metalink.text().subscribe(new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String text)
            {
                link.setText(text);

                link.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        metalink.execute();
                    }
                });
            }
        }));
    }

    /**
     * Drives a PIN EditText from the entry's visibility, enabled and error observables, and feeds
     * keystrokes back as single digits. The error state swaps the background between
     * input_boxholder when in error and input_boxholder_grey otherwise.
     */
    public static void bindMetaPinEntry(final Context context, final EditText pinField, final MetaPinEntry pinEntry, SCRATCHSubscriptionManager scratchSubscriptionManager)
    {
        scratchSubscriptionManager.add(pinEntry.isVisible().subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean isVisible)
            {
                // A hidden field uses GONE, so it takes no layout space.
                if (isVisible)
                {
                    pinField.setVisibility(View.VISIBLE);
                }
                else
                {
                    pinField.setVisibility(View.GONE);
                }
            }
        }));

        scratchSubscriptionManager.add(pinEntry.isEnabled().subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean isEnabled)
            {
                pinField.setEnabled(isEnabled);
            }
        }));

        scratchSubscriptionManager.add(pinEntry.isInError().subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean isError)
            {
                pinField.setBackground(isError ? ContextCompat.getDrawable(context, R.drawable.input_boxholder) : ContextCompat.getDrawable(context, R.drawable.input_boxholder_grey));
            }
        }));

        pinField.addTextChangedListener(new TextWatcher()
        {
            // Set in onTextChanged and read in afterTextChanged for the same edit, recording
            // whether that edit inserted or removed characters.
            public boolean isAdding;
            public boolean isDeleting;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                // count is the number of characters inserted and before the number replaced; a
                // replacement sets both flags, and afterTextChanged then treats it as an add.
                isAdding = count > 0;
                isDeleting = before > 0;
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                if (isAdding)
                {
                    // Only the last character of the whole field is parsed, as a single digit; for
                    // example, typing 7 after "12" gives "127" and calls addDigit(7). That
                    // character must be a decimal digit for Integer.valueOf to succeed.
                    pinEntry.addDigit(Integer.valueOf(editable.toString().substring(editable.length() - 1)));
                }
                else if (isDeleting)
                {
                    pinEntry.removeDigit();
                }

                // Runs after every change, including changes that neither add nor remove
                // characters.
                pinEntry.confirmLastEntry();
            }
        });
    }

    /**
     * Fills the placeholder view once from the placeholder's image, title and description. Only
     * the action button is bound to observables, using the rectangle look, and it is hidden when
     * the placeholder has no button.
     */
    public static void bindPlaceHolder(PagePlaceholder placeholder, PagePlaceHolderView placeHolderView, SCRATCHSubscriptionManager manager)
    {
        int imageResId = CoreResourceMapper.getResourceForPagePlaceholderImageImage(placeholder.getImage());
        placeHolderView.getImageView().setImageResource(imageResId);
        ViewHelper.setTextOrGone(placeHolderView.getTitleTextView(), placeholder.getTitle());
        ViewHelper.setTextOrGone(placeHolderView.getMessageTextView(), placeholder.getDescription());

        bindRectangleLookMetaButton(placeholder.getButton(), placeHolderView.getAction(), manager);
    }

    /**
     * A null cell text empties and hides the view. Otherwise the text is cut with an ellipsis at
     * the end after the cell's maximum line count, and the style picks the color and size. Styles
     * other than TITLE and DETAILS keep the view's current color and size.
     */
    public static void bindCellText(TextView textView, CellText cellText)
    {
        if (cellText == null)
        {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
        else
        {
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(cellText.getMaxLines());
            switch (cellText.getStyle())
            {
                case TITLE:
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.fontPrimary));
                    // Both sizes are given in pixels: TITLE uses the float dimension, while
                    // DETAILS uses the dimension rounded to whole pixels.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimension(R.dimen.card_title_font_size));
                    break;
                case DETAILS:
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.fontDescription));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimensionPixelSize(R.dimen.font_size_small));
                    break;
            }

            ViewHelper.setTextOrGone(textView, cellText.getText());
        }
    }
}
