/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package help.huhu.hhyy;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "help.huhu.hhyy.permission.JPUSH_MESSAGE";
  }
}
