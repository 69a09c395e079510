/*
 * Holds the dashboard's app bar, toolbar, tab layout and ViewPager, found once by id; this binding
 * does not connect the tabs to the pager.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import lorvilia.opencart.mobikul.R;

/** Binding of activity_dash_board_new.xml. */
public class DashBoardBinding extends HandBinding {
    public final AppBarLayout appbar;
    public final Toolbar toolbar;
    public final TabLayout dashboardTablayout;
    public final ViewPager dashboardPager;

    public DashBoardBinding(Object bindingComponent, View root) {
        // Each view is cast to its field's class as it is found, so a mismatched layout fails
        // here.
        super(bindingComponent, root);
        appbar = root.findViewById(R.id.appbar);
        toolbar = root.findViewById(R.id.toolbar);
        dashboardTablayout = root.findViewById(R.id.dashboardTablayout);
        dashboardPager = root.findViewById(R.id.dashboardPager);
    }
}
