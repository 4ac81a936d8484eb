/*
 * A BaseView subclass whose only constructor is protected and passes a null Context to BaseView.
 */
package com.peltevo.joiisports.views;

public class ExerciseDetailHeadView extends BaseView {

    protected ExerciseDetailHeadView() {
        super(null);
    }
}
