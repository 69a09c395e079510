package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding of res/layout/activity_my_wishlist.xml (the data-binding compiler is not served).  */
public class WishlistBinding extends ViewDataBinding {
    @NonNull public final View toolbarLayout;
    @NonNull public final ProgressBar mywishlistprogress;
    @NonNull public final ScrollView scrollView;
    @NonNull public final LinearLayout contentLayout;
    @NonNull public final RecyclerView wishlistRecyclerview;
    @NonNull public final LinearLayout emptyLayout;
    @NonNull public final TextView messageText;
    @NonNull public final Button continueButton;

    public WishlistBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbarLayout = root.findViewById(R.id.toolbarLayout);
        this.mywishlistprogress = root.findViewById(R.id.mywishlistprogress);
        this.scrollView = root.findViewById(R.id.scrollView);
        this.contentLayout = root.findViewById(R.id.contentLayout);
        this.wishlistRecyclerview = root.findViewById(R.id.wishlistRecyclerview);
        this.emptyLayout = root.findViewById(R.id.emptyLayout);
        this.messageText = root.findViewById(R.id.messageText);
        this.continueButton = root.findViewById(R.id.continueButton);
        setRootTag(root);
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static WishlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_my_wishlist, root, attachToRoot);
    }

    @NonNull
    public static WishlistBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_my_wishlist, null, false);
    }

    @NonNull
    public static WishlistBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
