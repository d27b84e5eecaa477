package dev.melmerio.client.os;

import dev.melmerio.ComputerColor;

/**
 * Lo que las apps necesitan del sistema que las aloja.
 */
public interface Shell {

    void open(App app);
    void home();
    ComputerColor color();

    /** Abre un enlace. */
    void openLink(String url);

    /** Envía el puntaje de un juego. */
    void submitScore(ComputerColor game, int score);

    int absX();
    int absY();
}
