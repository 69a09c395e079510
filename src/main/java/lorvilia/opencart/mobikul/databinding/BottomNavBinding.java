/*
 * Holds the four bottom tabs of the home screen, each as a container, an icon and a label, and
 * routes tab clicks to a BottomNavigationHandler. Only the tab containers get click listeners; the
 * icons and labels are only looked up here.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import lorvilia.opencart.mobikul.R;
import lorvilia.opencart.mobikul.handlers.BottomNavigationHandler;

/** Binding of bottom_nav.xml, the home screen's bottom tabs. */
public class BottomNavBinding extends HandBinding {
    public final LinearLayout homeTab;
    public final LinearLayout categoryTab;
    public final LinearLayout notificationTab;
    public final LinearLayout accountTab;
    public final ImageView homeIcon;
    public final ImageView categoryIcon;
    public final ImageView notificationIcon;
    public final ImageView accountIcon;
    public final TextView homeLabel;
    public final TextView categoryLabel;
    public final TextView notificationLabel;
    public final TextView accountLabel;
    private BottomNavigationHandler mHandler;

    public BottomNavBinding(Object bindingComponent, View root) {
        // The root passed in is searched for the tab ids, so they are found only inside that view
        // and not elsewhere on the screen.
        super(bindingComponent, root);
        homeTab = root.findViewById(R.id.homeTab);
        categoryTab = root.findViewById(R.id.categoryTab);
        notificationTab = root.findViewById(R.id.notificationTab);
        accountTab = root.findViewById(R.id.accountTab);
        homeIcon = root.findViewById(R.id.homeIcon);
        categoryIcon = root.findViewById(R.id.categoryIcon);
        notificationIcon = root.findViewById(R.id.notificationIcon);
        accountIcon = root.findViewById(R.id.accountIcon);
        homeLabel = root.findViewById(R.id.homeLabel);
        categoryLabel = root.findViewById(R.id.categoryLabel);
        notificationLabel = root.findViewById(R.id.notificationLabel);
        accountLabel = root.findViewById(R.id.accountLabel);
    }

    /** The tabs' clicks go to the handler. */
    public void setHandler(BottomNavigationHandler handler) {
        // A second call replaces all four listeners, so only the latest handler receives clicks.
        mHandler = handler;
        // Each listener is a method reference bound to this handler, so the ternary is needed: a
        // reference on a null handler would throw at once, while null instead clears all four
        // listeners.
        homeTab.setOnClickListener(handler == null ? null : handler::onClickHome);
        categoryTab.setOnClickListener(handler == null ? null : handler::onClickCategory);
        notificationTab.setOnClickListener(handler == null ? null : handler::onClickNotification);
        accountTab.setOnClickListener(handler == null ? null : handler::onClickAccount);
    }

    public BottomNavigationHandler getHandler() { return mHandler; }
}
