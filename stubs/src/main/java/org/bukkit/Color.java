// Stand-in for the Bukkit server API: a colour of a firework.
package org.bukkit;

public final class Color {

	public static final Color WHITE = new Color(0xFFFFFF), SILVER = new Color(0xC0C0C0), BLACK = new Color(0x000000),
			RED = new Color(0xFF0000), MAROON = new Color(0x800000), YELLOW = new Color(0xFFFF00),
			LIME = new Color(0x00FF00), GREEN = new Color(0x008000), AQUA = new Color(0x00FFFF),
			BLUE = new Color(0x0000FF), PURPLE = new Color(0x800080);

	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}
}
