package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.fonse.Product;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.Validate;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Enumeration of the strings that can be shown to the user. Each string can be formatted using the
 * Java String.format method. A string may refer to another one with the syntax ${XYZ}, where XYZ
 * must be the name of a string from this class; the replacement is done before formatting.
 */
public enum CoreLocalizedStrings {
    ;

    public static class TokenProvider implements TokenResolver.TokenProvider {
        protected static Map<String, CoreLocalizedStrings> sharedLocalizedStringsByName = null;
        private final Product product;
        private final Language language;
        private final String productName;

        public TokenProvider(Product product, Language language) {
            // The language is required. A null product is allowed and appears as "NULL" in
            // product-specific token names.
            Validate.notNull(language);
            this.product = product;
            this.language = language;
            if (product == null) {
                productName = "NULL";
            }
            else {
                productName = product.name();
            }
        }

        @Override
        public String getTokenValue(String token) {
            // The product-specific variant wins over the generic name. An IllegalArgumentException
            // is thrown only when neither exists.
            String tokenNameForProduct = tokenNameForProduct(token);
            CoreLocalizedStrings foundLocalizedString = sharedLocalizedStringsByName.get(tokenNameForProduct);
            if (foundLocalizedString == null) {
                foundLocalizedString = sharedLocalizedStringsByName.get(token);
                if (foundLocalizedString == null) {
                    throw new IllegalArgumentException("Cannot find CoreLocalizedString named: " + token + " or named " + tokenNameForProduct);
                }
            }
            // Referenced strings are resolved with this provider's product and language, not with
            // the cached current values.
            return foundLocalizedString.getSpecific(product, language);
        }

        // Name of the product-specific variant of a token, looked up before the generic one.
        public String tokenNameForProduct(String token) {
            // For product FIBE and token XYZ this gives "$FIBE$_XYZ". A null product gives
            // "$NULL$_XYZ".
            return "$" + productName + "$_" + token;
        }

        private static Map<String, CoreLocalizedStrings> buildLocalizedStringsByName() {
            HashMap<String, CoreLocalizedStrings> newSharedLocalizedStringsByName = new HashMap<String, CoreLocalizedStrings>();
            for (CoreLocalizedStrings coreLocalizedString : CoreLocalizedStrings.values()) {
                newSharedLocalizedStringsByName.put(coreLocalizedString.name(), coreLocalizedString);
            }
            return newSharedLocalizedStringsByName;
        }
    }

    public enum Language implements KeyType {
        ENGLISH("en", LANGUAGE_DISPLAY_NAME_ENGLISH),
        FRENCH("fr", LANGUAGE_DISPLAY_NAME_FRENCH);
        
        private final String codeIso639_1;
        private final CoreLocalizedStrings displayName;
        Language(String codeIso639_1, CoreLocalizedStrings displayName) {
            this.codeIso639_1 = codeIso639_1;
            this.displayName = displayName;
        }
        @Override
        public String getKey() {
            return codeIso639_1;
        }
        public String getCodeIso639_1() {
            return codeIso639_1;
        }
        public CoreLocalizedStrings getDisplayName() {
            return displayName;
        }
    }
    
    /**
     * Index 0 holds English and 1 holds French. This matches the Language ordinals used by
     * getSpecific, so the two orders must stay aligned.
     */
    protected final String[] text = new String[2];
    private final AtomicReference<String> cachedValue = new AtomicReference<String>();

    CoreLocalizedStrings(String en, String fr) {
      text[0] = en;
      text[1] = fr;
    }

    private static Language currentLanguage = Language.ENGLISH;
    private static Product currentProduct = Product.FIBE;

    static {
        // This runs after every constant is built, so values() is complete. getTokenValue relies
        // on this map being set.
        TokenProvider.sharedLocalizedStringsByName = TokenProvider.buildLocalizedStringsByName();
    }

    public static String get(CoreLocalizedStrings localizedString) {
        return localizedString.get();
    }

    public static String getFormatted(CoreLocalizedStrings localizedString, Object... args) {
        return localizedString.getFormatted(args);
    }

    public static Language getCurrentLanguage() {
        return currentLanguage;
    }

    public static TokenResolver createTokenResolver(Product product, Language language) {
        return new TokenResolver(TokenResolver.Delimiter.createListFromSeparatorPair("${", "}"), new TokenProvider(product, language));
    }

    public static void setCurrentLanguageWithLanguageCode(String languageCode) {
        // An unknown code maps to ENGLISH. The null check keeps currentLanguage non-null either
        // way.
        currentLanguage = KeyTypeMapper.fromKey(languageCode, Language.values(), Language.ENGLISH);
        if (currentLanguage == null) {
            currentLanguage = Language.ENGLISH;
        }

        clearCachedValues();
    }

    public static void setCurrentProduct(Product currentProduct) {
        CoreLocalizedStrings.currentProduct = currentProduct;
    }

    private static void clearCachedValues() {
        CoreLocalizedStrings[] allStrings = CoreLocalizedStrings.values();
        for (CoreLocalizedStrings localizedString : allStrings) {
            localizedString.cachedValue.set(null);
        }
    }

    public String get() {
        String value = cachedValue.get();
        if (value == null) {
            value = getSpecific(currentProduct, currentLanguage);
            // The cached value is reset only by clearCachedValues, which runs on a language
            // change.
            cachedValue.set(value);
        }
        return value;
    }

    public String getSpecific(Product product, Language language) {
        String localizedString = this.text[language.ordinal()];
        // An empty translation in any language but English falls back to the English text. A null
        // entry is not covered and fails on isEmpty().
        if (localizedString.isEmpty() && language.ordinal() != 0) {
            localizedString = this.text[0];
        }
        TokenResolver tokenResolver = createTokenResolver(product, language);
        return tokenResolver.replaceTokens(localizedString);
    }

    public String getFormatted(Object... args) {
        // Formatting runs after token replacement, so % signs in referenced strings also act as
        // format specifiers.
        return String.format(get(), args);
    }

}
