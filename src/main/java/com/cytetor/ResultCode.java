package com.cytetor;

/**
 * An enum-like class of numbered result codes.
 * <p><code>ResultCode.unknown</code> stands for any value that does not map to another code.</p>
 */
public final class ResultCode
{
	private int value;
	/**
	 * Each value chains from the one before: success 0, warning 1, retryable 2, fatal 3, unknown
	 * 4. Reordering these changes what toString returns.
	 */
	public static ResultCode success = new ResultCode(0),
			warning = new ResultCode(success.value + 1),
			retryable = new ResultCode(warning.value + 1),
			fatal = new ResultCode(retryable.value + 1),
			unknown = new ResultCode(fatal.value + 1);

	private ResultCode(int value)
	{
		this.value = value;
	}

	/**
	 * Parses a numeric string and returns the matching result code.
	 * @param s the string to parse
	 * @return The corresponding result code object, or unknown if the value does
	 *		not correspond to one of success, warning or retryable
	 */
	public static ResultCode fromString(String s)
	{
		/* default to unknown result code */
		int parsed = ResultCode.unknown.value;

		try
		{
			parsed = Integer.parseInt(s);
		}
		catch (NumberFormatException nfe)
		{
			/* keep the unknown value */
		}

		ResultCode code;

		// fatal is never parsed back, so "3" yields unknown. So do null and non-numeric input.
		switch (parsed)
		{
			case 0:
				code = ResultCode.success;
				break;
			case 1:
				code = ResultCode.warning;
				break;
			case 2:
				code = ResultCode.retryable;
				break;
			default:
				code = ResultCode.unknown;
		}

		return code;
	}

	@Override
	public final String toString()
	{
		return "" + value;
	}
}
