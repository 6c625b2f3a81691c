// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** Only whether a key is set is read, so the value is not kept. */
public class FixedMetadataValue {

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
    }
}
