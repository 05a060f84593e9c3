// Stand-in for the Bukkit server API: the effect of a firework.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {

	public enum Type {
		/**
		 * Holds only two of Bukkit's shapes; STAR, BURST and CREEPER are absent here.
		 */
		BALL, BALL_LARGE
	}

	private final Type type;
	private final List<Color> colors;
	private final boolean flicker;
	private final boolean trail;

	private FireworkEffect(Type type, List<Color> colors, boolean flicker, boolean trail) {
		this.type = type;
		this.colors = colors;
		this.flicker = flicker;
		this.trail = trail;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {

		private Type type = Type.BALL;
		private final List<Color> colors = new ArrayList<>();
		private boolean flicker;
		private boolean trail;

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		public Builder withColor(Color color) {
			colors.add(color);
			return this;
		}

		public Builder withFlicker() {
			flicker = true;
			return this;
		}

		public Builder withTrail() {
			trail = true;
			return this;
		}

		/** @throws IllegalStateException when no colour was given */
		public FireworkEffect build() {
			if (colors.isEmpty()) {
				throw new IllegalStateException("Must have at least one color");
			}
			return new FireworkEffect(type, new ArrayList<>(colors), flicker, trail);
		}
	}
}
