package androidx.databinding;

/**
 * The application's merged mapper, which DataBindingUtil loads by this name; the app module's
 * mapper brings in the library module's mapper as a dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Without this registration, the app module's layouts have no binding mapper.
     */
    DataBinderMapperImpl() {
        addMapper(new com.prirator.slideshow_icloud.DataBinderMapperImpl());
    }
}
