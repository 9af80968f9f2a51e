/*
 * Formats prices given in cents. A price of zero or less uses the localized free label; any other
 * price is split into dollars and two-digit cents. The plain-string form fills the localized PRICE
 * or PRICE_NO_CENTS template. The attributed form builds ranges by hand: it puts a superscript
 * dollar sign before the amount in English or after it in French, and superscripts the cents.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.dynamic.ui.MetaAttributedString;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaAttributedStringImpl;

public class CadCurrencyFormatter {


    private static String formatPrice(long price, boolean isRoundingToDollars) {
        String str;
        if (price <= 0) {
            str = CoreLocalizedStrings.APP_PRICE_FREE.get();
        } else {
            // Example: 1205 gives 12 dollars and 5 cents.
            long dollars = price / 100;
            long cents = price - dollars*100;

            // With rounding, 1200 fills PRICE_NO_CENTS with "12", but 1250 still goes to PRICE
            // with cents.
            if (isRoundingToDollars && cents == 0) {
                str = CoreLocalizedStrings.PRICE_NO_CENTS.getFormatted(String.valueOf(dollars));
            }
            else {
                String centsAsString;
                // Pads single-digit cents, so 5 becomes "05".
                if (cents < 10) {
                    centsAsString = "0" + String.valueOf(cents);
                } else {
                    centsAsString = String.valueOf(cents);
                }

                str = CoreLocalizedStrings.PRICE.getFormatted(String.valueOf(dollars), centsAsString);
            }
        }

        return str;
    }

    public static String formatPriceDollarsOnly(long priceInCents){
        return formatPrice(priceInCents, true);
    }

    public static String formatPriceWithCents(long priceInCents){
        return formatPrice(priceInCents, false);
    }

	private static MetaAttributedString attributedStringFormatPrice(long price, boolean isRoundingToDollars) {
		MetaAttributedStringImpl mas;
		if (price <= 0) {
			mas = new MetaAttributedStringImpl(CoreLocalizedStrings.APP_PRICE_FREE.get());
		} else {
			mas = new MetaAttributedStringImpl();
			
			if (CoreLocalizedStrings.getCurrentLanguage() == CoreLocalizedStrings.Language.ENGLISH) {
				mas.addRange("$", MetaAttributedString.SUPERSCRIPT);
			}
			
			long dollars = price / 100;
			long cents = price - dollars * 100L;
			
            // On the whole-dollar path, French gets its trailing superscript "$" here.
            if (isRoundingToDollars && cents == 0) {
            	mas.addRange(String.valueOf(dollars));

				if (CoreLocalizedStrings.getCurrentLanguage() == CoreLocalizedStrings.Language.FRENCH) {
					mas.addRange("$", MetaAttributedString.SUPERSCRIPT);
				}
			}
			else {
				String centsAsString;

				// Example: 1205 gives the range "12" followed by the superscript ".05"; in French,
				// a non-breaking space and "$" are appended to the cents range.
				if (cents < 10L) {
					centsAsString = ".0" + String.valueOf(cents);
				} else {
					centsAsString = "." + String.valueOf(cents);
				}

				if (CoreLocalizedStrings.getCurrentLanguage() == CoreLocalizedStrings.Language.FRENCH) {
					centsAsString += "\u00A0$";
				}

				mas.addRange(String.valueOf(String.valueOf(dollars)));
				mas.addRange(centsAsString, MetaAttributedString.SUPERSCRIPT);
			}

		}

		return mas;
	}

	public static MetaAttributedString attributedStringFormatPriceWithCents(long priceInCents){
		return attributedStringFormatPrice(priceInCents, false);
	}

}
