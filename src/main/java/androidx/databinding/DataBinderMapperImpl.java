/*
 * The merged mapper that the data-binding compiler writes for an app, and that DataBindingUtil
 * loads by this name: it holds the app's mapper, whose collectDependencies adds the libraries'.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.peltevo.joiisports.DataBinderMapperImpl());
    addMapper(new databinding.OximetryChartMapper());
    addMapper(new binding.ExerciseBindingMapper());
  }
}
