/*
 * Builds short string ids from the current time in milliseconds, written in base 64 using the
 * ALPHABET digits. Ids made within the same millisecond get a dot and a running sequence number,
 * which resets when the encoded time changes. All of this state lives in static fields shared by
 * every caller.
 */
package app.idgen;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class IdGenerator
{
  private static char[] ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
  private static int BASE = 0;
  private static Map<Character, Integer> digitValues;
  private static String lastTimestamp;
  private static int sequence = 0;
  
  static
  {
    int i = ALPHABET.length;
    BASE = i;
    // Maps each character back to its digit value.
    digitValues = new HashMap<>(i);
    i = 0;
    while (i < BASE)
    {
      digitValues.put(ALPHABET[i], i);
      i += 1;
    }
  }
  
  public static String encode(long value)
  {
    StringBuilder builder = new StringBuilder();
    do
    {
      // Digits are prepended, so the most significant one ends up first. Example: 100 gives 100 %
      // 64 = 36 ('a'), then 1 ('1'), so the result is "1a"; the do-while makes 0 encode as "0".
      builder.insert(0, ALPHABET[((int)(value % BASE))]);
      value /= BASE;
    } while (value > 0L);
    return builder.toString();
  }
  
  public static String generate()
  {
    String timestamp = encode(new Date().getTime());
    // Example within one millisecond T: the calls return T, then T.0, then T.1.
    if (!timestamp.equals(lastTimestamp))
    {
      sequence = 0;
      lastTimestamp = timestamp;
      return timestamp;
    }
    // Same millisecond as the previous id: append a running sequence number
    int i = sequence;
    sequence = i + 1;
    return timestamp + "." + encode(i);
  }
}
