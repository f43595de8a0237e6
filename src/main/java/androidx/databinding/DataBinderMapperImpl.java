package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it hands every layout on to the app's own mapper,
 * com.dramelin.ugotoru.DataBinderMapperImpl (which adds the base adapters' mapper in turn).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // By package name (the runtime appends ".DataBinderMapperImpl" and loads it when first
        // asked), so this class does not need the app mapper and all its bindings to compile.
        addMapper("com.dramelin.ugotoru");
    }
}
