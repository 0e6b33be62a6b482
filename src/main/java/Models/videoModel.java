/*
 * Holds one YouTube video as public fields and builds it from Data API JSON. parse accepts an item
 * with a snippet, with contentDetails plus statistics, or with both, so one method serves search
 * results, detail lookups and popular-chart items. parseDetails handles only the details shape.
 * getDuration turns ISO 8601 durations such as "PT4M13S" into "04:13", and convertViews turns
 * counts into short labels. Fields absent from the parsed item stay null, or 0 for likes.
 */
package Models;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONObject;

public class videoModel {
    /**
     * Display text from convertViews, such as "1M Views", not a number.
     */
    public String viewCount;
    /**
     * Display text from getDuration, such as "04:13".
     */
    public String duration;
    /**
     * Like count, left at 0 when only the snippet was parsed.
     */
    public long likes;
    public String videoId;
    public String title;
    public String channelTitle;
    public String description;
    public String channelId;

    public String thumbMedium;
    public String thumbDefault;
    public String thumbHigh;



    /**
     * Details-only model, so its title, channel and thumbnail fields stay null.
     */
    public videoModel(String videoId,String viewCount,String duration,long likes){

        this.viewCount = viewCount;
        this.duration = duration;
        this.likes = likes;
        this.videoId = videoId;
    }

    /**
     * Snippet-only model; viewCount and duration stay null and likes 0 until parse or loadDetails
     * fills them.
     */
    public videoModel(String videoId, String title, String description, String channelTitle, String channelId, String thumbnailDefault, String thumbnailMedium, String highResolution){

        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.channelTitle = channelTitle;
        this.channelId = channelId;

        thumbDefault = thumbnailDefault;
        thumbMedium = thumbnailMedium;
        thumbHigh = highResolution;

        Log.e("tag1","video created "+title+" / "+videoId);
    }

    public static videoModel parse(JSONObject object){

        try {

            videoModel video = null;

            if(object.has("snippet")){

                JSONObject item = object.getJSONObject("snippet");

                // Search items nest the id as an object, so {"id":{"videoId":"abc"}} gives "abc";
                // video and chart items give the id as a plain string.
                String id = object.has("id") && object.get("id") instanceof JSONObject ?
                        object.getJSONObject("id").getString("videoId") : object.getString("id");

                String title = object.getJSONObject("snippet").getString("title");

                String description = item.getString("description");

                String channelTitle = item.getString("channelTitle");

                String channelId = item.getString("channelId");

                String thumbnailDefault = item.getJSONObject("thumbnails").getJSONObject("default").getString("url");

                String thumbnailMedium = item.getJSONObject("thumbnails").getJSONObject("medium").getString("url");

                String highResolution = item.getJSONObject("thumbnails").getJSONObject("high").getString("url");

                video = new videoModel(
                        id,title,description,channelTitle,channelId,thumbnailDefault,thumbnailMedium,highResolution);
            }

            // Chart items pass both checks, so the statistics are merged into the snippet model
            // instead of making a second one.
            if(object.has("contentDetails") && object.has("statistics")){
                JSONObject stats = object.getJSONObject("statistics");
                JSONObject content = object.getJSONObject("contentDetails");
                String id  = object.getString("id");
                String duration = getDuration(content.getString("duration"));
                long views = Long.parseLong(stats.getString("viewCount"));
                // A missing likeCount or viewCount throws, so the whole item, snippet included,
                // comes back null and YoutubeApi drops it. A like count above 2147483647 throws in
                // the same way.
                int likes = Integer.parseInt(stats.getString("likeCount"));

                if(video == null)
                    video = new videoModel(id,convertViews(views),duration,likes);
                else {

                    video.duration = duration;
                    video.viewCount = convertViews(views);
                    video.likes = likes;
                }
            }


            // An item with neither a snippet nor contentDetails plus statistics returns null.
            return video;
        }catch (Exception e){
            Log.e("tag1 Exception","error while parsing videoModel "+e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses one details item. Unlike parse, it requires both contentDetails and statistics and
     * ignores any snippet. A missing field or a number that will not parse is logged and gives
     * null.
     */
    public static videoModel parseDetails(JSONObject object){
        try {

            String id = object.getString("id");
            String duration = getDuration(object.getJSONObject("contentDetails").getString("duration"));
            long views = Long.parseLong(object.getJSONObject("statistics").getString("viewCount"));
            int likes = Integer.parseInt(object.getJSONObject("statistics").getString("likeCount"));

            Log.e("tag1",duration+"/"+views);
            return new videoModel(id,convertViews(views),duration,likes);
        }catch (Exception e){
            Log.e("tag1 Exception","error while parsing videoModel "+e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Formats a duration as [HH:]MM:SS by parsing it with SimpleDateFormat into a time of day and
     * reading the fields back. Example: "PT1H2M5S" fails the first pattern and matches the second,
     * giving "01:02:05"; "PT45S" matches the third, giving "00:45".
     */
    public static  String getDuration(String dur){

        // If no pattern parses, cal keeps the current time set here, and that time of day is what
        // gets formatted.
        Calendar cal = new GregorianCalendar();
        // The first pattern that parses wins. The last four cover a zero part left out, as in
        // "PT5M", "PT2H30M" or "PT1H", longer ones first.
        for (String pattern : new String[]{"'PT'mm'M'ss'S'", "'PT'HH'H'mm'M'ss'S'", "'PT'ss'S'",
                "'PT'HH'H'mm'M'", "'PT'HH'H'ss'S'", "'PT'mm'M'", "'PT'HH'H'"}) {
            try {
                cal.setTime(new SimpleDateFormat(pattern).parse(dur));
                break;
            } catch (ParseException e) {

            }
        }
        // Parsing and reading both use the default zone, so the fields read back are the parsed
        // hour, minute and second.
        cal.setTimeZone(TimeZone.getDefault());
        String str = "";
        // The hour part is added only when it is nonzero. Calendar.HOUR_OF_DAY counts 0 to 23.
        if(cal.get(Calendar.HOUR_OF_DAY)>0)str+=(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)).length()==1 ? "0"+cal.get(Calendar.HOUR_OF_DAY) : cal.get(Calendar.HOUR_OF_DAY)+"")+":";
        // Minutes and seconds are always two digits, so 5 becomes "05".
        str+=String.valueOf(cal.get(Calendar.MINUTE)).length()==1 ? "0"+cal.get(Calendar.MINUTE) : cal.get(Calendar.MINUTE)+"";
        str+=":";
        str+=String.valueOf(cal.get(Calendar.SECOND)).length()==1 ? "0"+cal.get(Calendar.SECOND) : cal.get(Calendar.SECOND)+"";
        return str;
    }

    /**
     * Picks the unit by digit count and truncates. 1234567 has seven digits and gives "1M Views",
     * 999999 gives "999K Views", 45999 gives "45K Views", and 999 gives "999 Views".
     */
    public static String convertViews(long v){

        String text = v+"";

        if(text.length() >6){

            int mill = (int)( v/ 1000000);
            text = mill+"M Views";
        }else if(text.length() > 3){

            int t = (int)( v/1000);
            text = t+"K Views";
        }
        else text+=" Views";

        return text;
    }
}
