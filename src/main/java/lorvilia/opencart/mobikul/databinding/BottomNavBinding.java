package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import lorvilia.opencart.mobikul.R;
import lorvilia.opencart.mobikul.handlers.BottomNavigationHandler;

/** Hand-written binding for res/layout/bottom_nav.xml, the home screen's bottom tabs. */
public class BottomNavBinding extends ViewDataBinding {
    @NonNull public final LinearLayout homeTab;
    @NonNull public final LinearLayout categoryTab;
    @NonNull public final LinearLayout notificationTab;
    @NonNull public final LinearLayout accountTab;
    @NonNull public final ImageView homeIcon;
    @NonNull public final ImageView categoryIcon;
    @NonNull public final ImageView notificationIcon;
    @NonNull public final ImageView accountIcon;
    @NonNull public final TextView homeLabel;
    @NonNull public final TextView categoryLabel;
    @NonNull public final TextView notificationLabel;
    @NonNull public final TextView accountLabel;

    @Nullable private BottomNavigationHandler mHandler;

    public BottomNavBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.homeTab = root.findViewById(R.id.homeTab);
        this.categoryTab = root.findViewById(R.id.categoryTab);
        this.notificationTab = root.findViewById(R.id.notificationTab);
        this.accountTab = root.findViewById(R.id.accountTab);
        this.homeIcon = root.findViewById(R.id.homeIcon);
        this.categoryIcon = root.findViewById(R.id.categoryIcon);
        this.notificationIcon = root.findViewById(R.id.notificationIcon);
        this.accountIcon = root.findViewById(R.id.accountIcon);
        this.homeLabel = root.findViewById(R.id.homeLabel);
        this.categoryLabel = root.findViewById(R.id.categoryLabel);
        this.notificationLabel = root.findViewById(R.id.notificationLabel);
        this.accountLabel = root.findViewById(R.id.accountLabel);
        setRootTag(root);
        invalidateAll();
    }

    /** The tabs' clicks go to the handler. */
    public void setHandler(@Nullable BottomNavigationHandler handler) {
        this.mHandler = handler;
        homeTab.setOnClickListener(handler == null ? null : handler::onClickHome);
        categoryTab.setOnClickListener(handler == null ? null : handler::onClickCategory);
        notificationTab.setOnClickListener(handler == null ? null : handler::onClickNotification);
        accountTab.setOnClickListener(handler == null ? null : handler::onClickAccount);
    }

    @Nullable
    public BottomNavigationHandler getHandler() {
        return mHandler;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static BottomNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.bottom_nav, root, attachToRoot);
    }

    @NonNull
    public static BottomNavBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
