package utilities.async_tasks;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET and POST over java.net.HttpURLConnection; call off the main thread (RemoteAsync
 * does). Both return the response body, or "" when the request fails, never null.
 */
public class HttpUrlconnection {

    /** Java system property that points the app's fixed addresses at another server. */
    public static final String SERVER_PROPERTY = "sparking.server";

    private static final String[] REDIRECTED_PREFIXES = {"https://203.0.113.10", "https://maps.googleapis.com"};

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    public HttpUrlconnection() {
    }

    /**
     * With the system property sparking.server set (e.g. http://127.0.0.1:8080), a URL starting
     * with https://203.0.113.10 or https://maps.googleapis.com gets that prefix replaced by the
     * property's value. Without it, or for any other URL, the URL is returned unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        for (String prefix : REDIRECTED_PREFIXES) {
            if (url.startsWith(prefix)) {
                return server + url.substring(prefix.length());
            }
        }
        return url;
    }

    /**
     * GET; params (already URL-encoded "a=1&b=2", may be "") are appended as the query string.
     */
    public String getGetresponse(String url, String params) {
        String requestUrl = url;
        if (params != null && params.length() > 0) {
            requestUrl = url + (url.contains("?") ? "&" : "?") + params;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl(requestUrl)).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            return readBody(connection);
        } catch (Exception e) {
            Log.e("HttpUrlconnection", "GET " + requestUrl + " failed: " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * POST; params (already URL-encoded "a=1&b=2", may be "") are sent as an
     * application/x-www-form-urlencoded body.
     */
    public String getPostresponse(String url, String params) {
        HttpURLConnection connection = null;
        try {
            byte[] body = (params == null ? "" : params).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            return readBody(connection);
        } catch (Exception e) {
            Log.e("HttpUrlconnection", "POST " + url + " failed: " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String readBody(HttpURLConnection connection) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        StringBuilder response = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            response.append(line).append('\n');
        }
        reader.close();
        return response.toString();
    }
}
