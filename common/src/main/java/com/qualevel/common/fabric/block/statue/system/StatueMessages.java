/*
 * Sends colour-coded statue feedback to players through one replaceable sink. The public helpers
 * only pick a Kind and a chime flag and forward to the current sink, so replacing it with setSink
 * reroutes every message.
 */
package com.qualevel.common.fabric.block.statue.system;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.jetbrains.annotations.NotNull;

/**
 * Colour-coded statue feedback, sent through a replaceable {@link Sink}. The default sink sends
 * the player a coloured message and ignores the chime flag.
 */
public final class StatueMessages {

	/**
	 * The severity of the message.
	 */
	public enum Kind {INFO, WARNING, SUCCESS}

	/**
	 * Routes statue feedback to a destination. The chime flag is a hint that sinks may ignore.
	 */
	@FunctionalInterface
	public interface Sink {
		void send(@NotNull class_1657 player, @NotNull Kind kind, @NotNull String message, boolean chime);
	}

	/**
	 * Volatile, so a sink set on one thread is seen by callers on others. The default sink maps
	 * each kind to a formatting colour, sends the styled text to the player and drops the chime
	 * flag.
	 */
	private static volatile @NotNull Sink sink = (player, kind, message, chime) -> {
		final var colour = switch (kind) {
			case INFO -> class_124.field_1054;
			case WARNING -> class_124.field_1065;
			case SUCCESS -> class_124.field_1060;
		};
		player.method_43496(class_2561.method_43470(message).method_27692(colour));
	};

	private StatueMessages() {
	}

	/**
	 * Replaces the sink that receives every feedback message.
	 */
	public static void setSink(final @NotNull Sink messageSink) {
		// The default sink is not kept anywhere, so it cannot be restored through this class.
		sink = messageSink;
	}

	/**
	 * Sends an informational message.
	 */
	public static void info(final @NotNull class_1657 player, final @NotNull String message) {
		sink.send(player, Kind.INFO, message, false);
	}

	/**
	 * Sends a warning message.
	 */
	public static void warning(final @NotNull class_1657 player, final @NotNull String message) {
		sink.send(player, Kind.WARNING, message, false);
	}

	/**
	 * Sends a success message without a chime.
	 */
	public static void success(final @NotNull class_1657 player, final @NotNull String message) {
		success(player, message, false);
	}

	/**
	 * Sends a success message, optionally asking the sink to play a chime.
	 */
	public static void success(final @NotNull class_1657 player, final @NotNull String message, final boolean chime) {
		sink.send(player, Kind.SUCCESS, message, chime);
	}
}
