package ca.evtara.fiberemote.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Maps generated string resource ids back to CoreLocalizedStrings values. It relies on those ids
 * being one contiguous block, assigned in the same order as the enum names sorted.
 */
public class CoreStringsForAndroid {

    private static CoreStringsForAndroid instance;

    /**
     * There is a 1-1 mapping between this list and the set of generated
     * android resource IDs associated to each CoreLocalizedStrings.
     * This list is ordered alphabetically by enum value name, thus ordered in
     * the same as they were laid out in R.java on compilation.
     */
    private final List<CoreLocalizedStrings> localizedStringsSortedByName;
    private final int firstCoreLocalizedStringGeneratedId;
    private final int lastCoreLocalizedStringGeneratedId;

    /**
     * Lazy singleton with no locking, built from the application context on the first call.
     */
    public static CoreStringsForAndroid getInstance() {
        if(instance == null) {
            instance = new CoreStringsForAndroid(FibeRemoteApplication.getInstance());
        }
        return instance;
    }

    public CoreStringsForAndroid(final Context context) {
        localizedStringsSortedByName = generateSortedLocalizedString();

        // Cache the first/last resource id of all CoreLocalizedStrings to ensure all resource ids are sequentially mapped
        // This is use to validate that a generated resource id is a CoreLocalizedString.
        firstCoreLocalizedStringGeneratedId = getResourceIdForCoreLocalizedString(context, SCRATCHCollectionUtils.firstOrNull(localizedStringsSortedByName));
        lastCoreLocalizedStringGeneratedId = getResourceIdForCoreLocalizedString(context, SCRATCHCollectionUtils.last(localizedStringsSortedByName));

        validateCoreLocalizedStringGeneratedIdsAreSequential();
    }

    private void validateCoreLocalizedStringGeneratedIdsAreSequential() {
        // Example: first id 1000 and last id 1099 span 100 ids, so the enum must have exactly 100
        // values. Any gap or foreign resource inside the block fails this check.
        final int differenceBetweenFirstAndLastString = lastCoreLocalizedStringGeneratedId - firstCoreLocalizedStringGeneratedId + 1;
        Validate.isTrue(differenceBetweenFirstAndLastString == localizedStringsSortedByName.size());
    }

    /**
     * Returns null for any id outside the block. Inside it, the index is id minus first: id 1005
     * with first 1000 gives the sixth name.
     */
    public CoreLocalizedStrings tryGetCoreLocalizedStringFromResId(int id) {
        final CoreLocalizedStrings localizedString;
        if(id >= firstCoreLocalizedStringGeneratedId && id <= lastCoreLocalizedStringGeneratedId) {
            final int coreLocalizedStringIdx = id - firstCoreLocalizedStringGeneratedId;
            localizedString = localizedStringsSortedByName.get(coreLocalizedStringIdx);
        } else {
            localizedString = null;
        }

        return localizedString;
    }

    /**
     * <p>
     *     Given the index of a string attribute in a set of attributes, this method reads the
     *     resource id set at that index and resolves it to a string.
     * </p>
     * <p>
     *     If no resource id is set, an empty string is returned.
     * </p>
     * <p>
     *     If the resource id is not one of the {@link CoreLocalizedStrings} resources, the result will be
     *     whatever is present at <code>index</code> in the attribute set (set from the XML attribute).
     * </p>
     */
    public String getString(TypedArray attrs, int index) {
        // -1 marks an attribute that is absent or not a resource reference. A literal string
        // written in XML has no resource id, so it also takes the empty-string branch below.
        final int resId = attrs.getResourceId(index, -1);
        final String result;
        if (resId >= 0) {
            final CoreLocalizedStrings coreLocalizedString = tryGetCoreLocalizedStringFromResId(resId);
            if (coreLocalizedString != null) {
                result = coreLocalizedString.get();
            } else {
                // For non-CoreLocalizedStrings resource id, keep the behavior as using the attrs.getString().
                result = attrs.getString(index);
            }
        } else {
            result = "";
        }

        return result;
    }

    /**
     * Returns resources generated for each CoreLocalizedString ordered by name
     *
     * @return list of {@link CoreLocalizedStrings}
     */
    private List<CoreLocalizedStrings> generateSortedLocalizedString() {
        // values() returns a new array each call, so sorting this fixed-size list in place leaves
        // the enum untouched.
        final List<CoreLocalizedStrings> sortedCoreLocalizedStrings = Arrays.asList(CoreLocalizedStrings.values());

        Collections.sort(sortedCoreLocalizedStrings, new Comparator<CoreLocalizedStrings>() {
            @Override
            public int compare(CoreLocalizedStrings c1, CoreLocalizedStrings c2) {
                // Plain String order, by character code. The result must match the order the
                // resource ids were assigned in, or the sequential check fails.
                return c1.name().compareTo(c2.name());
            }
        });

        return sortedCoreLocalizedStrings;
    }

    private int getResourceIdForCoreLocalizedString(final Context context, CoreLocalizedStrings localizedStrings) {
        // This is assumed to be always present inside this apk.
        final CoreLocalizedStrings REFERENCE_CORE_LOCALIZED_STRINGS = CoreLocalizedStrings.LANGUAGE_DISPLAY_NAME_ENGLISH;
        // The reference entry's name, type and package are reused. Swapping the enum name into
        // that entry name carries over any prefix or suffix the build adds.
        final int REFERENCE_CORE_LOCALIZED_STRINGS_RESOURCE_ID = R.string.LANGUAGE_DISPLAY_NAME_ENGLISH;

        String resName = context.getResources().getResourceEntryName(REFERENCE_CORE_LOCALIZED_STRINGS_RESOURCE_ID);
        String type = context.getResources().getResourceTypeName(REFERENCE_CORE_LOCALIZED_STRINGS_RESOURCE_ID);
        String packge = context.getResources().getResourcePackageName(REFERENCE_CORE_LOCALIZED_STRINGS_RESOURCE_ID);

        // Example: with no prefix, entry LANGUAGE_DISPLAY_NAME_ENGLISH becomes the target value's
        // own name.
        resName = resName.replace(REFERENCE_CORE_LOCALIZED_STRINGS.name(), localizedStrings.name());

        // Then finally resolve the resource id for that attribute.
        final int identifier = context.getResources().getIdentifier(resName, type, packge);
        // getIdentifier returns 0 when nothing matches, so a value without a generated string
        // stops construction here.
        Validate.isTrue(identifier > 0, "Cannot find resource identifier for LocalizedString: " + localizedStrings.name());
        return identifier;
    }

    /**
     * Resolves one styled attribute, such as a hint, to its CoreLocalizedStrings value. Returns
     * null when it is unset or is not one of these strings.
     */
    public CoreLocalizedStrings tryGetCoreLocalizedStringFromStyledAttributes(final Context context, final AttributeSet attrs, final int [] attributeSetForTextView) {
        // Only supporting single attribute.
        Validate.isTrue(attributeSetForTextView.length == 1, "Only single item attribute set is supported.");

        // Delegates the attribute value resolution to the default implementation to retrieve the resource id, if present for hint.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, attributeSetForTextView);
        final int resId = styledAttributes.getResourceId(0, -1);
        styledAttributes.recycle();

        CoreLocalizedStrings coreLocalizedString = null;
        if(resId >= 0) {
            // Attempt to find whether the used string resource id is part of the CoreLocalizedStrings generated resources.
            // If so, substitute the hint used with the corresponding static representing that resource id.
            coreLocalizedString = getInstance().tryGetCoreLocalizedStringFromResId(resId);
        }

        return coreLocalizedString;
    }

}
