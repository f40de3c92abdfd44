/*
 * Stand-in for the mapper that the data-binding compiler generates for the app: it joins the
 * mappers of the app's modules, which the first commit holds.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welrovan.os14.launcher.DataBinderMapperImpl());
        addMapper(new com.example.search.DataBinderMapperImpl());
        addMapper(new com.welrovan.toolboxlib.DataBinderMapperImpl());
        addMapper(new com.extra.iconshape.DataBinderMapperImpl());
        addMapper(new com.welrovan.theme.DataBinderMapperImpl());
    }
}
