// Stand-in for the U9 passport server: signs players in from a UC sid and makes recharge orders, on loopback.
package servers;

import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PassportServer extends LoopbackServer {
	private static final long TOKEN_LIFETIME = 2 * 60 * 60 * 1000L;
	private final Set<String> accounts = ConcurrentHashMap.newKeySet();
	/** Issued token to the UC account and sid that it stands for. */
	private final Map<String, String[]> tokens = new ConcurrentHashMap<String, String[]>();
	private final AtomicLong orders = new AtomicLong();

	public PassportServer() throws IOException {
		super("/");
	}

	@Override
	protected String answer(URI uri, String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] field = pair.split("=", 2);
			form.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (uri.getPath().endsWith("/bridging")) {
			String sid = form.get("sid");
			if (sid == null || sid.isEmpty()) {
				return "{\"code\":1001,\"message\":\"sid无效\"}";
			}
			String account = sid.split("\\.")[0];
			String token = UUID.randomUUID().toString();
			tokens.put(token, new String[] {account, sid});
			data.put("userId", "u9_" + account);
			data.put("token", token);
			data.put("expiry", String.valueOf(System.currentTimeMillis() + TOKEN_LIFETIME));
			data.put("n", accounts.add(account) ? "1" : "0");
			data.put("third_userid", account);
			data.put("third_token", sid);
		} else {
			String[] holder = tokens.get(String.valueOf(form.get("token")));
			if (holder == null) {
				return "{\"code\":1002,\"message\":\"token无效\"}";
			}
			String orderSn = "U9" + System.currentTimeMillis() + orders.incrementAndGet();
			data.put("order_sn", orderSn);
			data.put("e3", md5(orderSn + "&" + form.get("amount") + "&" + holder[0]));
			data.put("third_userid", holder[0]);
			data.put("third_token", holder[1]);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", 0);
		reply.put("data", data);
		return new JSONObject(reply).toString();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
