/*
 * Turns a settings switch change into a store action carrying the new checked value, dispatched on
 * App.sessionStore. Kind 0 sets restore-playback, 1 show-tips, 2 fast-audio and 3 background
 * playback; any other kind throws.
 */
package app.settings;

import android.widget.CompoundButton;

import app.video.action.SetBackgroundPlayback;
import app.video.action.SetFastAudioSettings;
import app.video.action.SetRestorePlaybackSettings;
import app.video.action.SetShowTipsSettings;

import com.dramelin.ugotoru.App;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The four shared instances carry kinds 0 to 3 and hold no other state, so each can be
     * attached to its switch without creating a new listener.
     */
    public static final SwitchCheckedListener ZERO = new SwitchCheckedListener(0);
    public static final SwitchCheckedListener ONE = new SwitchCheckedListener(1);
    public static final SwitchCheckedListener TWO = new SwitchCheckedListener(2);
    public static final SwitchCheckedListener THREE = new SwitchCheckedListener(3);
    public final int kind;

    public SwitchCheckedListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The action is dispatched on every change, whether the switch turns on or off.
        int i = this.kind;
        if (i == 0) {
            App.sessionStore.dispatch(new SetRestorePlaybackSettings(checked));
        } else if (i == 1) {
            App.sessionStore.dispatch(new SetShowTipsSettings(checked));
        } else if (i == 2) {
            App.sessionStore.dispatch(new SetFastAudioSettings(checked));
        } else if (i != 3) {
            // Reached for any kind outside 0 to 3; kind 3 falls through to the final else.
            throw null;
        } else {
            App.sessionStore.dispatch(new SetBackgroundPlayback(checked));
        }
    }
}
