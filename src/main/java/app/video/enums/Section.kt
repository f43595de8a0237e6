/*
 * Four app sections, Videos, Player, Compare and Mirror, with no extra data.
 */
package app.video.enums

enum class Section {
    Videos, Player, Compare, Mirror;
}
