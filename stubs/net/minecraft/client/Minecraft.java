// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;

/** The one client: a player bound to a server player, the open screen, keys, clicks and frames. */
public class Minecraft {
    /** The scaled GUI size of a 1280x720 window at GUI scale 3. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public final Font font = new Font();
    public final Options options = new Options();
    public LocalPlayer player;
    public Screen screen;

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public void setScreen(Screen screen) {
        // The old screen gets no removed() call here, unlike the game's setScreen.
        this.screen = screen;
        if (screen == null) return;
        screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Joins as this server player: what its connection is sent now reaches this client. */
    public void connect(ServerPlayer serverPlayer) {
        player = new LocalPlayer(serverPlayer);
        setScreen(null);
        serverPlayer.connection.bindClient(this::handlePacket);
    }

    private void handlePacket(Packet<?> packet) {
        if (packet instanceof ClientboundCustomPayloadPacket custom) ClientPlayNetworking.receive(this, custom.payload());
    }

    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }

    /** A key press: to the open screen, else to the key mappings. */
    public void pressKey(int key) {
        if (screen != null) {
            screen.keyPressed(new KeyEvent(key, 0, 0));
            return;
        }
        for (KeyMapping m : KeyMappingHelper.registered()) m.click(key);
    }

    /** A left click on the open screen. */
    public void click(double x, double y) {
        if (screen != null) screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    /** One frame: the HUD elements, then the open screen. */
    public GuiGraphicsExtractor render(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Every frame gets a fixed delta of one tick, unlike the game's measured delta.
        HudElementRegistry.render(graphics, DeltaTracker.ONE);
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, 1f);
        return graphics;
    }
}
