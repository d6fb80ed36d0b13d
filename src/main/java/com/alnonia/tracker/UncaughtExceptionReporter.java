/*
 * At construction it installs itself as the default handler for uncaught throwables and keeps the
 * handler it replaces. On a crash it reports the deepest cause if that cause is an Exception. It
 * then passes the original throwable to the replaced handler, if there is one.
 */
package com.alnonia.tracker;

/**
 * 主动异常监控
 */
final class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previousHandler;

    public UncaughtExceptionReporter() {
        // 获取之前安装在系统中的未捕获异常处理器
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();

        // 将当前实例设为系统默认的未捕获异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final void uncaughtException(Thread thread, Throwable ex) {

        // 获取最深异常
        Throwable t = ex;
        while (t.getCause() != null) {
            t = t.getCause();
        }

        // A root cause that is an Error, such as OutOfMemoryError, is not reported.
        if (t instanceof Exception) {
            AlnoniaWebDissector.getInstance().sendException(null, (Exception) t, 0);
        }

        // 调用原先默认的未捕获异常处理器来处理该异常
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }

    }
}
