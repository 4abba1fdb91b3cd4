// Stand-in for the host (authlib): only what the mod and the stand-in host call.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {}
