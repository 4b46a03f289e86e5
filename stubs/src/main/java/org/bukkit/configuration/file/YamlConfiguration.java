/* Stand-in for Bukkit's YamlConfiguration: the YAML work is in FileConfiguration. */
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
