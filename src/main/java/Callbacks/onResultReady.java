/*
 * SuggestionsApi sends this a String array, possibly null, or failure code 1.
 */
package Callbacks;

public interface onResultReady {

    void onResult(Object models);
    void onFaild(int errorCode);
}
