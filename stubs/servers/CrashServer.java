// Stand-in for the crash server: accepts POST /cpi/crash on loopback and keeps what it receives.
package servers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashServer extends LoopbackServer {
	/** Each request as its query (the report's type) and body. */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	public CrashServer() throws IOException {
		super("/cpi/crash");
	}

	@Override
	protected String answer(URI uri, String body) {
		received.add(uri.getQuery() + " " + body);
		try {
			Object json = new JSONTokener(body).nextValue();
			return json instanceof JSONObject || json instanceof JSONArray ? "{\"en\":0}" : "{\"en\":1}";
		} catch (JSONException e) {
			return "{\"en\":1}";
		}
	}
}
