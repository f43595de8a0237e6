/*
 * Tutorial kinds; App is the only constant.
 */
package app.video.enums

enum class TutorialType {
    App
}
