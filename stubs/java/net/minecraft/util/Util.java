// Stand-in for Minecraft's Util: the game's clock and its background worker for file work.
package net.minecraft.util;

import java.util.concurrent.*;
import java.util.function.LongSupplier;

public final class Util {
    /** The game's clock in nanoseconds. */
    public static LongSupplier timeSource = System::nanoTime;
    /**
     * One thread here; Minecraft's IO pool has several.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "IO-Worker");
        thread.setDaemon(true);
        return thread;
    });

    private Util() {}

    public static long getMillis() { return timeSource.getAsLong() / 1_000_000L; }
    public static Executor ioPool() { return IO; }

    /** Lets the file work under way finish, as the game does when it stops. */
    public static void shutdownExecutors() throws InterruptedException {
        IO.shutdown();
        IO.awaitTermination(10, TimeUnit.SECONDS);
    }
}
