/*
 * Acts as a LayoutInflater factory that creates views itself and, for TextViews, applies a font
 * chosen by an integer attribute in the layout XML. onCreateView tries the tag name under each
 * class prefix in turn, reads the attribute at index styleable from the styleableTag set, and
 * looks the value up among fonts added with registerTypeface. Each registered font is an asset
 * path held in LazyLoadedTypeFace, which creates the Typeface on first use and keeps it. Fonts
 * must be registered before inflation for the attribute to take effect.
 */
package com.dralanor.coffeeshop.barista.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomFontViewFactory implements android.view.LayoutInflater.Factory {
    private Context applicationContext;
    private final int[] styleableTag;
    private final int styleable;

    /**
     * Maps the attribute's integer value to a font; 0 is never looked up because it means no
     * custom font.
     */
    private final Map<Integer, LazyLoadedTypeFace> lazyloadedTypefaces = new HashMap<Integer, CustomFontViewFactory.LazyLoadedTypeFace>();
    private final List<String> classPrefixList = new ArrayList<String>();

    public CustomFontViewFactory(Context applicationContext, int[] styleableTag, int styleable) {
        this.applicationContext = applicationContext;
        this.styleableTag = styleableTag;
        this.styleable = styleable;
        addDefaultPrefix();
    }

    private void addDefaultPrefix() {
        classPrefixList.add("android.widget.");
        classPrefixList.add("android.webkit.");
        // The empty prefix lets fully qualified names, such as custom view classes, resolve as
        // written.
        classPrefixList.add("");
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view;

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < classPrefixList.size(); i++) {
            String classPrefix = classPrefixList.get(i);
            try {
                // ClassNotFoundException moves on to the next prefix; any other failure comes back
                // as null.
                view = createViewOrFailQuietly(layoutInflater, name, classPrefix, attrs);
                if (view != null && view instanceof TextView) {
                    TypedArray typedArray = context.obtainStyledAttributes(attrs, styleableTag, 0, 0);
                    TextView textView = (TextView) view;
                    // Defaults to 0 when the attribute is absent, which leaves the TextView's font
                    // as it is.
                    int cycleFont = typedArray.getInt(styleable, 0);

                    if (cycleFont != 0) {
                        LazyLoadedTypeFace lazyTypeFace = lazyloadedTypefaces.get(cycleFont);
                        if (lazyTypeFace != null) {
                            textView.setTypeface(lazyTypeFace.get(context));
                        }
                    }
                }

                // Returned even when null; the loop only continues after a ClassNotFoundException.
                return view;
            } catch (ClassNotFoundException e) {
                // not found with this prefix, try the next one
            }
        }
        // A null result from a factory lets LayoutInflater create the view itself.
        return null;
    }

    private View createViewOrFailQuietly(LayoutInflater layoutInflater, String name, String classPrefix,
            AttributeSet attrs) throws ClassNotFoundException {
        View view;
        try {
            view = layoutInflater.createView(name, classPrefix, attrs);
        } catch (Exception e) {
            // Rethrown so onCreateView can tell a wrong prefix from other inflation errors.
            if (e instanceof ClassNotFoundException) {
                throw (ClassNotFoundException) e;
            }
            Log.d(CustomFontViewFactory.class.getName(), e.getMessage(), e);
            view = null;
        }
        return view;
    }

    public void registerTypeface(int enumInt, String typefaceName) {
        // The asset path is checked only when an application context was given; without one any
        // path is accepted here.
        if (applicationContext != null && !fontExists(typefaceName)) {
            throw new IllegalArgumentException("The font " + typefaceName + " does not exist.");
        }
        // Registering the same value again replaces the earlier font.
        lazyloadedTypefaces.put(enumInt, new LazyLoadedTypeFace(typefaceName));
    }

    private boolean fontExists(String typefaceName) {
        boolean fontExists = false;
        try {
            // Opening and closing the asset only tests that the path exists; an IOException means
            // it does not.
            InputStream inputStream = applicationContext.getResources().getAssets().open(typefaceName);
            inputStream.close();
            fontExists = true;
        } catch (IOException e) {
        }
        return fontExists;
    }

    public Typeface getTypeFace(Context context, int enumInt) {
        Typeface typefaceResult = null;
        if (lazyloadedTypefaces.containsKey(enumInt)) {
            // Null for a value that was never registered.
            typefaceResult = lazyloadedTypefaces.get(enumInt).get(context);
        }
        return typefaceResult;
    }

    /**
     * A simple container that lazy load fonts when needed
     */
    public static class LazyLoadedTypeFace {
        private Typeface value;
        private String typefacePath;

        private LazyLoadedTypeFace(String typefacePath) {
            this.typefacePath = typefacePath;
        }

        public Typeface get(Context context) {
            if (value == null) {
                // Created with whichever context asks first, then reused for every later call.
                value = compute(context);
            }

            return value;
        }

        private Typeface compute(Context context) {
            return Typeface.createFromAsset(context.getAssets(), typefacePath);
        }
    }
}
