package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding of res/layout/activity_my_downloads.xml (the data-binding compiler is not served).  */
public class ActivityMyDownloadsBinding extends ViewDataBinding {
    @NonNull public final View toolbarContainer;
    @Nullable public final ProgressBar mydownloadsprogress;
    @NonNull public final LinearLayout mydownloadsContainer;
    @NonNull public final TextView errorTv;
    @NonNull public final ListView mydownloadsLayout;
    @NonNull public final ProgressBar myDownloadableProductRequestBar;

    public ActivityMyDownloadsBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbarContainer = root.findViewById(R.id.toolbarContainer);
        this.mydownloadsprogress = root.findViewById(R.id.mydownloadsprogress);
        this.mydownloadsContainer = root.findViewById(R.id.mydownloadsContainer);
        this.errorTv = root.findViewById(R.id.errorTv);
        this.mydownloadsLayout = root.findViewById(R.id.mydownloadsLayout);
        this.myDownloadableProductRequestBar = root.findViewById(R.id.myDownloadableProductRequestBar);
        setRootTag(root);
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static ActivityMyDownloadsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_my_downloads, root, attachToRoot);
    }

    @NonNull
    public static ActivityMyDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_my_downloads, null, false);
    }

    @NonNull
    public static ActivityMyDownloadsBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
