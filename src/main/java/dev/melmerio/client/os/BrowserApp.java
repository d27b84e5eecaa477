/*
 * Runs an in-game web browser inside the shell: text pages written in a small markup, a
 * back/forward history, an editable address bar, a keyword search over the built-in pages and a
 * sliding ad banner. Navigation always passes through open() and show(). open() pushes an id onto
 * the history, and show() rebuilds the address text and the laid-out lines that render() and
 * click() then read using the same coordinates. The page id "tube" hands the content area, and its
 * input, to an embedded TubeApp. The ticks counter drives the cursor blink, the ad rotation and
 * the scare effects on pages whose ids start with "scary".
 */
package dev.melmerio.client.os;

import java.awt.Color;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

/**
 * Navegador: paginas de texto con un marcado simple, historial de navegacion y barra de
 * direcciones. "cute://tube" muestra la app de cutetube dentro de la vista y las URLs
 * reales se abren con shell.openLink.
 */
public class BrowserApp extends App {

    /**
     * One wrapped display line: kind 0 is plain text, 1 is a heading and 2 is a link whose target
     * is fed to go(). y is measured from the top of the content, before scrolling.
     */
    private record RLine(FormattedCharSequence seq, int kind, String target, int y) {}

    /**
     * Valid page ids, each resolved to text through the key "melmerio.page." + id. Any other id
     * that does not start with "?" is replaced by "notfound" in open().
     */
    private static final Set<String> PAGES = Set.of("home", "peep", "chirp", "shop", "wiki",
            "mail", "news", "tips", "about", "tube", "notfound", "scary",
            "scary1", "scary2", "scary3", "scary4");
    /** Dominios del juego y la pagina a la que llevan. */
    private static final Map<String, String> DOMAINS = Map.of(
            "peep.cute", "peep", "chirp.cute", "chirp", "creepermart.cute", "shop",
            "pandapedia.cute", "wiki", "beemail.cute", "mail", "cutenews.cute", "news",
            "scarystories.cute", "scary", "cutetube.cute", "tube");
    /** Paginas que entran en la busqueda interna. */
    private static final String[] SEARCHABLE = {"peep", "chirp", "shop", "wiki", "mail",
            "news", "tips", "about", "tube", "scary", "scary1", "scary2", "scary3", "scary4"};

    // ---- Navegacion ----
    private final List<String> history = new ArrayList<>();
    /**
     * Index of the current entry in history; it is -1 only until the constructor opens "home".
     */
    private int hIdx = -1;
    /**
     * Text shown in the address bar, which is also the edit buffer while focus is set.
     */
    private String address = "";
    private boolean focus;
    /**
     * True while the whole address counts as selected, so the next typed character, backspace or
     * paste replaces it instead of appending.
     */
    private boolean fresh;

    // ---- Contenido ----
    private final List<RLine> lines = new ArrayList<>();
    /**
     * Total content height from layout(), used to bound scrolling and to size the scrollbar thumb.
     */
    private int contentH;
    /**
     * Pixels scrolled down; clampScroll() keeps it within 0..maxScroll().
     */
    private int scroll;

    // ---- Anuncio de la parte de abajo: entra deslizandose cada 15s ----
    private int ticks;
    /**
     * Offset added to ticks to get the ad clock, so closing an ad can jump ahead without touching
     * ticks.
     */
    private int adSkip;

    // ---- App de cutetube incrustada en la vista ----
    private final TubeApp tube = new TubeApp();
    private static final int AD_H = 18;
    /**
     * The banner sits at H - AD_H - 1, and the content view ends one row above it, where render
     * draws the separator.
     */
    private static final int AD_Y = H - AD_H - 1;
    /**
     * Number of regular banners, indexed 0..3 by adIndex() and adTarget().
     */
    private static final int AD_COUNT = 4;
    /** El banner cambia cada 15 segundos. */
    private static final int AD_TICKS = 300;

    private static final int VIEW_Y = 20;
    /**
     * The view height leaves one row between the content and the banner for the separator line
     * drawn at AD_Y - 1.
     */
    private static final int VIEW_H = AD_Y - VIEW_Y - 1;
    private static final int TEXT_X = 8;
    private static final int TEXT_W = 280;
    private static final int BAR_X = 52;
    /**
     * The address field runs from BAR_X to 4 pixels short of W.
     */
    private static final int BAR_W = W - BAR_X - 4;

    public BrowserApp() {
        // The tube draws under the address bar, so its vertical origin is set to the top of the
        // content view.
        tube.oy = VIEW_Y;
        // Opening "home" seeds the history, so hIdx becomes 0 and currentId() reads from it from
        // then on.
        open("home");
    }

    @Override
    public void attach(Shell shell) {
        super.attach(shell);
        // The embedded tube receives the same shell as the browser.
        tube.attach(shell);
    }

    private boolean inTube() {
        return currentId().equals("tube");
    }

    @Override
    public void close() {
        // Only the embedded tube holds anything to release here.
        tube.close();
    }

    @Override
    public Component title() {
        return Component.translatable("melmerio.os.browser");
    }

    @Override
    public Component hint() {
        // The hint follows the content actually shown, so the tube keeps its own key help.
        return Component.translatable(inTube() ? "melmerio.tube.hint" : "melmerio.os.hint.browser");
    }

    @Override
    public void tick() {
        // ticks advances on every page because the ad and scare timing depend on it; the tube is
        // only ticked while it is visible.
        ticks++;
        if (inTube()) {
            tube.tick();
        }
    }

    // ----- Navegacion e historial -----

    private String currentId() {
        // Falls back to "home" when no page has been opened yet.
        return hIdx >= 0 ? history.get(hIdx) : "home";
    }

    private void open(String id) {
        // Search ids ("?" + query) bypass the PAGES check, so any query is accepted.
        if (!id.startsWith("?") && !PAGES.contains(id)) {
            id = "notfound";
        }
        // Drops the forward entries past hIdx before pushing. For example, with history [home,
        // wiki, news] and hIdx 1 after going back, opening "shop" gives [home, wiki, shop] and
        // hIdx 2.
        while (history.size() > hIdx + 1) {
            history.remove(history.size() - 1); // rompe el "futuro" como un navegador normal
        }
        history.add(id);
        hIdx = history.size() - 1;
        show(id);
    }

    /** URL de la pestana, tal y como se muestra en la barra de direcciones. */
    private String addressOf(String id) {
        // Search ids show as a query on peep.cute, e.g. "?cats" becomes "peep.cute/?q=cats".
        if (id.startsWith("?")) {
            return "peep.cute/?q=" + id.substring(1);
        }
        // Numbered story pages map to paths, e.g. "scary2" becomes "scarystories.cute/2". Plain
        // "scary" has only 5 characters, so it falls through to the DOMAINS lookup.
        if (id.startsWith("scary") && id.length() > 5) {
            return "scarystories.cute/" + id.substring(5);
        }
        for (Map.Entry<String, String> e : DOMAINS.entrySet()) {
            if (e.getValue().equals(id)) {
                return e.getKey();
            }
        }
        return "cute://" + id;
    }

    /**
     * Shared by open(), back() and forward(): it resets the address bar and scroll, then rebuilds
     * the content for the id without touching the history.
     */
    private void show(String id) {
        address = addressOf(id);
        focus = false;
        fresh = false;
        scroll = 0;
        if (id.equals("tube")) {
            // The previous page's lines stay in the list, but render() and click() do not read
            // them while the tube is shown.
            return; // la pinta la app de cutetube, no una pagina de marcado
        }
        // Any page other than "tube" closes the tube, so moving away from it ends its playback
        // state.
        tube.close(); // al salir de la pagina se cierra cutetube
        if (id.startsWith("?")) {
            buildSearch(id.substring(1));
        } else {
            layout(t("melmerio.page." + id));
        }
    }

    private void back() {
        // back() and forward() only move hIdx, keeping the whole history so that both directions
        // stay available.
        if (hIdx > 0) {
            hIdx--;
            show(history.get(hIdx));
        }
    }

    private void forward() {
        if (hIdx < history.size() - 1) {
            hIdx++;
            show(history.get(hIdx));
        }
    }

    /** Navega a lo que se escriba en la barra: ids internos, dominios del juego, URLs reales o busqueda. */
    private void go(String raw) {
        String in = raw.trim();
        if (in.isEmpty()) {
            address = addressOf(currentId());
            return;
        }
        String low = in.toLowerCase(Locale.ROOT);
        if (low.startsWith("cute://")) {
            open(low.substring(7));
            return;
        }
        String host = low.replaceFirst("^https?://", "").replaceFirst("^www\\.", "");
        String path = "";
        int slash = host.indexOf('/');
        if (slash >= 0) {
            path = host.substring(slash + 1);
            host = host.substring(0, slash);
        }
        if (host.equals("scarystories.cute") && path.matches("[1-4]")) {
            open("scary" + path);
            return;
        }
        if (DOMAINS.containsKey(host)) {
            open(DOMAINS.get(host));
            return;
        }
        if (PAGES.contains(low)) {
            open(low);
            return;
        }
        if (low.startsWith("http://") || low.startsWith("https://")
                || (!in.contains(" ") && in.contains("."))) {
            String url = low.startsWith("http") ? in : "https://" + in;
            address = addressOf(currentId()); // la web real se abre fuera; la barra vuelve a la pagina actual
            shell.openLink(url);
            return;
        }
        // Anything left, such as "panda facts", becomes the search id "?panda facts".
        open("?" + in); // no parece una url: busqueda interna
    }

    private void follow(String target) {
        go(target);
    }

    // ----- Maquetacion de paginas: "# " titulo, "> destino | texto" enlace -----

    private void layout(String raw) {
        // A blank line adds 5 pixels, each wrapped line adds 10, and a heading adds 3 more. For
        // example, "# A", "" and "text" place A at y 4 and text at y 22, giving contentH 36.
        lines.clear();
        Font f = font();
        int y = 4;
        // The -1 limit keeps trailing empty lines, so trailing blank lines still add spacing.
        for (String ln : raw.split("\n", -1)) {
            if (ln.isBlank()) {
                y += 5;
                continue;
            }
            int kind = 0;
            String target = null;
            String text = ln;
            if (ln.startsWith("# ")) {
                kind = 1;
                text = ln.substring(2);
            } else if (ln.startsWith("> ") && ln.indexOf('|') > 0) {
                int bar = ln.indexOf('|');
                kind = 2;
                target = ln.substring(2, bar).trim();
                text = ln.substring(bar + 1).trim();
            }
            // Every wrapped piece of a link keeps the same target, so each row of a long link can
            // be clicked.
            for (FormattedCharSequence part : f.split(FormattedText.of(text), TEXT_W)) {
                lines.add(new RLine(part, kind, target, y));
                y += 10;
            }
            if (kind == 1) {
                y += 3;
            }
        }
        contentH = y + 4;
    }

    /** Busqueda por palabras en las paginas internas, con un enlace a una busqueda real al final. */
    private void buildSearch(String query) {
        // The score counts how many query words appear anywhere in a page's text. A word repeated
        // in the query counts each time it appears there.
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<String> ids = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        for (String id : SEARCHABLE) {
            String page = t("melmerio.page." + id);
            String low = page.toLowerCase(Locale.ROOT);
            int score = 0;
            for (String w : words) {
                if (!w.isEmpty() && low.contains(w)) {
                    score++;
                }
            }
            if (score == 0) {
                continue;
            }
            // Insertion keeps scores in descending order and places a new page after those with an
            // equal score. For example, peep 1, wiki 2 and news 1 end up as wiki, peep, news.
            int at = 0; // lista ordenada por relevancia; en empate queda antes la primera encontrada
            while (at < ids.size() && scores.get(at) >= score) {
                at++;
            }
            ids.add(at, id);
            scores.add(at, score);
        }
        // The generated text uses the same markup as the built-in pages, so layout() renders the
        // results and click() can follow them.
        StringBuilder sb = new StringBuilder("# ").append(t("melmerio.os.search.results", query)).append('\n');
        if (ids.isEmpty()) {
            sb.append(t("melmerio.os.search.none")).append('\n');
        }
        for (String id : ids) {
            String page = t("melmerio.page." + id);
            // A page's title is its first line when that line is a heading; otherwise the id is
            // used.
            String title = page.startsWith("# ") ? page.substring(2, page.indexOf('\n')) : id;
            sb.append("> cute://").append(id).append(" | ").append(title.replace("|", "/")).append('\n');
            String domain = addressOf(id);
            // The domain line has no "> " prefix, so it shows as plain text under each result
            // link.
            sb.append(domain.startsWith("cute://") ? domain : "http://" + domain).append("\n\n");
        }
        // El enlace a la busqueda real se abre via shell.openLink.
        sb.append("> https://www.google.com/search?q=")
                .append(URLEncoder.encode(query, StandardCharsets.UTF_8))
                .append(" | ").append(t("melmerio.os.search.real")).append('\n');
        // The query is URL-encoded (a space becomes "+"), and go() passes this https target to
        // shell.openLink.
        layout(sb.toString());
    }

    private int maxScroll() {
        // Zero when the content fits, so clampScroll() then pins scroll at 0.
        return Math.max(0, contentH - VIEW_H);
    }

    private void clampScroll() {
        scroll = Math.max(0, Math.min(maxScroll(), scroll));
    }

    // ----- Render -----

    @Override
    public void render(GuiGraphics g, int mx, int my) {
        Font f = font();
        boolean dark = currentId().startsWith("scary");
        rect(g, 0, 0, W, H, dark ? 0xFF0D0A10 : 0xFFFFFAFD);

        // Barra de direcciones
        rect(g, 0, 0, W, 19, 0xFFE9DDF2);
        rect(g, 0, 19, W, 1, 0xFFC9B8D8);
        drawButton(g, 3, 3, hIdx > 0, mx, my);
        glyph(g, "<", 8, 6, hIdx > 0);
        drawButton(g, 19, 3, hIdx < history.size() - 1, mx, my);
        glyph(g, ">", 24, 6, hIdx < history.size() - 1);
        drawButton(g, 35, 3, true, mx, my);
        rect(g, 39, 10, 6, 5, 0xFF3A2A3A); // icono de casa
        rect(g, 38, 9, 8, 1, 0xFF3A2A3A);
        rect(g, 39, 8, 6, 1, 0xFF3A2A3A);
        rect(g, 40, 7, 4, 1, 0xFF3A2A3A);
        rect(g, 41, 6, 2, 1, 0xFF3A2A3A);

        rect(g, BAR_X - 1, 2, BAR_W + 2, 16, focus ? 0xFF4A7BD0 : 0xFFB9A8C8);
        rect(g, BAR_X, 3, BAR_W, 14, 0xFFFFFFFF);
        String shown = address;
        // Leading characters are dropped until the text fits, so the end of a long address stays
        // visible.
        while (shown.length() > 1 && f.width(shown) > BAR_W - 8) {
            shown = shown.substring(1);
        }
        int tw = f.width(shown);
        // While fresh, a blue box behind white text marks the whole address as selected.
        if (focus && fresh && !shown.isEmpty()) {
            rect(g, BAR_X + 3, 4, tw + 2, 12, 0xFF4A7BD0); // "seleccionado" al enfocar
        }
        g.drawString(f, shown, BAR_X + 4, 6, focus && fresh ? 0xFFFFFFFF : 0xFF3A2A3A, false);
        // The cursor blinks at 30 ticks on and 30 ticks off, and it only shows once editing has
        // started.
        if (focus && !fresh && (ticks / 30) % 2 == 0) {
            rect(g, BAR_X + 4 + tw, 5, 1, 10, 0xFF3A2A3A); // cursor de texto
        }

        // The tube draws with its origin moved down to VIEW_Y and the mouse y shifted to match.
        // The method returns early, so no page lines, scrollbar or ad are drawn.
        if (inTube()) {
            g.pose().pushPose();
            g.pose().translate(0, VIEW_Y, 0);
            tube.render(g, mx, my - VIEW_Y);
            g.pose().popPose();
            return;
        }

        // The clip area is given from the shell's absolute position and limits page text to the
        // content view.
        g.enableScissor(shell.absX(), shell.absY() + VIEW_Y, shell.absX() + W, shell.absY() + VIEW_Y + VIEW_H);
        for (RLine l : lines) {
            // This y formula must match the one in click(), or links would respond away from where
            // they are drawn.
            int y = VIEW_Y + l.y() - scroll;
            if (y < 8 || y > AD_Y - 1) {
                continue;
            }
            int w = f.width(l.seq());
            if (l.kind() == 1) {
                g.drawString(f, l.seq(), TEXT_X, y, dark ? 0xFFB3202A : 0xFFC04A7A, false);
                rect(g, TEXT_X, y + 9, w, 1, dark ? 0xFF5A0F15 : 0xFFF58FB8);
            } else if (l.kind() == 2) {
                boolean hover = in(mx, my, TEXT_X, y - 1, w, 10);
                int col = dark ? (hover ? 0xFFFF8A80 : 0xFFD9534F) : (hover ? 0xFF2F9BFF : 0xFF1F5FBF);
                g.drawString(f, l.seq(), TEXT_X, y, col, false);
                rect(g, TEXT_X, y + 9, w, 1, col);
            } else {
                g.drawString(f, l.seq(), TEXT_X, y, dark ? 0xFFC9C2CC : 0xFF3A2A3A, false);
            }
        }
        if (dark) {
            renderScareEffects(g);
        }
        g.disableScissor();

        // Barra de desplazamiento
        if (contentH > VIEW_H) {
            rect(g, W - 5, VIEW_Y, 3, VIEW_H, dark ? 0xFF2A1A2A : 0xFFE9DDF2);
            // The thumb scales with the visible share of the content, with a minimum of 12. For
            // example, with VIEW_H 100 and contentH 400 it is 25 tall. The division by maxScroll()
            // only runs when contentH exceeds VIEW_H, so the divisor is positive.
            int th = Math.max(12, VIEW_H * VIEW_H / contentH);
            int ty = VIEW_Y + (VIEW_H - th) * scroll / maxScroll();
            rect(g, W - 5, ty, 3, th, 0xFFB57BD6);
        }

        renderAd(g, mx, my);
    }

    /** Solo en las paginas scary: apagones breves y unos ojos que aparecen y parpadean. */
    private void renderScareEffects(GuiGraphics g) {
        // The effects follow a 400-tick cycle: brief blackouts at phases 380-383 and 390-391, and
        // eyes during 150-199 that close during 172-177.
        int phase = ticks % 400;
        if ((phase >= 380 && phase < 384) || (phase >= 390 && phase < 392)) {
            rect(g, 0, VIEW_Y, W, VIEW_H, 0xB0000000); // apagon breve
        }
        if (phase >= 150 && phase < 200) { // los ojos aparecen en una de cuatro posiciones, por turnos
            boolean blink = phase >= 172 && phase < 178;
            // Each full 400-tick cycle moves the eyes to the next of four positions.
            int slot = (ticks / 400) % 4;
            int ex = slot == 0 ? 14 : slot == 1 ? W - 40 : slot == 2 ? 24 : W - 60;
            int ey = slot == 0 ? VIEW_Y + VIEW_H - 18 : slot == 1 ? VIEW_Y + 30 : slot == 2 ? VIEW_Y + 70 : VIEW_Y + 86;
            rect(g, ex - 2, ey - 2, 22, 7, 0x33FF0000);
            if (!blink) {
                rect(g, ex, ey, 6, 3, 0xFFFF2A2A);
                rect(g, ex + 12, ey, 6, 3, 0xFFFF2A2A);
                rect(g, ex + 2, ey + 1, 2, 1, 0xFF000000);
                rect(g, ex + 14, ey + 1, 2, 1, 0xFF000000);
            } else {
                rect(g, ex, ey + 1, 6, 1, 0xFF7A1010);
                rect(g, ex + 12, ey + 1, 6, 1, 0xFF7A1010);
            }
        }
    }

    // ----- Anuncio: entra deslizandose; cuatro banners y uno embrujado -----

    /** Reloj del banner; cerrar un anuncio lo adelanta hasta el siguiente. */
    private int adTime() {
        // Every ad calculation reads this clock instead of ticks, so adSkip shifts them all
        // together.
        return ticks + adSkip;
    }

    private int adIndex() {
        return (adTime() / AD_TICKS) % AD_COUNT;
    }

    private boolean hauntedAd() {
        // When Haunt.scary is set, the haunted banner takes over every sixth period of AD_TICKS
        // (period number modulo 6 equal to 5). adIndex() still follows its own 4-step cycle.
        return Haunt.scary && (adTime() / AD_TICKS) % (AD_COUNT + 2) == AD_COUNT + 1;
    }

    private String adTarget(int idx) {
        if (hauntedAd()) {
            return "scary"; // el anuncio embrujado lleva a las historias de miedo
        }
        return switch (idx) {
            case 0 -> "shop";
            case 1 -> "mail";
            case 2 -> "chirp";
            default -> "scary";
        };
    }

    private void renderAd(GuiGraphics g, int mx, int my) {
        Font f = font();
        int idx = adIndex();
        int t = adTime() % AD_TICKS;
        // Each banner slides in from the right over 16 ticks with an easing curve: t 0 gives an
        // offset of W, t 8 gives a quarter of W, and t 16 gives 0.
        int slide = t < 16 ? (int) ((1.0 - t / 16.0) * (1.0 - t / 16.0) * W) : 0;

        g.enableScissor(shell.absX(), shell.absY() + AD_Y, shell.absX() + W, shell.absY() + AD_Y + AD_H);
        g.pose().pushPose();
        g.pose().translate(slide, AD_Y, 0);
        // The haunted text steps through keys h0, h1 and h2, moving on once per 6-period cycle.
        String msg = hauntedAd() ? t("melmerio.ad.h" + (adTime() / AD_TICKS / (AD_COUNT + 2)) % 3)
                : t("melmerio.ad." + idx);
        int tw = f.width(msg);
        if (hauntedAd()) {
            rect(g, 0, 0, W, AD_H, 0xFF000000);
            // A one-pixel shake applies on 2 of every 9 ticks, and the text dims on 5 of every 37
            // ticks.
            int shake = (t % 9) < 2 ? (t % 3) - 1 : 0;
            boolean off = (t % 37) > 31;
            g.drawString(f, msg, 6 + shake, 5, off ? 0xFF3A0A10 : 0xFFFF2A2A, false);
            if (t % 60 < 45) { // un par de ojos que parpadean
                rect(g, 205, 6, 6, 3, 0xFFFF2A2A);
                rect(g, 217, 6, 6, 3, 0xFFFF2A2A);
            }
            for (int k = 0; k < 3; k++) { // lineas de ruido
                int ny = (t * 7 + k * 5) % AD_H;
                rect(g, (t * 13 + k * 90) % W, ny, 30, 1, 0x55FFFFFF);
            }
        } else {
            switch (idx) {
                case 0 -> { // cara de creeper que late
                    rect(g, 0, 0, W, AD_H, (t / 12) % 2 == 0 ? 0xFF2E7D32 : 0xFF388E3C);
                    int pulse = (int) Math.round(Math.sin(t / 6.0) * 1.5);
                    int cs = 12 + pulse;
                    int cx = 4 - pulse / 2;
                    int cy = (AD_H - cs) / 2;
                    rect(g, cx, cy, cs, cs, 0xFF5BBF6A);
                    rect(g, cx + 2, cy + 3, 3, 3, 0xFF1B3A1B);
                    rect(g, cx + cs - 5, cy + 3, 3, 3, 0xFF1B3A1B);
                    rect(g, cx + cs / 2 - 1, cy + 6, 2, 4, 0xFF1B3A1B);
                    g.drawString(f, msg, 24, 5, (t / 10) % 2 == 0 ? 0xFFFFEB3B : 0xFFFFFFFF, true);
                }
                case 1 -> { // una abeja que cruza el banner
                    rect(g, 0, 0, W, AD_H, 0xFFFFF3B0);
                    g.drawString(f, msg, (W - tw) / 2, 5, 0xFF5A3A00, false);
                    // The bee moves 3 pixels per tick, from x -20 to W + 19, and then wraps
                    // around.
                    int bx = (t * 3) % (W + 40) - 20;
                    int by = 4 + (int) Math.round(Math.sin(t / 5.0) * 3.0);
                    int flap = (t / 4) % 2;
                    rect(g, bx + 1, by + flap * 2, 3, 3, 0xDDFFFFFF); // alas
                    rect(g, bx + 7, by + flap * 2, 3, 3, 0xDDFFFFFF);
                    rect(g, bx, by + 3, 10, 6, 0xFFF5C518); // cuerpo
                    rect(g, bx + 3, by + 3, 1, 6, 0xFF2A2A2A); // rayas
                    rect(g, bx + 6, by + 3, 1, 6, 0xFF2A2A2A);
                    rect(g, bx + 8, by + 4, 1, 1, 0xFF2A2A2A);
                }
                case 2 -> { // texto en marquesina con colores cambiantes
                    g.fillGradient(0, 0, W, AD_H, 0xFFFFD6E8, 0xFFFFB3D1);
                    // Two copies of the text, one span apart (text width + 40), keep the marquee
                    // continuous as it scrolls left.
                    int span = tw + 40;
                    for (int k = 0; k < 2; k++) {
                        int x = W - (t * 2) % span + k * span - span;
                        int col = Color.HSBtoRGB(((t + k * 30) % 120) / 120f, 0.7f, 0.85f);
                        g.drawString(f, msg, x, 5, 0xFF000000 | col, false);
                    }
                    rect(g, 0, 0, 3, AD_H, 0xFFFFFFFF);
                    rect(g, W - 3, 0, 3, AD_H, 0xFFFFFFFF);
                }
                default -> { // anuncio de las historias de miedo
                    rect(g, 0, 0, W, AD_H, 0xFF0D0A10);
                    boolean off = (t % 70) > 62 && (t % 4) < 2;
                    g.drawString(f, msg, 6, 5, off ? 0xFF3A0A10 : 0xFFD9534F, false);
                    if (t % 90 < 70) { // un par de ojos que tambien parpadean
                        int ex = 200 + (t / 90 % 2) * 15;
                        rect(g, ex, 7, 5, 3, 0xFFFF2A2A);
                        rect(g, ex + 10, 7, 5, 3, 0xFFFF2A2A);
                    }
                }
            }
        }
        // Etiqueta de anuncio y boton X
        String label = t("melmerio.ad.label");
        // The label and X are drawn inside the slide translation, so they enter with the banner.
        rect(g, W - f.width(label) - 22, 1, f.width(label) + 3, 9, 0x88000000);
        g.drawString(f, label, W - f.width(label) - 20, 2, 0xFFFFFFFF, false);
        boolean hoverX = in(mx, my, W - 14, AD_Y + 2, 11, 11);
        rect(g, W - 14, 2, 11, 11, hoverX ? 0xFFFFFFFF : 0xCCFFFFFF);
        g.drawString(f, "x", W - 11, 3, 0xFF3A2A3A, false);
        g.pose().popPose();
        g.disableScissor();
        // The separator is drawn after the clip area is released, on the row kept free between the
        // view and the banner.
        rect(g, 0, AD_Y - 1, W, 1, 0xFFC9B8D8);
    }

    private void drawButton(GuiGraphics g, int x, int y, boolean enabled, int mx, int my) {
        // Disabled buttons never show hover.
        boolean hover = enabled && in(mx, my, x, y, 14, 14);
        rect(g, x, y, 14, 14, hover ? 0xFFFFFFFF : enabled ? 0xFFF6F0FA : 0xFFD8CCE2);
    }

    private void glyph(GuiGraphics g, String s, int x, int y, boolean enabled) {
        g.drawString(font(), s, x, y, enabled ? 0xFF3A2A3A : 0xFF9A8FA8, false);
    }

    // ----- Input -----

    @Override
    public boolean click(int x, int y, int button) {
        // While the tube is shown, every click from VIEW_Y down goes to it with y shifted,
        // including clicks in the banner area. A click there also cancels any address editing.
        if (inTube() && y >= VIEW_Y) {
            if (focus) {
                focus = false;
                fresh = false;
                address = addressOf(currentId());
            }
            tube.click(x, y - VIEW_Y, button);
            return true;
        }
        if (y >= AD_Y) {
            if (in(x, y, W - 14, AD_Y + 2, 11, 11)) {
                // Moves the ad clock to the next period boundary. For example, adTime 1234 gets
                // 266 added and becomes 1500, which shows the next banner and replays its
                // slide-in.
                adSkip += AD_TICKS - adTime() % AD_TICKS; // X salta al siguiente anuncio
            } else {
                // A click anywhere else on the banner follows its target, and a haunted banner
                // always leads to "scary".
                follow(adTarget(adIndex()));
            }
            return true;
        }
        if (y < VIEW_Y) { // barra de direcciones
            if (in(x, y, 3, 3, 14, 14)) {
                back();
                return true;
            }
            if (in(x, y, 19, 3, 14, 14)) {
                forward();
                return true;
            }
            if (in(x, y, 35, 3, 14, 14)) {
                open("home");
                return true;
            }
            // The first click selects the whole address; later clicks keep the current edit.
            if (in(x, y, BAR_X, 3, BAR_W, 14)) {
                if (!focus) {
                    focus = true;
                    fresh = true;
                }
                return true;
            }
            // Clicks elsewhere on the bar are consumed so they never reach page links.
            return true;
        }
        // Clicking into the page cancels editing and restores the current page's address.
        if (focus) {
            focus = false;
            fresh = false;
            address = addressOf(currentId());
        }
        Font f = font();
        for (RLine l : lines) {
            if (l.kind() != 2) {
                continue;
            }
            int ly = VIEW_Y + l.y() - scroll;
            if (in(x, y, TEXT_X, ly - 1, f.width(l.seq()), 10)) {
                follow(l.target());
                return true;
            }
        }
        // Clicks are always reported as handled.
        return true;
    }

    @Override
    public boolean drag(int x, int y, int button) {
        return inTube() && tube.drag(x, y - VIEW_Y, button);
    }

    @Override
    public boolean key(int keyCode, int mods) {
        // Enter submits the address, Escape restores it, and Backspace and Ctrl+V edit it. Other
        // keys return false while editing, and their text arrives through charTyped().
        if (focus) { // editando la URL; con fresh, lo escrito reemplaza el texto
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                focus = false;
                fresh = false;
                go(address);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                focus = false;
                fresh = false;
                address = addressOf(currentId());
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                if (fresh) {
                    address = "";
                    fresh = false;
                } else if (!address.isEmpty()) {
                    address = address.substring(0, address.length() - 1);
                }
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_V && Screen.hasControlDown()) {
                String clip = Minecraft.getInstance().keyboardHandler.getClipboard();
                if (clip != null) {
                    // Line breaks are removed from pasted text, and the address is capped at 300
                    // characters, the same limit charTyped() uses.
                    clip = clip.replace("\n", "").replace("\r", "").trim();
                    if (fresh) {
                        address = "";
                        fresh = false;
                    }
                    address += clip;
                    if (address.length() > 300) {
                        address = address.substring(0, 300);
                    }
                }
                return true;
            }
            return false;
        }
        // Scroll keys only apply to markup pages; while the tube is shown, it gets the keys.
        if (inTube()) {
            return tube.key(keyCode, mods); // las teclas las gestiona cutetube
        }
        switch (keyCode) {
            case GLFW.GLFW_KEY_DOWN -> scroll += 12;
            case GLFW.GLFW_KEY_UP -> scroll -= 12;
            // Paging moves a view height minus 12, so a little of the previous view stays visible.
            case GLFW.GLFW_KEY_PAGE_DOWN -> scroll += VIEW_H - 12;
            case GLFW.GLFW_KEY_PAGE_UP -> scroll -= VIEW_H - 12;
            case GLFW.GLFW_KEY_HOME -> scroll = 0;
            case GLFW.GLFW_KEY_END -> scroll = maxScroll();
            default -> {
                return false;
            }
        }
        clampScroll();
        return true;
    }

    @Override
    public boolean charTyped(char c) {
        if (!focus) {
            return inTube() && tube.charTyped(c);
        }
        // Control characters and DEL are not inserted into the address.
        if (c < 0x20 || c == 0x7F) {
            return false;
        }
        if (fresh) {
            address = "";
            fresh = false;
        }
        if (address.length() < 300) {
            address += c;
        }
        return true;
    }

    @Override
    public boolean scroll(double dy) {
        if (inTube()) {
            return tube.scroll(dy);
        }
        // Each unit of wheel movement scrolls 14 pixels, and a positive dy scrolls up toward the
        // top.
        scroll -= (int) Math.round(dy * 14);
        clampScroll();
        return true;
    }
}
