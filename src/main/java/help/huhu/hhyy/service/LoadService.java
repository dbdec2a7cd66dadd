/*
 * Downloads an APK named by the starting intent into a folder named after the package on external
 * storage, then opens the system installer for it. onStartCommand stores the name and URL in
 * fields and starts an AsyncTask. The task streams the body to disk on a worker thread and reports
 * percent progress to a single notification on the main thread. HTTPS connections use an SSL
 * context that trusts only the certificates in a bundled PKCS12 keystore. The builder, manager,
 * file name and socket factory are shared fields, so every step reads the values set by the latest
 * start command.
 */
package help.huhu.hhyy.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import help.huhu.androidframe.util.http.HTTPParameter;
import help.huhu.androidframe.util.http.Request;
import help.huhu.hhyy.R;
import help.huhu.hhyy.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class LoadService extends Service {
    /**
     * Replaced by the "name" extra on each start, so the default is never used for a download.
     * Both the writer and the install step resolve the file from this value.
     */
    private String apkNames = "hhyy.apk";
    private String apkUrl;
    private NotificationManager nm;
    /**
     * Reused for every update under notification id 0, so each notify replaces the previous
     * progress display instead of stacking.
     */
    private NotificationCompat.Builder builder;
    private Notification notification;

    @Override
    public void onCreate() {
        super.onCreate();
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(getBaseContext())
                .setContentTitle("正在下载")
                .setContentText("下载中...")
                .setSmallIcon(R.drawable.icon);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command overwrites these fields and launches a new task, so overlapping
        // starts share one file name and one notification.
        apkNames = intent.getStringExtra("name");
        apkUrl = intent.getStringExtra("url");
        new MyApkDownLoad().execute(apkUrl);
        // Not sticky: a restart after the process is killed would bring a null intent.
        return START_NOT_STICKY;
    }

    /**
     * Only doInBackground runs off the main thread. The result is 1 when the whole body was
     * written and 0 otherwise.
     */
    public class MyApkDownLoad extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            notification = builder.build();
            nm.notify(0, notification);
        }

        @Override
        protected Integer doInBackground(String... params) {

            int resturnStr = 0;
            InputStream is = null;
            HttpURLConnection con = null;

            try {
                String sdState = Environment.getExternalStorageState();
                if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
                    File root = Environment.getExternalStorageDirectory();
                    File myCaotureFile = null;
                    // The folder is the package name directly under external storage; mkdir
                    // creates only this one level.
                    File dirFile = new File(root, getPackageName());
                    if (!dirFile.exists()) {
                        dirFile.mkdir();
                    }
                    myCaotureFile = new File(dirFile, apkNames);

                    // Opening the stream truncates any earlier file of the same name, so a new
                    // download overwrites the previous APK.
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaotureFile));
                    URL url = new URL(params[0]);
                    con = (HttpURLConnection) url.openConnection();
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(5000);

                    // A new context is built for each download. The custom factory is applied only
                    // when the URL yields an HTTPS connection; plain HTTP uses the default.
                    SSLContext sslContext = sslContextForTrustedCertificates();
                    mSSLSocketFactory = sslContext.getSocketFactory();
                    //获取的connection是Http的，需要强制转换为https
                    if (con instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) con).setSSLSocketFactory(mSSLSocketFactory);
                    }

                    con.connect();

                    // This reported size from the response header is the denominator for the
                    // progress percentage.
                    int length = con.getContentLength();
                    is = con.getInputStream();

                    double currets = 0d;
                    double lv = 0d;
                    byte[] bufis;

                    bufis = new byte[1024 * 1024 * 10];
                    int len;
                    while ((len = is.read(bufis)) > 0) {
                        // written out before the progress is shown: at 100 the install is asked for
                        bos.write(bufis, 0, len);
                        bos.flush();
                        currets += len;
                        // For example, 500000 of 2000000 bytes gives 0.25, so 25 is published. The
                        // cast truncates, so 100 appears only once the byte count reaches the
                        // reported length exactly.
                        lv = currets / length;
                        publishProgress((int) (lv * 100));
                    }
                    bos.flush();
                    bos.close();
                    // This is reached only when the read loop hits end of stream with no
                    // IOException.
                    resturnStr = 1;
                } else {
                    ToastUtils.showToast(getBaseContext(), "下载失败，请检查存储设备并重新安装！");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, so the stream is closed and the connection
                // released either way.
                try {
                    if (is != null)
                        is.close();
                    if (con != null) {
                        con.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return resturnStr;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            builder.setProgress(100, values[0], false);
            notification = builder.build();
            nm.notify(0, notification);
            // Reaching 100 is the only trigger for the install step. The file was already flushed
            // before this progress value was published.
            if (values[0] == 100) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File root = Environment.getExternalStorageDirectory();
                File myCaptureFile = null;
                File dirFile = new File(root, getPackageName());
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }
                // File(parent, child) resolves the leading slash against dirFile, giving the same
                // file the background step wrote.
                myCaptureFile = new File(dirFile, "/" + apkNames);

                if (Build.VERSION.SDK_INT < 24) {
                    intent.setDataAndType(Uri.fromFile(myCaptureFile),
                            "application/vnd.android.package-archive");
                } else {
                    Uri uri = FileProvider.getUriForFile(LoadService.this.getApplicationContext(), "help.huhu.hhyy.provider", myCaptureFile);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setContentText("请点击安装")
                        .setContentTitle("下载完成")
                        .setAutoCancel(true);

                notification = builder.build();

                nm.notify(0, notification);

                // The installer opens immediately and the completion notification is removed right
                // after, so the user does not need to tap it.
                startActivity(intent);

                nm.cancel(0);
            }
        }
    }

    private SSLSocketFactory mSSLSocketFactory;
    /**
     * Builds trust only from the keystore resource and password held by the shared Request's
     * HTTPParameter. Any failure, including exceptions caught by the Throwable branch, returns
     * null.
     */
    public SSLContext sslContextForTrustedCertificates() {

        SSLContext sc = null;

        // 只信任应用自带的服务器证书（与请求所用的证书密钥库相同），主机名按默认规则校验
        try {
            HTTPParameter httpParameter = Request.instance().getHttpParameter();
            // PKCS12 is loaded through the "BC" provider. Its entries become the only trust
            // anchors passed to the TrustManagerFactory.
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            keyStore.load(getResources().openRawResource(httpParameter.getCertId()), httpParameter.getPassword());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }catch (Throwable t) {
        }

        return sc;
    }
}
