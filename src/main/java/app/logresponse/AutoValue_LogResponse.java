/*
 * Value class behind LogResponse that holds one wait time and is returned by LogResponse.parse.
 * equals compares only getNextRequestWaitMillis, and it does so against any LogResponse. The hash
 * folds the long's upper and lower 32 bits together, so equal instances hash alike.
 */
package app.logresponse;

final class AutoValue_LogResponse extends LogResponse {

  private final long nextRequestWaitMillis;

  AutoValue_LogResponse(
      long nextRequestWaitMillis) {
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override
  public long getNextRequestWaitMillis() {
    return nextRequestWaitMillis;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LogResponse) {
      LogResponse that = (LogResponse) o;
      return (this.nextRequestWaitMillis == that.getNextRequestWaitMillis());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (int) ((nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis);
    return h$;
  }

  @Override
  public String toString() {
    return "LogResponse{"
         + "nextRequestWaitMillis=" + nextRequestWaitMillis
        + "}";
  }

}
