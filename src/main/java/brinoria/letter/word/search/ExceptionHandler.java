/*
 * Catches exceptions that no other code handled and turns them into a text report. The report
 * holds the stack trace followed by device and firmware fields. It starts Error_Activity in a new,
 * cleared task with that report as the "error" extra, then ends the crashed process.
 */
package brinoria.letter.word.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String LINE_SEPARATOR = "\n";
    private final Activity myContext;

    public ExceptionHandler(Activity activity) {
        myContext = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);

        exception.printStackTrace(printWriter);

        String stacktrace = result.toString();

        Intent intent = new Intent(myContext, Error_Activity.class);
        intent.putExtra("error", "************ CAUSE OF ERROR ************\n\n" + stacktrace
                + "\n************ DEVICE INFORMATION ***********\nBrand: " + Build.BRAND + "\nDevice: "
                + Build.DEVICE + "\nModel: " + Build.MODEL + "\nId: " + Build.ID + "\nProduct: " + Build.PRODUCT
                + "\n\n************ FIRMWARE ************\nSDK: " + Build.VERSION.SDK
                + "\nRelease: " + Build.VERSION.RELEASE + "\nIncremental: " + Build.VERSION.INCREMENTAL + "\n");

        // NEW_TASK and CLEAR_TASK discard the crashed activity stack, so the error screen becomes
        // the task's only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        myContext.startActivity(intent);

        // The process ends right after the start request, so the crashed state does not keep
        // running.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
