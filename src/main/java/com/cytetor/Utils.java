/*
 * Static helpers for the player: byte and string parsing, URL encoding, query-parameter rewriting,
 * device and API-level checks, simple file I/O, and WebVTT rewriting. The WebVTT path runs
 * loadTimedVtt into modifyVttTiming. That method uses parseVttTimestamp, formatVttTime and
 * insertLocalTimestamp to shift cue times by a presentation timestamp and an optional offset. Two
 * static flags carry state between calls. offsetMode is set by enableOffsetIfKitKat and read by
 * modifyVttTiming. wrapped is set and cleared by modifyVttTiming.
 */
package com.cytetor;

import android.os.Build;

import com.cytetor.android.imc.AMP;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.TreeMap;

public final class Utils
{
	/**
	 * Filled by the first getImcVersion call and returned unchanged after that.
	 */
	private static String imcVersion;
	/**
	 * Set by modifyVttTiming when a live cue starts before pts. Cleared when a later live cue
	 * starts after pts.
	 */
	public static boolean wrapped = false;
	/**
	 * Private and assigned only by enableOffsetIfKitKat, and only to true. Once set,
	 * modifyVttTiming adds its offset to every retimed cue from then on.
	 */
	private static boolean offsetMode = false;
	/**
	 * Both patterns read UTC with a literal Z; the second one adds milliseconds.
	 */
	private static final String TIME_FORMATS[] = { "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" };

	/**
	 * Floor lookup: walks the sorted keys from largest to smallest and returns the value of the
	 * first key not above time. With keys 0→1.5 and 10→2.0, time 7 gives 1.5 and time 12 gives
	 * 2.0. A null map, or a time below every key, gives 0. Keys must be Integer and values Float,
	 * or the casts throw.
	 */
	public static float getValueAtTime(TreeMap map, int time)
	{
		float val = 0.0F;

		if (map != null)
    {
			Object[] keys = map.keySet().toArray();

			for (int i = keys.length - 1; i >= 0; i--)
      {
				if (time >= ((Integer)keys[i]).intValue())
        {
					val = ((Float)map.get(keys[i])).floatValue();
					break;
				}
			}
		}

		return val;
	}
  
	/**
	 * Joins the lines after the name prefix, each followed by a newline, into one debug entry. A
	 * null or empty array logs nothing.
	 */
	public static void logLines(String name, String[] lines)
  {
		if ((lines != null) && (lines.length > 0))
    {
			int len = lines.length;
			String line = name + ": ";

      for (int i = 0; i < len; ++i)
      {
        line = line + lines[i] + "\n";
      }

			Logger2.debug("Utils", line + "\n");
		}
	}

	/**
	 * Masks off sign extension, so (byte)-1 gives 255.
	 */
	public static int unsignedByte(byte val)
	{
		return val & 0xFF;
	}
  
	/**
	 * Steps back over slashes from the end: each step moves one place left, then takes the last
	 * slash at or before that point. For a/b/c/d, backwards 1 gives 5 and backwards 2 gives 3. A
	 * trailing slash is skipped because the first step starts left of it. backwards 0 gives the
	 * last index. Null or empty input gives -1, and once no slash is found the result stays -1.
	 */
	public static int findSlashBack(String s, int backwards)
  {
		int index = -1;

		if ((s != null) && (s.length() != 0))
    {  
			index = s.length() - 1;

			for (int i = 0; i < backwards; ++i)
      {
				if (index > 0) {
					index--;
					index = s.lastIndexOf("/", index);
				}
			}
		}
    else
    {
			index = -1;
		}

		return index;
	}
  
	/**
	 * Big-endian. Bytes 0x12, 0x34 give 0x1234 (4660). The shift sign-extends the high byte and
	 * the 0xFFFF mask drops the extra bits, so 0xFF, 0x00 gives 65280. offset+1 must lie inside
	 * data.
	 */
	public static int readUnsignedShort(byte[] data, int offset)
	{
		int val = data[(offset + 0)] << 8 | data[(offset + 1)] & 0xFF;
    val &= 0xFFFF;

		return val;
	}
  
	/**
	 * Maps 3 to retryable, 0 to warning, and every other value to success.
	 */
	public static ResultCode streamTypeOf(int trackType)
	{
		ResultCode type;

		if (trackType == 3)
    {
			type = ResultCode.retryable;
    }
    else
    {
      if (trackType == 0)
      {     
        type = ResultCode.warning;
      }
      else
      {
        type = ResultCode.success;
      }
    }

		return type;
	}

	/**
	 * AUDIO maps to .ats and VTT to .vtt; VIDEO and any other type map to .ts.
	 */
	public static String extensionFor(HlsResourceType type)
	{
		String ext = "";

		switch (type)
    {
      case AUDIO:	ext = ".ats"; break;
      case VIDEO:	ext = ".ts";  break;
      case VTT:		ext = ".vtt";  break;	
      default:		ext = ".ts";  break;
		}

		return ext;
	}

	/**
	 * Prints the full trace, including any causes, into a string.
	 */
	public static String stackTraceOf(Exception e)
	{
		String trace = "";
		StringWriter sw = new StringWriter();
		PrintWriter w = new PrintWriter(sw);

		e.printStackTrace(w);
		trace = sw.toString();

		return trace;
	}

	/**
	 * URLEncoder uses form encoding: a space becomes "+" and a literal plus becomes %2B. Replacing
	 * "+" afterwards therefore turns only spaces into %20. Null input is logged and gives an empty
	 * string, and so does an encoding failure.
	 */
	public static String urlEncode(String s)
	{
		String encode = "";

		if (s == null) {
			Logger2.error("Utils", "cannot url encode - input is null");
		} else {
			try {
				encode = URLEncoder.encode(s, "UTF-8");

				encode = encode.replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				Logger2.error("Utils", "UnsupportedEncodingException in urlEncode for: " + s + e.toString());
			}
		}

		return encode;
	}

	/**
	 * Form decoding turns %XX escapes back into UTF-8 text and "+" into a space. An encoding
	 * failure gives an empty string.
	 */
	public static String urlDecode(String s) {
		String decode = "";
		try {
			decode = URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger2.error("Utils", "UnsupportedEncodingException in urlDecode for: " + s + e.toString());
		}

		return decode;
	}

	/**
	 * Overwrites the values of the start= and end= parameters in place. Each value runs to the
	 * next & or to the end of the string. With ?start=10&end=20, start 5 and end 9 give
	 * ?start=5&end=9. A parameter that is missing, or found at index 0, is left alone. Any null or
	 * empty argument returns the URL unchanged.
	 */
	public static String replaceStartEnd(String streamUrl, String start, String end) {
		String newStreamUrl = streamUrl;

		if ((streamUrl != null) && (!streamUrl.isEmpty()) && (start != null) && (!start.isEmpty()) && (end != null) && (!end.isEmpty()))
    {
			// The & search begins at "start=" itself, before startIndex moves onto the "=", so it
			// finds the & that ends this value.
			int startIndex = streamUrl.indexOf("start=");
			int endIndex = streamUrl.indexOf("&", startIndex);
			String newStart;

			if (startIndex > 0) {
				startIndex += "start".length();

				// startIndex now points at the "=", so the prefix keeps "start=" and the new value
				// follows it.
				newStart = streamUrl.substring(0, startIndex + 1) + start;
        
				if (endIndex > 0)   		newStart = newStart + streamUrl.substring(endIndex);

				newStreamUrl = newStart;
			}

			startIndex = newStreamUrl.indexOf("end=");
			endIndex = newStreamUrl.indexOf("&", startIndex);

			if (startIndex > 0) {
				startIndex += "end".length();
        
				newStart = newStreamUrl.substring(0, startIndex + 1) + end;
				if (endIndex > 0) {
					newStart = newStart + newStreamUrl.substring(endIndex);
				}
				newStreamUrl = newStart;
			}
		}
		
		return newStreamUrl;
	}

	/**
	 * The platform player renders WebVTT subtitles itself from Android 4.4 (API 19) on.
	 */
	public static boolean hasNativeSubtitleSupport() {
		return Build.VERSION.SDK_INT >= 19;
	}

	/**
	 * A liveOffset of 0 turns on offsetMode on any API level, but returns true only on API 19 or
	 * later. Any other liveOffset changes nothing and returns false.
	 */
	public static boolean enableOffsetIfKitKat(int liveOffset) {
		boolean result = false;

		if (liveOffset == 0) {
			offsetMode = true;
			if (Build.VERSION.SDK_INT >= 19)
				return true;
		}
		return result;
	}

	/**
	 * Each model check compares Build.MODEL case-insensitively with fixed strings; the
	 * manufacturer check does the same with Build.MANUFACTURER.
	 */
	public static boolean isAsusTransformerPad() {
		return Build.MODEL.equalsIgnoreCase("ASUS Transformer Pad TF300T");
	}
	public static boolean isGtN5110() {
		return Build.MODEL.equalsIgnoreCase("GT-N5110");
	}
	public static boolean isAmazonDevice() {
		return Build.MANUFACTURER.equalsIgnoreCase("Amazon");
	}
	/**
	 * True for any of five model strings; the last of them is also the one isGodboxDevice matches.
	 */
	public static boolean isSpecialStbModel() {
		if (Build.MODEL.equalsIgnoreCase("hi3716c") || 
				Build.MODEL.equalsIgnoreCase("Lenovo MBOX board (f16ref)") ||
				Build.MODEL.equalsIgnoreCase("IP_Cable Box 16C") ||
				Build.MODEL.equalsIgnoreCase("Full Android on SmartSTB_Fuzhou")||
				Build.MODEL.equalsIgnoreCase("Full AOSP on godbox")){
			return true;
		}
		else
		return false;
	}
	public static boolean isGodboxDevice() {
		return Build.MODEL.equalsIgnoreCase("Full AOSP on godbox");
	}
	public static boolean isLgMiniBox() {
		return Build.MODEL.equalsIgnoreCase("LG_ANDROID_MINI_BOX");
	}
	public static boolean isSamsungTablet() {
		return Build.MODEL.equalsIgnoreCase("SM-T670") || Build.MODEL.equalsIgnoreCase("SM-G930P")
				|| Build.MODEL.equalsIgnoreCase("SM-G935P") || Build.MODEL.equalsIgnoreCase("SM-T700");
	}
	public static boolean isAftb() {
		return Build.MODEL.equalsIgnoreCase("AFTB");
	}
	public static boolean isLeopardSoc() {
		return Build.MODEL.equalsIgnoreCase("Full AOSP on Leopard SOC");
	}
	/**
	 * Returns null unless the text is non-empty and contains both ID3 and the fixed URL marker. A
	 * non-null result always begins with that marker.
	 */
	public static String extractNielsenTag(String data) {
		if (data != null){
			if((data.length() > 0) && data.contains("ID3")){
				int nielsenIndx= data.indexOf("www.nielsen.com/");
				if(nielsenIndx != -1){
					Logger2.debug("Utils", "nielsenIndx:"+ nielsenIndx);
					StringBuffer tagBuffer = new StringBuffer();
					// Takes 249 characters from the marker. Fewer remaining, or any whitespace in
					// them, gives null.
					if (nielsenIndx + 249 > data.length()) return null;
					tagBuffer.append(data.substring(nielsenIndx, nielsenIndx+249));
					if(!containsWhitespace(tagBuffer.toString())){
						return tagBuffer.toString();
					}
				}
			}
		}
		return null;
	}
	/**
	 * Character.isWhitespace also counts tabs and line breaks. Null or empty input gives false.
	 */
	private static boolean containsWhitespace(String s) {
		boolean ret = false;
		if (s != null && s.length() > 0) {
			for (int i = 0; i < s.length(); i++) {
				if (Character.isWhitespace(s.charAt(i))) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * A null argument does nothing.
	 */
	public static void stopAndJoin(AMP amp) {
		if (amp != null) {
			// Releases before joining. An interrupt is logged and the interrupt status is
			// restored.
			amp.release();

			try {
				amp.join();
			} catch (InterruptedException e) {
				Logger2.warn("Utils", "thread join is interrupted");
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Sizes the buffer from file.length() and fills it with one read call; a -1 from that read
	 * raises IOException. An empty file yields an empty array, because reading into a zero-length
	 * buffer returns 0. A failure to close is only logged, so it never replaces an exception from
	 * the read.
	 */
	public static byte[] readFile(File file) throws IOException {
		byte[] buffer = new byte[(int)file.length()];
		InputStream ios = null;
		try {
			ios = new FileInputStream(file);
			if (ios.read(buffer) == -1) {
				throw new IOException(
					"EOF reached while trying to read the whole file");        
			}            
		} finally {            
			if ( ios != null) {
				try {
					ios.close();
				} catch (IOException e) {
					Logger2.error("Utils", file.getName() + " cannot close file stream " + e.toString());
				}
			}
		}
		return buffer;
	}

	/**
	 * FileOutputStream without append empties any existing file before writing. A failure to close
	 * is logged, not thrown.
	 */
	public static void writeFile(byte[] data, File file) throws IOException {
		FileOutputStream  ios = null;
		try {
			ios = new FileOutputStream(file);
			ios.write(data);            
		} finally {            
			if ( ios != null) {
				try {
					ios.close();
				} catch (IOException e) {
					Logger2.error("Utils", file.getName() + " cannot close file stream " + e.toString());
				}
			}
		}
	}

	/**
	 * A negative ptsOffset is raised to 0, and isLive is passed as false. A missing file gives
	 * null, and so does an IOException inside modifyVttTiming.
	 */
	public static byte[] loadTimedVtt(File file, float offset, int ptsOffset) {
		byte[] byteList = null;

		try {
			InputStream in = new FileInputStream(file);

			if (ptsOffset < 0) ptsOffset = 0;

			try {
				byteList = modifyVttTiming(in, offset, ptsOffset, false);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					Logger2.error("Utils", file.getName() + " cannot close file stream " + e.toString());
				}
			}
		} catch (FileNotFoundException e) {
		}

		return byteList;
	}
	/**
	 * Reads the cue text line by line and rebuilds it with shifted cue times. If the first line is
	 * empty or lacks WEBVTT, the loop stops at once and the result is an empty array. An
	 * IOException gives null. Both the reader and getBytes use the platform default charset.
	 */
	public static byte[] modifyVttTiming(InputStream in, float offset, int pts, boolean isLive) {
		Logger2.debug("Utils", "modifyTiming pts=" + pts + " offset " + offset);
		byte byteList[] = null;
		StringBuilder builder = null;
		try {
			String line;
			builder = new StringBuilder();
			InputStreamReader streamReader = new InputStreamReader(in);
			BufferedReader bReader = new BufferedReader(streamReader);
			int localOffset = 0;
			boolean pastFirstLine = false;
			boolean isCueRange = false;
			while (true)
			{
				line = bReader.readLine();

				// stop at the end of input, or if the first line is not a WEBVTT header
				if (line == null || (!pastFirstLine && (line.length() <= 0 || !line.contains("WEBVTT")))) {
					break;
				}

				// Only lines containing "-->" are retimed, and only while localOffset, pts or
				// offset is non-negative. localOffset is the LOCAL value from an earlier
				// X-TIMESTAMP-MAP header, or 0 if there was none.
				if ((localOffset >= 0 || pts >= 0 || offset >= 0.0F) && line.length() > 0 && line.contains("-->")) {
					String [] timeArray = line.split("-->");
					if (timeArray.length >= 2) {
						// Example with localOffset 0 and pts 10000. 00:00:12.000 --> 00:00:14.500
						// becomes 00:00:02.000 --> 00:00:04.500. With offsetMode on and offset
						// 3000, it becomes 00:00:05.000 --> 00:00:07.500 instead.
						int vttStartTime = parseVttTimestamp(timeArray[0].trim()) - localOffset;
						int vttEndTime = parseVttTimestamp(timeArray[1].trim()) - localOffset;

						// For live input, a cue that starts before pts is pinned to pts at both
						// ends. It becomes zero-length, at 0 or at the offset, and wrapped records
						// this.
						if (isLive && vttStartTime < pts) {
							Logger2.debug("Utils", "Wrapped?? Is Live = " + isLive + ",time=" + vttStartTime + ",pts=" + pts);
							wrapped = true;
							vttStartTime = pts;
							vttEndTime = pts;
						}
						if (isLive && vttStartTime > pts && wrapped) {
							wrapped  = false;
						}
						if (!offsetMode) {
							vttStartTime = vttStartTime - pts;
							vttEndTime = vttEndTime - pts;
						} else {
							vttStartTime = (int)offset + (vttStartTime - pts);
							vttEndTime = vttEndTime - pts + (int)offset;
						}
						line = formatVttTime(vttStartTime) + " " + "-->" + " " + formatVttTime(vttEndTime);
					}
				}
				if (line.length() > 0) {					
					if (line.contains("X-TIMESTAMP-MAP")) {
						// Takes the LOCAL field (or the text after the first comma) and then the text
						// after its first colon. "…,LOCAL:00:00:01.000" gives 1000.
						String localTime = line.indexOf("LOCAL:") >= 0 ? line.substring(line.indexOf("LOCAL:")).split(",")[0] : line.substring(line.indexOf(",") + 1);
						localOffset = parseVttTimestamp(localTime.substring(localTime.indexOf(":") + 1));
						Logger2.debug("Utils", "headers=" + line + ",localTime=" + localOffset);
						// The header is written with LOCAL zeroed, which matches the cue times
						// because localOffset has already been subtracted from them.
						line = insertLocalTimestamp(line);
						builder.append(line);
					} else if(line.matches("\u00A0")) {
						Logger2.debug("Utils", "line has special character, editing it");
						line="";
					} else{
						builder.append(line);
					}
				}
				// The first blank line after a cue block writes one CRLF and closes the block. Any
				// other blank line adds nothing.
				if (isCueRange && (line.length() == 0)) {
					builder.append("\015\012");
					isCueRange = false;
				}
				// The WEBVTT line ends in \n and the timestamp-map header in two \n. Cue timing
				// and text lines end in CRLF.
				if (line.contains("WEBVTT")) {
					builder.append("\n");
				}
				else if (line.contains("X-TIMESTAMP-MAP")) {
					builder.append("\n");
					builder.append("\n");
				}
				else if (line.contains("-->")){
					builder.append("\015\012");
					isCueRange = true;
				}
				else if (line.length() > 0) {
					builder.append("\015\012");
				}
				pastFirstLine = true;
			} 
			String text = builder.toString();
			Logger2.debug("Utils", "Text=" + text);
			byteList = text.getBytes();
		}
		catch (IOException e) {
			Logger2.error("Utils", "error parsing vtt segment");
		}
		return byteList;
	}

	/**
	 * Keeps the first comma field, writes a zero LOCAL second field, and appends later fields
	 * without their commas. A LOCAL first field is zeroed in place.
	 */
	private static String insertLocalTimestamp(String headers) {
		String localTsVtt = "";
		String localTimeStamp = "LOCAL:00:00:00.000";
		// X-TIMESTAMP-MAP=MPEGTS:900000,LOCAL:00:00:05.000 becomes
		// X-TIMESTAMP-MAP=MPEGTS:900000,LOCAL:00:00:00.000.
		// X-TIMESTAMP-MAP=LOCAL:00:00:05.000,MPEGTS:900000 keeps its MPEGTS part after the zeroed
		// LOCAL.
		String[] split = headers.split(",");
		if (split[0].contains("LOCAL:"))
			return split[0].substring(0, split[0].indexOf("LOCAL:")) + localTimeStamp + headers.substring(split[0].length());

		localTsVtt = split[0] + ",";
		localTsVtt += localTimeStamp;

		for (int i=2; i < split.length ; i++) {
			localTsVtt += split[i];
		}
		return localTsVtt;
	}

	/**
	 * Splits milliseconds into zero-padded hh:mm:ss.mmm, so 3723045 gives 01:02:03.045. Hours are
	 * not capped, so 100 or more print in full.
	 */
	private static String formatVttTime(int t) {
		String formatedTime = "";
		String milliseconds="",seconds="",minutes="",hours = "";
		int milliSec = t % 1000;
		int secs = (t % 60000)/1000;
		int mins = (t % 3600000)/60000;
		int hrs = t/3600000;
		if (hrs<10) {
			hours = "0" + hrs;
		}else { 
			hours= String.valueOf(hrs); 
		}if(mins<10) {
			minutes = "0"+mins; 
		}else {
			minutes = String.valueOf(mins);
		}	
		if(secs<10) {
			seconds = "0"+secs;
		}else {
			seconds = String.valueOf(secs);
		}   
		if(milliSec == 0) {
			milliseconds = "000";
		} else if(milliSec >0 && milliSec <10){
			milliseconds = "00"+milliSec;
		} else if (milliSec >=10 && milliSec < 100) {
			milliseconds = "0" +milliSec;
		}else {
			milliseconds = String.valueOf(milliSec);
		}   
		formatedTime  = hours + ":"+ minutes + ":"+ seconds + "."+ milliseconds; 
		return formatedTime;
	}

	/**
	 * Every format is tried and the last successful parse wins. The quoted 'Z' matches a literal,
	 * and the time is read as UTC. Null, unparsable and negative results all give 0.
	 */
	public static long parseTimeMillis(String utcTime)
	{
		long millis = 0;

		if (utcTime != null)
		{
			for (String format: TIME_FORMATS)
			{ 	
				// A fresh SimpleDateFormat for each attempt means no instance is shared between
				// callers, which matters because the class is not thread-safe.
				SimpleDateFormat parser =  new SimpleDateFormat(format);
				parser.setTimeZone(TimeZone.getTimeZone("UTC"));
				try {
					millis = parser.parse(utcTime).getTime();
				} catch (ParseException e) {
					// try the next format
				}
			}

			if (millis == 0)
			{
				Logger2.error("Utils", "cannot parse time " + utcTime);
			}
			else if (millis < 0)
			{
				Logger2.error("Utils", "cannot parse time " + utcTime + "result is:" + millis);
				millis = 0;
			}
		}
		return millis;
	}


	/**
	 * Accepts hh:mm:ss.fff or mm:ss.fff, so 01:02:03.500 gives 3723500. The digits after the dot
	 * are parsed as an integer and added as milliseconds. A non-numeric field is logged and gives
	 * -1.
	 */
	public static int parseVttTimestamp(String timestamp)
	{
		int msec = 0;

		try
		{
			String[] tokens = timestamp.split(":");
			int tokenLen = tokens.length;
			int hours = 0;

			if (tokenLen == 3)
      {
				hours = Integer.parseInt(tokens[0].trim());
      }

			int minutes = Integer.parseInt(tokens[(tokenLen - 2)].trim());
			String[] seconds = tokens[(tokenLen - 1)].trim().split("\\.");

			msec += Integer.parseInt(seconds[0]) * 1000;
			msec += minutes * 60 * 1000;
			msec += hours * 60 * 60 * 1000;

			if (seconds.length > 1) msec += Integer.parseInt(seconds[1]);
		}
		catch (NumberFormatException e)
    {
      msec = -1;
      Logger2.error("Utils", "NumberFormatException = " + e.toString());
    }

		return msec;
	}

  /**
   * Returns the text after the last slash: a/b/c.ts gives c.ts, and a path with no slash comes
   * back whole.
   */
  public static String lastPathSegment(String path)
  {
    return path.substring(path.lastIndexOf("/") + 1);
  }

  /**
   * Returns the text after the last dash, minus the final four characters, so seg-123.vtt gives
   * 123. A dash at index 0, or no dash, gives an empty string.
   */
  public static String baseNameOf(String path)
  {
    String baseName = "";
    int index = path.lastIndexOf("-");

    if (index > 0) {
      baseName = path.substring(index + 1, path.length() - 4);
    }

    return baseName;
  }

  /**
   * seg-42.ts gives 42. An empty string, no dash, no dot, a dot before the dash, or nothing
   * between them gives 0. Non-digits between them make Integer.valueOf throw
   * NumberFormatException, which is not caught here.
   */
  public static int parseNumberBetweenDashAndDot(String str)
  {
    int parsed = 0;

    if (str.length() > 0)
    {
      int lastDashIndex = str.lastIndexOf("-");
      int lastDotIndex  = str.lastIndexOf(".");

    
      if (lastDashIndex >= 0 && lastDotIndex >= 0 && lastDashIndex < lastDotIndex && 
              lastDashIndex >= 0 && lastDotIndex <= str.length()-1 && (lastDashIndex + 1) != lastDotIndex) {
        parsed = Integer.valueOf(str.substring(lastDashIndex + 1, lastDotIndex)).intValue();
      }

    }

    return parsed;
  }
  
  /**
   * Rebuilt and logged on every call: the fixed version string with each dot turned into an
   * underscore, so 1.2.3 would become 1_2_3.
   */
  public static String getImcVersionUnderscored() {
	  String imcVersionUnderscored = "2.11.0.44505";
	  if (imcVersionUnderscored != null) {
	   imcVersionUnderscored = imcVersionUnderscored.replaceAll("\\.", "_");
	   Logger2.debug("Utils", "replaced dot in ImcVersion: " + imcVersionUnderscored);
	  }
	  return imcVersionUnderscored;
	 }
  /**
   * Computed once and cached. If the fixed string has more than three dot-separated parts, the
   * final part is cut off at the last dot, so a.b.c.d becomes a.b.c.
   */
  public static String getImcVersion()
  {
    if (imcVersion != null) {
      return imcVersion;
    }

    imcVersion = "2.11.0.44505";
    String[] parts = imcVersion.split("\\.");
    int cnt = parts.length;
    if (parts.length > 3) {
      int lastIndex = imcVersion.lastIndexOf(".");
      imcVersion = imcVersion.substring(0, lastIndex);
    }
    Logger2.debug("Utils", "getImcVer(), " + imcVersion + ",cnt=" + cnt);
    
    return imcVersion;
  }
  /**
   * Applies the same more-than-three-parts test to the same fixed string as getImcVersion, without
   * touching the cache.
   */
  public static boolean hasFourVersionParts()
  {
    String[] parts = "2.11.0.44505".split("\\.");
    
    return parts.length > 3;
  }
}
