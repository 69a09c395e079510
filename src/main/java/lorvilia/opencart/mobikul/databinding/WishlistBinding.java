/*
 * Binds the views of the wishlist screen: a progress bar, the scrolling content with the
 * wishlist's RecyclerView, an empty-state layout with its message and continue button, and the
 * toolbar layout. The constructor looks up every field once by id, and the fields never change.
 * There is no inflate method, so the caller passes a root that is already inflated.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import lorvilia.opencart.mobikul.R;

/** Binding of activity_my_wishlist.xml. */
public class WishlistBinding extends HandBinding {
    /**
     * Typed as a plain View, so callers get only the toolbar layout's root and not its children.
     */
    public final View toolbarLayout;
    public final ProgressBar mywishlistprogress;
    public final ScrollView scrollView;
    public final LinearLayout contentLayout;
    public final RecyclerView wishlistRecyclerview;
    public final LinearLayout emptyLayout;
    public final TextView messageText;
    public final Button continueButton;

    public WishlistBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        toolbarLayout = root.findViewById(R.id.toolbarLayout);
        mywishlistprogress = root.findViewById(R.id.mywishlistprogress);
        scrollView = root.findViewById(R.id.scrollView);
        contentLayout = root.findViewById(R.id.contentLayout);
        wishlistRecyclerview = root.findViewById(R.id.wishlistRecyclerview);
        emptyLayout = root.findViewById(R.id.emptyLayout);
        messageText = root.findViewById(R.id.messageText);
        continueButton = root.findViewById(R.id.continueButton);
    }
}
