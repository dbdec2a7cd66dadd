package help.huhu.androidframe.util.log;

/**
 * 日志对象
 */
public class Log {
	
	/**日志标识**/
	private static final String LOG_SUFFIX = "<LCAF>";
	/** 日志级别—verbose **/
	private static final int VERBOSE = 1;
	/** 日志级别—debug **/
	private static final int DEBUG = 2;
	/** 日志级别—info **/
	private static final int INFO = 3;
	/** 日志级别—warn **/
	private static final int WARN = 4;
	/** 日志级别—error **/
	private static final int ERROR = 5;
	/** 默认是WARN级别 **/
	private static int level = WARN;
	
	/**
	 * 获取日志等级
	 * @return int 日志等级
	 */
	public static int getLevel() {
		return level;
	}

	/**
	 * 设置日志等级
	 * @param level 日志等级
	 */
	public static void setLevel(int level) {
		// Values outside VERBOSE to ERROR, 1 to 5, are ignored and the current level is kept.
		if(level <= ERROR && level >= VERBOSE){
			Log.level = level;
		}
	}

	/**
	 * 输出VERBOSE级别日志
	 * @param tag 日志类
	 * @param msg 日志信息
	 * @return 写入的字节数，未输出时返回-1
	 */
	public static int verbose(String tag, String msg) {
		// A message is written only when level is at or below its own level. With the default
		// WARN, 4, verbose, debug and info return -1.
		return (level <= VERBOSE ? android.util.Log.v(tag+LOG_SUFFIX, msg) : -1);
	}
	
	/**
	 * 输出DEBUG级别日志
	 * @param tag 日志类
	 * @param msg 日志信息
	 * @return 写入的字节数，未输出时返回-1
	 */
	public static int debug(String tag, String msg) {
		return (level <= DEBUG ? android.util.Log.d(tag+LOG_SUFFIX, msg) : -1);
	}

	/**
	 * 输出INFO级别日志
	 * @param tag 日志类
	 * @param msg 日志信息
	 * @return 写入的字节数，未输出时返回-1
	 */
	public static int info(String tag, String msg) {
		return (level <= INFO ? android.util.Log.i(tag+LOG_SUFFIX, msg) : -1);
	}

	/**
	 * 输出WARN级别日志
	 * @param tag 日志类
	 * @param msg 日志信息
	 * @return 写入的字节数，未输出时返回-1
	 */
	public static int warn(String tag, String msg) {
		return (level <= WARN ? android.util.Log.w(tag+LOG_SUFFIX, msg) : -1);
	}

	/**
	 * 输出ERROR级别日志
	 * @param tag 日志类
	 * @param msg 日志信息
	 * @return 写入的字节数，未输出时返回-1
	 */
	public static int error(String tag, String msg) {
		return (level <= ERROR ? android.util.Log.e(tag+LOG_SUFFIX, msg) : -1);
	}
}
