// Stand-in for Minecraft's client entry point: loads the mod as the game does, makes a world with one player, then follows typed commands.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Main {
    private static final int GUI_W = 427, GUI_H = 240;
    private static String modId;

    private final Minecraft mc = Minecraft.getInstance();
    private final Level server = new Level(false);
    private final Player serverPlayer;
    private int mouseX, mouseY, button;
    private GuiGraphics frame;

    /**
     * Launch arguments are ignored here, unlike the game's main, which parses them for settings
     * such as the game directory and user name; here those come from the minecraft.gameDir and
     * minecraft.user system properties.
     */
    public static void main(String[] args) throws Exception {
        loadMods();
        Main game = new Main();
        System.out.println("Loaded " + modId + "; " + game.mc.getUser().getName() + " stands at 0 64 0. Type commands, quit to leave.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.println("> " + line.trim());
            game.run(line);
        }
        game.mc.setScreen(null);
    }

    /** As the game loads a mod: the id from its neoforge.mods.toml, the @Mod class with that id built with the mod bus, then registration. */
    public static void loadMods() throws Exception {
        if (modId != null) return;
        URL toml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Matcher m = Pattern.compile("\\[\\[mods]][^\\[]*?modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(Path.of(toml.toURI())));
        if (!m.find()) throw new IllegalStateException("no modId in " + toml);
        String id = m.group(1);
        Path root = Path.of(toml.toURI()).getParent().getParent();
        Class<?> modClass;
        try (Stream<Path> files = Files.walk(root)) {
            modClass = files.map(p -> root.relativize(p).toString())
                    .filter(n -> n.endsWith(".class"))
                    .map(n -> load(n.substring(0, n.length() - 6).replace(File.separatorChar, '.')))
                    .filter(c -> c.getAnnotation(Mod.class) != null && c.getAnnotation(Mod.class).value().equals(id))
                    .findFirst().orElseThrow(() -> new IllegalStateException("no @Mod(\"" + id + "\") class"));
        }
        IEventBus bus = new EventBus();
        // Only a constructor taking exactly one IEventBus is found here; NeoForge also accepts mod
        // constructors that take the ModContainer or Dist.
        modClass.getConstructor(IEventBus.class).newInstance(bus);
        // RegisterEvent is posted for just these four registries, in this order; the game posts it
        // for every registry and also sends setup events that this loader never fires.
        for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.CREATIVE_MODE_TAB)) {
            bus.post(new RegisterEvent(key));
        }
        bus.post(new RegisterPayloadHandlersEvent());
        modId = id;
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, Main.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new world: the server's and the client's copy, the player standing at 0 64 0 in each. */
    public Main() {
        mc.setScreen(null);
        String name = mc.getUser().getName();
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        mc.level = new ClientLevel();
        mc.player = new Player(mc.level, profile);
        mc.player.setPos(0, 64, 0);
        serverPlayer = new Player(server, profile);
        serverPlayer.setPos(0, 64, 0);
        PacketDistributor.serverPlayer = serverPlayer;
    }

    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        String rest = line.trim().replaceFirst("^\\S+\\s?", "");
        try {
            switch (a[0]) {
                case "" -> {
                }
                case "place" -> place(a[1], pos(a, 2), a[5]);
                case "block" -> block(pos(a, 1));
                case "use" -> use(pos(a, 1));
                case "tab" -> tab();
                case "mouse" -> move(a);
                case "click" -> {
                    move(a);
                    button = a.length > 3 && a[3].equals("right") ? 1 : 0;
                    screen().mouseClicked(mouseX, mouseY, button);
                }
                case "drag" -> {
                    int fromX = mouseX, fromY = mouseY;
                    move(a);
                    screen().mouseDragged(mouseX, mouseY, button, mouseX - fromX, mouseY - fromY);
                }
                case "scroll" -> screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[1]));
                case "key" -> {
                    mc.keyboardHandler.controlDown = a.length > 2 && a[2].equals("ctrl");
                    screen().keyPressed(Integer.parseInt(a[1]), 0, mc.keyboardHandler.controlDown ? 2 : 0);
                    mc.keyboardHandler.controlDown = false;
                }
                case "type" -> {
                    Screen s = screen();
                    for (char c : rest.toCharArray()) s.charTyped(c, 0);
                }
                case "clip" -> mc.keyboardHandler.setClipboard(rest);
                case "wait" -> waitFor(Double.parseDouble(a[1]));
                case "text" -> {
                    screen();
                    for (GuiGraphics.Text t : frame.drawn) System.out.println(t.x() + " " + t.y() + " " + t.text());
                }
                case "shot" -> {
                    screen();
                    ImageIO.write(frame.image(), "png", new File(rest));
                    System.out.println("saved " + rest);
                }
                case "sounds" -> {
                    for (SoundInstance s : mc.getSoundManager().played) {
                        System.out.printf(Locale.ROOT, "%s pitch %.2f volume %.2f%n", s.getLocation(), s.getPitch(), s.getVolume());
                    }
                    mc.getSoundManager().played.clear();
                }
                default -> throw new IllegalArgumentException("unknown command '" + a[0] + "'");
            }
            // A frame is drawn only after a command, and wait draws its own; the game renders the
            // open screen every frame.
            if (mc.screen != null && !a[0].equals("wait")) render();
        } catch (IllegalArgumentException | IndexOutOfBoundsException | java.io.IOException e) {
            System.out.println("error: " + (e instanceof IndexOutOfBoundsException ? "missing arguments in '" + line.trim() + "'" : e.getMessage()));
        }
    }

    private static BlockPos pos(String[] a, int at) {
        return new BlockPos(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
    }

    private void move(String[] a) {
        mouseX = Integer.parseInt(a[1]);
        mouseY = Integer.parseInt(a[2]);
    }

    private Screen screen() {
        if (mc.screen == null) throw new IllegalArgumentException("no screen open");
        return mc.screen;
    }

    private BlockState stateAt(BlockPos pos) {
        BlockState state = server.getBlockState(pos);
        if (state == null) throw new IllegalArgumentException("no block at " + pos.x() + " " + pos.y() + " " + pos.z());
        return state;
    }

    /** The player, looking toward the given side, places the computer of that colour. */
    private void place(String colour, BlockPos pos, String looking) {
        Block block = Registry.of(Registries.BLOCK).get(ResourceLocation.fromNamespaceAndPath(modId, colour + "_computer"));
        Direction facing = Direction.byName(looking);
        if (block == null) throw new IllegalArgumentException("no computer of colour '" + colour + "'");
        if (facing == null || facing == Direction.UP || facing == Direction.DOWN) {
            throw new IllegalArgumentException("facing must be north, south, east or west");
        }
        BlockState state = block.getStateForPlacement(new BlockPlaceContext(facing));
        // Both copies get the block directly here; in the game only the server places it and the
        // client learns of it from a block update.
        server.setBlock(pos, state, 3);
        mc.level.setBlock(pos, state, 3);
        System.out.println("placed " + state);
    }

    private void block(BlockPos pos) {
        BlockState state = stateAt(pos);
        System.out.println(state);
        for (AABB b : state.getShape(server, pos).toAabbs()) {
            System.out.println("box " + px(b.minX()) + " " + px(b.minY()) + " " + px(b.minZ())
                    + " to " + px(b.maxX()) + " " + px(b.maxY()) + " " + px(b.maxZ()));
        }
        BlockEntity be = server.getBlockEntity(pos);
        if (be != null) System.out.println("data " + be.saveWithoutMetadata(null));
    }

    private static String px(double blocks) {
        return String.valueOf(blocks * 16).replaceAll("\\.0$", "");
    }

    /** A right click on the block, on the client and then on the server. */
    private void use(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(pos.getCenter(), Direction.UP, pos, false);
        BlockState state = stateAt(pos);
        // Both sides run the block's use directly here; in the game the client sends the click as
        // a packet and the server runs it when that arrives.
        mc.level.getBlockState(pos).useWithoutItem(mc.level, mc.player, hit);
        state.useWithoutItem(server, serverPlayer, hit);
        if (mc.screen != null) System.out.println("[screen] " + mc.screen.getClass().getSimpleName());
    }

    private void tab() {
        Registry<CreativeModeTab> tabs = Registry.of(Registries.CREATIVE_MODE_TAB);
        for (ResourceLocation id : tabs.keySet()) {
            CreativeModeTab tab = tabs.get(id);
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters());
            System.out.println(tab.getDisplayName().getString() + " (" + id + ", icon " + tab.getIconItem().getHoverName().getString() + ")");
            for (ItemStack stack : tab.getDisplayItems()) System.out.println("  " + stack.getHoverName().getString());
        }
    }

    private void render() {
        frame = new GuiGraphics(GUI_W, GUI_H);
        mc.screen.render(frame, mouseX, mouseY, 0);
    }

    /** Frames in real time, about 20 a second, with the mouse where it was left. */
    private void waitFor(double seconds) {
        long next = System.nanoTime();
        for (int i = 0; i < Math.round(seconds * 20); i++) {
            if (mc.screen != null) render();
            next += 50_000_000L;
            try {
                Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (mc.screen != null) render();
    }
}
