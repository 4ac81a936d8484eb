package W8

// StartExerciseFragment's binding under the name it imports; the class is the one
// build/databinding.py generates from res/layout/fragment_start_exercise.xml.
typealias ExerciseStore = databinding.FragmentStartExerciseBinding
