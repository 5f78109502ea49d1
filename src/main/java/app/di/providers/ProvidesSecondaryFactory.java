/*
 * Dagger factory that supplies the DeviceManager returned by
 * DeviceManagerModule.secondaryDeviceManager(), throwing a NullPointerException with the given
 * message if that method returns null.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesSecondaryFactory
  implements Factory<DeviceManager>
{
  /**
   * A single stateless instance, handed out by create().
   */
  private static final ProvidesSecondaryFactory INSTANCE = new ProvidesSecondaryFactory();
  
  public static ProvidesSecondaryFactory create()
  {
    return INSTANCE;
  }
  
  /**
   * get() delegates here, so both paths apply the same null check; nothing is cached in this
   * class, and each call asks the module again.
   */
  public static DeviceManager provide()
  {
    return Preconditions.checkNotNull(DeviceManagerModule.secondaryDeviceManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  @Override
  public DeviceManager get()
  {
    return provide();
  }
}
