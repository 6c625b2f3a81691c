/*
 * Per-player record of which biome a config menu is editing and which of its lists, if any, is
 * open; GUIManager fills in the biome and the field.
 */
package lol.ysmu.biomeEffects.GUIs;

public class GUIState {
    private String currentBiome;
    private String editingField;
    /**
     * Both indexes start at -1, outside any list position, and nothing here checks a value against
     * a list's size.
     */
    private int effectIndex = -1;
    private int commandIndex = -1;

    public GUIState(String currentBiome) {
        this.currentBiome = currentBiome;
    }

    public String getCurrentBiome() {
        return currentBiome;
    }

    public void setCurrentBiome(String currentBiome) {
        this.currentBiome = currentBiome;
    }

    public String getEditingField() {
        return editingField;
    }

    public void setEditingField(String editingField) {
        this.editingField = editingField;
    }

    public int getEffectIndex() {
        return effectIndex;
    }

    public void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }

    public int getCommandIndex() {
        return commandIndex;
    }

    public void setCommandIndex(int commandIndex) {
        this.commandIndex = commandIndex;
    }
}
