/*
 * Runs a virtual pet whose food, fun and energy values (0 to 100), sleep flag and age live in a
 * per-color text file: attach loads it once, close saves it, and tick also saves it periodically.
 * Each tick lowers or restores the three values and moves particles, while render draws the room,
 * the stat bars, a pet whose shape depends on the shell's color, and a speech bubble chosen from
 * the current state. Clicks on the three buttons or the pet, and the keys 1 to 3, call the same
 * action methods, which change the values and trigger jumps, shakes, particles, sounds and
 * messages.
 */
package dev.melmerio.client.os;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import org.lwjgl.glfw.GLFW;

public class PetApp extends App {

    /**
     * CX and CY are the pet's resting center; FLOOR is where its shadow is drawn, and the floor
     * band starts 14 pixels above it.
     */
    private static final int CX = 150, CY = 96, FLOOR = 124;

    // Layout buttons
    private static final int BTN_Y = 146, BTN_W = 90, BTN_H = 16;
    /**
     * Three 90-pixel buttons spanning 6–96, 105–195 and 204–294; click and render both treat index
     * 0 as feed, 1 as play and 2 as sleep/wake.
     */
    private static final int[] BTN_X = {6, 105, 204};

    private static final int DARK = 0xFF3A2A3A;

    // --- Estado (persiste) ---
    private double food = 70, fun = 70, energy = 80;
    /**
     * Chooses the branch in both tick and load: asleep, energy rises and food falls slowly; awake,
     * all three values fall.
     */
    private boolean sleeping;
    /**
     * Makes load run only on the first attach, and lets close save only after a load was
     * attempted, so defaults never overwrite a file that was not read.
     */
    private boolean loaded;
    /**
     * Whole simulated seconds of age; status shows one age unit per 600 of these.
     */
    private long ageSec;
    /**
     * Fraction of a second carried between ticks until it reaches 1 and rolls into ageSec.
     */
    private double ageAcc;

    // --- Visual ---
    private int ticks, jump, shake, saveTimer, msgTimer;
    private String msg = "";
    // Partículas: {x, y, vx, vy, vida, tipo}
    private final List<double[]> particles = new ArrayList<>();
    private final Random rnd = new Random();

    @Override
    public void attach(Shell shell) {
        super.attach(shell);
        // load reads shell.color() to pick its file, so it runs after super.attach.
        if (!loaded) { loaded = true; load(); }
    }

    @Override public Component title() {
        return Component.translatable("melmerio.os.pet");
    }

    @Override public Component hint() { return Component.translatable("melmerio.os.hint.pet"); }
    // Nombre de la mascota y su edad.
    @Override public Component status() {
        // Age shown is 1 + ageSec / 600 with integer division, e.g. ageSec 1250 shows 3.
        return Component.translatable("melmerio.pet.status",
                t("melmerio.pet.name." + shell.color().id), (1 + ageSec / 600));
    }

    // ========== Persistencia propia ==========
    private Path file() {
        // One file per shell color in the game directory, so each colored computer keeps its own
        // pet.
        return Minecraft.getInstance().gameDirectory.toPath()
                .resolve("melmerio_pet_" + shell.color().id + ".txt");
    }

    private void load() {
        try {
            Path p = file();
            if (!Files.exists(p)) return;
            // Expects six whitespace-separated fields: food, fun, energy, sleep flag, age and save
            // time in milliseconds; on a short or malformed file the catch below stops loading,
            // and fields parsed before the failure keep their new values.
            String[] f = Files.readString(p).trim().split("\\s+");
            food = Double.parseDouble(f[0]);
            fun = Double.parseDouble(f[1]);
            energy = Double.parseDouble(f[2]);
            sleeping = f[3].equals("1");
            ageSec = Long.parseLong(f[4]);
            // Seconds since the last save, clamped to 0–7200, so a clock set backwards counts as
            // no time and long absences count as two hours.
            long away = Math.min(2 * 60 * 60L,
                    Math.max(0, (System.currentTimeMillis() - Long.parseLong(f[5])) / 1000L));
            if (sleeping) {
                // Offline sleep: 3600 seconds away adds 180 energy (capped at 100) and removes 36
                // food, never going below 10.
                energy = Math.min(100, energy + 0.05 * away);
                food = Math.max(10, food - 0.01 * away);
                // A pet that filled its energy while the game was closed wakes on load.
                if (energy >= 100) sleeping = false;
            } else {
                // Offline awake decay has floors of 15, 15 and 20 via Math.max, so a value already
                // below its floor is raised to it; 3600 seconds removes 36 food, 28.8 fun and 18
                // energy.
                food = Math.max(15, food - 0.01 * away);
                fun = Math.max(15, fun - 0.008 * away);
                energy = Math.max(20, energy - 0.005 * away);
            }
        } catch (Exception ignored) {}
    }

    private void save() {
        try {
            // Locale.ROOT keeps the decimal point as '.', which the parseDouble calls in load
            // need; the current time is written last so load can measure the absence.
            Files.writeString(file(), String.format(Locale.ROOT, "%.2f %.2f %.2f %d %d %d",
                    food, fun, energy, sleeping ? 1 : 0, ageSec, System.currentTimeMillis()));
        } catch (Exception ignored) {}
    }

    /**
     * Skips saving when attach never ran, which would otherwise write default values.
     */
    @Override public void close() { if (loaded) save(); }

    // ========== Lógica ==========
    private static double clamp(double v) { return Math.max(0, Math.min(100, v)); }

    private static void sound(float pitch) {
        // A UI chime whose pitch varies by action, so each action is heard differently.
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_CHIME.value(), pitch, 0.5f));
    }

    private void say(String key) {
        this.msg = t(key);
        // The message stays for 150 ticks, and for that time bubbleText shows it ahead of any
        // need.
        msgTimer = 150;
    }

    /**
     * Spawns particles across CX-15 to CX+14: type 0 hearts start at CY-24, rise 0.5 per tick and
     * live 55–74 ticks; type 1 crumbs start at CY-44, fall from 0.7 and live 28 ticks.
     */
    private void burst(int type, int amount) {
        for (int i = 0; i < amount; i++) {
            double x = CX - 15 + rnd.nextInt(30);
            if (type == 0) { // hearts
                particles.add(new double[]{x, CY - 24, (rnd.nextDouble() - 0.5) * 0.5, -0.5, 55 + rnd.nextInt(20), 0});
            } else {          // crumbs (gravity)
                particles.add(new double[]{x, CY - 44, (rnd.nextDouble() - 0.5) * 0.2, 0.7, 28, 1});
            }
        }
    }

    private void feed() {
        // A sleeping pet refuses, and one with food at 95 or more shakes for 30 ticks instead of
        // eating.
        if (sleeping) { say("melmerio.pet.say.zzz"); return; }
        if (food >= 95) { say("melmerio.pet.say.full"); shake = 30; return; }
        food = clamp(food + 25);
        burst(1, 4);
        sound(1.3f);
    }

    private void play() {
        if (sleeping) { say("melmerio.pet.say.zzz"); return; }
        // Playing needs energy of at least 12 and costs 8 energy and 4 food for 25 fun.
        if (energy < 12) { say("melmerio.pet.say.tired"); shake = 30; return; }
        fun = clamp(fun + 25);
        energy = clamp(energy - 8);
        food = clamp(food - 4);
        jump = 60;
        burst(0, 3);
        sound(1.7f);
    }

    private void toggleSleep() {
        // Unlike feed and play, this has no guard, so the pet can be put to sleep or woken at any
        // value.
        sleeping = !sleeping;
        sound(sleeping ? 0.6f : 1.4f);
    }

    private void pet() {
        // Caricia: subir el cariño un tantito y dar un saltito (si duerme, lo despierta).
        fun = clamp(fun + 1.5);
        // Math.max keeps a longer jump already running from play instead of cutting it to 15
        // ticks.
        jump = Math.max(jump, 15);
        burst(0, 1);          // un corazón
        sound(1.5f);
        if (sleeping) { sleeping = false; say("melmerio.pet.say.pet"); }
    }

    @Override
    public void tick() {
        ticks++;
        if (jump > 0) jump--;
        if (shake > 0) shake--;
        if (msgTimer > 0) msgTimer--;

        // Each tick counts as 1/60 of a simulated second, so the rates below are per 60 ticks.
        double dt = 1.0 / 60.0;
        if (sleeping) {
            energy += 0.4 * dt;
            food -= 0.02 * dt;
            // Waking is automatic at full energy: from 50 energy at 0.4 per 60 ticks it takes 7500
            // ticks.
            if (energy >= 100) { sleeping = false; say("melmerio.pet.say.rested"); }
        } else {
            food -= 0.05 * dt;
            fun -= 0.04 * dt;
            energy -= 0.03 * dt;
        }
        // Clamping every tick keeps each value in 0–100 despite the unbounded changes above.
        food = clamp(food);
        fun = clamp(fun);
        energy = clamp(energy);

        ageAcc += dt;
        // ageSec therefore grows by one every 60 ticks.
        if (ageAcc >= 1) { ageAcc -= 1; ageSec++; }

        // Iterating backwards lets particles be removed by index without skipping the next one.
        for (int i = particles.size() - 1; i >= 0; i--) {
            double[] p = particles.get(i);
            p[0] += p[2];
            p[1] += p[3];
            // Only crumbs (type 1) get gravity; hearts keep a constant velocity.
            if (p[5] == 1) p[3] += 0.03;
            if (--p[4] <= 0) particles.remove(i);
        }

        // Saves on every 1801st tick, limiting what is lost if close never runs.
        if (++saveTimer > 1800) { saveTimer = 0; save(); }
    }

    private int mood() {
        // Mood is sad (0) when food is below 20 or the average is below 35, happy (2) at an
        // average of 65 or more, otherwise neutral; food 30, fun 90, energy 90 averages 70 and is
        // happy.
        double m = (food + fun + energy) / 3.0;
        if (food < 20 || m < 35) return 0;       // sad
        return m >= 65 ? 2 : 1;                  // happy / neutral
    }

    // ========== Render ==========
    @Override
    public void render(GuiGraphics g, int mx, int my) {
        Font f = font();
        int body = shell.color().bodyColor;

        // Cielo
        g.fillGradient(0, 0, W, FLOOR - 14, mix(body, 0xFFFFFF, 0.75f), mix(body, 0xFFFFFF, 0.5f));
        // Suelo
        rect(g, 0, FLOOR - 14, W, 56, 0xFFD9B98A);
        for (int x = 0; x < W; x += 30) rect(g, x, FLOOR - 14, 1, 56, 0xFFC9A678); // losetas
        rect(g, 0, FLOOR - 14, W, 2, 0xFFB98F5E);

        // === Ventana (sol / luna) ===
        rect(g, 14, 12, 46, 40, 0xFF8A6A4A);
        // The window glass is dark with a moon while sleeping and light blue with a sun while
        // awake.
        rect(g, 17, 15, 40, 34, sleeping ? 0xFF1B2A5A : 0xFF9AD8FF);
        rect(g, 36, 15, 2, 34, 0xFF8A6A4A);
        rect(g, 17, 31, 40, 2, 0xFF8A6A4A);
        if (sleeping) { disc(g, 46, 24, 5, 0xFFFFF3B0); rect(g, 24, 20, 1, 1, 0xFFFFFFFF); rect(g, 28, 40, 1, 1, 0xFFFFFFFF); }
        else { disc(g, 26, 22, 5, 0xFFFFE066); }
        stat(g, 8, "melmerio.pet.food", food);
        stat(g, 20, "melmerio.pet.fun", fun);
        stat(g, 32, "melmerio.pet.energy", energy);

        // === La mascota ===
        int mood = mood();
        double bob = sleeping ? Math.sin(ticks / 40.0) * 1.0 : Math.sin(ticks / 20.0) * 1.5;
        // |sin(jump*0.2)| repeats about every 15.7 ticks, so a 60-tick jump gives roughly four
        // hops up to 14 pixels high.
        double hop = jump > 0 ? Math.abs(Math.sin(jump * 0.2)) * 14 : 0;
        // Shake jitters the pet up to 3 pixels sideways while the shadow stays at CX.
        int px = CX + (shake > 0 ? (int) Math.round(Math.sin(shake * 1.2) * 3) : 0);
        int py = CY + (int) Math.round(bob - hop);
        // The shadow narrows as the pet rises: a 14-pixel hop shrinks its half-width from 24 to
        // 17.
        int sw = (int) (24 - hop / 2);
        rect(g, CX - sw, FLOOR, sw * 2, 3, 0x33000000);
        rect(g, CX - sw + 3, FLOOR + 3, sw * 2 - 6, 1, 0x22000000);

        drawPet(g, px, py, mood);
        if (sleeping) {
            // The dimming overlay ends at FLOOR+10, above the action bar at FLOOR+18, and is drawn
            // after the pet but before particles and the bubble, so only the room and the pet are
            // darkened.
            rect(g, 0, 0, W, FLOOR + 10, 0x66102040); // atenúa la escena
            for (int i = 0; i < 3; i++) {
                // Each of the three z's steps through three rising positions every 25 ticks,
                // offset by its index.
                int zt = (ticks / 25 + i) % 3;
                g.drawString(f, "z", CX + 20 + zt * 7, py - 26 - zt * 7, 0xFFFFFFFF, false);
            }
        }

        // Partículas (corazones / migajas)
        for (double[] p : particles) {
            int x = (int) p[0], y = (int) p[1];
            if (p[5] == 0) {
                rect(g, x, y + 1, 5, 2, 0xFFFF5C93);
                rect(g, x + 1, y, 1, 1, 0xFFFF5C93);
                rect(g, x + 3, y, 1, 1, 0xFFFF5C93);
                rect(g, x + 1, y + 3, 3, 1, 0xFFFF5C93);
                rect(g, x + 2, y + 4, 1, 1, 0xFFFF5C93);
            } else {
                rect(g, x, y, 3, 3, 0xFFC98B5A);
            }
        }

        // Globo de diálogo
        String say = bubbleText();
        // An empty string from bubbleText means no bubble is drawn.
        if (!say.isEmpty()) {
            // The bubble is 10 pixels wider than the text and centered on CX, with a small tail
            // pointing down toward the pet.
            int w = f.width(say) + 10;
            int bx = CX - w / 2, by = CY - 62;
            rect(g, bx - 1, by - 1, w + 2, 15, DARK);
            rect(g, bx, by, w, 13, 0xFFFFFFFF);
            rect(g, CX - 2, by + 13, 4, 1, 0xFFFFFFFF);
            rect(g, CX - 1, by + 14, 2, 2, DARK);
            g.drawString(f, say, bx + 5, by + 3, DARK, false);
        }

        // === Barra de acciones ===
        rect(g, 0, FLOOR + 18, W, 24, mix(body, 0x000000, 0.35f));
        // The third label reads wake or sleep so it matches what toggleSleep will do.
        String[] labels = {t("melmerio.pet.feed"), t("melmerio.pet.play"),
                t(sleeping ? "melmerio.pet.wake" : "melmerio.pet.sleep")};
        for (int i = 0; i < 3; i++) {
            // render and click share the same BTN_X, BTN_Y, BTN_W and BTN_H, so the highlighted
            // box is exactly the clickable one.
            boolean hover = in(mx, my, BTN_X[i], BTN_Y, BTN_W, BTN_H);
            rect(g, BTN_X[i], BTN_Y, BTN_W, BTN_H, hover ? 0xFFFFFFFF : 0xFFF6F0FA);
            rect(g, BTN_X[i], BTN_Y + 14, BTN_W, 2, 0xFFB9A8C8);
            g.drawString(f, labels[i], BTN_X[i] + (BTN_W - f.width(labels[i])) / 2, BTN_Y + 4, DARK, false);
        }

    }

    /**
     * Priority: a recent message, then silence while asleep, then hunger over sleepiness over
     * boredom, and a happy line only during alternate 300-tick periods.
     */
    private String bubbleText() {
        if (msgTimer > 0) return msg;
        if (sleeping) return "";
        if (food < 25) return t("melmerio.pet.say.hungry");
        if (energy < 25) return t("melmerio.pet.say.sleepy");
        if (fun < 25) return t("melmerio.pet.say.bored");
        if (mood() == 2 && (ticks / 300) % 2 == 0) return t("melmerio.pet.say.happy");
        return "";
    }

    private void stat(GuiGraphics g, int y, String key, double value) {
        String name = t(key);
        g.drawString(font(), name, 226 - font().width(name), y, 0xFFFFFFFF, true);
        rect(g, 230, y, 62, 8, 0x99000000);
        // Green above 50, yellow above 25, otherwise red; a value of 40 fills 24 of the 60 pixels
        // in yellow.
        int col = value > 50 ? 0xFF5BBF6A : value > 25 ? 0xFFF5C518 : 0xFFE5484D;
        rect(g, 231, y + 1, (int) (60 * value / 100.0), 6, col);
    }

    // Triángulo (orejas/tapa) rellenado por filas, ancho ≥1.
    private static void tri(GuiGraphics g, int x, int y, int w, int h, int argb) {
        for (int r = 0; r < h; r++) {
            // Row r is w*(r+1)/h wide and centered, so w 13 with h 13 grows from 1 to 13 pixels.
            int ww = Math.max(1, (w * (r + 1) / h));
            rect(g, x + (w - ww) / 2, y + r, ww, 1, argb);
        }
    }

    // ========== El bicho: una silueta por color ==========
    private void drawPet(GuiGraphics g, int cx, int cy, int mood) {
        // Default eye and mouth geometry; each color case below may override it before the shared
        // eye and mouth drawing.
        int e1 = cx - 11, e2 = cx + 7, ey = cy - 6, ew = 4, eh = 5;
        int mY = cy + 8;
        int eyeCol = DARK, mouthCol = DARK;
        boolean mouth = true, pupil = false;

        switch (shell.color()) {
            case PINK -> { // gatito
                int c = 0xFFF58FB8, hi = 0xFFFFC0D6;
                tri(g, cx - 23, cy - 33, 13, 13, c); tri(g, cx + 10, cy - 33, 13, 13, c);
                tri(g, cx - 20, cy - 29, 7, 8, hi); tri(g, cx + 13, cy - 29, 7, 8, hi);
                disc(g, cx, cy, 22, c);
                disc(g, cx, cy + 9, 12, 0xFFFFD3E3);            // morrito
                rect(g, cx - 1, cy + 2, 3, 2, 0xFFE5486F);      // nariz
                rect(g, cx - 31, cy + 3, 10, 1, DARK); rect(g, cx - 30, cy + 7, 9, 1, DARK); // bigotes
                rect(g, cx + 21, cy + 3, 10, 1, DARK); rect(g, cx + 21, cy + 7, 9, 1, DARK);
            }
            case WHITE -> { // panda
                int e = 0xFF2A2A2F;
                disc(g, cx - 17, cy - 19, 7, e); disc(g, cx + 17, cy - 19, 7, e);
                disc(g, cx, cy, 22, 0xFFFFFFFF);
                disc(g, cx - 20, cy + 14, 6, e); disc(g, cx + 20, cy + 14, 6, e); // patas
                disc(g, e1 + 2, ey + 2, 6, e); disc(g, e2 + 2, ey + 2, 6, e);      // manchas de los ojos
                rect(g, cx - 3, cy + 2, 6, 3, e);                                   // nariz
                eyeCol = 0xFFFFFFFF; pupil = true; mY = cy + 10;
            }
            case BLUE -> { // pingüino
                int o = 0xFFF5A623, b = 0xFF263B73;
                rect(g, cx - 27, cy - 2, 5, 16, b); rect(g, cx + 22, cy - 2, 5, 16, b); // alas
                disc(g, cx, cy, 22, 0xFF2F4A8A);
                disc(g, cx, cy + 7, 15, 0xFFFFFFFF);            // panza
                rect(g, cx - 14, cy + 21, 10, 4, o); rect(g, cx + 4, cy + 21, 10, 4, o); // patas
                rect(g, cx - 3, cy - 1, 6, 4, o);               // pico
                ey = cy - 12; eyeCol = 0xFFFFFFFF; pupil = true; mouth = false;
            }
            case ORANGE -> { // zorrito
                int f = 0xFFF08A24, cr = 0xFFFFF3E0;
                disc(g, cx + 25, cy + 12, 8, f); disc(g, cx + 29, cy + 17, 4, 0xFFFFFFFF); // colita
                tri(g, cx - 23, cy - 33, 13, 14, f); tri(g, cx + 10, cy - 33, 13, 14, f);
                tri(g, cx - 20, cy - 33, 7, 6, DARK); tri(g, cx + 13, cy - 33, 7, 6, DARK); // punta negra
                disc(g, cx, cy, 22, f);
                disc(g, cx - 12, cy + 9, 9, cr); disc(g, cx + 12, cy + 9, 9, cr);           // cachetes
                rect(g, cx - 2, cy + 3, 4, 3, DARK);           // morro
                mY = cy + 10;
            }
            case PURPLE -> { // sombra con destellos
                // Six 2×2 sparkles wrap inside a 64-pixel box around the body, drifting with ticks
                // and blinking in alternating sets every 7 ticks.
                for (int i = 0; i < 6; i++)
                    if ((ticks / 7 + i) % 2 == 0)
                        rect(g, cx + (i * 37 + ticks / 5 * 7) % 64 - 32, cy - 30 + (i * 53 + ticks / 4 * 3) % 64, 2, 2, 0xFFB040FF);
                disc(g, cx, cy, 22, 0xFF1A1426);
                e1 = cx - 13; e2 = cx + 5; ey = cy - 6; ew = 8; eh = 3;   // ojos rasgados
                eyeCol = 0xFFE040FF; mouthCol = 0xFFB040FF;                 // boca morada
            }
            case YELLOW -> { // abejita
                // flap is 0 or 1 and changes every 4 ticks, moving both wings down 2 pixels on
                // alternate frames.
                int ye = 0xFFF5C518, flap = (ticks / 4) % 2;  // aleteo
                disc(g, cx - 14, cy - 26 + flap * 2, 8, 0xFFDDF4FF); disc(g, cx + 14, cy - 26 + flap * 2, 8, 0xFFDDF4FF);
                rect(g, cx - 8, cy - 34, 1, 11, DARK); rect(g, cx + 7, cy - 34, 1, 11, DARK);
                disc(g, cx - 8, cy - 34, 2, DARK); disc(g, cx + 7, cy - 34, 2, DARK);
                disc(g, cx, cy, 22, ye);                          // cuerpo amarillo
                for (int dy : new int[]{12, 13, 14, 18, 19, 20}) {
                    // The stripe half-width follows the radius 22 passed to disc, so dy 12 gives
                    // sqrt(340), truncated to 18, and each stripe stays inside the round body.
                    int w = (int) Math.sqrt(22 * 22 - dy * dy);
                    rect(g, cx - w, cy + dy, w * 2, 1, 0xFF2A2A2A); // rayas
                }
                mY = cy + 6;
            }
            case GREEN -> { // creeper
                int gr = 0xFF5BBF6A, dk = 0xFF1B3A1B;
                rect(g, cx - 19, cy - 22, 38, 44, gr);
                rect(g, cx - 17, cy - 20, 8, 8, 0xFF4AA85A);
                rect(g, cx + 8, cy - 8, 9, 9, 0xFF4AA85A);
                rect(g, cx - 14, cy + 10, 10, 9, 0xFF4AA85A);
                // The creeper uses large square eyes and turns off the shared mouth, drawing its
                // own below.
                e1 = cx - 13; e2 = cx + 5; ey = cy - 14; ew = 8; eh = 8; eyeCol = dk;
                mouth = false;
                rect(g, cx - 4, cy - 2, 8, 6, dk);               // boca (arriba)
                rect(g, cx - 8, cy + 4, 16, 10, dk);             // boca (abajo)
                rect(g, cx - 4, cy + 10, 8, 4, gr);              // hueco de la boca
            }
            default -> { // mariquita
                int cr = 0xFFE5484D;
                disc(g, cx, cy + 4, 21, cr);
                rect(g, cx, cy - 6, 1, 30, DARK);                // línea central
                disc(g, cx - 10, cy + 8, 3, DARK); disc(g, cx + 10, cy + 8, 3, DARK); // puntos
                disc(g, cx - 6, cy + 17, 3, DARK); disc(g, cx + 6, cy + 17, 3, DARK);
                disc(g, cx, cy - 16, 11, 0xFF2A2A2F);            // cabeza
                rect(g, cx - 7, cy - 32, 1, 8, DARK); rect(g, cx + 6, cy - 32, 1, 8, DARK); // antenas
                e1 = cx - 8; e2 = cx + 4; ey = cy - 20; eyeCol = 0xFFFFFFFF; pupil = true;
                mY = cy - 10; mouthCol = 0xFFFFFFFF;
            }
        }

        // --- ojos ---
        boolean closed = sleeping || (ticks % 200) < 8;
        // Eyes are closed while sleeping and for the first 8 ticks of every 200, which makes the
        // pet blink.
        if (closed) {
            rect(g, e1, ey + eh / 2, ew, 1, eyeCol);
            rect(g, e2, ey + eh / 2, ew, 1, eyeCol);
        } else {
            rect(g, e1, ey, ew, eh, eyeCol);
            rect(g, e2, ey, ew, eh, eyeCol);
            if (pupil) {
                rect(g, e1 + 1, ey + 2, 2, 3, DARK); rect(g, e2 + 1, ey + 2, 2, 3, DARK);
            } else {
                rect(g, e1 + 1, ey + 1, 1, 1, 0xFFFFFFFF); rect(g, e2 + 1, ey + 1, 1, 1, 0xFFFFFFFF);
            }
            // When sad, a tear under the right eye slides down one pixel every 8 ticks over a
            // 6-pixel range.
            if (mood == 0) rect(g, e2 + ew - 1, ey + eh + (ticks / 8) % 6, 1, 2, 0xFF6AB8FF); // lágrima
        }

        // --- boca ---
        if (mouth) {
            int mx0 = cx - 1;
            // Sleeping overrides mood: a short line, then a smile for happy, a flat line for
            // neutral and downturned corners for sad.
            if (sleeping) {
                rect(g, mx0 - 1, mY, 3, 1, mouthCol);
            } else if (mood == 2) {
                rect(g, mx0 - 4, mY, 9, 1, mouthCol);
                rect(g, mx0 - 5, mY - 1, 1, 1, mouthCol);
                rect(g, mx0 + 5, mY - 1, 1, 1, mouthCol);
            } else if (mood == 1) {
                rect(g, mx0 - 3, mY, 7, 1, mouthCol);
            } else {
                rect(g, mx0 - 3, mY, 7, 1, mouthCol);
                rect(g, mx0 - 4, mY + 1, 1, 1, mouthCol);
                rect(g, mx0 + 4, mY + 1, 1, 1, mouthCol);
            }
        }
    }

    // ========== Input ==========
    @Override
    public boolean click(int x, int y, int button) {
        // Buttons are tested first; a hit on any of them consumes the click.
        for (int i = 0; i < 3; i++) {
            if (in(x, y, BTN_X[i], BTN_Y, BTN_W, BTN_H)) {
                switch (i) {
                    case 0 -> feed();
                    case 1 -> play();
                    default -> toggleSleep();
                }
                return true;
            }
        }
        // The pet's hit area is a fixed 60×62 box around CX and CY and does not follow hops or
        // shake.
        if (in(x, y, 120, 60, 60, 62)) { pet(); return true; }
        return false;
    }

    @Override
    public boolean key(int keyCode, int modifiers) {
        // Keys 1–3 mirror the three buttons; stroking the pet is available only by clicking.
        switch (keyCode) {
            case GLFW.GLFW_KEY_1 -> feed();
            case GLFW.GLFW_KEY_2 -> play();
            case GLFW.GLFW_KEY_3 -> toggleSleep();
            default -> {
                return false;
            }
        }
        return true;
    }
}
