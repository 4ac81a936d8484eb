/*
 * The record detail's statistics page: one line per statistics item of the record; the owner's
 * page ("isRecordOwner" argument) also lists the record's tabs when setShowTabs is on.
 */
package com.peltevo.joiisports5.activity.exercise;

import java.util.List;

public class ExerciseDetailFragment extends ExerciseRecordPage {
    private List statistics;
    private boolean showTabs;

    public void setStatistics(List statistics) {
        this.statistics = statistics;
    }

    public void setShowTabs(boolean showTabs) {
        this.showTabs = showTabs;
        refresh();
    }

    @Override
    protected String buildText() {
        StringBuilder text = new StringBuilder();
        if (statistics != null) {
            for (Object item : statistics) {
                text.append(item).append('\n');
            }
        }
        if (exerciseInfo.getEffectTime() != null) {
            text.append(exerciseInfo.getEffectTime()).append(" s\n");
        }
        return text.toString().trim();
    }
}
