// Stand-in for Minecraft 1.21.1 MinecraftClient (intermediary class_310): the client, its thread, window, player, world, options, screen and sounds.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.authlib.yggdrasil.ProfileResult;

import launcher.Launcher;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public class class_310 implements Executor {

    private static class_310 instance;

    public class_746 field_1724;
    public class_437 field_1755;
    public class_638 field_1687;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    public class_239 field_1765;
    public final class_761 field_1769 = new class_761();
    public final class_757 field_1773 = new class_757();

    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final class_1041 window;
    private final class_1144 soundManager = new class_1144();
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_918 itemRenderer = new class_918();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_320 session = new class_320(Launcher.PLAYER_NAME, Launcher.PLAYER_UUID);
    private final class_1071 skinProvider = new class_1071();
    /** Knows the one account the launcher plays; no network is called. */
    private final MinecraftSessionService sessionService = (uuid, requireSecure) ->
            uuid.equals(Launcher.PLAYER_UUID) ? new ProfileResult(new GameProfile(uuid, Launcher.PLAYER_NAME)) : null;
    private class_634 networkHandler;
    private final class_3300 resourceManager = class_3300.classPath(class_310.class.getClassLoader());
    private final class_4074 statusEffectSpriteManager = new class_4074();

    public class_310(int scaledWidth, int scaledHeight) {
        instance = this;
        this.window = new class_1041(scaledWidth, scaledHeight);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return this.window;
    }

    public class_898 method_1561() {
        return this.entityRenderDispatcher;
    }

    public class_918 method_1480() {
        return this.itemRenderer;
    }

    public class_4599 method_22940() {
        return this.bufferBuilders;
    }

    public class_1144 method_1483() {
        return this.soundManager;
    }

    public class_4074 method_18505() {
        return this.statusEffectSpriteManager;
    }

    public class_320 method_1548() {
        return this.session;
    }

    public MinecraftSessionService method_1495() {
        return this.sessionService;
    }

    public class_1071 method_1582() {
        return this.skinProvider;
    }

    public class_3300 method_1478() {
        return this.resourceManager;
    }

    /** The connection's handler while joined, else null. */
    public class_634 method_1562() {
        return this.networkHandler;
    }

    /** The launcher sets the handler when it joins and clears it when it leaves. */
    public void setNetworkHandler(class_634 handler) {
        this.networkHandler = handler;
    }

    /** Runs the task now on the client thread, or queues it for the client thread from any other. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == this.thread) {
            task.run();
        } else {
            synchronized (this.tasks) {
                this.tasks.add(task);
            }
        }
    }

    /** Runs the queued tasks on the client thread; the launcher calls it. */
    public void runTasks() {
        while (true) {
            Runnable task;
            synchronized (this.tasks) {
                task = this.tasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    /** One client tick: the tick events around the world clock's tick and the open screen's. */
    public void method_1574() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        if (this.field_1687 != null) {
            this.field_1687.tickTime();
        }
        if (this.field_1755 != null) {
            this.field_1755.method_25393();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Replaces the open screen: the old one is told it is removed, the new one is built at the window's size. */
    public void method_1507(class_437 screen) {
        if (this.field_1755 != null) {
            this.field_1755.method_25432();
            ScreenEvents.remove(this.field_1755).invoker().onRemove(this.field_1755);
        }
        this.field_1755 = screen;
        Launcher.print("screen " + (screen == null ? "none" : screen.getClass().getName()));
        if (screen != null) {
            screen.method_25423(this, this.window.method_4486(), this.window.method_4502());
        }
    }
}
