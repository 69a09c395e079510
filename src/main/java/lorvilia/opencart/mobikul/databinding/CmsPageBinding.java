/*
 * Holds a CMS page screen's toolbar layout and WebView, both found once by id.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.webkit.WebView;
import lorvilia.opencart.mobikul.R;

/** Binding of activity_cmspage.xml. */
public class CmsPageBinding extends HandBinding {
    public final View toolbarLayout;
    public final WebView webView;

    public CmsPageBinding(Object bindingComponent, View root) {
        // A missing id leaves its field null.
        super(bindingComponent, root);
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        webView = root.findViewById(R.id.webView);
    }
}
