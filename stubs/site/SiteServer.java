package site;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.stream.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

/**
 * Stand-in for the manga site, which this machine cannot reach. It listens on loopback as the https
 * proxy that the JVM is pointed at (-Dhttps.proxyHost, -Dhttps.proxyPort), answers CONNECT, then
 * speaks TLS with the key in -Djavax.net.ssl.trustStore, which the build makes for the site's host.
 * It serves from catalogue.tsv the search page (/search/story/KEY), the list pages
 * (/manga_list?type=&state=&page=) and a generated cover for each title (/cover/N.png).
 */
public final class SiteServer {

    private static final int PAGE_SIZE = 5;
    private static final int TITLE = 0, STATE = 1, VIEWS = 2, ADDED = 3, UPDATED = 4;

    private static ServerSocket server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        keys.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        List<String[]> catalogue = Files.readAllLines(Paths.get("stubs/site/catalogue.tsv")).stream()
                .filter(line -> !line.startsWith("#")).map(line -> line.split("\t")).collect(Collectors.toList());

        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("https.proxyPort")));
        ServerSocket listening = server;
        new Thread(() -> {
            try {
                while (true) {
                    Socket client = listening.accept();
                    new Thread(() -> serve(client, tls, catalogue)).start();
                }
            } catch (IOException closed) {
                // stop() closed the socket
            }
        }).start();
    }

    public static synchronized void stop() throws IOException {
        server.close();
        server = null;
    }

    private static void serve(Socket plain, SSLContext tls, List<String[]> catalogue) {
        try (plain) {
            // CONNECT host:443 HTTP/1.1
            String host = readHead(plain.getInputStream()).split(" ")[1].split(":")[0];
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(plain, null, plain.getPort(), false);
            socket.setUseClientMode(false);
            String path = URLDecoder.decode(readHead(socket.getInputStream()).split(" ")[1], "UTF-8");
            String status = "200 OK", type = "text/html; charset=utf-8";
            byte[] body;
            if (path.startsWith("/search/story/")) {
                String key = path.substring("/search/story/".length()).replace('_', ' ').toLowerCase(Locale.ROOT);
                body = page(host, catalogue, catalogue.stream()
                        .filter(manga -> manga[TITLE].toLowerCase(Locale.ROOT).contains(key)));
            } else if (path.startsWith("/manga_list?")) {
                Map<String, String> query = new HashMap<>();
                for (String pair : path.substring("/manga_list?".length()).split("&")) {
                    query.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
                }
                String state = query.get("state");
                body = page(host, catalogue, catalogue.stream()
                        .filter(manga -> state.equals("all") || manga[STATE].equalsIgnoreCase(state))
                        .sorted(order(query.get("type")))
                        .skip((Integer.parseInt(query.get("page")) - 1L) * PAGE_SIZE).limit(PAGE_SIZE));
            } else if (path.matches("/cover/\\d+\\.png")) {
                String title = catalogue.get(Integer.parseInt(path.replaceAll("\\D", "")))[TITLE];
                BufferedImage image = new BufferedImage(72, 96, BufferedImage.TYPE_INT_RGB);
                Graphics graphics = image.getGraphics();
                graphics.setColor(Color.getHSBColor((title.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
                graphics.fillRect(0, 0, 72, 96);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                body = png.toByteArray();
                type = "image/png";
            } else {
                status = "404 Not Found";
                body = status.getBytes();
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes());
            out.write(body);
            socket.close();
        } catch (Exception e) {
            System.err.println("site stand-in: " + e);
        }
    }

    private static Comparator<String[]> order(String type) {
        int column = type.equals("newest") ? ADDED : type.equals("topview") ? VIEWS : UPDATED;
        Comparator<String[]> ascending = column == VIEWS
                ? Comparator.comparingLong(manga -> Long.parseLong(manga[VIEWS]))
                : Comparator.comparing(manga -> manga[column]);
        return ascending.reversed();
    }

    /** The page that lists these manga, in the markup that the app reads. */
    private static byte[] page(String host, List<String[]> catalogue, Stream<String[]> mangas) {
        StringBuilder html = new StringBuilder("<html><body><div class=\"manga-list\">");
        mangas.forEach(manga -> {
            int id = catalogue.indexOf(manga);
            html.append(String.format("<div class=\"manga-item\"><img src=\"https://%s/cover/%d.png\">"
                    + "<h3><a href=\"https://%s/manga/%d\">%s</a></h3></div>", host, id, host, id, manga[TITLE]));
        });
        return html.append("</div></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a request's head and gives its first line. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        while (head.indexOf("\r\n\r\n") < 0) {
            int c = in.read();
            if (c < 0) {
                throw new EOFException();
            }
            head.append((char) c);
        }
        return head.substring(0, head.indexOf("\r\n"));
    }
}
