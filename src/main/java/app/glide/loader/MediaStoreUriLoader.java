/*
 * Glide loader that serves thumbnails for MediaStore video Uris. A request is served only when the
 * size counts as a thumbnail and VideoDecoder.TARGET_FRAME in the options is exactly -1. The
 * result is a video ThumbFetcher cached under the Uri. Any other request gets null, so another
 * loader can take it.
 */
package app.glide.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class MediaStoreUriLoader
  implements ModelLoader<Uri, InputStream>
{
  private final Context context;
  
  public MediaStoreUriLoader(Context context)
  {
    // Keeps the application context so the loader does not hold on to a shorter-lived context.
    this.context = context.getApplicationContext();
  }
  
  // True when no specific frame (-1) was requested
  private boolean isUnlimited(Options options)
  {
    // If TARGET_FRAME is missing from the options, frame is null and the method returns false, so
    // an unset option is not treated as -1.
    Long frame = options.get(VideoDecoder.TARGET_FRAME);
    return (frame != null) && (frame.longValue() == -1L);
  }
  
  @Override
  @Nullable
  public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options)
  {
    // Example: a thumbnail-sized request whose TARGET_FRAME is 1000 fails isUnlimited and gets
    // null, as does any request larger than a thumbnail.
    if ((MediaStoreUtil.isThumbnailSize(width, height)) && (isUnlimited(options))) {
      return new ModelLoader.LoadData<>(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(this.context, uri));
    }
    return null;
  }
  
  @Override
  public boolean handles(@NonNull Uri uri)
  {
    // Image Uris are left to other loaders.
    return MediaStoreUtil.isMediaStoreVideoUri(uri);
  }
  
  public static class MediaStoreUriLoaderFactory
    implements ModelLoaderFactory<Uri, InputStream>
  {
    @Override
    public void teardown()
    {
    }
    
    private final Context context;
    
    public MediaStoreUriLoaderFactory(Context context)
    {
      this.context = context;
    }
    
    @Override
    @NonNull
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory)
    {
      return new MediaStoreUriLoader(this.context);
    }
  }
}
