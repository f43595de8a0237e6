package androidx.databinding;

/**
 * The component the data-binding runtime hands to bindings. The app declares no binding adapters
 * that need an instance, so it has no members (the data-binding compiler would generate the same).
 */
public interface DataBindingComponent {
}
