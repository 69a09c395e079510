package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding for res/layout/cms_page.xml (the data-binding compiler is not served). */
public class CmsPageBinding extends ViewDataBinding {
    @Nullable public final View toolbarLayout;
    @NonNull public final WebView webView;

    public CmsPageBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbarLayout = root.findViewById(R.id.toolbar_layout);
        this.webView = root.findViewById(R.id.webView);
        setRootTag(root);
        invalidateAll();
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static CmsPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.cms_page, root, attachToRoot);
    }

    @NonNull
    public static CmsPageBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.cms_page, null, false);
    }

    @NonNull
    public static CmsPageBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
