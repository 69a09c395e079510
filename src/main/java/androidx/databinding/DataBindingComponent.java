package androidx.databinding;

/**
 * Written by hand: the data-binding compiler generates this interface in every app (one getter per class holding
 * instance binding adapters); the app has none. The runtime library refers to it but does not ship it.
 */
public interface DataBindingComponent {
}
