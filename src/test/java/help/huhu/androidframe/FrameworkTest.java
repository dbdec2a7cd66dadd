/*
 * Checks the framework pieces the app's calls rest on. A loopback HTTPS server built from the
 * app's PKCS12 key store echoes the request's path and decoded form body into a {code, msg, data}
 * reply; post sends one call through Request and runs the main looper until the BaseResponse
 * callbacks record something. The cipher test pins SHA-256, hex conversion and an AES round trip.
 * Each server serves one post and is stopped after it.
 */
package help.huhu.androidframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.androidframe.util.cipher.Mode;
import help.huhu.androidframe.util.cipher.Padding;
import help.huhu.androidframe.util.cipher.aes.AES;
import help.huhu.androidframe.util.cipher.sha.SHA;
import help.huhu.androidframe.util.http.Request;
import help.huhu.androidframe.util.string.StringUtil;
import help.huhu.hhyy.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The framework rules the jobs rest on: HTTPS posts through Request, and the ciphers of the password login. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	/** A loopback HTTPS server with the app's key store; it answers {code, msg, data} with what it was sent. */
	private static HttpsServer server(String reply) throws Exception {
		// Must be the password the PKCS12 file was made with; it both opens the store and unlocks
		// its key.
		char[] password = "KEYSTORE_PASSWORD".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("src/main/res/raw/server.p12")) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		// Null trust managers and random source leave SSLContext on its defaults; the server only
		// needs its own key.
		tls.init(keys.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free port, which post reads back through getAddress.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", exchange -> {
			// The body is URL-decoded first, so a form field reads as plain text in the reply.
			String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
					"UTF-8");
			// Example: path /user/ping and body userName=13800000000 turn "$path?$body" into
			// "/user/ping?userName=13800000000".
			byte[] out = reply.replace("$path", exchange.getRequestURI().getPath()).replace("$body", body)
					.getBytes(StandardCharsets.UTF_8);
			// The length is the byte count of the UTF-8 reply, so multi-byte characters still give
			// a correct Content-Length.
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		return server;
	}

	/** Posts through the shared Request and waits on the main looper for the handler's answer. */
	private static List<Object> post(HttpsServer server, String path) throws Exception {
		List<Object> got = new ArrayList<>();
		Request request = Request.instance();
		request.getHttpParameter().setHost("https://localhost:" + server.getAddress().getPort());
		request.setParameter("userName", "13800000000");
		// The constructor's callback does nothing; success is recorded as its data string, an
		// error as its code followed by its message.
		request.https(RuntimeEnvironment.getApplication(), path, new BaseResponse((code, data) -> {}) {
			@Override
			public void onHttpResponseSuccess(String data) {
				got.add(data);
			}

			@Override
			public void onHttpResponseErrorOrFailure(int code, String msg, String data) {
				got.add(code);
				got.add(msg);
			}
		});
		// Up to 200 rounds 25 ms apart, about 5 s, running queued main-looper work each round
		// because the response is handled on the main looper.
		for (int i = 0; i < 200 && got.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// Stopped after the one post, so every test makes its own server.
		server.stop(0);
		return got;
	}

	@Test
	public void httpsPostReachesServerAndHandsDataToResponse() throws Exception {
		// Request's certificate id must be R.raw.server, the resource built from the same key
		// store the test server uses.
		assertEquals(R.raw.server, Request.instance().getHttpParameter().getCertId());
		List<Object> got = post(server("{\"code\":600,\"msg\":\"ok\",\"data\":\"$path?$body\"}"), "/user/ping");
		// Code 600 counts as success: only data reaches onHttpResponseSuccess, echoing the path
		// and the decoded parameter.
		assertEquals(List.of("/user/ping?userName=13800000000"), got);
	}

	@Test
	public void errorCodeReachesFailureWithMessage() throws Exception {
		List<Object> got = post(server("{\"code\":708,\"msg\":\"expired\",\"data\":null}"), "/x");
		// Code 708 goes to the failure callback, which records code and msg; the null data is not
		// recorded.
		assertEquals(List.of(708, "expired"), got);
	}

	@Test
	public void aesUnderSha256KeyRoundTripsAsLoginDoes() throws Exception {
		// Pins SHA.encode256 and byte2Hex against a fixed digest, compared in lower case so
		// byte2Hex's letter case doesn't matter.
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
				StringUtil.byte2Hex(SHA.encode256("abc".getBytes())).toLowerCase());
		byte[] key = SHA.encode256("secret1".getBytes());
		// CBC with PKCS7 padding, a 16-byte IV, and the 32-byte SHA-256 of the secret as the AES
		// key.
		AES aes = new AES(Mode.CBC, Padding.PKCS7Padding, "0123456789abcdef".getBytes(), key);
		// The cipher text goes through hex and back before decryption, so hex2Byte must undo
		// byte2Hex for the round trip to hold.
		String hex = StringUtil.byte2Hex(aes.encrypt("138000000001234".getBytes())).toLowerCase();
		assertEquals("138000000001234", new String(aes.decrypt(StringUtil.hex2Byte(hex))));
		assertArrayEquals(key, StringUtil.hex2Byte(StringUtil.byte2Hex(key)));
	}
}
