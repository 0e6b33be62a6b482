/*
 * YoutubeApi sends its video lists here as List<videoModel>, or an error message.
 */
package Callbacks;

public interface onSearchCallback {

    void onResult(Object videos);
    void onFail(String error);
}
