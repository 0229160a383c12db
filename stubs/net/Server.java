import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import javax.net.ssl.*;

/**
 * Stand-in for the hosts the app's code names (media-host.example, streamhost.example, akwam.it,
 * media.example): HTTPS on 127.0.0.1, GET or HEAD https://HOST/a/b -> WWW_DIR/HOST/a/b (404 otherwise),
 * with Last-Modified from the file's time and 304 for an If-Modified-Since not older than it.
 * usage: java Server.java KEYSTORE.p12 PASSWORD PORT WWW_DIR
 */
public class Server {
  static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME;

  public static void main(String[] a) throws Exception {
    char[] pw = a[1].toCharArray();
    Path www = Path.of(a[3]).toAbsolutePath().normalize();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(a[0])) { ks.load(in, pw); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, pw);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);
    HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(a[2])), 0);
    s.setHttpsConfigurator(new HttpsConfigurator(ssl));
    s.createContext("/", ex -> {
      String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
      Path f = www.resolve(host).resolve(ex.getRequestURI().getPath().substring(1)).normalize();
      System.out.println("request " + ex.getRequestMethod() + " " + host + ex.getRequestURI().getRawPath());
      if (!f.startsWith(www) || !Files.isRegularFile(f)) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
      Instant modified = Files.getLastModifiedTime(f).toInstant().truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
      ex.getResponseHeaders().add("Last-Modified", HTTP_DATE.format(modified.atZone(ZoneOffset.UTC)));
      String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
      if (since != null && !modified.isAfter(ZonedDateTime.parse(since, HTTP_DATE).toInstant())) {
        ex.sendResponseHeaders(304, -1); ex.close(); return;
      }
      String name = f.getFileName().toString();
      ex.getResponseHeaders().add("Content-Type", name.endsWith(".json") ? "application/json" : name.endsWith(".html") ? "text/html; charset=utf-8"
          : name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
      if (ex.getRequestMethod().equals("HEAD")) { ex.sendResponseHeaders(200, -1); ex.close(); return; }
      byte[] body = Files.readAllBytes(f);
      ex.sendResponseHeaders(200, body.length);
      try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    });
    s.start();
    System.out.println("listening on https://127.0.0.1:" + a[2] + " serving " + www);
  }
}
