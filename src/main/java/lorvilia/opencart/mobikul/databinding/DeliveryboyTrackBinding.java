/*
 * Holds the single MapView of the tracking screen, found once by id; the binding forwards no
 * MapView lifecycle calls.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import com.google.android.gms.maps.MapView;
import lorvilia.opencart.mobikul.R;

/** Binding of deliveryboy_track.xml. */
public class DeliveryboyTrackBinding extends HandBinding {
    public final MapView mapView;

    public DeliveryboyTrackBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        mapView = root.findViewById(R.id.mapView);
    }
}
