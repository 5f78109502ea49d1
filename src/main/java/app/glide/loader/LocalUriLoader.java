/*
 * Glide loader that serves thumbnails for MediaStore image Uris. handles admits only MediaStore
 * image Uris. buildLoadData returns an image ThumbFetcher keyed by the Uri itself, but only when
 * the requested size counts as a thumbnail. Otherwise it returns null, which leaves the request to
 * other loaders.
 */
package app.glide.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class LocalUriLoader
  implements ModelLoader<Uri, InputStream>
{
  private final Context context;
  
  public LocalUriLoader(Context context)
  {
    // Keeps the application context rather than the one passed in, so the loader does not hold on
    // to a shorter-lived context such as an Activity.
    this.context = context.getApplicationContext();
  }
  
  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options)
  {
    // Only thumbnail-sized requests are served; a larger size falls through to return null.
    if (MediaStoreUtil.isThumbnailSize(width, height)) {
      return new ModelLoader.LoadData<>(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(this.context, uri));
    }
    return null;
  }
  
  @Override
  public boolean handles(@NonNull Uri uri)
  {
    return MediaStoreUtil.isMediaStoreImageUri(uri);
  }
  
  public static class LocalUriLoaderFactory
    implements ModelLoaderFactory<Uri, InputStream>
  {
    @Override
    public void teardown()
    {
    }
    
    /**
     * Stored as passed; LocalUriLoader converts it to the application context.
     */
    private final Context context;
    
    public LocalUriLoaderFactory(Context context)
    {
      this.context = context;
    }
    
    @Override
    @NonNull
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory)
    {
      return new LocalUriLoader(this.context);
    }
  }
}
