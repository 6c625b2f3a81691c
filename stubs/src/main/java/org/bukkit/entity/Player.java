// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** An online player; what they are shown is kept in order and printed. */
public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    private final List<String> messages = new ArrayList<>();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();
    private Location location = new Location(0, 0);
    private Inventory openInventory;

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        // The id is a type 3 UUID hashed from the name, so the same name gives the same id here;
        // on a server the id comes with the player's account.
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    /** Ops have every permission, and others none: plugin.yml gives biomeeffects.admin to ops. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    /** An effect of the same type is replaced. */
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        return addPotionEffect(effect);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    public void removeMetadata(String key, Plugin owningPlugin) {
        // The owning plug-in is ignored and the key is dropped outright, unlike Bukkit, which
        // removes only the value that plug-in set.
        metadata.remove(key);
    }

    public Inventory getOpenInventory() {
        // Null when no menu is open, unlike Bukkit, which returns a view of the player's own
        // inventory.
        return openInventory;
    }

    /** Closes the open inventory first, as a server does, and prints every filled slot. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        System.out.println("[" + name + "] opened: " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            String lore = String.join(" / ", item.getItemMeta().getLore());
            System.out.println("  " + slot + ": " + ChatColor.stripColor(item.getItemMeta().getDisplayName() + " (" + lore + ")"));
        }
    }

    public void closeInventory() {
        if (openInventory == null) return;
        openInventory = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
    }
}
