/*
 * The data-binding mapper for the exercise record detail's three layouts (exercise_record_detail,
 * exercise_header, exercise_input), which the tree's DataBinderMapperImpl doesn't list:
 * DataBindingUtil asks the merged mapper, which asks this one after the tree's.
 */
package binding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peltevo.joiisports.R;

public class ExerciseBindingMapper extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.exercise_record_detail) {
            return new ExerciseRecordDetailBinding(bindingComponent, view);
        } else if (layoutId == R.layout.exercise_header) {
            return new ExerciseHeaderBinding(bindingComponent, view);
        } else if (layoutId == R.layout.exercise_input) {
            return new ExerciseInputBinding(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
