/*
 * Glide loader that accepts Uris with an http or https scheme. It converts each Uri to a GlideUrl
 * string and passes it, with the same size and options, to the GlideUrl-to-InputStream loader the
 * factory takes from Glide's registry. The fetching itself is left entirely to that delegate.
 */
package app.glide.loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader
  implements ModelLoader<Uri, InputStream>
{
  /**
   * Matched case-sensitively against getScheme(). A Uri without a scheme gives null, which is not
   * in the set, so that Uri is rejected.
   */
  private static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new String[] { "http", "https" })));
  private final ModelLoader<GlideUrl, InputStream> urlLoader;
  
  public HttpUriLoader(ModelLoader<GlideUrl, InputStream> urlLoader)
  {
    this.urlLoader = urlLoader;
  }
  
  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options)
  {
    return this.urlLoader.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
  }
  
  @Override
  public boolean handles(@NonNull Uri uri)
  {
    return SUPPORTED_SCHEMES.contains(uri.getScheme());
  }
  
  public static class HttpUriLoaderFactory
    implements ModelLoaderFactory<Uri, InputStream>
  {
    @Override
    public void teardown()
    {
    }
    
    @Override
    @NonNull
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory)
    {
      // Takes whichever loader the registry holds for GlideUrl to InputStream, so changing that
      // registration also changes how these Uris load.
      return new HttpUriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }
  }
}
