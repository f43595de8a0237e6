/*
 * Four sort choices: latest, recently, frequently and other.
 */
package app.player.state

enum class SortOrder {
    latest,
    recently,
    frequently,
    other
}
