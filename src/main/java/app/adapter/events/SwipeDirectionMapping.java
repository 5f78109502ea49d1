/*
 * Maps each SwipeDirection constant's ordinal to a small case number, Right to 1 and Left to 2, so
 * a switch can branch on those numbers; any other constant keeps the default 0.
 */
package app.adapter.events;

import com.idanatz.oneadapter.external.events.SwipeEventHook;

public final class SwipeDirectionMapping
{
  // Ordinal lookup table used by switches over SwipeDirection
  public static final int[] $SwitchMap$com$idanatz$oneadapter$external$events$SwipeEventHook$SwipeDirection = new int[SwipeEventHook.SwipeDirection.values().length];
  
  /**
   * Runs once at class load, after the array has been sized from values() so that every ordinal
   * has a slot.
   */
  static
  {
    $SwitchMap$com$idanatz$oneadapter$external$events$SwipeEventHook$SwipeDirection[SwipeEventHook.SwipeDirection.Right.ordinal()] = 1;
    $SwitchMap$com$idanatz$oneadapter$external$events$SwipeEventHook$SwipeDirection[SwipeEventHook.SwipeDirection.Left.ordinal()] = 2;
  }
}
