/*
 * Stand-in for the photo web site http://photos.example, which can't be had here. It serves a folder
 * tree from disk the way the app reads the site: a folder holding photos as an Apache-style
 * directory listing, any other folder as the site's menu page, a file as its bytes. The app reaches
 * it through the JVM's http proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=PORT).
 * Run: java stubs/photos/GalleryServer.java DIR PORT (port 0 picks a free one; it prints the port).
 */
package photos;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class GalleryServer
{
    public static void main(String[] args) throws IOException
    {
        System.out.println(start(new File(args[0]), Integer.parseInt(args[1])));
    }

    /** Serves root on 127.0.0.1 and returns the port. */
    public static int start(File root, int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(root, exchange));
        server.start();
        return server.getAddress().getPort();
    }

    private static void answer(File root, HttpExchange exchange) throws IOException
    {
        // Through a proxy the request names the whole URL; only its path counts.
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        File file = new File(root, path);
        byte[] body;
        if (file.isFile())
        {
            body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        }
        else if (file.isDirectory())
        {
            body = page(file).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        }
        else
        {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private static String page(File dir)
    {
        File[] entries = dir.listFiles();
        Arrays.sort(entries);
        boolean listing = holdsPhotos(dir);
        StringBuilder html = new StringBuilder("<html><body>\n");
        if (listing) html.append("<table>\n");
        for (File entry : entries)
        {
            String name = entry.getName();
            if (listing && entry.isDirectory())
                html.append("<tr><td><img src=\"/icons/folder.gif\" alt=\"[DIR]\"></td><td><a href=\"")
                    .append(name).append("/\">").append(name).append("/</a></td></tr>\n");
            else if (listing && isPhoto(entry))
                html.append("<tr><td><img src=\"/icons/image2.gif\" alt=\"[IMG]\"></td><td><a href=\"")
                    .append(name).append("\">").append(name).append("</a></td></tr>\n");
            else if (!listing && entry.isDirectory())
                html.append("<div class=\"slozka-text\"><a href=\"")
                    .append(name).append(holdsPhotos(entry) ? "/!fotogalerie.php" : "/")
                    .append("\">").append(name).append("/</a></div>\n");
        }
        return html.append(listing ? "</table>\n" : "").append("</body></html>\n").toString();
    }

    private static boolean holdsPhotos(File dir)
    {
        return Arrays.stream(dir.listFiles()).anyMatch(GalleryServer::isPhoto);
    }

    private static boolean isPhoto(File file)
    {
        return file.isFile() && contentType(file.getName()).startsWith("image/");
    }

    private static String contentType(String name)
    {
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }
}
