/*
 * Default presenter for the partner-link page, which subclasses specialise per vendor by
 * overriding the name, icon, description getters and the three auth actions. Every action reports
 * its outcome only through the AuthPageInterface.View given to the constructor, so the view must
 * be ready before any action is called. Text getters build page strings from getAuthName() and
 * fall back to a fixed string when it is null. On the base class itself, checking, starting and
 * removing a link all just call view.noAuthInfo(). The class also decides whether a vendor needs
 * an activation code, combining stored activation and privilege state with a
 * marathon-participation check.
 */
package com.peltevo.joiisports.pojo.simpleauthinfo;

import android.content.Context;
import android.net.Uri;

import com.peltevo.healthcenter.api.game.trip.GameTripContextApi;
import com.peltevo.healthcenter.enums.GameTripContextLinkUsageApi;
import com.peltevo.healthcenter.enums.api.UserPrivilege;
import com.peltevo.healthcenter.enums.api.Vendor;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.PartnerApiManager;
import com.peltevo.joiisports.manager.PrivilegeChecker;
import com.peltevo.joiisports.pojo.GameTripWithAchievedStatus;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.apiresponse.MarathonQualificationResp;
import com.peltevo.joiisports.resolver.CityResolver;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.ArrayList;

public class AuthInfoBase implements AuthPageInterface.Presenter{

    /**
     * Both are set once by the constructor and shared with subclasses, which use context for
     * strings and API calls and send every result to view.
     */
    protected Context context;
    protected AuthPageInterface.View view;

    /**
     * Nothing in this class assigns authIconId or authName, so the base getters return 0 and null;
     * subclasses override the getters instead.
     */
    protected int authIconId;
    protected String authName;
    /**
     * Filled by setAuthUrl after a subclass fetches a start URL, then read back through
     * getAuthUrl.
     */
    protected String authUrl;
    /**
     * Recorded by needToEnterActivationCode and read back through getCompanyId.
     */
    protected Vendor companyId;


    /**
     * 判斷目前的使用者，是否已經有加入任何驅動挑戰賽
     * @return 如果是，回傳ｔｒｕｅ，若不是，回傳false
     */
    private boolean hasJoinMarathon() {
        // The result is used directly rather than through a callback, so this method waits for
        // PartnerApiManager to return before going on.
        MarathonQualificationResp response = PartnerApiManager.getInstance().checkMarathonQualification(this.context,
                GlobalPojoFunction.getProfile(context).getuId());
        CityResolver cityResolver = new CityResolver();

        // Both a successful response and a non-null participation object are required; in every
        // other case the answer is false.
        if(response.isSuccess() && response.getCheckParticipationListApi()!=null){
            if (response.getCheckParticipationListApi().getJoin()) {
                boolean hasEvent = false;
                // The outer loop runs once per entry in the participation list and reloads the
                // resolver's game trips on each pass. The search stops at the first trip with a
                // GAME_DESCRIPTION link. With an empty participation list, or no trip holding such
                // a link, hasEvent stays false.
                for(int i=0;i<response.getCheckParticipationListApi().getList().size();i++){
                    ArrayList<GameTripWithAchievedStatus> gameTripWithAchievedStatusArrayList
                            = cityResolver.getGameTripList(context);
                    for (int j = 0; j < gameTripWithAchievedStatusArrayList.size(); j++) {
                        for (GameTripContextApi.CGameTripContextLinkApi cGameTripContextLinkApi : gameTripWithAchievedStatusArrayList.get(j).getLinks()) {
                            if (cGameTripContextLinkApi.getUsage() == GameTripContextLinkUsageApi.GAME_DESCRIPTION) {
                                hasEvent = true;
                                break;
                            }
                        }
                        if (hasEvent) {
                            break;
                        }
                    }
                    if (hasEvent) {
                        break;
                    }
                }
                return hasEvent;
            } else {
                return false;
            }
        }
        return false;
    }

    public void setAuthUrl(String authUrl){
        this.authUrl = authUrl;
    }

    public AuthInfoBase(Context context, AuthPageInterface.View view){
        this.context = context;
        this.view = view;
    }


    public int getAuthIconId(){
        return authIconId;
    }

    public Vendor getCompanyId() {
        return companyId;
    }

    public String getAuthName() {
        return authName;
    }

    public String getHasAuthDescription() {
        // A null name selects a fixed fallback string resource; otherwise the name and the
        // joii_capital string fill the two format arguments.
        if (getAuthName() == null) {
            return context.getString(2131955766);
        }
        return context.getString(R.string.auth_has_auth_description, getAuthName(),context.getString(R.string.joii_capital));
    }

    public String getNoAuthDescription() {
        if (getAuthName() == null) {
            return context.getString(2131955766);
        }
        // Formats with String.format on the raw resource, which gives the same result as getString
        // with format arguments.
        return String.format(context.getString(R.string.auth_no_auth_description),
                getAuthName(),context.getString(R.string.joii_capital));
    }


    public String getAuthDoneButtonName() {
        return context.getString(R.string.ok_done);
    }

    public String getStartAuthButtonHasAuthedName() {
        return context.getString(R.string.re_linked);
    }

    public String getStartAuthButtonNotAuthYetName() {
        return context.getString(R.string.liked);
    }


    /**
     * A null name is replaced by an empty string so the title still formats.
     */
    public String getAuthPageTitle() {
        return String.format(context.getString(R.string.joii_to_connect_other_health_company),
                getAuthName() == null ? "" : getAuthName());
    }



    /**
     * Without a vendor subclass there is no auth info to check, so the view is told so directly.
     */
    @Override
    public void startAuthCheck() {
        view.noAuthInfo();
    }

    @Override
    public void authDoneAction() {
        // Closes the page without any further check.
        view.closePage();
    }

    @Override
    public void startAuthAction() {
        view.noAuthInfo();
    }

    public String getAuthUrl() {
        return authUrl;
    }



    @Override
    public void startDeAuthAction() {
        view.noAuthInfo();
    }


    /**
     * Handles the redirect back into the app. URIs whose scheme is not peltevo are ignored.
     * success=true, after trimming, shows the success page. Any other value, including a missing
     * parameter, shows the failure page with that same parameter: for example, success=false
     * passes "false" and no parameter passes null.
     */
    @Override
    public void getReturnSchemeAction(Uri uri) {
        AppUtils.log("AuthInfoBase", "uri: " + uri.toString());
        if (!uri.getScheme().equals("peltevo")) {
            return;
        }
        String successString = uri.getQueryParameter("success");
        if (successString != null && successString.trim().equals("true")) {
            view.showAuthSuccessPage();
        } else {
            String errorCodeString = uri.getQueryParameter("success");
            view.showAuthFailedPage(errorCodeString);
        }
    }

    /**
     * 判斷目前的使用者是否需要輸入啟動碼
     *
     * @param companyId 要串接的公司id
     * @return 如果需要，回傳ｔｒｕｅ，反之，回傳ｆａｌｓｅ
     */
    public boolean needToEnterActivationCode(Vendor companyId) {
        // Stored first so that the getCompanyId call in the FITBIT test below sees this vendor.
        this.companyId = companyId;
        long profileId = UserPreferences.getInstance(context).getProfileId();
        boolean hasJoinMarathon = false;


        // Vendor codes are compared by int value. For GARMIN, the marathon check runs and its
        // result is used further down. For FITBIT, the answer comes straight from privileges: a
        // code is needed exactly when HAS_JOII_ACTIVATE_HR_DEVICE is missing for the stored
        // idContext.
        if (Vendor.GARMIN.getCode().intValue() == companyId.getCode().intValue()) {
            hasJoinMarathon = hasJoinMarathon();
        } else if (Vendor.FITBIT.getCode().intValue() == getCompanyId().getCode().intValue()) {
            long idContext = UserPreferences.getInstance(context).getIdContext();
            return !PrivilegeChecker.getInstance().hasPrivilege(UserPrivilege.HAS_JOII_ACTIVATE_HR_DEVICE, idContext);
        }

        // An already activated vendor for this profile never needs a code, and neither does a
        // GARMIN user who has joined a marathon; everything else needs one. For example, GARMIN
        // not activated with a joined marathon gives false, while any other vendor not activated
        // gives true.
        if (PrivilegeChecker.getInstance().isVendorActivated(companyId, profileId)) {
            return false;
        } else if (hasJoinMarathon
                && companyId == Vendor.GARMIN) {
            return false;
        } else if (companyId == Vendor.FITBIT) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * The progress value is ignored; back always closes the page.
     */
    @Override
    public void onBackPress(int progress) {
        view.closePage();
    }
}
