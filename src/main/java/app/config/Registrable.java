/*
 * A self-typed registration contract: register binds a handler to a class and returns T, so calls
 * can be chained.
 */
package app.config;

import androidx.annotation.NonNull;

public abstract interface Registrable<T extends Registrable<T>>
{
  @NonNull
  public abstract <U> T register(@NonNull Class<U> type, @NonNull TypeHandler<? super U> handler);
}
