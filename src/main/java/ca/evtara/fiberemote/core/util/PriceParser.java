package ca.evtara.fiberemote.core.util;

import ca.evtara.fiberemote.core.StringUtils;

public class PriceParser {

	/**
	 * Converts a price string to a cents value. Accepts strings such as "1", "10.", "11.50" or ".99";
	 * the cents part, if present, must have exactly two digits.
	 *  
	 * @param priceStr - The price string 
	 * @return - The price in cents, 0 if the string is blank, or -1 if the string is invalid.
	 */
	public static int priceStrToCents(String priceStr) {
		int result = 0;
		if (!StringUtils.isBlank(priceStr)) {
			// Only the first dot splits the string, so "1.2.3" leaves "2.3" as cents and is
			// invalid.
			int idx = priceStr.indexOf('.');
			String dollarsStr;
			String centsStr;
			if(idx < 0) {
				dollarsStr = priceStr;
				centsStr = "";
			} else {
				dollarsStr = priceStr.substring(0, idx);
				centsStr = priceStr.substring(idx + 1);
			}

			int dollars = StringUtils.isBlank(dollarsStr) ? 0 : IntParser.strToIntWithDefault(dollarsStr, -1);
			// Cents need exactly two digits: ".50" gives 50, while ".5" or ".500" give -1.
			int cents = centsStr.length() == 0 ? 0 : centsStr.length() == 2 ? IntParser.strToIntWithDefault(centsStr, -1) : -1;

			// Example: "11.50" gives 11*100 + 50 = 1150. A sign or other symbol in either part
			// makes it -1.
			result = (dollars >= 0 && cents >= 0) ? dollars * 100 + cents : -1;
		}
		return result;
	} 
	
	public static String centsToPriceStr(int priceInCents) {
		// Example: 1150 gives "11.50", and 5 gives "0.05".
		int cents = priceInCents % 100;
		int dollars = priceInCents / 100;
		
		String centString = getCentsString(cents);
		return dollars + "." + centString;
	}


	private static String getCentsString(int cents) {
		return cents < 10 ? "0" + cents : String.valueOf(cents);
	}
}
