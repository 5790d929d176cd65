package com.teltavex.fighttv.interfaces;

import com.teltavex.fighttv.model.ondemand.episode.EpisodeData;

import java.util.List;

/**
 * Given a season's episodes, newest first, once they have loaded, so the synopsis can play them.
 */
public interface OnDemandUrlReceivedListener {
    void getPlayUrl(List<EpisodeData> episodeDataList);
}
