/*
 * Holds one downloadable-product row's views (order number, date, title, size and download
 * button), plus an inflate shortcut for the row layout.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import lorvilia.opencart.mobikul.R;

/** Binding of item_my_downloadable_product.xml. */
public class ItemMyDownloadableProductBinding extends HandBinding {
    public final TextView orderNo;
    public final TextView date;
    public final TextView title;
    public final TextView size;
    public final Button downloadBtn;

    public ItemMyDownloadableProductBinding(Object bindingComponent, View root) {
        // The fields are final, so each binding stays tied to the row view it was built on.
        super(bindingComponent, root);
        orderNo = root.findViewById(R.id.orderNo);
        date = root.findViewById(R.id.date);
        title = root.findViewById(R.id.title);
        size = root.findViewById(R.id.size);
        downloadBtn = root.findViewById(R.id.downloadBtn);
    }

    public static ItemMyDownloadableProductBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The generic result is cast to this class at return; with attachToRoot false, root only
        // supplies layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.item_my_downloadable_product, root, attachToRoot);
    }
}
