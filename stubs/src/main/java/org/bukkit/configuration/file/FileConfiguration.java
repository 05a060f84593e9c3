// Stand-in for the Bukkit server API: a configuration kept in a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

	private final Options options = new Options();

	public static class Options {

		private boolean copyDefaults;

		/** With true, the defaults are written into the file on save. */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public Options options() {
		return options;
	}

	public abstract String saveToString();

	public void save(File file) throws IOException {
		if (options.copyDefaults && defaults != null) {
			for (String path : defaults.getKeys(true)) {
				Object value = defaults.get(path);
				if (!(value instanceof ConfigurationSection) && getSet(path) == null) {
					set(path, value);
				}
			}
		}
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}
}
