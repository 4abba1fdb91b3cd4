/*
 * Holds the world's game-mode options as an immutable record. Each change goes through a with
 * method, which returns a copy with one field replaced, and the codec stores the record inside the
 * saved state. Decoding fills absent keys from DEFAULT and lets an older key override the
 * reset-on-death flag, so saved data written under either key name still loads.
 */
package com.gartalia.sharedlifeplus.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public record SharedSettings(
        int borderRadius,
        boolean shareHealth,
        boolean shareFood,
        boolean shareInventory,
        boolean resetWorldOnDeath,
        boolean copyInventoryAfterDeath,
        boolean loseInventoryOnDeath,
        String locale
) {

    /**
     * Border radius comes from SharedState. Sharing of health, food and inventory is on, world
     * reset on death is on, both inventory-on-death options are off, and the locale is English.
     */
    public static final SharedSettings DEFAULT = new SharedSettings(
             SharedState.DEFAULT_BORDER_RADIUS, true, true, true, true, false, false, "en_us");

    /**
     * Each key is optional and falls back to its DEFAULT value. The group order must match the
     * parameters of buildSettings, where the legacy value is resolved.
     */
    public static final Codec<SharedSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("borderRadius",     DEFAULT.borderRadius).forGetter(SharedSettings::borderRadius),
            Codec.BOOL.optionalFieldOf("shareHealth",    DEFAULT.shareHealth).forGetter(SharedSettings::shareHealth),
            Codec.BOOL.optionalFieldOf("shareFood",      DEFAULT.shareFood).forGetter(SharedSettings::shareFood),
            Codec.BOOL.optionalFieldOf("shareInventory", DEFAULT.shareInventory).forGetter(SharedSettings::shareInventory),
            Codec.BOOL.optionalFieldOf("resetWorldOnDeath", DEFAULT.resetWorldOnDeath).forGetter(SharedSettings::resetWorldOnDeath),
            // Legacy key: read only, never written back.
            Codec.BOOL.optionalFieldOf("deathResetsAll").forGetter(s -> Optional.empty()),
            Codec.BOOL.optionalFieldOf("copyInventoryAfterDeath", DEFAULT.copyInventoryAfterDeath).forGetter(SharedSettings::copyInventoryAfterDeath),
            Codec.BOOL.optionalFieldOf("loseInventoryOnDeath", DEFAULT.loseInventoryOnDeath).forGetter(SharedSettings::loseInventoryOnDeath),
            Codec.STRING.optionalFieldOf("locale",       DEFAULT.locale).forGetter(SharedSettings::locale)
    ).apply(i, SharedSettings::buildSettings));

    /**
     * Each with method copies every other field unchanged; only withLocale and withBorderRadius
     * alter the value passed in.
     */
    public SharedSettings withShareHealth(boolean v)            { return new SharedSettings(borderRadius, v, shareFood, shareInventory, resetWorldOnDeath, copyInventoryAfterDeath, loseInventoryOnDeath, locale); }
    public SharedSettings withShareFood(boolean v)              { return new SharedSettings(borderRadius, shareHealth, v, shareInventory, resetWorldOnDeath, copyInventoryAfterDeath, loseInventoryOnDeath, locale); }
    public SharedSettings withShareInventory(boolean v)         { return new SharedSettings(borderRadius, shareHealth, shareFood, v, resetWorldOnDeath, copyInventoryAfterDeath, loseInventoryOnDeath, locale); }
    public SharedSettings withResetWorldOnDeath(boolean v)      { return new SharedSettings(borderRadius, shareHealth, shareFood, shareInventory, v, copyInventoryAfterDeath, loseInventoryOnDeath, locale); }
    public SharedSettings withCopyInventoryAfterDeath(boolean v){ return new SharedSettings(borderRadius, shareHealth, shareFood, shareInventory, resetWorldOnDeath, v, loseInventoryOnDeath, locale); }
    public SharedSettings withLoseInventoryOnDeath(boolean v)   { return new SharedSettings(borderRadius, shareHealth, shareFood, shareInventory, resetWorldOnDeath, copyInventoryAfterDeath, v, locale); }
    /**
     * A null or empty locale falls back to en_us, so this method never stores a blank locale.
     */
    public SharedSettings withLocale(String v)                  { return new SharedSettings(borderRadius, shareHealth, shareFood, shareInventory, resetWorldOnDeath, copyInventoryAfterDeath, loseInventoryOnDeath, (v != null && !v.isEmpty()) ? v : "en_us"); }
    /**
     * Enforces a minimum radius of 100: withBorderRadius(40) stores 100, while
     * withBorderRadius(3000) stores 3000. Values decoded by the codec do not pass through this
     * floor.
     */
    public SharedSettings withBorderRadius(int r)               { return new SharedSettings(Math.max(100, r), shareHealth, shareFood, shareInventory, resetWorldOnDeath, copyInventoryAfterDeath, loseInventoryOnDeath, locale); }

    /**
     * When deathResetsAll is present it wins over resetWorldOnDeath. For example, stored
     * deathResetsAll=false with resetWorldOnDeath=true yields false, and the result is what gets
     * saved under resetWorldOnDeath from then on.
     */
    private static SharedSettings buildSettings(int borderRadius, boolean shareHealth, boolean shareFood,
                                                boolean shareInventory, boolean resetWorldOnDeath, Optional<Boolean> legacyDeathResetsAll,
                                                boolean copyInventoryAfterDeath, boolean loseInventoryOnDeath, String locale) {
        return new SharedSettings(
                borderRadius,
                shareHealth,
                shareFood,
                shareInventory,
                legacyDeathResetsAll.orElse(resetWorldOnDeath),
                copyInventoryAfterDeath,
                loseInventoryOnDeath,
                locale
        );
    }
}
