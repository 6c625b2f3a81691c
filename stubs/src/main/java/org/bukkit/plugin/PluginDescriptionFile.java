// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.plugin;

import java.util.Map;

/** What plugin.yml says of a plug-in. */
public class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(Map<String, Object> values) {
        this.values = values;
    }

    public String getName() {
        return (String) values.get("name");
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    public String getMain() {
        return (String) values.get("main");
    }
}
