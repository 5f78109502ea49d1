package app.config2;

import androidx.annotation.NonNull;

import app.config.TypeHandler;

public abstract interface Registrable<T extends Registrable<T>>
{
  @NonNull
  public abstract <U> T register(@NonNull Class<U> type, @NonNull TypeHandler<? super U> handler);
}
