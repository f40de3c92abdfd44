/*
 * Stand-in for the androidx.databinding runtime, which no registry serves: the component that the
 * generated bindings are handed. The app binds no adapters through it, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
