/*
 * Action with no fields; equality is by instance identity, not by value.
 */
package app.video.action

import org.rekotlin.Action

internal class DoneQuestionnaire : Action
