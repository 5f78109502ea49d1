/*
 * Glide model loader that turns a GlideUrl into an InputStream fetched over HTTP. buildLoadData
 * first canonicalises the URL through a ModelCache, so equal URLs reuse one GlideUrl instance. It
 * then wraps that URL in an HttpUrlFetcher whose timeout comes from the TIMEOUT option. The nested
 * factory owns one cache and passes it to each loader it builds, so all loaders from that factory
 * share it.
 */
package app.glide.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class HttpGlideUrlLoader
  implements ModelLoader<GlideUrl, InputStream>
{
  /**
   * Timeout in milliseconds handed to HttpUrlFetcher; it is 2500 when the request options leave it
   * unset.
   */
  public static final Option<Integer> TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
  /**
   * May be null, in which case buildLoadData uses the given URL as it is.
   */
  @Nullable
  private final ModelCache<GlideUrl, GlideUrl> modelCache;
  
  public HttpGlideUrlLoader(@Nullable ModelCache<GlideUrl, GlideUrl> modelCache)
  {
    this.modelCache = modelCache;
  }
  
  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options)
  {
    ModelCache<GlideUrl, GlideUrl> cache = this.modelCache;
    GlideUrl model = url;
    if (cache != null)
    {
      // Width and height are fixed at 0, so the cache key depends only on the URL. On a miss, the
      // URL is stored as its own canonical value.
      GlideUrl cached = cache.get(url, 0, 0);
      if (cached == null)
      {
        this.modelCache.put(url, 0, 0, url);
      }
      else
      {
        model = cached;
      }
    }
    int timeout = options.get(TIMEOUT).intValue();
    return new ModelLoader.LoadData<>(model, new HttpUrlFetcher(model, timeout));
  }
  
  @Override
  public boolean handles(@NonNull GlideUrl url)
  {
    // Accepts every GlideUrl, whatever it points to.
    return true;
  }
  
  public static class HttpGlideUrlLoaderFactory
    implements ModelLoaderFactory<GlideUrl, InputStream>
  {
    @Override
    public void teardown()
    {
    }
    
    /**
     * Holds up to 500 entries.
     */
    private final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500L);
    
    @Override
    @NonNull
    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory)
    {
      return new HttpGlideUrlLoader(this.modelCache);
    }
  }
}
