/*
 * One exercise type of the team invite screen's filter grid (MultiItemAdapter): its name, checked
 * while the type is selected; a tap selects or clears it.
 */
package exerciseitem;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo;
import com.peltevo.joiisports5.adapter.MultiItemAdapter;

public class ExerciseTypeItem implements MultiItemAdapter.Item {
    private ExerciseTypeInfo exerciseTypeInfo;

    public void setExerciseTypeInfo(ExerciseTypeInfo exerciseTypeInfo) {
        this.exerciseTypeInfo = exerciseTypeInfo;
    }

    public ExerciseTypeInfo getExerciseTypeInfo() {
        return exerciseTypeInfo;
    }

    @Override
    public View createView(Context context) {
        return new CheckBox(context);
    }

    @Override
    public void bind(View view) {
        CheckBox cell = (CheckBox) view;
        cell.setText(exerciseTypeInfo.getName());
        cell.setChecked(exerciseTypeInfo.isSelected());
        cell.setOnClickListener(v -> {
            exerciseTypeInfo.setSelected(cell.isChecked());
        });
    }
}
