/*
 * Installs a process-wide uncaught-exception handler once, through the static method a. That
 * handler turns the crash into a stack-trace string, records it in a c_2 object with a timestamp,
 * and calls g(b).a(), then hands the exception to the handler that was the default before it.
 */
package com.iflytek.sunflower.c;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 应用奔溃日志收集类
 */
public class d_2 implements Thread.UncaughtExceptionHandler {

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler a;

    // 程序的Context对象
    private Context b;

    // 单例
    private static d_2 c;

    /**
     * The constructor saves the previous default handler in a and installs this object. It keeps
     * the application context in b.
     */
    private d_2(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // 获取系统默认的UncaughtException处理器
            a = Thread.getDefaultUncaughtExceptionHandler();

            // 设置该CrashHandler为程序的默认处理器
            Thread.setDefaultUncaughtExceptionHandler(this);
            b = context.getApplicationContext();
        }
    }

    /**
     * Returns the full printed stack trace as text, or null when the exception is null or printing
     * fails.
     */
    private String a(Throwable exception) {
        if (exception == null) {
            return null;
        } else {
            try {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                exception.printStackTrace(printWriter);
                printWriter.close();
                return writer.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Only the first call creates the handler; later contexts are ignored.
     */
    public static void a(Context context) {
        if (c == null) {
            c = new d_2(context);
        }
    }

    /**
     * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用该方法
     * 收集错误日志
     */
    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // The crash record is built and passed to f.a only when a_2.j is true.
        if (com.iflytek.sunflower.config.a_2.j) {
            String info = a(exception);
            com.iflytek.sunflower.a.c_2 uncaughtException = new com.iflytek.sunflower.a.c_2();
            uncaughtException.a = com.iflytek.sunflower.config.a_2.f;
            uncaughtException.b = e_2.a(info);
            uncaughtException.c = System.currentTimeMillis();
            com.iflytek.sunflower.f.a(uncaughtException);
        }
        // This call runs whether or not a record was made.
        new com.iflytek.sunflower.task.g(b).a();
        // Delegating keeps the previous handler's behavior for the crashed thread.
        if (a != null) {
            // 交给系统默认的异常处理器来处理
            a.uncaughtException(thread, exception);
        }
    }
}
