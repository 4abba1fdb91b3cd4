// Stand-in for the host (Minecraft 26.1): only what the mod and the stand-in host call.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameMode = GameType.SURVIVAL;

    public GameType getGameModeForPlayer() { return gameMode; }

    public boolean changeGameModeForPlayer(GameType gameMode) {
        if (this.gameMode == gameMode) return false;
        this.gameMode = gameMode;
        return true;
    }
}
