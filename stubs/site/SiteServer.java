/*
 * Gives each accepted connection its own thread and serves one request on it: it reads a CONNECT
 * head, replies 200, wraps the socket in server-side TLS, answers one GET and closes. A search
 * matches a lowercase substring of each title, with underscores read as spaces. A list filters by
 * state (all keeps every row), sorts by the chosen column in descending order and returns five
 * rows per 1-based page. Any other path is read as /cover/N.png and gets a solid 72x96 PNG. start
 * does nothing when the server is already running.
 */
package site;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.stream.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

/**
 * Stand-in for the manga site: the https proxy that the JVM is pointed at (see pom.xml). It answers
 * CONNECT, speaks TLS with the build's key for the site's host and serves search pages, list pages
 * and covers from catalogue.tsv. Start it inside a Robolectric test, where TLS is Conscrypt's: the
 * JDK's own fails once Robolectric puts Conscrypt first.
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
            String host = readHead(plain.getInputStream()).split("[ :]")[1];
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(plain, null, plain.getPort(), false);
            socket.setUseClientMode(false);
            String path = URLDecoder.decode(readHead(socket.getInputStream()).split(" ")[1], "UTF-8");
            String type = "text/html; charset=utf-8";
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (path.startsWith("/search/story/")) {
                String key = path.substring("/search/story/".length()).replace('_', ' ').toLowerCase();
                page(body, host, catalogue, catalogue.stream().filter(manga -> manga[TITLE].toLowerCase().contains(key)));
            } else if (path.startsWith("/manga_list?")) {
                String state = parameter(path, "state");
                String order = parameter(path, "type");
                int column = order.equals("newest") ? ADDED : order.equals("topview") ? VIEWS : UPDATED;
                page(body, host, catalogue, catalogue.stream()
                        .filter(manga -> state.equals("all") || manga[STATE].equalsIgnoreCase(state))
                        .sorted(Comparator.comparing((String[] manga) -> column == VIEWS
                                ? String.format("%012d", Long.parseLong(manga[VIEWS])) : manga[column]).reversed())
                        .skip((Integer.parseInt(parameter(path, "page")) - 1L) * PAGE_SIZE).limit(PAGE_SIZE));
            } else {
                String title = catalogue.get(Integer.parseInt(path.replaceAll("^/cover/(\\d+)\\.png$", "$1")))[TITLE];
                BufferedImage image = new BufferedImage(72, 96, BufferedImage.TYPE_INT_RGB);
                Graphics graphics = image.getGraphics();
                graphics.setColor(Color.getHSBColor((title.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
                graphics.fillRect(0, 0, 72, 96);
                ImageIO.write(image, "png", body);
                type = "image/png";
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.size()
                    + "\r\nConnection: close\r\n\r\n").getBytes());
            body.writeTo(out);
            socket.close();
        } catch (Exception e) {
            // an address that the site does not serve, or a client that went away, gets no answer
            System.err.println("site stand-in: " + e);
        }
    }

    private static String parameter(String path, String name) {
        return path.replaceAll(".*[?&]" + name + "=([^&]*).*", "$1");
    }

    /** Writes the page that lists these manga, in the markup that the app reads. */
    private static void page(OutputStream body, String host, List<String[]> catalogue, Stream<String[]> mangas)
            throws IOException {
        StringBuilder html = new StringBuilder("<html><body><div class=\"manga-list\">");
        mangas.forEach(manga -> html.append(String.format("<div class=\"manga-item\"><img src=\"https://%s/cover/%d.png\">"
                + "<h3><a href=\"https://%1$s/manga/%2$d\">%s</a></h3></div>", host, catalogue.indexOf(manga), manga[TITLE])));
        body.write(html.append("</div></body></html>").toString().getBytes("UTF-8"));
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
