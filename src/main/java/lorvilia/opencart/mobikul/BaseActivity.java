package lorvilia.opencart.mobikul;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import java.util.Locale;
import lorvilia.opencart.mobikul.analytics.MobikulApplication;
import lorvilia.opencart.mobikul.helper.AppConstants;
import lorvilia.opencart.mobikul.helper.ToolbarHelper;
import lorvilia.opencart.mobikul.utils.AppPreferences;

/**
 * Base of the app's screens: connection checks and the no-connection dialog, the customer preferences, the
 * language, the keyboard, and the options menu with its cart and bell badges.
 */
public class BaseActivity extends AppCompatActivity {
    private boolean isInternetAvailable = true;
    /** False until the first resume: screens use it to skip the reload that the first resume would repeat. */
    public boolean callOnResume = false;
    public Menu menu;
    public MobikulApplication mMobikulApplication;
    public SharedPreferences shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMobikulApplication = (MobikulApplication) getApplication();
        shared = getSharedPreferences(AppConstants.PreferenceKeys.sharedPreferenceName(), MODE_PRIVATE);
    }

    public void setMMobikulApplication(MobikulApplication application) {
        mMobikulApplication = application;
    }

    public boolean isInternetAvailable() {
        return isInternetAvailable;
    }

    public void setInternetAvailable(boolean internetAvailable) {
        isInternetAvailable = internetAvailable;
    }

    /** Checks the connection and records the result in isInternetAvailable. */
    public void isOnline() {
        setInternetAvailable(isInternetConnAvailable());
    }

    public boolean isInternetConnAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.isAvailable();
    }

    /** The no-connection dialog: retry restarts the screen. */
    public void showDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setPositiveButton(R.string.retry, (dialog, which) -> {
                    activity.finish();
                    activity.startActivity(activity.getIntent());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void trackException(Exception e, Context context) {
        android.util.Log.e(context.getClass().getSimpleName(), "exception", e);
    }

    /** Applies the stored language to this screen's resources. */
    @SuppressWarnings("deprecation")
    public void setLocale() {
        String language = AppPreferences.INSTANCE.getLanguage(this);
        if (language.isEmpty()) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideSoftKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_cart) {
            ToolbarHelper.INSTANCE.openActivity(this, Cart.class, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public MenuItem getItemCart() {
        return menu == null ? null : menu.findItem(R.id.action_cart);
    }

    public MenuItem getItemBell() {
        return menu == null ? null : menu.findItem(R.id.action_bell);
    }
}
