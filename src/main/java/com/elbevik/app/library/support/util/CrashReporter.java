/*
 * Collects crash details as text, shows a dialog that ends the app, and appends crash logs to a
 * file on external storage. buildCrashReport turns package and device information plus a
 * throwable's top-level stack frames into one string. showErrorDialog takes a prepared message:
 * one button mails it through a chooser and the other only closes, and both then call
 * AppActivityStack to exit. saveCrashLog works on its own, appending a timestamped entry with full
 * stack traces to a per-name log file and returning its path or null. No state is shared between
 * the methods.
 */
package com.elbevik.app.library.support.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.elbevik.app.library.support.R;
import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.support.manager.AppActivityStack;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 错误报告
 */

public class CrashReporter {
    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private CrashReporter() {
    }

    /**
     * 构建崩溃报告
     */
    public static String buildCrashReport(Activity activity, Throwable e) {
        PackageInfo pinfo = AppUtil.getPackageInfo(activity);

        StringBuilder crashReport = new StringBuilder();
        crashReport.append("Version: " + pinfo.versionName + "(" + pinfo.versionCode + ")\n");
        crashReport.append("Android: " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.MODEL + ")\n");
        crashReport.append("Screen: width:" + AppUtil.getScreenWidth(activity) + "/ height:" + AppUtil.getScreenHeight(activity) + "\n");
        crashReport.append("Ram:" + AppUtil.getTotalRam(activity) + "\n");
        crashReport.append("AvailableRam:" + AppUtil.getAvailableRam(activity) + "\n");
        // Only the top-level throwable's message and its own frames are written, one frame per
        // line; causes are not walked here, unlike in saveCrashLog.
        crashReport.append("Exception:" + e.getMessage() + "\n");
        for (StackTraceElement stackTrace : e.getStackTrace()) {
            crashReport.append(stackTrace.toString() + "\n");
        }
        return crashReport.toString();
    }

    /**
     * 崩溃之后的提示框，可发送错误报告，关闭后结束程序
     */
    public static void showErrorDialog(final Context context, final String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        alertDialogBuilder.setTitle(R.string.app_error);
        alertDialogBuilder.setMessage(R.string.app_error_message);
        alertDialogBuilder.setPositiveButton(R.string.submit_report,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed first, and exitApp runs right after startActivity
                        // returns, without waiting for the user to finish sending.
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type limits the chooser to apps that handle email,
                        // which read the recipients, subject and body extras below.
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL, StoragePaths.DEVELOPER_EMAILS);
                        // The subject is the app name, a label and the current time in the pattern
                        // yyyy-MM-dd HH:mm, so reports are told apart to the minute.
                        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + "错误日志" + DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
                        intent.putExtra(Intent.EXTRA_TEXT, msg);
                        context.startActivity(Intent.createChooser(intent, "发送错误报告"));
                        // 结束程序
                        AppActivityStack.getInstance().exitApp();
                    }
                });
        // This button sends nothing; it only closes the dialog and exits.
        alertDialogBuilder.setNegativeButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 结束程序
                        AppActivityStack.getInstance().exitApp();
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Builds a separator holding the local time, then msg, then the traces of ex when it is not
     * null, and appends the result to a log file; returns the file path, or null if any step of
     * saving throws.
     */
    public static String saveCrashLog(String name, String msg, Throwable ex) {
        StringBuilder crashReport = new StringBuilder();
        String time = new Date().toLocaleString();
        crashReport.append("--------------------").append(time).append("---------------------");
        crashReport.append(msg);
        // 输出日志
        if (ex != null) {
            StringWriter info = new StringWriter();
            PrintWriter printWriter = new PrintWriter(info);
            ex.printStackTrace(printWriter);
            // After the full trace of ex, each cause in its chain is printed again as its own full
            // trace, in order from the nearest cause.
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            // Closing flushes the PrintWriter so the StringWriter holds all of the text before
            // toString.
            printWriter.close();
            String result = info.toString();
            crashReport.append(result);
        }
        // 保存文件
        try {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/logs/";
            File filedir = new File(dir);
            if (!filedir.exists()) {
                filedir.mkdirs();
            }
            // One file per name: name "main" gives <external root>/logs/main_crash.log, and later
            // calls with the same name add to it.
            String fileName = dir + name + "_crash.log";
            File logFile = new File(fileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // Opened in append mode, and each entry starts with two newlines so entries stay
            // separated.
            FileWriter fileWriter = new FileWriter(logFile, true);
            fileWriter.write("\n\n" + crashReport.toString());
            fileWriter.close();
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
