package com.liulishuo.filedownloader.g;

import android.annotation.SuppressLint;
import android.content.Context;

import com.liulishuo.filedownloader.IThreadPoolMonitor;
import com.liulishuo.filedownloader.database.FileDownloadDatabase;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.message.MessageSnapshotTaker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Static helpers that post download state messages.
 */
public class c {

    /**
     * Process-wide context set through holdContext. getAppContext returns null until it is set.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void holdContext(Context context) {
        appContext = context;
    }

    /**
     * When both path and targetFileName are non-null, validator.findRunningTaskIdBySameTempPath(path, downloadId) is asked for
     * an error code. A non-zero code posts an error message carrying the code, path and target
     * name, and returns true. If either argument is null, nothing is checked and false is
     * returned.
     */
    public static boolean inspectAndInflowConflictPath(int downloadId,
                            long smallFileSoFarBytes, String path, String targetFileName,
                            IThreadPoolMonitor validator) {
        boolean isError = false;
        if (targetFileName != null && path != null) {
            final int errCode = validator.findRunningTaskIdBySameTempPath(path, downloadId);
            if (errCode != 0) {
                isError = true;

                MessageSnapshotFlow.getImpl()
                        .inflow(MessageSnapshotTaker.catchException(downloadId, smallFileSoFarBytes,
                                new com.liulishuo.filedownloader.exception.PathConflictException(errCode, path, targetFileName)));
            }
        }


        return isError;
    }

    /**
     * Posts a completed message built from model.getSoFar() and model.getTotal(), but only when
     * validator.isDownloading(model) accepts the model. The return value tells whether the message was posted.
     */
    public static boolean inspectAndInflowDownloading(final int downloadId,
                            final com.liulishuo.filedownloader.model.FileDownloadModel model,
                            final IThreadPoolMonitor validator,
                            final boolean isReuse) {
        boolean isCompleted = false;
        if (validator.isDownloading(model)) {
            isCompleted = true;

            MessageSnapshotFlow.getImpl()
                    .inflow(MessageSnapshotTaker.catchWarn(downloadId, model.getSoFar(), model.getTotal(), isReuse));
        }

        return isCompleted;
    }

    /**
     * The disk is checked only when the caller reports exists as false and path is non-null. If
     * the file is found there, a completed message for it is posted and true is returned.
     */
    public static boolean inspectAndInflowDownloaded(final int downloadId,
                            final String path,
                            final boolean exists,
                            final boolean isReuse) {
        boolean isCompleted = false;
        if (!exists && path != null) {
            final File file = new File(path);
            if (file.exists()) {
                isCompleted = true;

                MessageSnapshotFlow.getImpl()
                        .inflow(MessageSnapshotTaker.catchCanReusedOldFile(downloadId, file, isReuse));
            }
        }

        return isCompleted;
    }

    public interface OutputStreamCreator {
        com.liulishuo.filedownloader.stream.FileDownloadOutputStream create(File file) throws FileNotFoundException;
        boolean supportSeek();
    }

    public interface IdGenerator {

        int transOldId(int id, String url, String path, boolean flag);

        int generateId(String url, String path, boolean flag);
    }

    public interface ConnectionCountAdapter {

        int determineConnectionCount(int taskId, String url, String path, long finishSofar);

    }

    public interface DatabaseCustomMaker {

        FileDownloadDatabase customMake();
    }

    public interface ConnectionCreator {

        com.liulishuo.filedownloader.connection.FileDownloadConnection create(String url) throws IOException;
    }
}
