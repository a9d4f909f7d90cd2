/*
 * Sends one JSON POST and collects the whole reply as text. makeServiceCall opens the connection,
 * writes the body as UTF-8, then reads the reply line by line. Any exception along the way, such
 * as an error status that makes getInputStream throw, is printed and turned into a null result.
 */
package brinoria.letter.word.search;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {

    /**
     * POSTs the JSON body and returns the reply text, or null when the call fails.
     */
    public String makeServiceCall(String reqUrl, JSONObject body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line ends, so each line gets '\n' back; a non-empty reply
                // therefore always ends in a newline.
                sb.append(line).append('\n');
            }
            reader.close();
            conn.disconnect();
            return sb.toString();
        } catch (Exception e) {
            System.out.println("HttpHandler error: " + e.getMessage());
            return null;
        }
    }
}
