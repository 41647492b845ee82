/*
 * Base home screen activity. On create it counts launches in AppPreferences, handles incoming
 * SEND, EDIT or VIEW intents, and sets up billing and ads; back presses are routed through
 * navigateBack. Button taps reach handleButtonId through onBtnClick's 500 ms debounce, and menu
 * items go to onMenuItemClick. Both either open lazily created fragments through showFragment,
 * which puts them on the back stack, or start activities whose classes come from ActivityRegistry.
 * A shared uri waits in receivedUri until storage permission is held, then goes to onUriReceived,
 * which does nothing here.
 */
package app.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ads.InterstitialAdManager;
import app.billing.ui.BillFragment;
import app.log.Logger;
import app.settings.ContactFragment;
import app.settings.PolicyFragment;
import app.settings.SettingsFragment;
import app.settings.TermsFragment;
import app.util.FeedbackUtils;
import app.util.FileUtils;
import app.util.PermissionUtils;
import kotlin.jvm.internal.Intrinsics;

public class HomeActivity extends AppCompatActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Created in onCreate by initBillFragment and released in onDestroy; showBillFragment relies
     * on it already being set.
     */
    private BillFragment billFragment;
    private Fragment settingsFragment;
    private Fragment policyFragment;
    private Fragment contactFragment;
    private Fragment termsFragment;
    /**
     * Kept between handleIntent and the permission callback so the uri survives a storage
     * permission request.
     */
    private Uri receivedUri;
    private ProgressDialog progressDialog;
    /**
     * Time of the last accepted click in milliseconds; starting at 0 means the first click always
     * passes the debounce.
     */
    private long lastClickTime;

    public static final Companion Companion = new Companion();

    private final void showSettingsFragment() {
        // The fragment is created once and reused on later calls; if it is still on screen,
        // showFragment's isAdded check skips it.
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }
        showFragment(settingsFragment);
    }

    private final void initBillFragment() {
        billFragment = new BillFragment();

        Intrinsics.checkNotNull(billFragment);
        billFragment.initBilling(this);
    }

    private final void showPolicyFragment() {
        if (policyFragment == null) {
            policyFragment = new PolicyFragment();
        }
        showFragment(policyFragment);
    }

    /**
     * billFragment must be set by initBillFragment first; otherwise showFragment gets null and
     * only prints the failure.
     */
    private final void showBillFragment() {
        showFragment(billFragment);
    }

    private final void showContactFragment() {
        if (contactFragment == null) {
            contactFragment = new ContactFragment();
        }
        showFragment(contactFragment);
    }

    private final void handleIntent() {
        Intent intent = getIntent();
        // Only the three actions below are handled; a null intent, a null action or any other
        // action leaves receivedUri null and does nothing.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (Intrinsics.areEqual("android.intent.action.SEND", action)
                    || Intrinsics.areEqual("android.intent.action.EDIT", action)
                    || Intrinsics.areEqual("android.intent.action.VIEW", action)) {
                receivedUri = FileUtils.INSTANCE.getFirstUri(intent);
                handleStoragePermission();
            }
        }
    }

    private final void handleStoragePermission() {
        // With permission the uri goes straight to onUriReceived; otherwise a request is made, and
        // onRequestPermissionsResult calls back here once permission is present.
        if (PermissionUtils.hasStoragePermission(this)) {
            onUriReceived(receivedUri);
        } else {
            PermissionUtils.requestStoragePermissions(this, false);
        }
    }

    /**
     * Asks the pick activity for between 1 and 15 images under the collage action.
     */
    protected final void openPickCollage() {
        Intent intent = new Intent(this, ActivityRegistry.pickActivity);
        intent.putExtra("INTENT_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_PICK_MAX_NUM", 15);
        intent.setAction("ACTION_PICK_COLLAGE");
        startActivity(intent);
    }

    public final void showTermsFragment() {
        if (termsFragment == null) {
            termsFragment = new TermsFragment();
        }
        showFragment(termsFragment);
    }

    /**
     * Unknown ids do nothing here; the method is protected and non-final, so a subclass can
     * override it to handle more ids.
     */
    protected void handleButtonId(int id) {
        if (id == IdRes.btnBack) {
            onBackPressed();
        } else if (id == IdRes.btnStore) {
            // The progress bar shown here is hidden again by onResume or onStop once the store
            // screen takes over or the user comes back.
            showProgress();
            FeedbackUtils.openInStore(this);
        } else if (id == IdRes.btnPreferences) {
            startActivity(new Intent(this, ActivityRegistry.prefsActivity));
        } else if (id == IdRes.itemSettings) {
            showSettingsFragment();
        } else if (id == IdRes.btnBilling) {
            showBillFragment();
        }
    }

    protected void initAds() {
        InterstitialAdManager.Companion.getInstance(this);
    }

    /**
     * Empty here; handleStoragePermission calls it with receivedUri once storage permission is
     * held.
     */
    protected void onUriReceived(Uri uri) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.log("HomeBaseActivity", "onCreate()");

        setContentView(LayoutIds.activityHome);

        getWindow().setStatusBarColor(getResources().getColor(ColorIds.colorValue));

        // Reads the launch counter and stores it plus one, so a stored 4 becomes 5; both steps are
        // skipped while AppPreferences has no instance.
        int numOfOpened = 0;
        AppPreferences.Companion companion = AppPreferences.companion;
        AppPreferences preferences = companion.getInstance();
        if (preferences != null) {
            numOfOpened = preferences.getInt("PREF_NUM_OF_OPENED", 0);
        }
        AppPreferences prefs = companion.getInstance();
        if (prefs != null) {
            prefs.putInt("PREF_NUM_OF_OPENED", numOfOpened + 1);
        }

        // initBillFragment must run here before any showBillFragment call, or showFragment
        // receives null.
        handleIntent();
        initBillFragment();
        initAds();

        // Back presses pop a shown fragment first and finish the activity only when the back stack
        // is empty.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        });
    }

    @Override
    protected void onDestroy() {
        Logger.log("HomeBaseActivity", "onDestroy()");
        FileUtils.INSTANCE.clearCache();
        if (progressDialog != null) {
            Intrinsics.checkNotNull(progressDialog);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        // billFragment is set in onCreate, so this check matters only if onCreate never reached
        // initBillFragment.
        if (billFragment != null) {
            Intrinsics.checkNotNull(billFragment);
            billFragment.releaseBilling();
        }
        InterstitialAdManager.Companion.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        int id = menuItem.getItemId();
        if (id == IdRes.menuContact) {
            showContactFragment();
        } else if (id == IdRes.menuShare) {
            showProgress();
            FeedbackUtils.INSTANCE.shareApp(this);
        } else if (id == IdRes.menuPolicy) {
            showPolicyFragment();
        } else if (id == IdRes.itemSettings) {
            showSettingsFragment();
        } else if (id == IdRes.menuTerms) {
            showTermsFragment();
        }
        // Returns true for every item, including ids not matched above, so the click always counts
        // as handled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores requestCode and checks the permission again, so any granted request retries
        // delivering receivedUri.
        if (PermissionUtils.hasStoragePermission(this)) {
            handleStoragePermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideProgress();
    }

    public void navigateBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    protected void showFragment(Fragment fragment) {
        // Any exception, including the one from a null fragment at the check below, is caught and
        // only printed, so nothing is shown.
        try {
            Intrinsics.checkNotNull(fragment);
            // Skips fragments that are already added, so one fragment is not added twice.
            if (!fragment.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");

                // use the layout's container when present, else the content root
                if (findViewById(IdRes.fragmentContainer) != null) {
                    transaction.add(IdRes.fragmentContainer, fragment);
                } else {
                    transaction.add(android.R.id.content, fragment);
                }
                // Adding to the back stack lets navigateBack pop this fragment instead of
                // finishing the activity.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for exactly one photo (minimum and maximum both 1) and puts cls in the
     * ACTION_FORWARD_ACTIVITY extra for the picker.
     */
    protected final void pickPhotoFor(Class<?> cls) {
        Intent intent = new Intent(this, ActivityRegistry.pickActivity);
        intent.putExtra("INTENT_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_PICK_MAX_NUM", 1);
        intent.setAction("ACTION_PICK_PHOTO");
        intent.putExtra("ACTION_FORWARD_ACTIVITY", cls);
        startActivity(intent);
    }

    protected final void showProgress() {
        // Does nothing if the current layout has no progress bar view.
        if (findViewById(IdRes.progressBar) != null) {
            findViewById(IdRes.progressBar).setVisibility(View.VISIBLE);
        }
    }

    protected final void hideProgress() {
        if (findViewById(IdRes.progressBar) != null) {
            findViewById(IdRes.progressBar).setVisibility(View.GONE);
        }
    }

    protected final void openSplashScreen(Class<?> cls) {
        Intent intent = new Intent(this, ActivityRegistry.splashActivity);
        intent.putExtra("SplashScreen", cls);
        startActivity(intent);
    }

    public static final class Companion {
        private Companion() {}
    }

    public void onBtnClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        long currentTimeMillis = System.currentTimeMillis();
        // ignore clicks that follow the previous one within 500 ms
        if (currentTimeMillis - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        handleButtonId(view.getId());
    }
}
