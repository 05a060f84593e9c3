/*
 * Turns a count of seconds into readable durations in three styles: full words, abbreviations and
 * single letters. Each method splits the value into hours, minutes and seconds and pads them to at
 * least two digits. It then drops any part that is zero, and the worded styles use singular units
 * only for a value of exactly one.
 */
package com.evralio.survivalgamescore.utils;

public class Format {

	public String formatTimeLong(Long time) {

		// For 3725 seconds, 3725/3600 gives 1 hour, and the remainder of 125 gives 2 minutes and 5
		// seconds, so the result is "01 hour 02 minutes 05 seconds".
		int hr = (int) (time / 3600);
		int rem = (int) (time % 3600);
		int mn = rem / 60;
		int sec = rem % 60;

		String hrS = (hr < 10 ? "0" : "") + hr;
		String minS = (mn < 10 ? "0" : "") + mn;
		String secS = (sec < 10 ? "0" : "") + sec;

		if (!hrS.equalsIgnoreCase("00"))
			hrS = hrS + (hrS.equalsIgnoreCase("01") ? " hour " : " hours ");
		else
			hrS = "";
		if (!minS.equalsIgnoreCase("00"))
			minS = minS
					+ (minS.equalsIgnoreCase("01") ? " minute " : " minutes ");
		else
			minS = "";
		if (!secS.equalsIgnoreCase("00"))
			secS = secS
					+ (secS.equalsIgnoreCase("01") ? " second" : " seconds");
		else
			secS = "";

		// Zero seconds gives an empty string, and a middle part keeps its trailing space, so 60
		// gives "01 minute ".
		return hrS + minS + secS;
	}

	public String formatTimeMedium(long time) {
		int hr = (int) (time / 3600);
		int rem = (int) (time % 3600);
		int mn = rem / 60;
		int sec = rem % 60;

		String hrS = (hr < 10 ? "0" : "") + hr;
		String minS = (mn < 10 ? "0" : "") + mn;
		String secS = (sec < 10 ? "0" : "") + sec;

		if (!hrS.equalsIgnoreCase("00"))
			hrS = hrS + (hrS.equalsIgnoreCase("01") ? " hr " : " hrs ");
		else
			hrS = "";
		if (!minS.equalsIgnoreCase("00"))
			minS = minS + (minS.equalsIgnoreCase("01") ? " min " : " mins ");
		else
			minS = "";
		if (!secS.equalsIgnoreCase("00"))
			secS = secS + (secS.equalsIgnoreCase("01") ? " sec " : " secs");
		else
			secS = "";

		return hrS + minS + secS;
	}

	public String formatTimeShort(Long time) {
		int hr = (int) (time / 3600);
		int rem = (int) (time % 3600);
		int mn = rem / 60;
		int sec = rem % 60;

		String hrS = (hr < 10 ? "0" : "") + hr;
		String minS = (mn < 10 ? "0" : "") + mn;
		String secS = (sec < 10 ? "0" : "") + sec;

		if (!hrS.equalsIgnoreCase("00"))
			hrS = hrS + "h ";
		else
			hrS = "";
		if (!minS.equalsIgnoreCase("00"))
			minS = minS + "m ";
		else
			minS = "";
		if (!secS.equalsIgnoreCase("00"))
			secS = secS + "s ";
		else
			secS = "";
		return hrS + minS + secS;
	}

}
