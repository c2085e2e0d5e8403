/*
 * Stand-in for the app's four servers (wallpapers-api.example, imagefeed.example,
 * media-host.example, files.example), which cannot be reached here. It answers on this machine,
 * 127.0.0.1, on port 80 and on 443 with a certificate it makes for wallpapers-api.example; the
 * hosts file beside it and the trust store it writes point the app at it.
 *
 * Every answer is computed from the data beside it (duvarlar.tsv: the wallpapers,
 * kategoriler.tsv: the categories and other apps, bilgi.properties: the app settings) and the
 * request; download counts are kept while it runs, and images are drawn at the size their name
 * asks, in the colour of their wallpaper, category or app.
 *
 * Start, from the project's root:  java stubs/server/WallpaperServer.java [data dir] [key dir]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WallpaperServer {

    static final String HTTPS_HOST = "wallpapers-api.example";
    static final String IMAGE_BASE = "http://imagefeed.example/";
    static final String PASSWORD = "changeit";
    static final Pattern IMAGE = Pattern.compile("/(resimler|kapaklar|uygulamalar)/(.+)_(kucuk|(\\d+)x(\\d+))\\.jpg");

    record Wallpaper(String id, List<String> categories, String editor, String boyut, String added, String color) {
    }

    record Entry(String isim, String link, String color) {
    }

    final List<Wallpaper> wallpapers = new ArrayList<>();
    final List<Entry> entries = new ArrayList<>();
    final Properties bilgi = new Properties();
    final Map<String, Integer> downloads = new ConcurrentHashMap<>();

    WallpaperServer(Path data) throws IOException {
        for (String[] row : table(data.resolve("duvarlar.tsv"))) {
            wallpapers.add(new Wallpaper(row[0], List.of(row[1].split(",")), row[2], row[3], row[4], row[6]));
            downloads.put(row[0], Integer.parseInt(row[5]));
        }
        for (String[] row : table(data.resolve("kategoriler.tsv")))
            entries.add(new Entry(row[0], row[1], row[2]));
        try (Reader reader = Files.newBufferedReader(data.resolve("bilgi.properties"))) {
            bilgi.load(reader);
        }
    }

    static List<String[]> table(Path file) throws IOException {
        return Files.readAllLines(file).stream().skip(1).filter(line -> !line.isBlank())
                .map(line -> line.split("\t")).collect(Collectors.toList());
    }

    public static void main(String[] args) throws Exception {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/server");
        Path keys = Path.of(args.length > 1 ? args[1] : "target/stubs");
        WallpaperServer server = new WallpaperServer(data);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", server::handle);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
        http.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keys)));
        https.createContext("/", server::handle);
        https.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        https.start();
        System.out.println("WallpaperServer ready on 127.0.0.1:80 and :443, trust store " + keys.resolve("truststore.p12"));
    }

    /** Makes, once, a key and certificate for the https host, and a trust store holding it. */
    static SSLContext sslContext(Path keys) throws Exception {
        Path keystore = keys.resolve("server.p12");
        if (!Files.exists(keystore)) {
            Files.createDirectories(keys);
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            Path cert = keys.resolve("server.cer");
            keytool(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + HTTPS_HOST, "-ext", "SAN=dns:" + HTTPS_HOST,
                    "-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", PASSWORD);
            keytool(keytool, "-exportcert", "-alias", "server", "-keystore", keystore.toString(), "-storepass", PASSWORD,
                    "-file", cert.toString());
            keytool(keytool, "-importcert", "-noprompt", "-alias", "server", "-file", cert.toString(),
                    "-storetype", "PKCS12", "-keystore", keys.resolve("truststore.p12").toString(), "-storepass", PASSWORD);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static void keytool(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0)
            throw new IOException("keytool failed: " + output);
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
            Matcher image = IMAGE.matcher(path);
            if (path.endsWith("/digeruygulamalar.php"))
                send(exchange, 200, "application/json", categories().getBytes(StandardCharsets.UTF_8));
            else if (path.endsWith("/yeni50.php"))
                send(exchange, 200, "application/json", page(newest(params.get("cat"), false), params));
            else if (path.endsWith("/editor.php"))
                send(exchange, 200, "application/json", page(newest(params.get("cat"), true), params));
            else if (path.endsWith("/populer.php"))
                send(exchange, 200, "application/json", page(popular(params.get("cat")), params));
            else if (path.endsWith("/indir.php") && downloads.containsKey(params.getOrDefault("veri", "")))
                send(exchange, 200, "text/plain", ("" + downloads.merge(params.get("veri"), 1, Integer::sum)).getBytes());
            else if (image.matches() && color(image.group(1), image.group(2)) != null)
                send(exchange, 200, "image/jpeg", jpeg(color(image.group(1), image.group(2)),
                        image.group(4) == null ? 180 : Integer.parseInt(image.group(4)),
                        image.group(5) == null ? 320 : Integer.parseInt(image.group(5))));
            else
                send(exchange, 404, "text/plain", "not found".getBytes());
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes());
        }
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty())
            return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The in-app categories (link "0", with how many wallpapers each holds), the other apps, and the settings. */
    String categories() {
        List<String> liste = new ArrayList<>();
        for (Entry entry : entries) {
            boolean inApp = entry.link().equals("0");
            long sayi = inApp ? wallpapers.stream().filter(w -> w.categories().contains(entry.isim())).count() : 0;
            String resim = IMAGE_BASE + (inApp ? "kapaklar/" + entry.isim() : "uygulamalar/" + entry.link()) + "_kucuk.jpg";
            liste.add(object("isim", entry.isim(), "resim", resim, "sayi", "" + sayi, "link", entry.link()));
        }
        List<String> fields = new ArrayList<>();
        for (String name : bilgi.stringPropertyNames()) {
            fields.add(name);
            fields.add(bilgi.getProperty(name));
        }
        fields.add("resim");
        fields.add(IMAGE_BASE + "uygulamalar/" + bilgi.getProperty("link") + "_kucuk.jpg");
        return "{\"liste\":[" + String.join(",", liste) + "],\"bilgi\":[" + object(fields.toArray(new String[0])) + "]}";
    }

    List<Wallpaper> newest(String cat, boolean editorOnly) {
        return wallpapers.stream().filter(w -> w.categories().contains(cat))
                .filter(w -> !editorOnly || !w.editor().equals("0"))
                .sorted(Comparator.comparing(Wallpaper::added).reversed().thenComparing(Wallpaper::id))
                .collect(Collectors.toList());
    }

    List<Wallpaper> popular(String cat) {
        return wallpapers.stream().filter(w -> w.categories().contains(cat))
                .sorted(Comparator.comparing((Wallpaper w) -> downloads.get(w.id())).reversed().thenComparing(Wallpaper::id))
                .collect(Collectors.toList());
    }

    /** Items nereden .. nereden + nereye of the list; an empty list is past the end. */
    byte[] page(List<Wallpaper> list, Map<String, String> params) {
        int from = Math.min(list.size(), Integer.parseInt(params.getOrDefault("nereden", "0")));
        int to = Math.min(list.size(), from + Integer.parseInt(params.getOrDefault("nereye", "50")));
        String items = list.subList(from, to).stream()
                .map(w -> object("id", w.id(), "link", IMAGE_BASE + "resimler/" + w.id() + "_kucuk.jpg",
                        "editor", w.editor(), "boyut", w.boyut(), "indirme", "" + downloads.get(w.id())))
                .collect(Collectors.joining(","));
        return ("{\"liste\":[" + items + "]}").getBytes(StandardCharsets.UTF_8);
    }

    String color(String kind, String key) {
        if (kind.equals("resimler"))
            return wallpapers.stream().filter(w -> w.id().equals(key)).map(Wallpaper::color).findFirst().orElse(null);
        return entries.stream().filter(e -> key.equals(kind.equals("kapaklar") ? e.isim() : e.link()))
                .map(Entry::color).findFirst().orElse(null);
    }

    static byte[] jpeg(String color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(color));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A JSON object of string fields, given as name, value, name, value ... */
    static String object(String... fields) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < fields.length; i += 2)
            json.append(i == 0 ? "" : ",").append(quote(fields[i])).append(':').append(quote(fields[i + 1]));
        return json.append('}').toString();
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
