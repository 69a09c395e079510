/*
 * Holds the address book screen's toolbar container, progress bar, content container and the
 * RecyclerView of addresses, all found by id once.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import lorvilia.opencart.mobikul.R;

/** Binding of activity_addr_book.xml. */
public class AddrBookBinding extends HandBinding {
    public final View toolbarContainer;
    public final ProgressBar addrbookprogress;
    public final LinearLayout addrbookContainer;
    public final RecyclerView addressList;

    public AddrBookBinding(Object bindingComponent, View root) {
        // The views are fixed at construction; a layout without one of these ids leaves that field
        // null.
        super(bindingComponent, root);
        toolbarContainer = root.findViewById(R.id.toolbarContainer);
        addrbookprogress = root.findViewById(R.id.addrbookprogress);
        addrbookContainer = root.findViewById(R.id.addrbookContainer);
        addressList = root.findViewById(R.id.addressList);
    }
}
