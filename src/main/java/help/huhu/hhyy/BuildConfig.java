package help.huhu.hhyy;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "help.huhu.hhyy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "application_2_2_1";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.4";
}
