// Stand-in for the Bukkit server API: colour codes in chat text.
package org.bukkit;

public final class ChatColor {

	public static final char COLOR_CHAR = '\u00A7';
	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

	private ChatColor() {
	}

	/** Turns each alternate colour code (such as &c) into a real one. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
				chars[i] = COLOR_CHAR;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	/** The text without its colour codes. */
	public static String stripColor(String text) {
		// Only lowercase codes are stripped here; Bukkit's pattern ignores case.
		return text == null ? null : text.replaceAll(COLOR_CHAR + "[0-9a-fk-or]", "");
	}
}
