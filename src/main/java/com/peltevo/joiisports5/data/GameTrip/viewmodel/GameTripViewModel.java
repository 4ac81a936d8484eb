/*
 * Bridges GameTripContextApi objects and stored GameTrip rows by copying fields one by one in both
 * directions, and leaves storage to GameTripRepository. A stored row holds only one link, so save
 * reduces each trip's link list to its first GAME_DESCRIPTION link. getAll rebuilds a one-element
 * list with that usage.
 */
package com.peltevo.joiisports5.data.GameTrip.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.peltevo.healthcenter.api.game.trip.GameTripContextApi;
import com.peltevo.healthcenter.enums.GameTripContextLinkUsageApi;
import com.peltevo.joiisports5.data.GameTrip.model.GameTrip;
import com.peltevo.joiisports5.data.GameTrip.repository.GameTripRepository;

import java.util.ArrayList;
import java.util.List;

public class GameTripViewModel extends AndroidViewModel {
    GameTripRepository gameTripRepository;

    public GameTripViewModel(@NonNull Application application) {
        super(application);
        gameTripRepository = new GameTripRepository(application);

    }


    public void deleteAll() {
        gameTripRepository.delete();
    }

    /**
     * Runs synchronously because the repository waits for its query; each stored row becomes one
     * GameTripContextApi, in the same order.
     */
    public ArrayList<GameTripContextApi> getAll() {
        List<GameTrip> gameTripData = gameTripRepository.getAll();
        ArrayList<GameTripContextApi> gameTripContextApis = new ArrayList<>();

        for (GameTrip x : gameTripData) {
            GameTripContextApi i = new GameTripContextApi();
            i.setGameTripContextId(x.getGameTripContextId());
            i.setGameName(x.getGameName());
            i.setStartTime(x.getStartTime());
            i.setEndTime(x.getEndTime());
            i.setEventUuid(x.getEventUuid());
            i.setTeamUuid(x.getTeamUuid());
            // Every trip read back gets exactly one link tagged GAME_DESCRIPTION, whatever links
            // it had when saved. For example, links [A: other usage, B: GAME_DESCRIPTION, C:
            // GAME_DESCRIPTION] are saved as B and come back as [B: GAME_DESCRIPTION].
            List<GameTripContextApi.CGameTripContextLinkApi> list = new ArrayList<>();
            GameTripContextApi.CGameTripContextLinkApi li = new GameTripContextApi.CGameTripContextLinkApi();

            li.setLink(x.getLink());
            li.setUsage(GameTripContextLinkUsageApi.GAME_DESCRIPTION);
            list.add(li);
            i.setLinks(list);
            i.setCoverPhotoFileName(x.getCoverPhotoFileName());
            gameTripContextApis.add(i);
        }

        return gameTripContextApis;
    }


    public void save(List<GameTripContextApi> data) {
        ArrayList<GameTrip> gametrip = new ArrayList<>();
        for (GameTripContextApi x :
                data) {
            GameTrip op = new GameTrip();
            op.setGameTripContextId(x.getGameTripContextId());
            op.setGameName(x.getGameName());
            op.setStartTime(x.getStartTime());
            op.setEndTime(x.getEndTime());
            op.setEventUuid(x.getEventUuid());
            op.setTeamUuid(x.getTeamUuid());
            // Keeps this initial value when no link has GAME_DESCRIPTION usage.
            String a_tag = "";
            for (GameTripContextApi.CGameTripContextLinkApi item :
                    x.getLinks()) {
                // Enum constants are compared by identity; the break keeps the first matching
                // link, so later GAME_DESCRIPTION links are dropped.
                if (item.getUsage() == GameTripContextLinkUsageApi.GAME_DESCRIPTION) {
                    a_tag = item.getLink();
                    break;
                }
            }

            op.setLink(a_tag);
            op.setCoverPhotoFileName(x.getCoverPhotoFileName());
            gametrip.add(op);
        }
        // Hands the converted list to the repository, which writes it on a background thread after
        // this method returns.
        gameTripRepository.save(gametrip);
    }


}
