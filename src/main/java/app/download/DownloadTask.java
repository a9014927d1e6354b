/*
 * Streams a file from a URL into a new full-install PackageInstaller session, then commits that
 * session. As bytes are copied, it posts a ProgressTask to the UI thread each time the
 * whole-number percentage rises. The commit passes a PendingIntent that reopens MainActivity, and
 * any exception along the way ends the run with a toast.
 */
package app.download;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import app.progress.ProgressTask;

import com.minhtamvn.appstore.MainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

// Downloads a package into an installer session
public final class DownloadTask implements Runnable {
    public final MainActivity activity;
    public final String url;
    public final String fileName;

    public DownloadTask(MainActivity activity, String url, String fileName, int mode) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        try {
            URLConnection connection = new URL(url).openConnection();
            // This is -1 when the server sends no length, and the length > 0 check below then
            // skips all progress updates.
            long length = connection.getContentLengthLong();
            PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
            int id = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            PackageInstaller.Session session = installer.openSession(id);
            try (InputStream in = connection.getInputStream(); OutputStream out = session.openWrite(fileName, 0, length)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                // Starting at -1 means the first chunk always posts an update, even one that
                // rounds down to 0%.
                int shown = -1;
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Integer division floors the percentage, so with length 20000 the first
                    // 8192-byte chunk gives 819200 / 20000 = 40 and posts 40. The last chunk posts
                    // 100.
                    if (length > 0 && done * 100 / length > shown) {
                        shown = (int) (done * 100 / length);
                        activity.runOnUiThread(new ProgressTask(shown, fileName, activity));
                    }
                }
            }
            // The session id is the request code, keeping one PendingIntent per session.
            // FLAG_MUTABLE lets the installer add its status extras, which MainActivity reads in
            // onNewIntent.
            session.commit(PendingIntent.getActivity(activity, id, new Intent(activity, MainActivity.class), PendingIntent.FLAG_MUTABLE).getIntentSender());
        } catch (Exception e) {
            activity.showMessage("Tải xuống thất bại");
        }
    }
}
