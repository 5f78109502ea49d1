/*
 * Holds three fixed integer view ids as constants.
 */
package app.network;

public final class ResourceIds
{
  public static final int firstViewId = 2131362016;
  public static final int secondViewId = 2131363727;
  public static final int thirdViewId = 2131363751;
}
