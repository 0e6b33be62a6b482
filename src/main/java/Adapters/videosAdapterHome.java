package Adapters;

import Callbacks.onClickCallback;

import Models.videoModel;

import java.util.List;

/**
 * The popular list's adapter: the same rows as videosAdapter.
 */
public class videosAdapterHome extends videosAdapter {

    public videosAdapterHome(List<videoModel> videos, onClickCallback callback) {
        super(videos, callback);
    }
}
