/*
 * Converts a bit rate in kilobits per second into a localized data-per-hour string, in megabytes
 * rounded to tens or in gigabytes with one truncated decimal. Rates of 8 or less produce an empty
 * string.
 */
package ca.evtara.fiberemote.core;

public class KbpsFormatter
{
    public static String formatToHumanReadableBytes(int kbpsValue)
    {
        String formatted;
        
        if (kbpsValue <= 8)
        {
            formatted = "";
        }
        else
        {
            // Integer steps: dividing by 8 gives kilobytes per second, times 3600 gives per hour,
            // and dividing by 1024 gives megabytes. For example, 5000 kbps gives 625, then
            // 2250000, then 2197 MB/h.
            long valueInMbs = (kbpsValue / 8) * 3600L / 1024L; // Convert Kbps to MB/h
            
            // At 1000 MB/h or more the value is split on a base of 1000. For 2197, gbs is 2 and
            // mbs is 197, and mbs / 100 gives tenth 1, producing "2.1". When mbs is below 100,
            // only the whole number is shown.
            if (valueInMbs >= 1000)
            {
                int gbs = (int) (valueInMbs / 1000);
                int mbs = (int) (valueInMbs - (gbs * 1000));
                
                String convertedGbsText;
                if (mbs >= 100) {
                    int tenths = mbs / 100;
                    convertedGbsText = String.format("%s.%s", gbs, tenths);
                } else {
                    convertedGbsText = String.valueOf(gbs);
                }
                
                formatted = CoreLocalizedStrings.GIGABYTES.getFormatted(convertedGbsText);
            }
            else
            {
                formatted = CoreLocalizedStrings.MEGABYTES.getFormatted(round(valueInMbs, 10));
            }
        }
        
        return formatted;
    }

    /**
     * Rounds half up to a multiple by using long integer division. For example, 439 becomes (439 +
     * 5) / 10 = 44, then 440. Small values round down to 0, so 9 kbps (3 MB/h) shows as 0.
     */
    private static int round(long valueInMbs, int multipleOf) {
        return (int) (Math.floor((valueInMbs + multipleOf/2) / multipleOf) * multipleOf);
    }
}
