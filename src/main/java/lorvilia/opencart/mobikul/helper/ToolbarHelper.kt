/*
 * Collects helpers that screens call directly: toolbar setup, starting activities with extras,
 * fragment swaps, preference edits, home data comparison, list layout, log-only events and
 * snackbars. Each helper works only on its arguments and keeps no state between calls.
 */
package lorvilia.opencart.mobikul.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel

/**
 * Small screen helpers: the toolbar, opening screens, fragments, preferences, lists and snackbars.
 */
object ToolbarHelper {
    /** Sets the toolbar as the action bar with the title and, when asked, the up arrow. */
    fun setupToolbar(activity: AppCompatActivity, toolbar: Toolbar?, title: String, homeAsUp: Boolean) {
        // With no toolbar in the layout, the action bar is left as it is.
        if (toolbar == null) return
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.title = title
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(homeAsUp)
    }

    /**
     * Lets Java call it as a static method; Java callers must pass the init argument, since the
     * default value is visible only to Kotlin.
     */
    @JvmStatic
    fun openActivity(context: Context, activityClass: Class<*>, init: (Intent.() -> Unit)? = null) {
        val intent = Intent(context, activityClass)
        // The extras are filled before the start, so the new screen finds them in its intent.
        init?.invoke(intent)
        // Starting an activity from a non-activity context such as the application needs the
        // new-task flag, or the start fails.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openActivityForResult(activity: Activity, activityClass: Class<*>, init: (Intent) -> Unit, requestCode: Int) {
        val intent = Intent(activity, activityClass)
        init(intent)
        // The result comes back to this activity's onActivityResult with the same request code.
        activity.startActivityForResult(intent, requestCode)
    }

    /** Replaces the fragment in the container and adds it to the back stack under the given name. */
    fun setFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment, name: String) {
        // Pressing back pops the transaction and restores the replaced fragment.
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, name)
            .addToBackStack(name)
            .commit()
    }

    fun editPreferences(context: Context, preferenceName: String, block: SharedPreferences.Editor.() -> Unit) {
        val editor = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit()
        editor.block()
        // apply writes in the background, and all the block's edits land together.
        editor.apply()
    }

    /** True when both home models hold the same data. */
    fun isSameHomeData(held: HomeDataModel?, received: HomeDataModel?): Boolean {
        // Null on either side counts as different, so a first load is always treated as new data.
        if (held == null || received == null) return false
        // Compares the JSON forms, so list order matters too: the same products in another order
        // count as different.
        val gson = Gson()
        return gson.toJson(held) == gson.toJson(received)
    }

    /** A vertical list for one column, a grid for more. */
    fun configureRecyclerView(recyclerView: RecyclerView, context: Context, columns: Int) {
        // Zero or negative columns also get the vertical list.
        recyclerView.layoutManager =
            if (columns <= 1) LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) else GridLayoutManager(context, columns)
    }

    /** Analytics events are written to the log (no analytics service is part of the app). */
    fun logEvent(context: Context, event: Bundle) {
        // Logs the calling screen's class name with the bundle's contents.
        Log.i("Analytics", "${context.javaClass.simpleName}: $event")
    }

    fun showSnackbar(activity: Activity, message: String, duration: Int, setup: Snackbar.() -> Unit) {
        // Anchored to the activity's content view; the setup block can add an action or styling
        // before the snackbar shows.
        val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, duration)
        snackbar.setup()
        snackbar.show()
    }
}
