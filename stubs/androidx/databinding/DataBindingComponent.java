// Stand-in for androidx.databinding.DataBindingComponent of the data-binding runtime
// (databinding-runtime, not served by any registry): the per-app component interface that the
// data-binding compiler generates. This app's layouts bind through no instance adapters, so it has
// no members.
package androidx.databinding;

public interface DataBindingComponent {
}
