package com.tortadex;

/**
 * Data-binding mapper of the tortadex module, which the theme module's mapper depends on. None of
 * the module's layouts here are bound, so like the base adapters' mapper it maps nothing and leaves
 * every id to the other mappers.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
