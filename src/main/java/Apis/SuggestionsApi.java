/*
 * Fetches search-as-you-type suggestions for a query with an asynchronous Ion GET and hands them
 * to an onResultReady callback. loadSuggestions sends the query to host, and parse turns the reply
 * into a String array. A network error reports code 1 through onFaild. A reply that fails to parse
 * still goes to onResult, but as null.
 */
package Apis;

import Callbacks.onResultReady;

import android.content.Context;
import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONArray;

public class SuggestionsApi {

    /**
     * Where the requests go: Google's suggestion service by default, a local server in tests and
     * the start.
     */
    public static String host = "http://suggestqueries.google.com";



    public static void loadSuggestions (String query, Context c, onResultReady callBack){

        Ion.with(c)
                .load(host + "/complete/search?client=firefox&ds=yt")
                .addQuery("q", query)
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {

                if(e ==null) {

                    Log.e("Suggestions",result);
                    // parse returns null on malformed replies, so onResult must accept a null
                    // array.
                    callBack.onResult(parse(result));
                }else callBack.onFaild(1);
            }
        });
    }

    /**
     * The reply is a JSON array whose second element is the list of suggestion strings. Example:
     * ["cat", ["cats", "cat videos"]] gives {"cats", "cat videos"}. A reply without a second
     * array, or with invalid JSON, is logged and gives null.
     */
    static String[] parse(String result){
        try {

            JSONArray r = new JSONArray(result);

            JSONArray array = r.getJSONArray(1);
            String [] suggestions = new String[array.length()];
            for (int i= 0;i < array.length() ;i++){

                Log.e("suggestion",array.getString(i));
                suggestions[i] = array.getString(i);
            }
            return suggestions;
        }catch (Exception e){
            e.printStackTrace();

            Log.e("suggestion","exception "+e.getMessage());

            return null;
        }
    }
}
