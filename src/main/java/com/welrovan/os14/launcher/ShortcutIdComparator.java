/*
 * Sorts shortcuts by ascending id through the id difference cast to int: ids 7 and 3 give 4, so id
 * 3 comes first.
 */
package com.welrovan.os14.launcher;

import java.util.Comparator;

final class ShortcutIdComparator
  implements Comparator<ShortcutInfo>
{
  @Override
  public final int compare(ShortcutInfo first, ShortcutInfo second)
  {
    return (int) (first.id - second.id);
  }
}
