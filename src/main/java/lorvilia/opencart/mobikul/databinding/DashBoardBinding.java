package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding of res/layout/activity_dash_board_new.xml (the data-binding compiler is not served).  */
public class DashBoardBinding extends ViewDataBinding {
    @NonNull public final AppBarLayout appbar;
    @NonNull public final Toolbar toolbar;
    @NonNull public final TabLayout dashboardTablayout;
    @NonNull public final ViewPager dashboardPager;

    public DashBoardBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.appbar = root.findViewById(R.id.appbar);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.dashboardTablayout = root.findViewById(R.id.dashboardTablayout);
        this.dashboardPager = root.findViewById(R.id.dashboardPager);
        setRootTag(root);
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static DashBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_dash_board_new, root, attachToRoot);
    }

    @NonNull
    public static DashBoardBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_dash_board_new, null, false);
    }

    @NonNull
    public static DashBoardBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
