/*
 * Stands in for Google datatransport's upload-response parser: reads the JSON reply and keeps
 * the wait the server asks for before the next upload (nextRequestWaitMillis, a number or a
 * numeric string; 0 when absent).
 */
package requests;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public final class ResponseParser {
    /** The parsed reply. */
    public static final class Response {
        public final long waitMillis;

        Response(long waitMillis) {
            this.waitMillis = waitMillis;
        }
    }

    private ResponseParser() {
    }

    public static Response parse(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        long waitMillis = 0L;
        json.beginObject();
        while (json.hasNext()) {
            if (json.nextName().equals("nextRequestWaitMillis")) {
                waitMillis = json.peek() == JsonToken.STRING ? Long.parseLong(json.nextString()) : json.nextLong();
            } else {
                json.skipValue();
            }
        }
        json.endObject();
        return new Response(waitMillis);
    }
}
