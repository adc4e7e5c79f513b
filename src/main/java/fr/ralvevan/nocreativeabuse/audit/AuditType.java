/*
 * Kinds of audit event: gamemode changes, items obtained and item movement.
 */
package fr.ralvevan.nocreativeabuse.audit;

public enum AuditType {
    GAMEMODE,
    ITEM_OBTAINED,
    ITEM_MOVEMENT
}
