/*
 * Robolectric tests that drive the home screen through its toolbar menu and buttons, then check
 * which fragment sits in the fragment container, which intents get started, and how a shared-in
 * photo waits on the storage permission. Each test gets a freshly set-up activity from open(). The
 * helpers click() and menu() both idle the main looper afterwards, so fragment transactions and
 * posted work finish before any assertion. shown() reads whatever fragment currently fills the
 * container. started() consumes the next recorded activity start, so tests call it once per
 * expected launch.
 */
package app.home;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.FreshPreferences;
import app.R;
import app.billing.ui.BillFragment;
import app.settings.ContactFragment;
import app.settings.PolicyFragment;
import app.settings.SettingsFragment;
import app.settings.TermsFragment;
import model.ImageModel;
import editor.EditorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    private app.photo.HomeActivity home;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so its views and toolbar
        // menu exist before any test touches them.
        home = Robolectric.buildActivity(app.photo.HomeActivity.class).setup().get();
    }

    private void click(int id) throws InterruptedException {
        // Sleeping just over 500 ms moves each helper click past the click debounce window, so a
        // click soon after an earlier one is still handled; clicksWithin500msAreIgnored skips this
        // helper to land inside the window.
        Thread.sleep(501); // the debounce reads the wall clock
        // Passes the view straight to the activity's click handler rather than going through
        // performClick.
        home.onBtnClick(home.findViewById(id));
        // Runs the fragment transactions and posted work the click queued before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires a toolbar menu item as if the user chose it; flags 0 asks for default handling.
     */
    private void menu(int id) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        // Returns null once the container is empty, which backPopsTheFragmentThenCloses relies on.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private Intent started() {
        // The shadow removes the intent it returns, so a second call with no new launch gives
        // null.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void settingsShowsTheAppPreferencesAndPrivacyOpensTerms() {
        menu(R.id.itemSettings);
        SettingsFragment settings = (SettingsFragment) shown();
        Preference about = settings.findPreference("PREF_ABOUT");
        assertEquals("Photo Collage", about.getTitle().toString());
        assertEquals("1.0", about.getSummary().toString());
        // Looks up the row by its displayed title, because the preference screen exposes no id for
        // the title view.
        TextView title = find(settings.requireView(), home.getString(R.string.policy_title));
        // Color.luminance runs from 0 to 1, so above 0.5 means a light text color; white, for
        // example, gives 1.
        assertTrue(Color.luminance(title.getCurrentTextColor()) > 0.5f); // on the dark page
        settings.findPreference("PREF_PRIVACY").performClick();
        // The preference click replaces the fragment through a transaction, which only commits
        // once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof TermsFragment);
    }

    /**
     * Depth-first search for the first TextView whose characters exactly equal text; returns null
     * when no view in the tree matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The instanceof test in the condition keeps plain views out of the loop, so a leaf ends
        // the search there.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void contactShowsTheAddressAndSendsFeedbackMail() {
        // Registers one activity that answers a plain-text ACTION_SEND, so the package manager has
        // a mail target for the contact screen to send to.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.email";
        mail.activityInfo.name = "Compose";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        menu(R.id.menuContact);
        View view = ((ContactFragment) shown()).requireView();
        assertEquals("Email: feedback@example.com", ((TextView) view.findViewById(R.id.contactText)).getText().toString());
        view.findViewById(R.id.contactButton).performClick();
        // The started intent carries the actual send intent in EXTRA_INTENT, the way a chooser
        // intent does.
        Intent mailIntent = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The package matches the registered resolver's, which shows the send was aimed at the
        // resolved app.
        assertEquals("com.example.email", mailIntent.getPackage());
        assertEquals("feedback@example.com", mailIntent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void policyButtonOpensThePolicyDialog() {
        menu(R.id.menuPolicy);
        ((PolicyFragment) shown()).requireView().findViewById(R.id.policyButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the platform's id for an alert dialog's message view.
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("This app edits"));
    }

    @Test
    public void termsShowThePolicyWithWorkingLinks() {
        menu(R.id.menuTerms);
        TextView text = ((TermsFragment) shown()).requireView().findViewById(R.id.termsText);
        // Collects every URLSpan across the whole text; the test checks only the first one.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://example.com/privacy", links[0].getURL());
        // Without LinkMovementMethod the spans would draw as links but taps would not follow them.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void shareAppOffersTheStoreLink() {
        menu(R.id.menuShare);
        // The share is wrapped as well, so the text to share sits in the inner intent.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=app.photo"));
    }

    @Test
    public void storeOpensTheListingAndTheSpinnerHidesOnReturn() throws Exception {
        // The click shows the spinner before leaving for the store page.
        click(R.id.btnStore);
        assertEquals(Uri.parse("market://details?id=app.photo"), started().getData());
        View spinner = home.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Calling onResume directly stands in for coming back from the store, which should hide
        // the spinner again.
        home.onResume();
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void clicksWithin500msAreIgnored() throws Exception {
        click(R.id.btnStore);
        // Throws away the first launch, so the null below can only mean the second click started
        // nothing.
        started();
        // Called without the helper's sleep, this lands inside the 500 ms window.
        home.onBtnClick(home.findViewById(R.id.btnStore));
        assertNull(started());
    }

    @Test
    public void theButtonColumnScrollsToBack() {
        View back = home.findViewById(R.id.btnBack);
        ((ScrollView) back.getParent().getParent()).scrollTo(0, back.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        assertTrue(back.getGlobalVisibleRect(seen));
        // A visible rectangle as tall as the view means no part of the button is clipped.
        assertEquals(back.getHeight(), seen.height());
    }

    @Test
    public void backPopsTheFragmentThenCloses() throws Exception {
        menu(R.id.menuContact);
        // The first back pops the contact fragment off the back stack and leaves the activity
        // running.
        click(R.id.btnBack);
        assertNull(shown());
        assertTrue(!home.isFinishing());
        // With the back stack empty, a second back finishes the activity.
        click(R.id.btnBack);
        assertTrue(home.isFinishing());
    }

    @Test
    public void billingScreenSaysBillingIsUnavailable() throws Exception {
        click(R.id.btnBilling);
        TextView message = ((BillFragment) shown()).requireView().findViewById(R.id.message_text);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Billing is not available on this device.", message.getText().toString());
    }

    @Test
    public void sharedInPhotoAsksForStorageThenArrives() {
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Intent view = new Intent(Intent.ACTION_VIEW);
        // The photo arrives as clip data on an ACTION_VIEW intent, the way a shared image comes
        // in.
        view.setClipData(ClipData.newRawUri("", photo));
        app.photo.HomeActivity activity = Robolectric.buildActivity(app.photo.HomeActivity.class, view).setup().get();
        // Building the activity with this intent should request READ_MEDIA_IMAGES before it opens
        // the editor.
        String permission = shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
        assertEquals(android.Manifest.permission.READ_MEDIA_IMAGES, permission);
        // Grants the permission in the shadow too, so a later permission check agrees with the
        // result delivered below.
        shadowOf(activity.getApplication()).grantPermissions(permission);
        // Request code 1 is the code this test delivers the grant result under.
        activity.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the shared photo as the first ImageModel under INTENT_IMAGE_MODELS.
        ArrayList<ImageModel> models = editor.getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
        assertEquals(photo, models.get(0).uri);
    }

    @Test
    public void storageRationaleComesFirstWhenTheSystemAdvisesIt() {
        String permission = android.Manifest.permission.READ_MEDIA_IMAGES;
        // Makes the system advise a rationale for READ_MEDIA_IMAGES, so the activity should
        // explain before it asks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setClipData(ClipData.newRawUri("", Uri.parse("content://media/external/images/media/7")));
        app.photo.HomeActivity activity = Robolectric.buildActivity(app.photo.HomeActivity.class, view).setup().get();
        // No request goes out while the rationale dialog is showing.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Photos and videos", ((TextView) rationale.findViewById(R.id.alertTitle)).getText().toString());
        // Only accepting the rationale sends the permission request.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
