// Stand-in for Facebook's Graph API servers, which can't be reached here: the https host that the
// Facebook SDK's GraphRequest calls answers from this process.
package stub.signin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Answers the Graph API's host, graph.facebook.com, in this JVM: GET /me with the access token that
 * the login stand-in gave the account in signin.facebook.account answers that account's id, name
 * and email; any other Graph call gets the Graph API's error answer. Other https hosts go to the
 * JVM's own handler unchanged. It is the JVM's https handler factory, which can be set once.
 */
public final class FacebookGraphHost extends URLStreamHandler {
    static final String HOST = "graph.facebook.com";

    /** A URL that keeps the JVM's own https handler, for every other host. */
    private final URL jvmHttps;

    private FacebookGraphHost(URL jvmHttps) {
        this.jvmHttps = jvmHttps;
    }

    /** Takes over graph.facebook.com; a no-op once this JVM has a handler factory. */
    public static synchronized void install() {
        try {
            URL jvmHttps = new URL("https://" + HOST + "/");
            FacebookGraphHost host = new FacebookGraphHost(jvmHttps);
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? host : null);
        } catch (Error | MalformedURLException alreadySet) {
            // Set by an earlier login in this JVM, whose host answers the same way.
        }
    }

    /** The access token that the login stand-in gives [account] ({email, name, id}). */
    public static String token(String[] account) {
        byte[] seed = String.join("|", account).getBytes(StandardCharsets.UTF_8);
        return "EAA" + UUID.nameUUIDFromBytes(seed).toString().replace("-", "");
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return HOST.equalsIgnoreCase(url.getHost()) ? new Answer(url) : new URL(jvmHttps, url.toExternalForm()).openConnection();
    }

    @Override
    protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return HOST.equalsIgnoreCase(url.getHost()) ? new Answer(url)
                : new URL(jvmHttps, url.toExternalForm()).openConnection(proxy);
    }

    @Override
    protected int getDefaultPort() {
        return 443;
    }

    /** One Graph call, answered when it is read. */
    private static final class Answer extends HttpURLConnection {
        private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        private byte[] body;

        Answer(URL url) {
            super(url);
        }

        @Override
        public void connect() {
            connected = true;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public OutputStream getOutputStream() {
            return sent;
        }

        @Override
        public int getResponseCode() {
            answer();
            return responseCode;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            answer();
            if (responseCode >= 400) {
                throw new IOException("Graph API answered " + responseCode);
            }
            return new ByteArrayInputStream(body);
        }

        @Override
        public InputStream getErrorStream() {
            answer();
            return responseCode >= 400 ? new ByteArrayInputStream(body) : null;
        }

        @Override
        public String getContentType() {
            return "application/json; charset=UTF-8";
        }

        private synchronized void answer() {
            if (body != null) {
                return;
            }
            connected = true;
            String[] account = SignInAccounts.get(SignInAccounts.FACEBOOK);
            String json;
            if ("GET".equals(method) && url.getPath().endsWith("/me") && account != null
                    && token(account).equals(parameter("access_token"))) {
                responseCode = 200;
                json = "{\"id\":" + quote(account[2]) + ",\"name\":" + quote(account[1])
                        + (account[0].isEmpty() ? "" : ",\"email\":" + quote(account[0])) + "}";
            } else {
                responseCode = 400;
                json = "{\"error\":{\"message\":\"Unsupported request.\",\"type\":\"GraphMethodException\",\"code\":100}}";
            }
            body = json.getBytes(StandardCharsets.UTF_8);
        }

        private String parameter(String name) {
            String query = url.getQuery();
            if (query == null) {
                return null;
            }
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8).equals(name)) {
                    return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        private static String quote(String text) {
            return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
    }
}
