/*
 * Singleton that picks the app's base directory once, on the first getInstance call. It uses a
 * folder named after the package on external storage when that storage is mounted, and otherwise
 * the internal files directory. makeDir then creates subfolders under that root.
 */
package help.huhu.hhyy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 程序文件目录: 有存储卡时在 存储卡/包名 下，否则在程序私有目录下
 */
public class FileUitlity {

    private static FileUitlity instance = null;

    private final File root;

    private FileUitlity(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        } else {
            root = context.getFilesDir();
        }
    }

    public static synchronized FileUitlity getInstance(Context context) {
        if (instance == null) {
            // The root is fixed on this first call, so later changes in storage state don't move
            // it.
            instance = new FileUitlity(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 创建(如不存在)并返回程序目录下的子目录
     */
    public File makeDir(String dirName) {
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the returned File may not exist if creation
            // fails.
            dir.mkdirs();
        }
        return dir;
    }

}
