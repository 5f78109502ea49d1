/*
 * Reads the log server's JSON reply into a LogResponse holding nextRequestWaitMillis. parse
 * expects a top-level object, skips every other field, and returns at the first
 * nextRequestWaitMillis, whether it is written as a number or as a quoted string.
 */
package app.logresponse;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.io.IOException;
import java.io.Reader;

/** Defines an abstract response that can be got back from the log server. */
@AutoValue
public abstract class LogResponse {

  public abstract long getNextRequestWaitMillis();

  @NonNull
  public static LogResponse parse(@NonNull Reader reader) throws IOException {
    JsonReader jsonReader = new JsonReader(reader);

    try {
      jsonReader.beginObject();

      while (jsonReader.hasNext()) {
        String field = jsonReader.nextName();
        if (field.equals("nextRequestWaitMillis")) {
          // A quoted value such as "30000" goes through Long.parseLong, which throws
          // NumberFormatException rather than IOException for non-numeric text.
          if (jsonReader.peek() == JsonToken.STRING) {
            long nextRequestWaitMillis = Long.parseLong(jsonReader.nextString());
            return new AutoValue_LogResponse(nextRequestWaitMillis);
          } else {
            long nextRequestWaitMillis = jsonReader.nextLong();
            return new AutoValue_LogResponse(nextRequestWaitMillis);
          }
        } else {
          jsonReader.skipValue();
        }
      }

      // Reached when the object closes without the field; the finally block closes the JsonReader,
      // and with it the underlying Reader, on every path.
      throw new IOException("Response is missing nextRequestWaitMillis field.");
    } finally {
      jsonReader.close();
    }
  }
}
