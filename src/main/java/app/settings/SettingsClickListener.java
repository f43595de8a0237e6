/*
 * Turns clicks on settings rows into navigation and analytics, choosing the action by the kind
 * fixed at construction. Each of kinds 0 to 6 casts owner to SettingsViewModel and reads its
 * navigator. A null navigator is tolerated. Most branches build an Intent or dialog, pass it to
 * the navigator, then log a Firebase Analytics event. Before logging, any hyphens in the event
 * name become underscores. The listener holds no state of its own beyond the two final fields, so
 * one instance can serve repeated clicks.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.settings.SettingsViewModel;
import app.settings.purchase.PurchaseDialog;
import app.freetrial.points.PointsDialogFragment;

import com.dramelin.ugotoru.R;
import com.dramelin.ugotoru.modules.feedback.FeedbackActivity;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class SettingsClickListener implements View.OnClickListener {

    /**
     * Selects the row handled; only 0 to 6 are valid, and the value cannot change after
     * construction.
     */
    public final int kind;
    /**
     * Held as Object and cast on every click, so an owner of the wrong type is only caught, with
     * ClassCastException, when the row is clicked.
     */
    public final Object owner;

    public SettingsClickListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each kind handles one settings row, and owner must be a SettingsViewModel. A null
        // navigator skips only the navigation. The analytics event for that row is still logged
        // with no parameters.
        switch (this.kind) {
            case 0:
                SettingsViewModel.SettingsNavigator settingsNavigator = ((SettingsViewModel) this.owner).navigator;
                if (settingsNavigator != null) {
                    // This intent names FeedbackActivity as its class, so it goes straight to that
                    // screen without any chooser.
                    settingsNavigator.startActivity(new Intent(AppUtilsKt.getAppContext((SettingsViewModel) this.owner), FeedbackActivity.class));
                }
                Context appContext = AppUtilsKt.getAppContext((SettingsViewModel) this.owner);
                // If the context is null this check throws after navigation has already run, so
                // the event is not logged.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "context");
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(appContext);
                // This name holds no hyphen, so replace leaves it as it is.
                String eventName = "action_settings_support".replace("-", "_");
                analytics.logEvent(eventName, null);
                return;
            case 1:
                SettingsViewModel.SettingsNavigator settingsNavigator2 = ((SettingsViewModel) this.owner).navigator;
                if (settingsNavigator2 != null) {
                    // setPackage limits the view intent to the com.android.vending app, so no
                    // other handler is offered.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The app's own package name becomes the id query value, so the store page
                    // shown is for the installed app.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + AppUtilsKt.getAppContext((SettingsViewModel) this.owner).getPackageName()));
                    // On a device without the com.android.vending app, nothing else can handle
                    // this intent.
                    intent.setPackage("com.android.vending");
                    settingsNavigator2.startActivity(intent);
                }
                Context appContext2 = AppUtilsKt.getAppContext((SettingsViewModel) this.owner);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext2, "context");
                FirebaseAnalytics analytics2 = FirebaseAnalytics.getInstance(appContext2);
                String eventName2 = "action_settings_review".replace("-", "_");
                analytics2.logEvent(eventName2, null);
                return;
            case 2:
                Intent intent2 = new Intent("android.intent.action.SEND");
                // The share text is attached as EXTRA_TEXT, and the receiving app reads it from
                // there.
                intent2.putExtra("android.intent.extra.TEXT", AppUtilsKt.getAppString((SettingsViewModel) this.owner, R.string.share_text));
                intent2.setType("text/plain");
                // The chooser lists apps that accept plain text. Its title comes from
                // R.string.settings_share.
                Intent createChooser = Intent.createChooser(intent2, AppUtilsKt.getAppString((SettingsViewModel) this.owner, R.string.settings_share));
                SettingsViewModel.SettingsNavigator settingsNavigator3 = ((SettingsViewModel) this.owner).navigator;
                if (settingsNavigator3 != null) {
                    // This null check on the chooser runs only when a navigator is present.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(createChooser, "chooser");
                    settingsNavigator3.startActivity(createChooser);
                }
                Context appContext3 = AppUtilsKt.getAppContext((SettingsViewModel) this.owner);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext3, "context");
                FirebaseAnalytics analytics3 = FirebaseAnalytics.getInstance(appContext3);
                String eventName3 = "action_settings_share".replace("-", "_");
                analytics3.logEvent(eventName3, null);
                return;
            case 3:
                // This is the only row that logs no analytics event.
                SettingsViewModel.SettingsNavigator settingsNavigator4 = ((SettingsViewModel) this.owner).navigator;
                if (settingsNavigator4 != null) {
                    // Both paths return here, so no code after the navigation runs for this row.
                    settingsNavigator4.startActivity(new Intent(AppUtilsKt.getAppContext((SettingsViewModel) this.owner), OssLicensesMenuActivity.class));
                    return;
                }
                return;
            case 4:
                // Unlike kinds 0 to 2, the event is logged before the dialog opens, even when no
                // navigator is set.
                Context appContext4 = AppUtilsKt.getAppContext((SettingsViewModel) this.owner);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext4, "context");
                FirebaseAnalytics analytics4 = FirebaseAnalytics.getInstance(appContext4);
                // This is the only name here with a hyphen: "action_settings_free-trial" becomes
                // "action_settings_free_trial". Firebase event names accept only letters, digits
                // and underscores.
                String eventName4 = "action_settings_free-trial".replace("-", "_");
                analytics4.logEvent(eventName4, null);
                SettingsViewModel.SettingsNavigator settingsNavigator5 = ((SettingsViewModel) this.owner).navigator;
                if (settingsNavigator5 != null) {
                    // A new dialog instance is created on each click and handed to the navigator
                    // to show.
                    settingsNavigator5.openPurchase(new PointsDialogFragment());
                    return;
                }
                return;
            case 5:
                // This row matches kind 4 but opens PurchaseDialog instead of
                // PointsDialogFragment.
                Context appContext5 = AppUtilsKt.getAppContext((SettingsViewModel) this.owner);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext5, "context");
                FirebaseAnalytics analytics5 = FirebaseAnalytics.getInstance(appContext5);
                String eventName5 = "action_settings_purchase".replace("-", "_");
                analytics5.logEvent(eventName5, null);
                SettingsViewModel.SettingsNavigator settingsNavigator6 = ((SettingsViewModel) this.owner).navigator;
                if (settingsNavigator6 != null) {
                    // As with kind 4, each click builds a fresh dialog.
                    settingsNavigator6.openPurchase(new PurchaseDialog());
                    return;
                }
                return;
            case 6:
                SettingsViewModel settingsViewModel = (SettingsViewModel) this.owner;
                SettingsViewModel.SettingsNavigator settingsNavigator7 = settingsViewModel.navigator;
                if (settingsNavigator7 != null) {
                    // The help address is read from R.string.help_url, not hard-coded.
                    settingsNavigator7.openUrl(AppUtilsKt.getAppString(settingsViewModel, R.string.help_url));
                }
                Context appContext6 = AppUtilsKt.getAppContext((SettingsViewModel) this.owner);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext6, "context");
                FirebaseAnalytics analytics6 = FirebaseAnalytics.getInstance(appContext6);
                String eventName6 = "action_settings_help".replace("-", "_");
                // The event is logged after openUrl returns, and also when the navigator is null.
                analytics6.logEvent(eventName6, null);
                return;
            default:
                // Any kind above 6 throws NullPointerException.
                throw null;
        }
    }
}
