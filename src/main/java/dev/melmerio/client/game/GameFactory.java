/*
 * Turns a ComputerColor or a text id into a newly built MiniGame on every call; both static
 * factory methods share no state.
 */
package dev.melmerio.client.game;

import dev.melmerio.ComputerColor;

/**
 * Erzeugt das Minispiel-Objekt zur Computerfarbe.
 */
public class GameFactory {
    public static MiniGame create(ComputerColor color) {
        // The switch lists one case per colour with no default, and a null colour throws a
        // NullPointerException.
        return switch (color) {
            case RED -> new LadybugMatch();
            case ORANGE -> new FoxMemory();
            case YELLOW -> new WhackBee();
            case GREEN -> new Minesweeper();
            case BLUE -> new PenguinFishing();
            case PURPLE -> new EnderDodge();
            case PINK -> new FlappyCat();
            case WHITE -> new PandaSnake();
        };
    }

    /** Zusatzspiele nach Kennung; unbekannte Kennungen ergeben MergeCubes. */
    public static MiniGame createExtra(String id) {
        // Ids must match exactly, including case, so "Pong" falls to MergeCubes; a null id throws.
        return switch (id) {
            case "breakout" -> new CookieBreaker();
            case "pong" -> new SlimePong();
            case "bees" -> new BeeInvaders();
            case "horror" -> new DarkCandles();
            default -> new MergeCubes();
        };
    }

    private GameFactory() {}
}
