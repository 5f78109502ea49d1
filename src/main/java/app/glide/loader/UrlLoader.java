/*
 * Glide loader for java.net.URL models. It wraps each URL in a GlideUrl and hands it, with the
 * size and options unchanged, to the GlideUrl loader that the factory takes from Glide's registry.
 */
package app.glide.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

public class UrlLoader
  implements ModelLoader<URL, InputStream>
{
  private final ModelLoader<GlideUrl, InputStream> delegate;
  
  public UrlLoader(ModelLoader<GlideUrl, InputStream> delegate)
  {
    this.delegate = delegate;
  }
  
  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull URL url, int width, int height, @NonNull Options options)
  {
    return this.delegate.buildLoadData(new GlideUrl(url), width, height, options);
  }
  
  @Override
  public boolean handles(@NonNull URL url)
  {
    // Accepts every URL, whatever its protocol; whether the load succeeds depends on the delegate.
    return true;
  }
  
  public static class UrlLoaderFactory
    implements ModelLoaderFactory<URL, InputStream>
  {
    @Override
    public void teardown()
    {
    }
    
    @Override
    @NonNull
    public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory)
    {
      // The delegate is looked up once for each build call.
      return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }
  }
}
