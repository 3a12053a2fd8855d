/*
 * Stand-in for the mapper that the data-binding compiler generates for the app (no binding compiler is
 * served): it merges the app's own mapper, com.lorrevel.androidencoder.DataBinderMapperImpl, which
 * lists the dock and base-adapter mappers.
 */
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.lorrevel.androidencoder.DataBinderMapperImpl());
    }
}
