/*
 * Wraps a PlayerCore built from a view and an options builder, and forwards stop, volume and
 * release calls to it. Each call checks the player for null first, and release stops playback
 * before releasing the core.
 */
package app.player;

import androidx.annotation.NonNull;

import app.player.core.PlayerCore;
import app.player.core.PlayerCoreOptions;
import app.player.view.PlayerView;

public class VideoPlayerController
{
  private PlayerCore player;
  
  public VideoPlayerController(@NonNull PlayerView paramPlayerView, @NonNull PlayerCoreOptions.PlayerCoreOptionsBuilder paramPlayerCoreOptionsBuilder)
  {
    this.player = new PlayerCore(paramPlayerView, paramPlayerCoreOptionsBuilder);
  }
  
  public void release()
  {
    PlayerCore localPlayerCore = this.player;
    if (localPlayerCore != null)
    {
      localPlayerCore.stop();
      this.player.release();
    }
  }
  
  public void stop()
  {
    PlayerCore localPlayerCore = this.player;
    if (localPlayerCore != null) {
      localPlayerCore.stop();
    }
  }
  
  /**
   * The value is passed on unchanged; any range check is left to PlayerCore.
   */
  public void setVolume(float paramFloat)
  {
    PlayerCore localPlayerCore = this.player;
    if (localPlayerCore != null) {
      localPlayerCore.setVolume(paramFloat);
    }
  }
}
