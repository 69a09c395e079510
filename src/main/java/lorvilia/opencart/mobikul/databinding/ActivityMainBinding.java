/*
 * Holds the home screen's views, including a nested BottomNavBinding for the bottom tabs, plus the
 * home data, the main handler and the config listener. setHomeModel is the only setter that does
 * more than store: it passes the model to the main handler. setMainHandler must therefore be
 * called first for the home sections to be built.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import lorvilia.opencart.mobikul.R;
import lorvilia.opencart.mobikul.handlers.MainHandler;
import lorvilia.opencart.mobikul.listeners.ConfigListener;
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel;

/** Binding of activity_main.xml. */
public class ActivityMainBinding extends HandBinding {
    public final DrawerLayout drawerLayout;
    public final FrameLayout toolbarContainer;
    public final SwipeRefreshLayout refreshLayout;
    public final NestedScrollView scrollView;
    public final RecyclerView homeRecycler;
    public final FrameLayout contentFrame;
    public final View overlayFrame;
    public final LinearLayout drawerList;
    public final BottomNavBinding bottomNav;
    private HomeDataModel mHomeModel;
    private MainHandler mMainHandler;
    private ConfigListener mConfigListener;

    public ActivityMainBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        drawerLayout = root.findViewById(R.id.drawerLayout);
        toolbarContainer = root.findViewById(R.id.toolbarContainer);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        scrollView = root.findViewById(R.id.scrollView);
        homeRecycler = root.findViewById(R.id.homeRecycler);
        contentFrame = root.findViewById(R.id.contentFrame);
        overlayFrame = root.findViewById(R.id.overlayFrame);
        drawerList = root.findViewById(R.id.drawerList);
        // The nested binding is built from the view with id bottomNav and looks up the tab views
        // inside it, so that view must be in this layout.
        bottomNav = new BottomNavBinding(bindingComponent, root.findViewById(R.id.bottomNav));
    }

    /** The home data: shown through the main handler, which builds the home sections from it. */
    public void setHomeModel(HomeDataModel homeModel) {
        mHomeModel = homeModel;
        // Both checks gate the call. A null model only clears the stored value, and a model set
        // before any handler is stored but never passed on, since setMainHandler does not replay
        // it.
        if (homeModel != null && mMainHandler != null) {
            mMainHandler.loadHomeData(homeModel);
        }
    }

    public HomeDataModel getHomeModel() { return mHomeModel; }
    public void setMainHandler(MainHandler mainHandler) { mMainHandler = mainHandler; }
    public MainHandler getMainHandler() { return mMainHandler; }
    public void setConfigListener(ConfigListener configListener) { mConfigListener = configListener; }
    public ConfigListener getConfigListener() { return mConfigListener; }
}
