/*
 * Stand-in for the mapper that the data-binding compiler generates for the app (no binding compiler is
 * served): it merges the app's own mapper, com.lorrevel.androidencoder.DataBinderMapperImpl, which
 * lists the dock and base-adapter mappers. The app's mapper is loaded by name, as the runtime loads
 * feature mappers.
 */
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName("com.lorrevel.androidencoder.DataBinderMapperImpl").getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
