/*
 * Keeps four YAML files from the plug-in's data folder, each cached in its own field. Each getter
 * loads its file on first call. Each reload replaces the cached object with a fresh read, with the
 * matching jar resource as fallback defaults when the jar has one. Each save writes the current
 * object back through one shared helper.
 */
package com.evralio.survivalgamescore.handlers;

import com.evralio.survivalgamescore.SGCore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds lang.yml, spawns.yml, maps.yml and crates.yml from the data folder. Each is loaded on first
 * use, with the jar's file of the same name as its defaults where the jar has one.
 */
public class ConfigHandler {

	/**
	 * This is package-private; it supplies the data folder, the jar resources and the log.
	 */
	SGCore plugin;

	public ConfigHandler(SGCore plugin) {
		this.plugin = plugin;
	}

	private FileConfiguration langConfig;
	private FileConfiguration spawnConfig;
	private FileConfiguration mapConfig;
	private FileConfiguration cratesConfig;

	/**
	 * Reads the file from the data folder and, when getResource finds an entry of the same name in
	 * the jar, attaches it as defaults read as UTF-8. Keys missing from the file then resolve to
	 * the jar's values.
	 */
	private FileConfiguration load(String name) {
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name));
		InputStream defaults = plugin.getResource(name);
		if (defaults != null) {
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
		}
		return config;
	}

	/**
	 * An IOException is logged as severe and swallowed, so callers get no sign that the write
	 * failed.
	 */
	private void save(FileConfiguration config, String name) {
		try {
			config.save(new File(plugin.getDataFolder(), name));
		} catch (IOException e) {
			plugin.getLog().severe("Could not save " + name + ": " + e.getMessage());
		}
	}

	public FileConfiguration getLangConfig() {
		if (langConfig == null) {
			reloadLangConfig();
		}
		return langConfig;
	}

	public void saveLangConfig() {
		// This goes through the getter, so saving before any load first reads the file from disk
		// and then writes it back.
		save(getLangConfig(), "lang.yml");
	}

	/**
	 * This assigns a new object, so any FileConfiguration a caller got from getLangConfig earlier
	 * keeps the old values.
	 */
	public void reloadLangConfig() {
		langConfig = load("lang.yml");
	}

	public FileConfiguration getSpawnConfig() {
		if (spawnConfig == null) {
			reloadSpawnConfig();
		}
		return spawnConfig;
	}

	public void saveSpawnConfig() {
		save(getSpawnConfig(), "spawns.yml");
	}

	public void reloadSpawnConfig() {
		spawnConfig = load("spawns.yml");
	}

	public FileConfiguration getMapConfig() {
		if (mapConfig == null) {
			reloadMapConfig();
		}
		return mapConfig;
	}

	public void saveMapConfig() {
		save(getMapConfig(), "maps.yml");
	}

	public void reloadMapConfig() {
		mapConfig = load("maps.yml");
	}

	public FileConfiguration getCratesConfig() {
		if (cratesConfig == null) {
			reloadCratesConfig();
		}
		return cratesConfig;
	}

	public void saveCratesConfig() {
		save(getCratesConfig(), "crates.yml");
	}

	public void reloadCratesConfig() {
		cratesConfig = load("crates.yml");
	}

}
