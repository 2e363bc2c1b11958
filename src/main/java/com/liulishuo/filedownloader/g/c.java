package com.liulishuo.filedownloader.g;

import android.annotation.SuppressLint;
import android.content.Context;

import com.liulishuo.filedownloader.services.h;
import com.liulishuo.filedownloader.x;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Static helpers that post download state messages.
 */
public class c {

    /**
     * Process-wide context set through a(Context). a() returns null until it is set.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context a;

    public static Context a() {
        return a;
    }

    public static void a(Context context) {
        a = context;
    }

    /**
     * When both path and targetFileName are non-null, validator.a(path, downloadId) is asked for
     * an error code. A non-zero code posts an error message carrying the code, path and target
     * name, and returns true. If either argument is null, nothing is checked and false is
     * returned.
     */
    public static boolean a(int downloadId,
                            long smallFileSoFarBytes, String path, String targetFileName,
                            x validator) {
        boolean isError = false;
        if (targetFileName != null && path != null) {
            final int errCode = validator.a(path, downloadId);
            if (errCode != 0) {
                isError = true;

                com.liulishuo.filedownloader.message.c.a()
                        .a(com.liulishuo.filedownloader.message.d.a(downloadId, smallFileSoFarBytes,
                                new com.liulishuo.filedownloader.d.e(errCode, path, targetFileName)));
            }
        }


        return isError;
    }

    /**
     * Posts a completed message built from model.g() and model.h(), but only when
     * validator.a(model) accepts the model. The return value tells whether the message was posted.
     */
    public static boolean a(final int downloadId,
                            final com.liulishuo.filedownloader.model.b model,
                            final x validator,
                            final boolean isReuse) {
        boolean isCompleted = false;
        if (validator.a(model)) {
            isCompleted = true;

            com.liulishuo.filedownloader.message.c.a()
                    .a(com.liulishuo.filedownloader.message.d.a(downloadId, model.g(), model.h(), isReuse));
        }

        return isCompleted;
    }

    /**
     * The disk is checked only when the caller reports exists as false and path is non-null. If
     * the file is found there, a completed message for it is posted and true is returned.
     */
    public static boolean a(final int downloadId,
                            final String path,
                            final boolean exists,
                            final boolean isReuse) {
        boolean isCompleted = false;
        if (!exists && path != null) {
            final File file = new File(path);
            if (file.exists()) {
                isCompleted = true;

                com.liulishuo.filedownloader.message.c.a()
                        .a(com.liulishuo.filedownloader.message.d.a(downloadId, file, isReuse));
            }
        }

        return isCompleted;
    }

    public interface e {
        com.liulishuo.filedownloader.f.a_2 a(File file) throws FileNotFoundException;
        boolean a();
    }

    public interface d {

        int a(int id, String url, String path, boolean flag);

        int a(String url, String path, boolean flag);
    }

    public interface a_2 {

        int a(int taskId, String url, String path, long finishSofar);

    }

    public interface c_2 {

        h a();
    }

    public interface b {

        com.liulishuo.filedownloader.a.b a(String url) throws IOException;
    }
}
