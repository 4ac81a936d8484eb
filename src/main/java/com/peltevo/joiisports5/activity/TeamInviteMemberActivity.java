/*
 * Invites people into one team, identified by the "teamUuid" and "teamName" extras read in
 * onCreate. The screen offers a paged friend list with keyword search. A phone search and a
 * city-plus-exercise filter search both hand off to TeamFriendSearchActivity. A share panel builds
 * an invite message around a token fetched from TeamManager. Friend pages are fetched through
 * AsyncTaskRunner and applied in uiAction callbacks, which share the paging fields pageIndex,
 * isLoading, noFriends and searchKeyword; the city chosen in CitySelectorActivity comes back
 * through onActivityResult into cityId, and every handler depends on binding, resHelper and
 * teamUuid being set in onCreate first.
 */
package com.peltevo.joiisports5.activity;

import databinding.TeamInviteMember50LayoutBinding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.enums.api.InviteWay;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.activity.CitySelectorActivity;
import com.peltevo.joiisports.manager.AppManagers;
import com.peltevo.joiisports.manager.TeamManager;
import com.peltevo.joiisports.pojo.apiresponse.GetFriendListInTeamResp;
import com.peltevo.joiisports.pojo.exercise.ExerciseTypeInfo;
import com.peltevo.joiisports.pojo.userinfo.ClientFriendInfo4TeamInvitationApi;
import com.peltevo.joiisports.resolver.CityResolver;
import com.peltevo.joiisports.resolver.MapIconResolver;
import com.peltevo.joiisports.serviceMediator.ServiceMediator;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.BroadcastNotifier;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity;
import com.peltevo.joiisports5.activity.user.UserPageFragment;
import com.peltevo.joiisports5.adapter.MultiItemAdapter;

import exerciseitem.ExerciseTypeItem;
import frienditem.FriendBriefItem;
import async.AsyncActionCallback;
import async.AsyncTaskRunner;
import helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class TeamInviteMemberActivity  extends SecurityBaseAppCompatActivity {

    private final String TAG="TeamInviteMember";
    TeamInviteMember50LayoutBinding binding;
    /**
     * Token substituted into the share text on the Line path. It holds an empty string when the
     * token request fails, and on success it has every double quote removed.
     */
    private String lineToken="";
    private String teamUuid;
    private String teamName;
    /**
     * Built by loadFacebookInviteUrl only when its token request succeeds, and stays null
     * otherwise. In the code here it is read only by the log line in shareInvite.
     */
    private String inviteUrlForFb=null;
    /**
     * Created first in onCreate. It supplies the toolbar title, the Line permission message and
     * the request code used to open a friend's profile.
     */
    protected BroadcastNotifier resHelper;
    /**
     * Selected city id kept as a string, null until a city comes back from CitySelectorActivity.
     * It is converted to Long for the filter search and to Integer for reopening the selector.
     */
    private String cityId =null;
    /**
     * Token used for the message path and the direct-share path. It is derived the same way as
     * lineToken, in loadShareToken.
     */
    private String shareToken="";

    private List friendList =new ArrayList();
    /**
     * Set once a friend page comes back empty. It stops the scroll listener from fetching further
     * pages until resetPaging clears it for a new search.
     */
    private boolean noFriends=false;
    /**
     * True while a friend page request is in flight, so the scroll listener does not start a
     * second fetch of the same page.
     */
    private boolean isLoading =false;
    /**
     * Keyword sent with every page request. It starts empty, so the first load asks for friends
     * without a filter.
     */
    private String searchKeyword="";
    /**
     * Next page to request, counted from 1. loadFriends requests page 1 and leaves this at 2, and
     * each handled fetchMoreFriends response advances it by one; for example, pages 1, 2 and 3
     * leave pageIndex at 4.
     */
    private int pageIndex=1;

    /**
     * Installs a vertical layout and the paging scroll listener, then starts the first load with
     * the current keyword. Because the listener is in place before that load, scrolling through
     * the first page can already fetch more.
     */
    private void setupFriendList(){
        binding.rvFriends.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Loads the next page once scrolling stops near the end of the list
        binding.rvFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                          @Override
                                          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                              super.onScrollStateChanged(recyclerView, newState);
                                              // Checks only once scrolling has stopped, so a
                                              // single fling leads to at most one check instead of
                                              // one per scrolled frame.
                                              if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                                                  int lastVisibleItemPosition = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findLastVisibleItemPosition();
                                                  // Prefetch window of 25 rows. With 40 items, the
                                                  // check passes once lastVisibleItemPosition reaches
                                                  // 15, so the next page is requested well before the
                                                  // bottom is reached.
                                                  if (lastVisibleItemPosition >= recyclerView.getAdapter().getItemCount() - 25) {
                                                      if (noFriends) {
                                                          // Once the list is known to be exhausted, the
                                                          // no-more-friends toast appears only when the very
                                                          // last row is visible, for example position 39 of 40
                                                          // items.
                                                          if (lastVisibleItemPosition >= recyclerView.getAdapter().getItemCount() - 1) {
                                                              ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getString(R.string.no_more_friends));
                                                          }
                                                      } else {
                                                          // isLoading stops overlapping idle events from
                                                          // requesting the same pageIndex twice.
                                                          if (!isLoading) {
                                                              fetchMoreFriends();
                                                          }
                                                      }
                                                  }
                                              }
                                          }
                                      }


        );
        loadFriends(searchKeyword);
    }

    /**
     * Calls TeamManager directly on the calling thread, unlike the friend-list loads that go
     * through AsyncTaskRunner. On success it takes the "token" entry of the data map and strips
     * every double quote. On failure it stores an empty string, which is then what gets
     * substituted into the Line share text.
     */
    private void loadLineToken() {
        APIResponseWithData apiResp = TeamManager.getInstance().getInviteToken(TeamInviteMemberActivity.this, teamUuid, InviteWay.Line);
        lineToken = (apiResp.isSuccess() ? (String) (apiResp.getDataMap().get("token")) : "")
                .replaceAll("\"", "");
    }

    /**
     * Restores the state for a fresh first page: page 1, more data assumed and nothing loading.
     * searchKeyword is cleared here, so any caller that searches must set it again afterwards, as
     * loadFriends does.
     */
    private void resetPaging(){
        pageIndex=1;
        noFriends=false;
        isLoading =false;
        searchKeyword=null;
    }

    /**
     * Same steps as loadLineToken, but the result goes into shareToken, which the message and
     * direct-share paths use.
     */
    private void loadShareToken() {
        APIResponseWithData apiResp = TeamManager.getInstance().getInviteToken(TeamInviteMemberActivity.this, teamUuid, InviteWay.Line);
        shareToken = (apiResp.isSuccess() ? (String) (apiResp.getDataMap().get("token")) : "")
                .replaceAll("\"", "");

    }

    /**
     * Sends the invite through TeamManager.inviteUser on the serial runner and reports the outcome
     * by toast. The userUuid passed to execute arrives as the param of threadAction.
     */
    private void inviteUserByUuid(final String userUuid) {
        AsyncTaskRunner.getSerialInstance().execute(TeamInviteMemberActivity.this, new AsyncActionCallback<String, APIResponse>() {
            @Override
            public APIResponse threadAction(String param) {
                return TeamManager.getInstance().inviteUser(TeamInviteMemberActivity.this, param);
            }

            @Override
            public void uiAction(APIResponse apiResponse) {
                // Each known error code maps to its own message. JOIITEAM_DUPLICATE_INVITATION
                // reuses the request-sent text, so a repeated invite reads the same as a new one.
                if (apiResponse.isSuccess()) {
                    ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getString(R.string.team_invite_member_sent));
                } else {
                    switch (apiResponse.getErrorCode()) {
                        case USER_NOT_EXIST:
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.user_is_not_exist));
                            break;
                        case PUBLIC_TEAM_JOIN_LIMITATION:
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.public_team_join_limitation));
                            break;
                        case PRIVATE_TEAM_JOIN_LIMITATION:
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.private_team_join_limitation));
                            break;
                        case JOIITEAM_ALREADY_MEMBER:
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.invite_user_already_team_member));
                            break;
                        case JOIITEAM_DUPLICATE_INVITATION:
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.team_invite_request_sent));
                            break;
                        case JOIITEAM_NOT_LEADER:
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.invite_team_is_not_leader));
                            break;
                        default:
                            // Any other error shows the generic message with the response's error
                            // uuid appended directly after it, with no separator.
                            String msg = TeamInviteMemberActivity.this.getResources().getString(R.string.error_while_invite_team_member) + apiResponse.getErrorUuid();
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, msg);
                    }
                }


            }

            @Override
            public void noInternet(int error) {
                ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getString(R.string.error_while_remove_team_member));
            }
        }, userUuid);
    }

    /**
     * Starts a new listing: it resets paging, stores searchStr, marks loading and fetches the page
     * in pageIndex, which is always 1 here. The result replaces the whole adapter, so earlier
     * pages and earlier search results disappear.
     */
    private void loadFriends(final String searchStr){
        resetPaging();
        searchKeyword=searchStr;
        isLoading =true;
        AsyncTaskRunner.getInstance().execute(TeamInviteMemberActivity.this, new AsyncActionCallback<Void, GetFriendListInTeamResp>() {
            @Override
            public GetFriendListInTeamResp threadAction(Void param) {
                TeamManager teamManager = TeamManager.getInstance();
                // Reads pageIndex and searchKeyword from the fields inside threadAction. Both were
                // set just before execute was called.
                return teamManager.getFriendList(TeamInviteMemberActivity.this,teamUuid,pageIndex,searchKeyword);
            }

            @Override
            public void uiAction(GetFriendListInTeamResp getFriendListInTeamResp) {
                MultiItemAdapter friendAdapter;
                List friends=new ArrayList<>();
                if(getFriendListInTeamResp.isSuccess()){
                    // A null friend list is treated like an empty one, so an empty result still
                    // installs a fresh, empty adapter and updates the count.
                    if(getFriendListInTeamResp.getFriends()!=null) friends=getFriendListInTeamResp.getFriends();

                    // An empty first page means there are no further pages, so the scroll listener
                    // will not fetch page 2.
                    if(friends.size()==0){
                        noFriends=true;
                    }
                    friendAdapter = createFriendAdapter(friends);
                    binding.rvFriends.setAdapter(friendAdapter);
                    // Shows the count reported by the response rather than friends.size().
                    binding.tvFriendCount.setText(String.valueOf(getFriendListInTeamResp.getCount()));
                }
                // Advances even when the response is not a success, and then clears isLoading so a
                // later idle scroll can fetch again.
                pageIndex++;
                isLoading =false;
            }

            @Override
            public void noInternet(int internetStatus) {
                ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getString(R.string.error_while_get_friend));
                isLoading =false;
            }
        },null);
    }

    /**
     * Requests the next page for the current keyword and appends it to the existing adapter. It
     * relies on loadFriends having already set a MultiItemAdapter on rvFriends, which the cast
     * below needs. A loading toast is shown before the request starts.
     */
    private void fetchMoreFriends(){
        isLoading =true;
        final int requestedPage=pageIndex;
        final String requestedKeyword=searchKeyword;
        ToastHelper.INSTANCE.show(this, this.getString(R.string.read_more_friends));

        AsyncTaskRunner.getInstance().execute(TeamInviteMemberActivity.this, new AsyncActionCallback<Void, GetFriendListInTeamResp>() {
            @Override
            public GetFriendListInTeamResp threadAction(Void param) {
                TeamManager teamManager = TeamManager.getInstance();
                return teamManager.getFriendList(TeamInviteMemberActivity.this,teamUuid,requestedPage,requestedKeyword);
            }

            @Override
            public void uiAction(GetFriendListInTeamResp getFriendListInTeamResp) {
                // A page that belongs to an earlier listing is dropped.
                if(requestedPage!=pageIndex || !TextUtils.equals(requestedKeyword, searchKeyword)){
                    return;
                }
                if(getFriendListInTeamResp.isSuccess()){
                    // An empty page marks the list as exhausted and shows the no-more-friends
                    // toast instead of adding rows.
                    if(getFriendListInTeamResp.getFriends()==null || getFriendListInTeamResp.getFriends().size()==0){
                        noFriends=true;
                        ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getString(R.string.no_more_friends));
                        return;
                    }else{
                        ((MultiItemAdapter)binding.rvFriends.getAdapter()).addItems(buildFriendItems(getFriendListInTeamResp.getFriends()));
                        binding.tvFriendCount.setText(String.valueOf(getFriendListInTeamResp.getCount()));
                    }

                }
                pageIndex++;
                isLoading =false;
            }

            @Override
            public void noInternet(int internetStatus) {
                ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getString(R.string.error_while_get_friend));
                isLoading =false;
            }
        },null);

    }

    /**
     * Opens TeamFriendSearchActivity with the selected exercise ids and the city, but only when at
     * least one exercise type is chosen; otherwise it shows a dialog and stays on this screen. A
     * null cityId is sent as -1, so no city picked sends -1 and city 12 sends 12.
     */
    private void openFilteredSearch(Long cityId,  ArrayList exerciseTypeIds){
        long tmpCityId=-1;
        if(cityId==null){
            tmpCityId=-1;
        }else{
            tmpCityId=cityId;
        }

        if (exerciseTypeIds.size() == 0) {
            AppUtils.showMessageDialog(TeamInviteMemberActivity.this, getResources().getString(R.string.exercise_type_required), getResources().getString(R.string.confirm_select_exercise_type), null);
        } else {
            Log.d(TAG,"cityId:"+tmpCityId+",teamUuid:"+teamUuid);
            Intent intent = new Intent(TeamInviteMemberActivity.this, TeamFriendSearchActivity.class);
            intent.putExtra("sports", exerciseTypeIds);
            intent.putExtra("cityId", tmpCityId);

            intent.putExtra("teamUuid", teamUuid);

            // The team uuid is also stored under the "teamInvite" setting before the search screen
            // starts, in addition to the "teamUuid" extra.
            AppUtils.saveSetting("teamInvite",teamUuid);


            startActivity(intent);
        }
    }

    /**
     * Hands off to the same TeamFriendSearchActivity with a "phone" extra instead of sports and
     * city. Both callers check that the phone text is not empty first.
     */
    private void openPhoneSearch(String phone){
        Intent intent = new Intent(TeamInviteMemberActivity.this, TeamFriendSearchActivity.class);
        intent.putExtra("phone", phone);


        intent.putExtra("teamUuid", teamUuid);

        AppUtils.saveSetting("teamInvite",teamUuid);


        startActivity(intent);
    }



    /**
     * Calls TeamManager.inviteFriend with this team and the given string, and reports success or
     * the mapped error using the same toasts as inviteUserByUuid. It runs on
     * AsyncTaskRunner.getInstance rather than the serial instance.
     */
    private void inviteUserByPhone(final String phone){

        AsyncTaskRunner.getInstance().execute(TeamInviteMemberActivity.this, new AsyncActionCallback<String, APIResponse>() {
            @Override
            public APIResponse threadAction(String param) {
                TeamManager teamManager = TeamManager.getInstance();
                return teamManager.inviteFriend(TeamInviteMemberActivity.this, teamUuid, param);
            }

            @Override
            public void uiAction(APIResponse tApiResponse) {
                if (tApiResponse.isSuccess()) {
                    ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.team_invite_member_sent));
                } else {
                    switch (tApiResponse.getErrorCode()) {
                        case USER_NOT_EXIST:
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.user_is_not_exist));
                            break;
                        case PUBLIC_TEAM_JOIN_LIMITATION:
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.public_team_join_limitation));
                            break;
                        case PRIVATE_TEAM_JOIN_LIMITATION:
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.private_team_join_limitation));
                            break;
                        case JOIITEAM_ALREADY_MEMBER:
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.invite_user_already_team_member));
                            break;
                        case JOIITEAM_DUPLICATE_INVITATION:
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.team_invite_request_sent));
                            break;
                        case JOIITEAM_NOT_LEADER:
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getResources().getString(R.string.invite_team_is_not_leader));
                            break;
                        default:
                            String msg = TeamInviteMemberActivity.this.getResources().getString(R.string.error_while_invite_team_member) + tApiResponse.getErrorUuid();
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, msg);
                    }
                }

            }

            @Override
            public void noInternet(int internetStatus) {
                ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getString(R.string.error_while_remove_team_member));
            }
        },phone);
    }

    /**
     * Chooses the sharing path from the radio buttons. Line uses lineToken through shareViaLine,
     * and both other choices use shareToken through shareViaMessage.
     */
    private void shareInvite(String textWrapper){
        Log.d(TAG,"tokenForLine:"+ lineToken +", inviteUrlForFB:"+inviteUrlForFb);
        if(binding.rbLine.isChecked()){
            Log.d(TAG,"click line");
            shareViaLine(textWrapper, lineToken);
        }else if(binding.rbFacebook.isChecked()){
            Log.d(TAG,"click fb");
            shareViaMessage(textWrapper, shareToken);
        }else{
            Log.d(TAG,"click msg");
            shareViaMessage(textWrapper, shareToken);
        }


    }

    /**
     * Finds the first friend row whose user uuid equals userUuid, sets its invited flag and gives
     * the updated info back to the row. Rows that are not FriendBriefItem are skipped, and when
     * nothing matches the list is left unchanged.
     */
    private void markInvited(String userUuid){
        List friends=((MultiItemAdapter)binding.rvFriends.getAdapter()).getItems();
        for(int i=0;i<friends.size();i++){
            if(friends.get(i) instanceof FriendBriefItem){
                FriendBriefItem item=(FriendBriefItem)friends.get(i);
                ClientFriendInfo4TeamInvitationApi invitedItem=item.getFriendInfo();
                if(invitedItem.getUserUuid().equals(userUuid)){
                    invitedItem.setIsInvited(true);
                    item.setFriendInfo(invitedItem);
                    break;
                }
            }
        }


    }

    /**
     * Wires every button and tab of the bound layout. It must run after binding is set in onCreate
     * and before rbMessage is checked there, so a change to checked reaches its listener.
     */
    private void setupClickListeners(){
        binding.toolbar.btnBack.setVisibility(View.VISIBLE);
        binding.toolbar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The three radio listeners act only on the checked event and ignore the unchecked event
        // fired for the button being deselected.
        binding.rbLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    binding.tvShareTarget.setText(getString(R.string.share_to_personal_line));
                }
            }
        });
        binding.rbFacebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    binding.tvShareTarget.setText(getString(R.string.share_to_fb));

                }
            }
        });
        // Checking the message option shows flipper page 0, while tabSecond, tabThird and
        // tabFourth show pages 1, 2 and 3.
        binding.rbMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    binding.viewFlipper.setDisplayedChild(0);
                }
            }
        });
        binding.tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.viewFlipper.setDisplayedChild(1);
            }
        });
        binding.tabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.viewFlipper.setDisplayedChild(2);
            }
        });
        binding.tabFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.viewFlipper.setDisplayedChild(3);
            }
        });
        binding.btnSearchFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text becomes the new keyword, and loadFriends starts again from page 1
                // with a new adapter.
                searchKeyword = binding.etSearchKeyword.getText().toString();
                loadFriends(searchKeyword);
            }
        });
        binding.btnSearchPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = binding.etPhone.getText().toString();
                // Empty input shows a phone-required toast and does not open the search.
                // btnSearchPhoneIcon below repeats the same check.
                if (phone.isEmpty()) {
                    ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getString(R.string.team_invite_phone_required));
                } else {
                    openPhoneSearch(phone);
                }
            }
        });
        binding.btnSearchPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = binding.etPhone.getText().toString();
                if (phone.isEmpty()) {
                    ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getString(R.string.team_invite_phone_required));
                } else {
                        openPhoneSearch(phone);
               }
            }
        });
        binding.tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCitySelector();
            }
        });
        binding.btnFilterSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the info ids of the exercise types marked selected in the grid, in grid
                // order.
                ArrayList exerciseTypeIds=new ArrayList();

                List exerciseItems=((MultiItemAdapter)binding.rvExerciseTypes.getAdapter()).getItems();
                for (Object item : exerciseItems) {
                    if (item instanceof ExerciseTypeItem) {
                        if(((ExerciseTypeItem)item).getExerciseTypeInfo().isSelected()) exerciseTypeIds.add(((ExerciseTypeItem)item).getExerciseTypeInfo().getInfoId());
                    }
                }

                Long cityId=null;
                // Converts the stored string city to Long, so "12" becomes 12 and null stays null.
                // Long.valueOf throws NumberFormatException on text that is not a number.
                if(TeamInviteMemberActivity.this.cityId ==null){
                    cityId=null;
                }else{
                    cityId=Long.valueOf(TeamInviteMemberActivity.this.cityId);
                }
                openFilteredSearch(cityId, exerciseTypeIds);
            }
        });
        binding.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resets the share target label on every share click, before the sharing path is
                // chosen.
                binding.tvShareTarget.setText(getString(R.string.share_to_personal_fb));

                String phone = binding.etShareMessage.getText().toString();
                // When AppUtils.shouldShareDirectly returns true, the radio choice is ignored and
                // the message path with shareToken is used.
                if(AppUtils.shouldShareDirectly(getBaseContext())){
                    shareViaMessage(phone, shareToken);
                } else {
                    shareInvite(phone);
                }
            }
        });
        // All three done buttons close the screen without setting a result.
        binding.btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.btnDoneSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.btnDoneThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.btnTeamRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showConfirmDialog(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getString(R.string.team_dismiss), TeamInviteMemberActivity.this.getString(R.string.team_dismiss2), new DialogCallback() {
                    @Override
                    public void finish(View view) {
                        inviteUserByUuid(teamUuid);
                    }
                }, null);
            }
        });
        binding.rvFriends.setEmptyView(binding.friendEmptyView);
    }

    /**
     * Shares only when AppManagers reports that Line sharing is available; otherwise it shows the
     * permission message from resHelper.
     */
    private void shareViaLine(String textWrapper, String
                              token) {
        if(AppManagers.getInstance().canShareToLine(TeamInviteMemberActivity.this)){
            String action=TeamInviteMemberActivity.this.getString(R.string.team_msg_share_action, TeamInviteMemberActivity.this.getString(R.string.service_short_name), ServiceMediator.getInstance(TeamInviteMemberActivity.this).getInviteUrl());
            String slogan=TeamInviteMemberActivity.this.getString(R.string.team_msg_share_action2, TeamInviteMemberActivity.this.getString(R.string.service_short_name), ServiceMediator.getInstance(TeamInviteMemberActivity.this).getAppDownloadUrl());
            // The share text is the user's message followed directly by the invite URL, with every
            // ${token} placeholder replaced by the token. For example, a message ending "Join ", a
            // URL ending "/${token}" and token abc give text ending "Join .../abc".
            String inviteCode=new StringBuffer().append(textWrapper).append(ServiceMediator.getInstance(this).getInviteUrl()).toString();
            String tailWrapper=inviteCode.replace("${token}", token);
            String shareTxt=tailWrapper.replace("${token}", token);

            AppManagers.getInstance().shareText(TeamInviteMemberActivity.this, shareTxt);
        }else{
            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, resHelper.getString(R.string.service_perm_require_line_phone_user));

        }
    }

    /**
     * Builds the share text the same way as shareViaLine and passes it to AppManagers.shareText
     * without any availability check.
     */
    private void shareViaMessage(String textWrapper, String token){
        String action=TeamInviteMemberActivity.this.getString(R.string.team_msg_share_action, TeamInviteMemberActivity.this.getString(R.string.service_short_name), ServiceMediator.getInstance(TeamInviteMemberActivity.this).getInviteUrl());
        String slogan=TeamInviteMemberActivity.this.getString(R.string.team_msg_share_action2, TeamInviteMemberActivity.this.getString(R.string.service_short_name), ServiceMediator.getInstance(TeamInviteMemberActivity.this).getAppDownloadUrl());
        String inviteCode=new StringBuffer().append(textWrapper).append(ServiceMediator.getInstance(this).getInviteUrl()).toString();
        String tailWrapper=inviteCode.replace("${token}", token);
        String shareTxt=tailWrapper.replace("${token}", token);

        AppManagers.getInstance().shareText(TeamInviteMemberActivity.this, shareTxt);
    }

    /**
     * Opens CitySelectorActivity with request code 0, which onActivityResult matches. The current
     * city is passed as an Integer under "userChooseId", or null when none has been picked, and
     * "isInvite" is set to true.
     */
    private void openCitySelector(){
        Intent selectCityIntent = new Intent(TeamInviteMemberActivity.this, CitySelectorActivity.class);
        selectCityIntent.putExtra("userChooseId",cityId ==null?null:Integer.valueOf(cityId ));

        selectCityIntent.putExtra("isInvite",true);

        TeamInviteMemberActivity.this.startActivityForResult(selectCityIntent, 0);
    }

    /**
     * Turns raw friend records into FriendBriefItem rows. Each record must be a
     * ClientFriendInfo4TeamInvitationApi because the loop casts the list to that type. The city
     * names from CityResolver are looked up once and shared by every row of the batch.
     */
    private ArrayList buildFriendItems(List friends){
        ArrayList items=new ArrayList();
        java.util.HashMap<Long, String> cityHash=new CityResolver().getCityHash(getBaseContext());
        for(ClientFriendInfo4TeamInvitationApi friend:(List<ClientFriendInfo4TeamInvitationApi>)friends){
            FriendBriefItem friendBriefItem = new FriendBriefItem();
            friendBriefItem.setFriendInfo( friend);
            friendBriefItem.setCityHash(cityHash);
            friendBriefItem.setOnFriendBriefInTeamInviteViewClickListener(new FriendBriefItem.FriendItemClickListener() {
                @Override
                public void onItemClick(ClientFriendInfo4TeamInvitationApi item) {
                    // The profile screen is a SimpleFragmentActivity told by class name to show
                    // UserPageFragment for this user, with "KEY_SHOWN_FRIEND_PAGE" set to 1.
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_VISIT_USER_UUID", item.getUserUuid());
                    bundle.putInt("KEY_SHOWN_FRIEND_PAGE", 1);

                    Intent intent = new Intent();
                    intent.setClass(TeamInviteMemberActivity.this, SimpleFragmentActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("KEY_PAGE_NAME", UserPageFragment.class.getCanonicalName());
                    startActivityForResult(intent, resHelper.requestCode);
                }

                @Override
                public void onInviteClick(ClientFriendInfo4TeamInvitationApi item) {
                    AppUtils.showConfirmDialog(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getString(R.string.team_invite), TeamInviteMemberActivity.this.getString(R.string.team_invite_friend_question), new DialogCallback() {
                        @Override
                        public void finish(View view) {
                            // Both calls run on confirm. The invite starts asynchronously, and
                            // markInvited updates the row right away without waiting for the
                            // request's result.
                            inviteUserByPhone(item.getUserUuid());
                            markInvited(item.getUserUuid());
                        }
                    }, new DialogCallback() {
                        @Override
                        public void finish(View view) {
                            // Cancelling only shows a dismiss toast.
                            ToastHelper.INSTANCE.show(TeamInviteMemberActivity.this, TeamInviteMemberActivity.this.getString(R.string.dismiss));
                        }
                    });

                }
            });

            items.add( friendBriefItem);

        }
        return items;
    }

    /**
     * Builds a new adapter from an empty list and adds all rows at once. loadFriends installs it
     * on rvFriends, replacing the previous adapter on each new search.
     */
    private MultiItemAdapter createFriendAdapter(List friends){
        ArrayList items=buildFriendItems(friends);
        MultiItemAdapter adapter = new MultiItemAdapter(this, new ArrayList());
        adapter.addItems(items);
        return adapter;
    }

    /**
     * Calls TeamManager directly on the calling thread, like loadLineToken. On success it keeps
     * the Facebook invite URL up to its first '=', then appends "=", the quote-free token and
     * "&teamName=" with the team name as it is; for example, "a?t=x", token abc and team Runners
     * give "a?t=abc&teamName=Runners". On failure inviteUrlForFb stays null.
     */
    private void loadFacebookInviteUrl(){
        APIResponseWithData apiResp = TeamManager.getInstance().getInviteToken(TeamInviteMemberActivity.this, teamUuid, InviteWay.Facebook);
        if (apiResp.isSuccess()) {
            String token = apiResp.getDataMap().get("token")
                    .replaceAll("\"", "");
            inviteUrlForFb = ServiceMediator.getInstance(this).getFacebookInviteUrl().split("=")[0]
                    + "=" + token+"&teamName="+teamName;
        }
    }
    /**
     * Sets a five-column grid and attaches an empty adapter before loading. The order matters
     * because loadExerciseTypes later casts getAdapter() to MultiItemAdapter and adds rows to it.
     */
    private void setupExerciseGrid(){
        MultiItemAdapter subscribeAdapter = new MultiItemAdapter(this, new ArrayList());

        GridLayoutManager glm = new GridLayoutManager(TeamInviteMemberActivity.this, 5);
        binding.rvExerciseTypes.setLayoutManager(glm);
        binding.rvExerciseTypes.setAdapter(subscribeAdapter);

        loadExerciseTypes();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Handles only the city selector's result (request code 0) when it finished with
        // RESULT_OK. The "city" extra is stored as the string cityId.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = intent.getExtras();
            cityId = bundle.getString("city");
            Log.d(TAG,"selectedCity:"+ cityId);

            // Integer.valueOf throws NumberFormatException if the returned city is not numeric.
            // Any id other than -1 is turned into a display name through ServiceMediator.
            Integer cityIdInt=Integer.valueOf(cityId);
            // -1 stands for all cities
            if(cityIdInt.intValue()==-1){
                binding.tvCity.setText(TeamInviteMemberActivity.this.getString(R.string.all_cities));
            }else{
                String cityName=ServiceMediator.getInstance(TeamInviteMemberActivity.this).getCityName(cityIdInt);
                binding.tvCity.setText(cityName);
            }



        }
    }

    /**
     * resHelper is created before anything else because the toolbar title set a few lines later
     * already reads from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resHelper=new BroadcastNotifier(this);
        binding = DataBindingUtil.setContentView(TeamInviteMemberActivity.this, R.layout.team_invite_member_50_layout);

        binding.toolbar.tvTitle.setText(resHelper.getString(R.string.team_invite_header));

        // teamUuid and teamName must be read before the tokens are requested and the friend list
        // is loaded, since all of those use them.
        teamUuid = getIntent().getStringExtra("teamUuid");
        teamName=getIntent().getStringExtra("teamName");

        // Builds the default share message from the starter text, the team name in double quotes
        // and the description text. For example, team Runners gives prefix + "\"Runners\"" +
        // suffix.
        String prefix=getString(R.string.team_msg_share_starter, getString(R.string.service_short_name));
        String group="\""+teamName+"\"";
        String suffix=TeamInviteMemberActivity.this.getString(R.string.team_msg_share_desc, getString(R.string.service_short_name));
        binding.etShareMessage.setText(prefix+group+suffix);

        String title=TeamInviteMemberActivity.this.getString(R.string.no_match_friend_hint, getString(R.string.service_short_name));
        binding.tvNoMatchHint.setText(title);
        setupClickListeners();

        // Starts on the message option, and the share label is then set explicitly to the personal
        // text.
        binding.rbMessage.setChecked(true);
        binding.tvShareTarget.setText(getString(R.string.share_to_personal_fb));
        // These three token requests run one after another on a background runner, so onCreate
        // continues without waiting for them; the share button waits for them.
        binding.btnShare.setEnabled(false);
        AsyncTaskRunner.getInstance().execute(TeamInviteMemberActivity.this, new AsyncActionCallback<Void, Void>() {
            @Override
            public Void threadAction(Void param) {
                loadLineToken();
                loadFacebookInviteUrl();

                loadShareToken();
                return null;
            }

            @Override
            public void uiAction(Void result) {
                binding.btnShare.setEnabled(true);
            }

            @Override
            public void noInternet(int error) {
                binding.btnShare.setEnabled(true);
            }
        }, null);

        // The friend list and the exercise grid are set up last, and each starts its own
        // asynchronous load.
        setupFriendList();
        setupExerciseGrid();

    }

    /**
     * Reads the exercise types from MapIconResolver through executeLocal and appends one
     * ExerciseTypeItem per type to the grid adapter created in setupExerciseGrid. The noInternet
     * callback does nothing, so the grid stays empty in that case.
     */
    private void loadExerciseTypes() {
        AsyncTaskRunner.getInstance().executeLocal(TeamInviteMemberActivity.this, new AsyncActionCallback<Void, ArrayList<ExerciseTypeInfo>>() {

            @Override
            public ArrayList<ExerciseTypeInfo> threadAction(Void param) {
                return new ArrayList<>(MapIconResolver.getInstance().getExerciseTypes(TeamInviteMemberActivity.this));
            }

            @Override
            public void uiAction(ArrayList<ExerciseTypeInfo> exerciseTypeInfos) {
                ArrayList items=new ArrayList();
                for (ExerciseTypeInfo i : exerciseTypeInfos) {
                    ExerciseTypeItem exerciseTypeItem = new ExerciseTypeItem();
                    exerciseTypeItem.setExerciseTypeInfo(i);
                    items.add(exerciseTypeItem);
                }
                ((MultiItemAdapter)(binding.rvExerciseTypes.getAdapter())).addItems(items);
            }

            @Override
            public void noInternet(int error) {

            }
        }, null);
    }

}
