package com.wellevia.activity.player;

import android.app.Activity;
import android.content.Context;

import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.player.model.AudioListItem;
import com.wellevia.activity.player.widget.WPVodPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes VOD player views and starts them on a URL with its title, resolution and the list of
 * sources to switch between.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private WPVodPlayer vodPlayer;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public WPVodPlayer createVodPlayer(Context context) {
        return new WPVodPlayer(context);
    }

    /** The activity's VOD player (one at a time: a new activity gets a new one). */
    public WPVodPlayer getVodPlayer(Activity activity) {
        if (vodPlayer == null || vodPlayer.getContext() != activity) {
            vodPlayer = createVodPlayer(activity);
        }
        return vodPlayer;
    }

    public void play(WPVodPlayer player, String url, String title, String resolution, List<AudioListItem> items) {
        if (player == null) return;
        VodPlayerInfo info = new VodPlayerInfo(new com.wellevia.activity.models.BaseInfo("{\"funcname\":\"startVodPlay\"}"));
        info.title = title;
        info.urls = new ArrayList<>();
        info.resolutions = new ArrayList<>();
        info.urls.add(url);
        info.resolutions.add(resolution);
        if (items != null) {
            for (AudioListItem item : items) {
                if (item.url != null && !item.url.equals(url)) {
                    info.urls.add(item.url);
                    info.resolutions.add(item.key);
                }
            }
        }
        info.index = 0;
        player.setVodPlayerInfo(info);
    }
}
