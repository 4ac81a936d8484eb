package com.peltevo.joiisports.bodydashboard.activity;

/** The body dashboard's request codes for the screens it opens (CollectionBodyInfoActivity reads its own). */
public final class BodyDashboardActivity {
    /** The request code the body data collection screen is started with (as HeartDiseaseCheckListActivity starts it). */
    public static final int ACTIVITY_COLLECTION_BODY_INFO = 1;

    private BodyDashboardActivity() {
    }
}
