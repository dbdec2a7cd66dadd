/*
 * A Runnable that downloads the image named by the bundle's "imgUrl" entry and reads the response
 * body into a byte array, then places the bytes under "imgData" in a new Message's data. setBundle
 * must be called before run, because run reads the field directly.
 */
package help.huhu.androidframe.util.share.tencent;

import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageNetwork implements Runnable {

    private Bundle bundle = null;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void run() {
        InputStream inStream = null;
        try {
            //new一个URL对象
            URL htmlUrl = new URL(bundle.getString("imgUrl"));
            //打开连接
            URLConnection htmlConn=htmlUrl.openConnection();
            //获得输入流
            if(((HttpURLConnection)htmlConn).getResponseCode() == 200) {
                // The stream is opened only for HTTP 200; any other status leaves inStream null.
                inStream = ((HttpURLConnection) htmlConn).getInputStream();
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL, is printed and leaves inStream null.
            e.printStackTrace();
        }
        // A null stream makes is.read() throw inside inputStreamToByte, which catches it and
        // returns null, so "imgData" then holds null.
        byte[] data = inputStreamToByte(inStream);
        Message message = new Message();
        // This local bundle shadows the field and carries only the downloaded bytes.
        Bundle bundle = new Bundle();
        bundle.putByteArray("imgData",data);
        message.setData(bundle);

    }

    /**
     * Copies one byte at a time until read() returns -1; any exception, including a null stream,
     * is printed and null is returned.
     */
    public byte[] inputStreamToByte(InputStream is) {
        try{
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
