package com.welrovan.os14.launcher;

import java.util.Comparator;

/**
 * Orders shortcuts by id, ascending.
 */
final class Launcher$127
  implements Comparator<ShortcutInfo>
{
  @Override
  public final int compare(ShortcutInfo paramShortcutInfo1, ShortcutInfo paramShortcutInfo2)
  {
    // The difference of the two long ids is narrowed to int.
    return (int) (paramShortcutInfo1.id - paramShortcutInfo2.id);
  }
}
