/*
 * What ExerciseRecordDetailPresenter tells the exercise record detail screen: the record, its
 * social numbers, messages, photos, chart data, and the page's ends (closed, saved, gone to a tab).
 */
package exercisedetail;

import com.peltevo.exercise.pojo.UserExerciseViewApiWithOtherInfo;
import com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseStatistics;

import java.util.ArrayList;
import java.util.List;

import mvp.MvpView;

public interface ExerciseRecordDetailView extends MvpView {
    void onExerciseInfoLoaded(UserExerciseViewApiWithOtherInfo info);

    void onSocialStatsChanged(ClientUserExerciseStatistics stats);

    void onCommentCountLoaded(ArrayList msgCountList);

    void onHiitDataLoaded(ArrayList hiitData);

    void onMessagesLoaded(List messages, List msgList);

    /** The record's photos (RecordPhotoInfo), in order. */
    void onPhotosLoaded(List photos);

    void onChartDataLoaded(boolean hasChart, boolean hasHiitPlan, ArrayList chartData, ArrayList chartData2,
                           ArrayList bikeData, ArrayList bikeData2, ArrayList bikeData3, List statistics);

    void onFinishRecordReady();

    void onDeleteMessage(Long msgId);

    void onLikeUpdated(Long checkId);

    void navigateToGym();

    void navigateToMainPlan();

    void onExitConfirmed();

    void closePage();

    /** Leaves the page at once (the activity's own finish). */
    void finish();
}
