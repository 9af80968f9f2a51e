/*
 * Formats non-negative seconds as H:MM:SS, or M:SS under an hour: 3725 gives "1:02:05", 65 gives
 * "1:05". Negative input gives "".
 */
package ca.evtara.fiberemote.core.utils;

public final class PlaybackTimeUtils {

	public static String format(long totalSecs) {
		if(totalSecs < 0) {
			return "";
		}
		
	    long hours = totalSecs / 3600;
	    long minutes = (totalSecs % 3600) / 60;
	    long seconds = totalSecs % 60;
	    
	    if(hours != 0) {
	        return String.format("%d:%02d:%02d", hours, Math.abs(minutes), Math.abs(seconds));
	    } else {
	        return String.format("%d:%02d", minutes, Math.abs(seconds));
	    }
	}

}
