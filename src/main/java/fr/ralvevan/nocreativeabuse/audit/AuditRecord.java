/*
 * Immutable row for one audit event, with the same fields in the same order as the client screen's
 * Entry record.
 */
package fr.ralvevan.nocreativeabuse.audit;

public record AuditRecord(
        long id,
        String type,
        String time,
        String player,
        String uuid,
        String world,
        double x,
        double y,
        double z,
        String subject,
        int quantity,
        String source,
        String details
) {
}
