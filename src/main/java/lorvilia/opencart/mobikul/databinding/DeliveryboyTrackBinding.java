package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.gms.maps.MapView;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding for res/layout/deliveryboy_track.xml (the data-binding compiler is not served). */
public class DeliveryboyTrackBinding extends ViewDataBinding {
    @NonNull public final MapView mapView;

    public DeliveryboyTrackBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mapView = root.findViewById(R.id.mapView);
        setRootTag(root);
        invalidateAll();
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static DeliveryboyTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.deliveryboy_track, root, attachToRoot);
    }

    @NonNull
    public static DeliveryboyTrackBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.deliveryboy_track, null, false);
    }

    @NonNull
    public static DeliveryboyTrackBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
