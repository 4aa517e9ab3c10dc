package utilities.async_tasks;

/**
 * Google Places Autocomplete request for the address search.
 */
public class AutoCompleteConnection {

    private static final String PLACES_AUTOCOMPLETE_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json";

    /**
     * input is the already URL-encoded search text with its leading '=' (RemoteAsync cuts
     * "item=Main+St" to "=Main+St"). Returns the autocomplete JSON (predictions[]), or "" on failure.
     */
    public static String autocomplete(String input) {
        String url = PLACES_AUTOCOMPLETE_URL + "?input" + input + "&key=YOUR_GOOGLE_API_KEY";
        return new HttpUrlconnection().getGetresponse(url, "");
    }
}
