package app.theme

import androidx.fragment.app.Fragment

/** A page of the store shown as a fragment; it drops what it keeps for its views when they go. */
abstract class BaseFragment : Fragment() {
    open fun clearCache() {}
}
