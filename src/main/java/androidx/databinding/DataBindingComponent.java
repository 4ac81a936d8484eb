/*
 * The component interface that the data-binding compiler writes for an app: one getter per class
 * holding instance @BindingAdapter methods. This app has none, so it is empty; the bindings that
 * DataBinderMapperImpl builds receive it untouched.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
