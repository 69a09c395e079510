package lorvilia.opencart.mobikul

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The notifications tab: the notifications kept on this device (the set mUnreadNotifications of the
 * "com.lorvilia.mobikul.notification" preferences, whose size the bell badge shows).
 */
class NotificationActivity : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setPadding(32, 32, 32, 32)
        val prefs = context.getSharedPreferences("com.lorvilia.mobikul.notification", Context.MODE_PRIVATE)
        val notifications = prefs.getStringSet("mUnreadNotifications", HashSet()) ?: HashSet()
        if (notifications.isEmpty()) {
            val empty = TextView(context)
            empty.setText(R.string.home_no_notifications)
            list.addView(empty)
        }
        notifications.sorted().forEach { notification ->
            val item = TextView(context)
            item.text = notification
            item.setPadding(0, 16, 0, 16)
            list.addView(item)
        }
        val scroll = ScrollView(context)
        scroll.addView(list)
        return scroll
    }
}
