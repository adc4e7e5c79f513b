package fr.ralvevan.nocreativeabuse.audit;

/**
 * One item kind in an aggregated inventory, with its total count.
 */
public record ItemSnapshot(String itemId, int count, String customName, String nbt, String enchantments) {
    /**
     * Everything but the count, so stacks that differ only in count share a key.
     */
    public String key() {
        return itemId + "|" + customName + "|" + enchantments + "|" + nbt;
    }
}
