package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import lorvilia.opencart.mobikul.R;
import lorvilia.opencart.mobikul.handlers.MainHandler;
import lorvilia.opencart.mobikul.listeners.ConfigListener;
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel;

/** Hand-written binding for res/layout/activity_main.xml (the data-binding compiler is not served). */
public class ActivityMainBinding extends ViewDataBinding {
    @NonNull public final DrawerLayout drawerLayout;
    @NonNull public final FrameLayout toolbarContainer;
    @NonNull public final SwipeRefreshLayout refreshLayout;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final RecyclerView homeRecycler;
    @NonNull public final FrameLayout contentFrame;
    @NonNull public final View overlayFrame;
    @NonNull public final LinearLayout drawerList;
    @NonNull public final BottomNavBinding bottomNav;

    @Nullable private HomeDataModel mHomeModel;
    @Nullable private MainHandler mMainHandler;
    @Nullable private ConfigListener mConfigListener;

    public ActivityMainBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.drawerLayout = root.findViewById(R.id.drawerLayout);
        this.toolbarContainer = root.findViewById(R.id.toolbarContainer);
        this.refreshLayout = root.findViewById(R.id.refreshLayout);
        this.scrollView = root.findViewById(R.id.scrollView);
        this.homeRecycler = root.findViewById(R.id.homeRecycler);
        this.contentFrame = root.findViewById(R.id.contentFrame);
        this.overlayFrame = root.findViewById(R.id.overlayFrame);
        this.drawerList = root.findViewById(R.id.drawerList);
        this.bottomNav = new BottomNavBinding(bindingComponent, root.findViewById(R.id.bottomNav));
        setRootTag(root);
        invalidateAll();
    }

    /** The home data: shown through the main handler, which builds the home sections from it. */
    public void setHomeModel(@Nullable HomeDataModel homeModel) {
        this.mHomeModel = homeModel;
        if (homeModel != null && mMainHandler != null) {
            mMainHandler.loadHomeData(homeModel);
        }
    }

    @Nullable
    public HomeDataModel getHomeModel() {
        return mHomeModel;
    }

    public void setMainHandler(@Nullable MainHandler mainHandler) {
        this.mMainHandler = mainHandler;
    }

    @Nullable
    public MainHandler getMainHandler() {
        return mMainHandler;
    }

    public void setConfigListener(@Nullable ConfigListener configListener) {
        this.mConfigListener = configListener;
    }

    @Nullable
    public ConfigListener getConfigListener() {
        return mConfigListener;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
