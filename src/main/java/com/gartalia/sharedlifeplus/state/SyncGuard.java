package com.gartalia.sharedlifeplus.state;

/**
 * Per-thread flag marking code that is copying shared state onto players, so handlers on the same
 * thread can skip re-syncing.
 */
public final class SyncGuard {
    private static final ThreadLocal<Boolean> SYNCING = ThreadLocal.withInitial(() -> false);

    private SyncGuard() {}

    public static boolean isSyncing() {
        return SYNCING.get();
    }

    // Nested calls keep the outer flag; only the outermost call clears it.
    public static void run(Runnable r) {
        if (SYNCING.get()) { r.run(); return; }
        SYNCING.set(true);
        try { r.run(); } finally { SYNCING.set(false); }
    }
}
