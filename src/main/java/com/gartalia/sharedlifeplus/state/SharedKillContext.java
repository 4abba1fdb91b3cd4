package com.gartalia.sharedlifeplus.state;

/**
 * Per-thread flag marking code that runs as part of a shared kill, so handlers on the same thread
 * can tell it apart.
 */
public final class SharedKillContext {
    private static final ThreadLocal<Boolean> ACTIVE = ThreadLocal.withInitial(() -> false);

    private SharedKillContext() {}

    public static boolean isActive() {
        return ACTIVE.get();
    }

    // Nested calls keep the outer flag; only the outermost call clears it.
    public static void run(Runnable r) {
        if (ACTIVE.get()) { r.run(); return; }
        ACTIVE.set(true);
        try { r.run(); } finally { ACTIVE.set(false); }
    }
}
