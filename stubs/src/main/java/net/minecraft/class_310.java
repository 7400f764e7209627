// Stand-in for Minecraft 1.21.1 MinecraftClient (intermediary class_310): the client, its thread, player and screen.
package net.minecraft;

import launcher.Launcher;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {

    private static class_310 instance;

    public class_746 field_1724;
    public class_437 field_1755;

    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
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

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        Launcher.print("screen " + (screen == null ? "none" : screen.getClass().getName()));
    }
}
