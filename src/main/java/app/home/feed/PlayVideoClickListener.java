/*
 * Handles a tap on a feed video by recording it in the session store, starting an activity for a
 * result, then logging an analytics event. Kind 0 opens PlayerActivity with the video's URI as
 * intent data (request 20000); kind 1 stores the URI as the secondary video and opens
 * MirrorActivity (request 20002); other kinds throw. Each branch then splits on whether the video
 * has a URL: with one, it logs the video id and dispatches CloudGuided; without one, it logs the
 * list index and sort type.
 */
package app.home.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.frame.Video;
import app.player.state.SortOrder;
import app.video.action.CloudGuided;
import app.video.action.SetLastVideo;
import app.video.action.SetSecondaryVideo;
import app.state.AppState;

import com.dramelin.ugotoru.App;
import com.dramelin.ugotoru.modules.main.MainActivity;
import com.dramelin.ugotoru.modules.mirror.MirrorActivity;
import com.dramelin.ugotoru.modules.player.PlayerActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.rekotlin.Store;

public final class PlayVideoClickListener implements View.OnClickListener {

    /**
     * 0 opens the player, 1 opens the mirror screen.
     */
    public final int kind;
    /**
     * The item's position, logged only for local videos.
     */
    public final int index;
    /**
     * Must be a MainActivity: it is the intent context and the analytics context.
     */
    public final Object activity;
    public final Object video;
    /**
     * A SortOrder, read only on the local-video path.
     */
    public final Object type;

    public PlayVideoClickListener(int i, int i2, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.index = i2;
        this.activity = obj;
        this.video = obj2;
        this.type = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        // Starts true and is cleared only for a null or empty URL; only one branch runs per click,
        // so one flag serves both.
        boolean hasUrl = true;
        if (i != 0) {
            if (i == 1) {
                Store<AppState> store = App.sessionStore;
                store.dispatch(new SetLastVideo((Video) this.video));
                store.dispatch(new SetSecondaryVideo(((Video) this.video).getUri((MainActivity) this.activity)));
                Intent intent = new Intent((MainActivity) this.activity, MirrorActivity.class);
                ((MainActivity) this.activity).startActivityForResult(intent, 20002);
                // A null or empty URL counts as a local video. Only the URL branch logs the video
                // id and then dispatches CloudGuided.
                String url = ((Video) this.video).getUrl();
                if (url == null || url.length() == 0) {
                    hasUrl = false;
                }
                if (hasUrl) {
                    MainActivity mainActivity = (MainActivity) this.activity;
                    String id = ((Video) this.video).getId();
                    Intrinsics.checkNotNullParameter(mainActivity, "context");
                    Intrinsics.checkNotNullParameter(id, "vid");
                    Bundle bundle = new Bundle();
                    bundle.putString("key", id);
                    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(mainActivity);
                    // Firebase Analytics event names allow only letters, digits and underscores,
                    // so the hyphens become underscores before logging.
                    String eventName = StringsKt.replace("action_home_guide-mirror-cloud-video", "-", "_", false);
                    analytics.logEvent(eventName, bundle);
                    store.dispatch(new CloudGuided());
                    return;
                }
                MainActivity mainActivity2 = (MainActivity) this.activity;
                int i2 = this.index;
                SortOrder sortOrder = (SortOrder) this.type;
                Intrinsics.checkNotNullParameter(mainActivity2, "context");
                Intrinsics.checkNotNullParameter(sortOrder, "type");
                Bundle bundle2 = new Bundle();
                bundle2.putInt("index", i2);
                // The sort order is logged by its enum constant name.
                bundle2.putString("type", sortOrder.name());
                FirebaseAnalytics analytics2 = FirebaseAnalytics.getInstance(mainActivity2);
                String eventName2 = StringsKt.replace("action_home_guide-mirror-local-video", "-", "_", false);
                analytics2.logEvent(eventName2, bundle2);
                return;
            }
            throw null;
        }
        // Kind 0: play the video in PlayerActivity.
        Store<AppState> store2 = App.sessionStore;
        store2.dispatch(new SetLastVideo((Video) this.video));
        Intent intent2 = new Intent((MainActivity) this.activity, PlayerActivity.class);
        // The player gets the video through the intent's data URI, while the store keeps only the
        // last-video record.
        intent2.setData(((Video) this.video).getUri((MainActivity) this.activity));
        ((MainActivity) this.activity).startActivityForResult(intent2, 20000);
        String url2 = ((Video) this.video).getUrl();
        // A null or empty URL counts as a local video, as in the mirror branch.
        if (url2 == null || url2.length() == 0) {
            hasUrl = false;
        }
        if (hasUrl) {
            MainActivity mainActivity3 = (MainActivity) this.activity;
            String id2 = ((Video) this.video).getId();
            Intrinsics.checkNotNullParameter(mainActivity3, "context");
            Intrinsics.checkNotNullParameter(id2, "vid");
            Bundle bundle3 = new Bundle();
            bundle3.putString("key", id2);
            FirebaseAnalytics analytics3 = FirebaseAnalytics.getInstance(mainActivity3);
            String eventName3 = StringsKt.replace("action_home_play-cloud-video", "-", "_", false);
            analytics3.logEvent(eventName3, bundle3);
            // CloudGuided is dispatched only on the cloud path, after its event is logged.
            store2.dispatch(new CloudGuided());
            return;
        }
        MainActivity mainActivity4 = (MainActivity) this.activity;
        int i3 = this.index;
        SortOrder sortOrder2 = (SortOrder) this.type;
        Intrinsics.checkNotNullParameter(mainActivity4, "context");
        Intrinsics.checkNotNullParameter(sortOrder2, "type");
        Bundle bundle4 = new Bundle();
        bundle4.putInt("index", i3);
        bundle4.putString("type", sortOrder2.name());
        FirebaseAnalytics analytics4 = FirebaseAnalytics.getInstance(mainActivity4);
        String eventName4 = StringsKt.replace("action_home_play-local-video", "-", "_", false);
        analytics4.logEvent(eventName4, bundle4);
    }
}
