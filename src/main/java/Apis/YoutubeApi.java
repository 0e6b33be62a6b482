/*
 * Runs YouTube Data API requests through Ion and reports lists of videoModel to an
 * onSearchCallback. search and getRelatedVideos fetch up to 30 snippets each. loadDetails then
 * fetches duration, views and likes for those ids in one more request and merges them in before
 * onResult. getPopular gets snippets and details in one request and skips that step. search,
 * getRelatedVideos and getPopular store their callback in the shared callback field, which
 * completions read only when the reply arrives, so a later call on the same instance redirects the
 * result of any request still in flight.
 */
package Apis;

import Callbacks.onSearchCallback;

import Models.videoModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.velnotix.senhaji.com.App;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeApi {

    /**
     * Where the requests go: Google's API by default, a local server in tests and the start.
     */
    public static String host = "https://www.googleapis.com";

    /**
     * Last query passed to search; getRelatedVideos and getPopular leave it as it was.
     */
    String keyword;
    /**
     * Read by every completion handler at reply time, including the one in loadDetails, which has
     * no callback parameter of its own.
     */
    onSearchCallback callback;


    public void search(String word,final onSearchCallback c){

        keyword = word;
        callback = c;

        // The search words are attached below as the q parameter through addQuery rather than
        // written into this string.
        String url = host + "/youtube/v3/search?maxResults=30&part=snippet&type=video&key=YOUR_API_KEY";

        Ion.with(App.c())
                .load(url)
                .addQuery("q", word)
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {

                // With no callback set, the reply is dropped. The exception e is not read; only a
                // null or empty result counts as failure.
                if(callback!=null){

                    if(result==null || result.length() ==0){

                        callback.onFail("Something went wrong while searching");
                        return;
                    }

                    final List<videoModel> videos = parseSearch(result);

                    // An empty list is not null, so a search with zero hits still goes through
                    // loadDetails and ends in onResult.
                    if(videos!=null){

                        loadDetails(videos);
                    }
                    else {

                        callback.onFail("cant parse data");
                    }

                }
            }
        });

    }



    /**
     * Completes snippet-only models with their durations, view counts and likes, then delivers
     * them through the stored callback. Each video keeps its snippet fields, and a match on
     * videoId copies the detail fields over. A video with no matching detail is still delivered,
     * only without those fields. If the details fail to parse, every video is delivered that way.
     */
    public void loadDetails( final List<videoModel> videos){

        String url = host + "/youtube/v3/videos?part=contentDetails,statistics&key=YOUR_API_KEY";

        String ids = "";
        // Joins the ids into one comma-separated parameter, so videos a, b and c give id=a,b,c and
        // a single request covers every hit.
        for (int i =0; i<videos.size();i++){
            if(i!=0)ids+=",";
            ids+=videos.get(i).videoId;
        }
        Ion.with(App.c())
                .load(url)
                .addQuery("id", ids)
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {

                if(callback!=null){

                    if(result==null || result.length() ==0){

                        callback.onFail("Something went wrong while searching");
                        return;
                    }

                    List<videoModel> details = parseDetails(result);

                    if(details!=null){

                        // Linear scan for each video, at most 900 comparisons for 30 hits; break
                        // stops at the first detail with the same id.
                        for (int i =0; i< videos.size();i++){

                            for (int j =0;j<details.size();j++){
                                if(details.get(j).videoId.equals(videos.get(i).videoId)){
                                    videos.get(i).viewCount = details.get(j).viewCount;
                                    videos.get(i).duration = details.get(j).duration;
                                    videos.get(i).likes = details.get(j).likes;
                                    break;
                                }
                            }
                        }
                    }

                    // videos was already dereferenced to build ids, so this check always reaches
                    // onResult.
                    if(videos!=null){

                        callback.onResult(videos);
                    }
                    else {

                        callback.onFail("cant parse data");
                    }

                }
            }
        });

    }

    /**
     * Builds models from the items array with videoModel.parse, which accepts the details-only
     * shape of contentDetails plus statistics without a snippet. Items that parse to null are
     * dropped. A missing items array or invalid JSON is logged and gives null.
     */
    private List<videoModel> parseDetails(String result){

        try {

            Log.e("tag1","parsing "+result);
            JSONObject obj = new JSONObject(result);
            JSONArray items = obj.getJSONArray("items");
            List<videoModel> models = new ArrayList<>();
            for (int i =0;i<items.length();i++){

                videoModel v = videoModel.parse(items.getJSONObject(i));
                if(v!=null)models.add(v);
            }
            return models;
        }catch (Exception e){

            Log.e("tag1 Exception","error while parseing search result "+e.getMessage());

            e.printStackTrace();
        }
        return null;

    }

    /**
     * Same flow as search, but sends the video id as relatedToVideoId instead of a query, and ends
     * in loadDetails too.
     */
    public void getRelatedVideos(String id, final onSearchCallback c){

        callback = c;

        String url = host + "/youtube/v3/search?maxResults=30&part=snippet&type=video&key=YOUR_API_KEY";

        Ion.with(App.c())
                .load(url)
                .addQuery("relatedToVideoId", id)
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {

                if(callback!=null){

                    if(result==null || result.length() ==0){

                        callback.onFail("Something went wrong while searching");
                        return;
                    }

                    final List<videoModel> videos = parseSearch(result);

                    if(videos!=null){

                        loadDetails(videos);
                    }
                    else {

                        callback.onFail("cant parse data");
                    }

                }
            }
        });

    }
    /**
     * Also parses getPopular replies, whose items carry snippet, contentDetails and statistics
     * together, so videoModel.parse fills every field at once. Search replies nest each id in an
     * object holding videoId, and parse reads it from there.
     */
    public List<videoModel> parseSearch(String result){

        try {

            Log.e("tag1","parsing "+result);
            JSONObject obj = new JSONObject(result);
            JSONArray items = obj.getJSONArray("items");
            List<videoModel> models = new ArrayList<>();
            for (int i =0;i<items.length();i++){

                videoModel v = videoModel.parse(items.getJSONObject(i));
                if(v!=null)models.add(v);
            }
            return models;
        }catch (Exception e){

            Log.e("tag1 Exception","error while parseing search result "+e.getMessage());

            e.printStackTrace();
        }
        return null;

    }

    /**
     * A single chart=mostPopular request returns snippets and statistics together, so getPopular
     * calls onResult directly with no loadDetails step. regionCode is the lower-case two-letter
     * code from getDeviceCountryCode.
     */
    public void getPopular(onSearchCallback c){

        callback = c;
        String locale = getDeviceCountryCode();
        Log.e("tag2","local is "+locale);
        String url = host + "/youtube/v3/videos?maxResults=30&chart=mostPopular&part=snippet,contentDetails,statistics&key=YOUR_API_KEY";

        Ion.with(App.c())
                .load(url)
                .addQuery("regionCode", locale)
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {

                if(callback!=null){

                    if(result==null || result.length() ==0){

                        callback.onFail("Something went wrong while searching");
                        return;
                    }

                    final List<videoModel> videos = parseSearch(result);

                    if(videos!=null){

                       callback.onResult(videos);
                    }
                    else {

                        callback.onFail("cant parse data");
                    }

                }
            }
        });
    }

    /**
     * Tries, in order, the SIM country, then the CDMA home operator or the network country, then
     * the first configured locale. It takes the first value that is exactly two characters and
     * lower-cases it, and returns "us" when none qualifies. Example: an empty SIM country and a
     * network country "FR" give "fr".
     */
    private static String getDeviceCountryCode() {
        Context context = App.c();
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // Try to get country code from TelephonyManager service
        String countryCode = null;
        if (tm != null) {
            // Query first getSimCountryIso()
            countryCode = tm.getSimCountryIso();
            if (countryCode != null && countryCode.length() == 2) {
                return countryCode.toLowerCase();
            }

            // Special case for CDMA Devices
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // A null result from getCDMACountryIso fails the length check below and falls
                // through to the locale.
                countryCode = getCDMACountryIso();
            } else {
                countryCode = tm.getNetworkCountryIso();
            }

            if (countryCode != null && countryCode.length() == 2) {
                return countryCode.toLowerCase();
            }
        }
        // If network country not available, get country code from the configured locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the configuration holds a list of locales, and the first entry is
            // used.
            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        if (countryCode != null && countryCode.length() == 2) {
            return countryCode.toLowerCase();
        }
        // General fallback to "us"
        return "us";
    }

    /**
     * Any reflection failure, a null property, one shorter than three digits (an unset one reads as
     * ""), a prefix that is not a number, or a prefix not listed below gives null. The caller then
     * falls back to the locale.
     */
    @SuppressLint("PrivateApi")
    private static String getCDMACountryIso() {
        // Example: a home operator "310120" has the prefix 310 and gives "US". The codes returned
        // here are upper case, and the caller lower-cases them.
        try {
            // Try to get country code from SystemProperties private class
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);

            // Get homeOperator that contain MCC + MNC
            String homeOperator = (String) get.invoke(systemProperties, "ro.cdma.home.operator.numeric");

            // First three digits of homeOperator are MCC, so match using switch case
            switch (Integer.parseInt(homeOperator.substring(0, 3))) {
                case 204:
                    return "NL";
                case 232:
                    return "AT";
                case 247:
                    return "LV";
                case 255:
                    return "UA";
                case 262:
                    return "DE";
                case 283:
                    return "AM";
                case 310:
                case 311:
                case 312:
                case 316:
                    return "US";
                case 330:
                    return "PR";
                case 414:
                    return "MM";
                case 434:
                    return "UZ";
                case 450:
                    return "KR";
                case 455:
                    return "MO";
                case 460:
                    return "CN";
                case 619:
                    return "SL";
                case 634:
                    return "SD";
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | NullPointerException | IndexOutOfBoundsException
                | NumberFormatException ignored) {
        }
        return null;
    }


    }
