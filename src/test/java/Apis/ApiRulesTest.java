/*
 * Robolectric tests for the parsing, formatting, detail merging and region lookup that the API
 * layer relies on. JSON fixtures are built from the two templates below, with the details template
 * taking a likeCount through String.format. The merge test points YoutubeApi at a local
 * YoutubeServer and idles until its callback fires. The region test reaches a private static
 * method by reflection and drives it through Robolectric's telephony shadow and locale qualifiers.
 */
package Apis;

import Callbacks.onSearchCallback;

import Models.videoModel;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.velnotix.senhaji.com.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import youtube.YoutubeServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the list, search and suggestion jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {
    /**
     * One-letter values, so each parsed field can be checked by its position in a single joined
     * string.
     */
    static final String SNIPPET = "\"snippet\":{\"title\":\"T\",\"description\":\"D\",\"channelTitle\":\"C\",\"channelId\":\"UC1\","
            + "\"thumbnails\":{\"default\":{\"url\":\"d\"},\"medium\":{\"url\":\"m\"},\"high\":{\"url\":\"h\"}}}";
    /**
     * The %s takes the likeCount. 45678 views should format as 45K, and PT4M13S as 04:13.
     */
    static final String DETAILS = "\"contentDetails\":{\"duration\":\"PT4M13S\"},\"statistics\":{\"viewCount\":\"45678\",\"likeCount\":\"%s\"}";

    @Test
    public void parseReadsSearchItemsVideoItemsAndDropsBrokenOnes() throws Exception {
        // A search item keeps its id under id.videoId and has no statistics, so its view count
        // stays null.
        videoModel search = videoModel.parse(new JSONObject("{\"id\":{\"videoId\":\"abc\"}," + SNIPPET + "}"));
        assertEquals("abc T D C UC1 d m h null", search.videoId + " " + search.title + " " + search.description + " "
                + search.channelTitle + " " + search.channelId + " " + search.thumbDefault + " " + search.thumbMedium + " "
                + search.thumbHigh + " " + search.viewCount);
        videoModel video = videoModel.parse(new JSONObject("{\"id\":\"xyz\"," + SNIPPET + "," + String.format(DETAILS, "12") + "}"));
        assertEquals("xyz T 45K Views 04:13 12", video.videoId + " " + video.title + " " + video.viewCount + " " + video.duration + " " + video.likes);
        // Details with no snippet still parse, leaving the title null.
        videoModel details = videoModel.parse(new JSONObject("{\"id\":\"xyz\"," + String.format(DETAILS, "7") + "}"));
        assertEquals("xyz null 45K Views 7", details.videoId + " " + details.title + " " + details.viewCount + " " + details.likes);

        // Parse returns null rather than throwing in three cases: a snippet lacking its other
        // fields, a likeCount of 3000000000 (beyond the int maximum of 2147483647), and an item
        // with neither snippet nor details.
        assertNull(videoModel.parse(new JSONObject("{\"id\":\"xyz\",\"snippet\":{\"title\":\"T\"}}")));
        assertNull(videoModel.parse(new JSONObject("{\"id\":\"xyz\"," + String.format(DETAILS, "3000000000") + "}")));
        assertNull(videoModel.parse(new JSONObject("{\"id\":\"xyz\"}")));
    }

    @Test
    public void durationsAndViewCountsAreFormatted() {
        // The hours part appears only when present, and minutes and seconds are always two digits,
        // so PT45S gives 00:45 and PT1H gives 01:00:00.
        assertEquals("04:13", videoModel.getDuration("PT4M13S"));
        assertEquals("01:02:03", videoModel.getDuration("PT1H2M3S"));
        assertEquals("00:45", videoModel.getDuration("PT45S"));
        assertEquals("05:00", videoModel.getDuration("PT5M"));
        assertEquals("02:30:00", videoModel.getDuration("PT2H30M"));
        assertEquals("01:00:00", videoModel.getDuration("PT1H"));
        // View counts are truncated, not rounded: 999999 gives 999K and 1234567 gives 1M. Below
        // 1000 the number is shown as is.
        assertEquals("999 Views", videoModel.convertViews(999));
        assertEquals("1K Views", videoModel.convertViews(1000));
        assertEquals("999K Views", videoModel.convertViews(999999));
        assertEquals("1M Views", videoModel.convertViews(1234567));
    }

    @Test
    public void suggestionsParseTheSecondElementOrGiveNull() {
        // Suggestions are the array at index 1 of the top-level JSON array. A non-JSON body or a
        // one-element array gives null.
        assertArrayEquals(new String[]{"a b", "a c"}, SuggestionsApi.parse("[\"a\",[\"a b\",\"a c\"]]"));
        assertNull(SuggestionsApi.parse("<html>busy</html>"));
        assertNull(SuggestionsApi.parse("[\"a\"]"));
    }

    @Test
    public void detailsAreMergedByIdWhateverTheirOrder() throws Exception {
        // Sends the details request to an in-process test server, so it is answered locally.
        YoutubeApi.host = new YoutubeServer().url();
        // The server knows nothing of "missing". The asserts check that each detail lands on the
        // model with the matching id, whatever its position.
        List<videoModel> videos = new ArrayList<>(Arrays.asList(new videoModel("missing", null, null, 0),
                new videoModel("hBv4RkTz7Uq", null, null, 0), new videoModel("aQx7LmPo2Kd", null, null, 0)));
        List<Object> result = new ArrayList<>();
        YoutubeApi api = new YoutubeApi();
        api.callback = new onSearchCallback() {
            @Override
            public void onResult(Object list) {
                result.add(list);
            }

            @Override
            public void onFail(String error) {
                result.add(error);
            }
        };
        // loadDetails fills the models in place and hands the same list to onResult, so
        // result.get(0) equals videos.
        api.loadDetails(videos);
        // Waits until the callback has added either the list or an error string.
        AppHost.idleUntil(() -> !result.isEmpty());
        assertEquals(videos, result.get(0));
        // An id with no server entry keeps its null view count.
        assertNull(videos.get(0).viewCount);
        assertEquals("456 Views 31:20 31", videos.get(1).viewCount + " " + videos.get(1).duration + " " + videos.get(1).likes);
        assertEquals("1M Views 42:10 20411", videos.get(2).viewCount + " " + videos.get(2).duration + " " + videos.get(2).likes);
    }

    /**
     * getDeviceCountryCode is private and static, hence setAccessible and the null receiver.
     */
    static String region() throws Exception {
        Method method = YoutubeApi.class.getDeclaredMethod("getDeviceCountryCode");
        method.setAccessible(true);
        return (String) method.invoke(null);
    }

    @Test
    public void regionComesFromSimThenNetworkThenLocaleThenUs() throws Exception {
        // The SIM country wins when set. With an empty SIM the network country is used, but not
        // for a CDMA phone. Next comes the locale's region (fr-rCA gives ca), and a locale with no
        // region gives us. Every code comes back in lower case.
        TelephonyManager manager = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager telephony = shadowOf(manager);
        RuntimeEnvironment.setQualifiers("fr-rCA");
        telephony.setSimCountryIso("GB");
        telephony.setNetworkCountryIso("DE");
        assertEquals("gb", region());
        telephony.setSimCountryIso("");
        assertEquals("de", region());
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals("ca", region());
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        telephony.setNetworkCountryIso("");
        assertEquals("ca", region());
        RuntimeEnvironment.setQualifiers("en");
        assertEquals("us", region());
    }
}
