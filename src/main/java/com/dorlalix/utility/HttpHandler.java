/*
 * Sends HTTP GET and POST requests with HttpURLConnection and returns the response body as text
 * when the status is 200, or an empty string otherwise. postCall form-encodes its map through
 * getPostDataString, writes the result as the request body, then reads the reply. Both calls hand
 * the response stream to convertStreamToString, which reads it line by line and closes it. getCall
 * lets exceptions reach the caller, while postCall catches and prints them and returns an empty
 * string.
 */
package com.dorlalix.utility;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();

    public HttpHandler() {
    }

    public String getCall(String reqUrl) throws Exception {
        String res = "";

        URL url = new URL(reqUrl);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");

        // getResponseCode sends the request, and any status other than 200, including other 2xx
        // codes, leaves res empty.
        int status = con.getResponseCode();
        if (status == HttpURLConnection.HTTP_OK) {
            InputStream stream = new BufferedInputStream(con.getInputStream());
            res = convertStreamToString(stream);
        }

        return res;
    }

    public String postCall(String reqUrl, HashMap<String, String> postDataParams) throws Exception {
        String response = "";
        try {
            URL url = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are in milliseconds, so connecting, and each wait for data, is limited
            // to 15 seconds.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            // Output must be enabled before getOutputStream is called, or writing the body fails.
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getPostDataString(postDataParams));
            writer.flush();
            // The body is fully written and closed before getResponseCode is asked for the reply.
            writer.close();
            os.close();
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                InputStream stream = new BufferedInputStream(conn.getInputStream());
                response = convertStreamToString(stream);
            }
        } catch (Exception ex) {
            // Failures such as a malformed URL or a timeout end here, and the method returns
            // whatever response holds, usually an empty string.
            ex.printStackTrace();
        }
        return response;
    }

    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // Order follows HashMap iteration; {a=1, b=x y} yields "a=1&b=x+y" in some order, an empty
        // map yields "", and a null key or value makes URLEncoder throw.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    private String convertStreamToString(InputStream is) {
        // No charset is given, so bytes are decoded with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine drops each \n or \r\n, and every line then gets '\n' appended.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // trim drops the final newline along with leading and trailing whitespace; after a read
        // error, the lines read so far are returned.
        return sb.toString().trim();
    }
}
