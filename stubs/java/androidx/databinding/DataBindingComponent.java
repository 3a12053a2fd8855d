/*
 * Stand-in for androidx.databinding:databinding-runtime (not served by the registry): the component
 * that the generated bindings receive. The project declares no instance binding adapters, so it is empty.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
