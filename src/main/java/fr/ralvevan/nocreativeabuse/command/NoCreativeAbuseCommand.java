/*
 * Registers a permission-gated /history command that lets operators browse audit records, either
 * in a client screen or as paged, clickable chat lines. Every listing subcommand passes a category
 * plus player, search and date filters to open or openPage, where an empty string means no filter.
 * openPage first tries to send the networked screen; only when the source is not a player or that
 * player cannot open it does it query NoCreativeAbuseDatabase and print results. Printed lines
 * feed back into the same tree: each record runs /history detail with its id, and the pager runs
 * /history page with the next number.
 */
package fr.ralvevan.nocreativeabuse.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import fr.ralvevan.nocreativeabuse.audit.AuditRecord;
import fr.ralvevan.nocreativeabuse.db.NoCreativeAbuseDatabase;
import fr.ralvevan.nocreativeabuse.net.NoCreativeAbuseNetworking;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public final class NoCreativeAbuseCommand {
	/**
	 * Rows per chat page; a page that comes back with exactly this many rows is taken as the sign
	 * that another page may follow, which is what shows the Next link.
	 */
	private static final int PAGE_SIZE = 12;

	private NoCreativeAbuseCommand() {
	}

	/**
	 * Must run before the server's command registration fires, since it only hooks the callback;
	 * the tree is rebuilt on every registration event and the environment argument is ignored. The
	 * root requires level 2 on the source, and every child inherits that check. The page argument
	 * is typed 1-based with a minimum of 1 and shifted to 0-based before use. Player names are
	 * single words, while the search term is greedy so it takes the rest of the line and must stay
	 * last. Export falls back to txt when no format is given.
	 */
	public static void register() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
			dispatcher.register(class_2170.method_9247("history")
				.requires(source -> source.method_9259(2))
				.executes(ctx -> open(ctx.getSource(), "all", "", "", ""))
				.then(class_2170.method_9247("page")
					.then(class_2170.method_9244("number", IntegerArgumentType.integer(1))
						.executes(ctx -> openPage(ctx.getSource(), "all", "", "", "", IntegerArgumentType.getInteger(ctx, "number") - 1))))
				.then(class_2170.method_9247("player")
					.then(class_2170.method_9244("joueur", StringArgumentType.word())
						.executes(ctx -> open(ctx.getSource(), "all", StringArgumentType.getString(ctx, "joueur"), "", ""))))
				.then(class_2170.method_9247("items")
					.then(class_2170.method_9244("joueur", StringArgumentType.word())
						.executes(ctx -> open(ctx.getSource(), "items", StringArgumentType.getString(ctx, "joueur"), "", ""))))
				.then(class_2170.method_9247("creative")
					.then(class_2170.method_9244("joueur", StringArgumentType.word())
						.executes(ctx -> open(ctx.getSource(), "creative", StringArgumentType.getString(ctx, "joueur"), "", ""))))
				.then(class_2170.method_9247("give")
					.then(class_2170.method_9244("joueur", StringArgumentType.word())
						.executes(ctx -> open(ctx.getSource(), "give", StringArgumentType.getString(ctx, "joueur"), "", ""))))
				.then(class_2170.method_9247("search")
					.then(class_2170.method_9244("joueur", StringArgumentType.word())
						.then(class_2170.method_9244("objet", StringArgumentType.greedyString())
							.executes(ctx -> open(ctx.getSource(), "all", StringArgumentType.getString(ctx, "joueur"), StringArgumentType.getString(ctx, "objet"), "")))))
				.then(class_2170.method_9247("date")
					.then(class_2170.method_9244("joueur", StringArgumentType.word())
						.then(class_2170.method_9244("date", StringArgumentType.word())
							.executes(ctx -> open(ctx.getSource(), "all", StringArgumentType.getString(ctx, "joueur"), "", StringArgumentType.getString(ctx, "date"))))))
				.then(class_2170.method_9247("detail")
					.then(class_2170.method_9244("id", LongArgumentType.longArg(1))
						.executes(ctx -> detail(ctx.getSource(), LongArgumentType.getLong(ctx, "id")))))
				.then(class_2170.method_9247("export")
					.then(class_2170.method_9244("joueur", StringArgumentType.word())
						.executes(ctx -> export(ctx.getSource(), StringArgumentType.getString(ctx, "joueur"), "txt"))
						.then(class_2170.method_9244("format", StringArgumentType.word())
							.executes(ctx -> export(ctx.getSource(), StringArgumentType.getString(ctx, "joueur"), StringArgumentType.getString(ctx, "format")))))))
		);
	}

	/**
	 * Every filter entry point starts at the first page, index 0.
	 */
	private static int open(class_2168 source, String category, String player, String term, String date) {
		return openPage(source, category, player, term, date, 0);
	}

	/**
	 * Returns 1 when the screen was sent, otherwise the number of rows printed, so an empty result
	 * yields 0. For example, page index 1 that returns 12 rows shows page=2 in the header and
	 * offers a link to page 3.
	 */
	private static int openPage(class_2168 source, String category, String player, String term, String date, int page) {
		class_3222 playerSource = source.method_44023();
		if (playerSource != null && NoCreativeAbuseNetworking.canOpenGui(playerSource)) {
			NoCreativeAbuseNetworking.sendAuditScreen(playerSource, category, player, term, date, page);
			source.method_9226(() -> class_2561.method_43470("NoCreativeAbuse: opening optional graphical interface / ouverture de l'interface graphique optionnelle."), false);
			return 1;
		}

		// Paging is handed to the database as a page index and size; this method never sees a
		// total count.
		List<AuditRecord> records = NoCreativeAbuseDatabase.query(category, player, term, date, page, PAGE_SIZE);
		sendHeader(source, category, player, term, date, page, records.size());
		for (AuditRecord record : records) {
			// Each lambda captures its own loop record, so lines are built per record when the
			// source sends them.
			source.method_9226(() -> recordLine(record), false);
		}
		if (records.size() == PAGE_SIZE) {
			// Page numbers shown to users are 1-based, "page" is 0-based.
			int nextPage = page + 2;
			// Clicking runs the command directly and hovering shows the target page number.
			class_5250 pagerText = class_2561.method_43470("[Next >> / Suivant >>]").method_27692(class_124.field_1060)
				.method_27694(style -> style
					.method_10958(new class_2558(class_2558.class_2559.field_11750, "/history page " + nextPage))
					.method_10949(new class_2568(class_2568.class_5247.field_24342,
						class_2561.method_43470("Open page " + nextPage + " / Ouvrir page " + nextPage))));
			source.method_9226(() -> pagerText, false);
		}
		return records.size();
	}

	/**
	 * Sends an error and returns 0 when no record has this id. Subject, source and details pass
	 * through nullSafe, but time, player, uuid, type and world are concatenated as they are, so a
	 * null there prints as the text null. Coordinates are rounded to whole numbers for display.
	 */
	private static int detail(class_2168 source, long id) {
		AuditRecord record = NoCreativeAbuseDatabase.queryById(id);
		if (record == null) {
			source.method_9213(class_2561.method_43470("NoCreativeAbuse: no entry found for id #" + id + " / aucune entrée trouvée pour l'id #" + id));
			return 0;
		}

		source.method_9226(() -> class_2561.method_43470("━━━━━━━━ NoCreativeAbuse detail / détail #" + id + " ━━━━━━━━").method_27692(class_124.field_1065), false);
		source.method_9226(() -> class_2561.method_43470("Time / Heure: " + record.time()), false);
		source.method_9226(() -> class_2561.method_43470("Player / Joueur: " + record.player() + " (" + record.uuid() + ")"), false);
		source.method_9226(() -> class_2561.method_43470("Type: " + record.type()), false);
		source.method_9226(() -> class_2561.method_43470("Subject / Objet: " + nullSafe(record.subject()) + " x" + record.quantity()), false);
		source.method_9226(() -> class_2561.method_43470("World / Monde: " + record.world() + " @ " + Math.round(record.x()) + " " + Math.round(record.y()) + " " + Math.round(record.z())), false);
		source.method_9226(() -> class_2561.method_43470("Source: " + nullSafe(record.source())), false);
		source.method_9226(() -> class_2561.method_43470("Details / Détails:\n" + nullSafe(record.details())), false);
		return 1;
	}

	/**
	 * The count shown is only the rows on the current page, not a total across pages.
	 */
	private static void sendHeader(class_2168 source, String category, String player, String term, String date, int page, int count) {
		source.method_9226(() -> class_2561.method_43470("━━━━━━━━ NoCreativeAbuse ━━━━━━━━").method_27692(class_124.field_1065), false);
		source.method_9226(() -> class_2561.method_43470("Optional client interface / Interface client optionnelle: vanilla clients are accepted; no client mod is required. / les clients vanilla sont acceptés; aucun mod client n'est requis.").method_27692(class_124.field_1080), false);
		// Only [All] uses the click action that runs a complete command; the other buttons use the
		// second action because their text still holds placeholders such as <joueur> that the
		// operator has to replace.
		class_5250 quickActions = class_2561.method_43470("[All/Tout]").method_27692(class_124.field_1075)
			.method_27694(style -> style.method_10958(new class_2558(class_2558.class_2559.field_11750, "/history")))
			.method_10852(class_2561.method_43470("  [Gamemode] ").method_27692(class_124.field_1075)
				.method_27694(style -> style.method_10958(new class_2558(class_2558.class_2559.field_11745, "/history creative <joueur>"))))
			.method_10852(class_2561.method_43470("[Creative Items] ").method_27692(class_124.field_1075)
				.method_27694(style -> style.method_10958(new class_2558(class_2558.class_2559.field_11745, "/history items <joueur>"))))
			.method_10852(class_2561.method_43470("[Give] ").method_27692(class_124.field_1075)
				.method_27694(style -> style.method_10958(new class_2558(class_2558.class_2559.field_11745, "/history give <joueur>"))))
			.method_10852(class_2561.method_43470("[Search/Recherche] ").method_27692(class_124.field_1075)
				.method_27694(style -> style.method_10958(new class_2558(class_2558.class_2559.field_11745, "/history search <joueur> <objet>"))))
			.method_10852(class_2561.method_43470("[Export]").method_27692(class_124.field_1075)
				.method_27694(style -> style.method_10958(new class_2558(class_2558.class_2559.field_11745, "/history export <joueur> json"))));
		source.method_9226(() -> quickActions, false);
		// Shows the 1-based page and a * for each blank filter.
		source.method_9226(() -> class_2561.method_43470("Filter / Filtre: category=" + category + ", player=" + orWildcard(player) + ", search=" + orWildcard(term) + ", date=" + orWildcard(date) + ", page=" + (page + 1)), false);
		source.method_9226(() -> class_2561.method_43470("NoCreativeAbuse: " + count + " recent result(s) / résultat(s) récent(s). Click an entry for details / cliquez une entrée pour les détails."), false);
	}

	/**
	 * Builds one clickable summary whose click runs /history detail with the record id, so the id
	 * printed in the line and the one in the command always match.
	 */
	private static class_5250 recordLine(AuditRecord record) {
		String summary = statusIcon(record) + " #" + record.id() + " [" + record.time() + "] " + record.player()
			+ " " + record.type() + " " + nullSafe(record.subject()) + " x" + record.quantity() + " - " + nullSafe(record.source());
		return class_2561.method_43470(summary).method_27692(class_124.field_1054)
			.method_27694(style -> style
				.method_10958(new class_2558(class_2558.class_2559.field_11750, "/history detail " + record.id()))
				.method_10949(new class_2568(class_2568.class_5247.field_24342,
					class_2561.method_43470("Details / Détails #" + record.id()))));
	}

	/**
	 * The format is checked without regard to case, but the caller's original spelling is what
	 * reaches the database export. Only IOException is turned into an error message with a 0
	 * result; any other exception is left to propagate.
	 */
	private static int export(class_2168 source, String player, String format) {
		if (!format.equalsIgnoreCase("txt") && !format.equalsIgnoreCase("csv") && !format.equalsIgnoreCase("json")) {
			source.method_9213(class_2561.method_43470("NoCreativeAbuse export format must be txt, csv, or json. / Le format d'export doit être txt, csv ou json."));
			return 0;
		}
		try {
			Path output = NoCreativeAbuseDatabase.export(player, format);
			source.method_9226(() -> class_2561.method_43470("NoCreativeAbuse export written to / Export écrit dans " + output), false);
			return 1;
		} catch (IOException exception) {
			source.method_9213(class_2561.method_43470("NoCreativeAbuse export failed / Échec de l'export: " + exception.getMessage()));
			return 0;
		}
	}

	/**
	 * Checks run in a fixed order, so source keywords win over type keywords. A source of "console
	 * give" gives [GIVE], because give is tested first, and a type containing item with a source
	 * like "survival" gives [CREATIVE]. Lowercasing with Locale.ROOT keeps these matches from
	 * changing with the server's locale.
	 */
	private static String statusIcon(AuditRecord record) {
		String type = nullSafe(record.type()).toLowerCase(Locale.ROOT);
		String source = nullSafe(record.source()).toLowerCase(Locale.ROOT);
		if (source.contains("give")) {
			return "[GIVE]";
		}
		if (source.contains("console")) {
			return "[CONSOLE]";
		}
		if (source.contains("creative") || type.contains("item")) {
			return "[CREATIVE]";
		}
		if (type.contains("gamemode")) {
			return "[GAMEMODE]";
		}
		return "[AUDIT]";
	}

	/**
	 * Treats null, empty and whitespace-only values the same way, so all three display as *.
	 */
	private static String orWildcard(String value) {
		return value == null || value.isBlank() ? "*" : value;
	}

	/**
	 * Turns null into an empty string so concatenation and lowercasing do not fail or print null.
	 */
	private static String nullSafe(String value) {
		return value == null ? "" : value;
	}
}
