/*
 * Holds the downloads screen's views, all looked up once by id: two progress bars, an error text,
 * a container and the ListView of downloads.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import lorvilia.opencart.mobikul.R;

/** Binding of activity_my_downloads.xml. */
public class ActivityMyDownloadsBinding extends HandBinding {
    public final View toolbarContainer;
    public final ProgressBar mydownloadsprogress;
    public final LinearLayout mydownloadsContainer;
    public final TextView errorTv;
    public final ListView mydownloadsLayout;
    public final ProgressBar myDownloadableProductRequestBar;

    public ActivityMyDownloadsBinding(Object bindingComponent, View root) {
        // The toolbar container is typed as View, so its cast cannot fail whatever class it has in
        // the layout; the other fields need views of their exact widget classes.
        super(bindingComponent, root);
        toolbarContainer = root.findViewById(R.id.toolbarContainer);
        mydownloadsprogress = root.findViewById(R.id.mydownloadsprogress);
        mydownloadsContainer = root.findViewById(R.id.mydownloadsContainer);
        errorTv = root.findViewById(R.id.errorTv);
        mydownloadsLayout = root.findViewById(R.id.mydownloadsLayout);
        myDownloadableProductRequestBar = root.findViewById(R.id.myDownloadableProductRequestBar);
    }
}
