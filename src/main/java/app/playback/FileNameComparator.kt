/*
 * Orders capture files by the number in their names, so "900.jpg" comes before "1200.jpg", unlike
 * a plain text sort.
 */
package app.playback

import java.io.File

class FileNameComparator: Comparator<File> {
  override fun compare(o1: File, o2: File) = o1.name.replace(".jpg", "").toLong().compareTo(o2.name.replace(".jpg", "").toLong())
}
