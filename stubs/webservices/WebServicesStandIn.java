/*
 * Stand-in for the web services that the app still calls over HTTP under MOCKS, and for the
 * licence (ACC) server of the player SDK. Not part of the app's build: run it with the JDK alone,
 *
 *     java stubs/webservices/WebServicesStandIn.java <port> <data-dir>
 *
 * (port 0 takes a free one). It prints "Listening on http://localhost:<port>" once it is up.
 *
 * What it answers comes from the data directory, whose files mirror the request paths: a GET of
 * /api/eas/v3/alerts serves <data-dir>/api/eas/v3/alerts(.json|.md); a folder or file named "_"
 * stands for any one path segment (an application name, an account id). What is sent to it is
 * kept, in memory, for its next answers:
 * - PUT stores the body as the resource at that path;
 * - POST to a path whose data holds "<name>.POST.json" creates the resource at that path from that
 *   file, with the body's fields over it (a subscription made from its offer, a session), and answers
 *   with it; any other POST adds
 *   the body to the list at that path (feedback, events), which a GET then lists;
 * - DELETE removes the resource (a cleared history): a GET answers 404 afterwards.
 * Requests under /acc/ go to the licence server, which refuses every request, as a licence server
 * stand-in must.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public class WebServicesStandIn
{
    private static final String LICENCE_PREFIX = "/acc/";
    private static final String ANY_SEGMENT = "_";
    private static final String[] EXTENSIONS = {"", ".json", ".md"};

    private final Path dataDirectory;
    /**
     * What was sent, by request path: a body, a list of bodies (POST without a template), or
     * DELETED.
     */
    private final Map<String, Object> sent = new ConcurrentHashMap<String, Object>();
    private static final Object DELETED = new Object();

    WebServicesStandIn(Path dataDirectory)
    {
        this.dataDirectory = dataDirectory;
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length != 2)
        {
            System.err.println("Usage: java WebServicesStandIn.java <port> <data-dir>");
            System.exit(2);
        }
        WebServicesStandIn standIn = new WebServicesStandIn(Paths.get(args[1]).toAbsolutePath());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", standIn::handle);
        server.start();
        System.out.println("Listening on http://localhost:" + server.getAddress().getPort());
        System.out.flush();
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status;
        try
        {
            if (path.startsWith(LICENCE_PREFIX))
            {
                status = refuseLicence(exchange);
            }
            else if ("GET".equals(method))
            {
                status = get(exchange, path);
            }
            else if ("PUT".equals(method))
            {
                sent.put(path, new String(body, StandardCharsets.UTF_8));
                status = answer(exchange, 204, null, null);
            }
            else if ("POST".equals(method))
            {
                status = post(exchange, path, new String(body, StandardCharsets.UTF_8));
            }
            else if ("DELETE".equals(method))
            {
                sent.put(path, DELETED);
                status = answer(exchange, 204, null, null);
            }
            else
            {
                status = answer(exchange, 405, null, null);
            }
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            status = answer(exchange, 500, null, null);
        }
        System.out.println(method + " " + exchange.getRequestURI() + " -> " + status);
        System.out.flush();
    }

    private int get(HttpExchange exchange, String path) throws IOException
    {
        Object kept = sent.get(path);
        if (kept == DELETED)
        {
            return answer(exchange, 404, null, null);
        }
        if (kept instanceof List)
        {
            return answer(exchange, 200, "[" + String.join(",", (List<String>) kept) + "]", "application/json");
        }
        if (kept != null)
        {
            return answer(exchange, 200, (String) kept, "application/json");
        }
        Path file = find(path, "");
        if (file == null)
        {
            return answer(exchange, 404, null, null);
        }
        String name = file.getFileName().toString();
        return answer(exchange, 200, Files.readString(file), name.endsWith(".md") ? "text/markdown" : "application/json");
    }

    private int post(HttpExchange exchange, String path, String body) throws IOException
    {
        Path template = find(path, ".POST.json");
        if (template != null)
        {
            String created = withFields(Files.readString(template), body);
            sent.put(path, created);
            return answer(exchange, 200, created, "application/json");
        }
        Object kept = sent.get(path);
        List<String> list = kept instanceof List ? (List<String>) kept : new ArrayList<String>();
        list.add(body.isBlank() ? "{}" : body);
        sent.put(path, list);
        return answer(exchange, 204, null, null);
    }

    /**
     * The JSON object with the other object's fields after its own: a reader takes the last of
     * two fields of one name.
     */
    private static String withFields(String object, String fields)
    {
        String own = object.trim();
        String added = fields.trim();
        if (!added.startsWith("{") || added.length() <= 2)
        {
            return own;
        }
        String ownFields = own.substring(1, own.lastIndexOf('}')).trim();
        return "{" + ownFields + (ownFields.isEmpty() ? "" : ",") + added.substring(1);
    }

    private int refuseLicence(HttpExchange exchange) throws IOException
    {
        return answer(exchange, 200, "<response><error_code>403</error_code>"
                + "<error_message>The licence server stand-in grants no licence and registers no device.</error_message></response>", "text/xml");
    }

    /**
     * The data file for the request path: each segment names a folder (the last one a file, with
     * or without an extension), else the folder or file "_" stands in for it.
     */
    private Path find(String path, String suffix)
    {
        List<String> segments = new ArrayList<String>();
        for (String segment : path.split("/"))
        {
            if (!segment.isEmpty())
            {
                if (segment.equals("..") || segment.equals("."))
                {
                    return null;
                }
                segments.add(segment);
            }
        }
        return segments.isEmpty() ? null : find(dataDirectory, segments, 0, suffix);
    }

    private static Path find(Path directory, List<String> segments, int index, String suffix)
    {
        String segment = segments.get(index);
        for (String name : new String[] {segment, ANY_SEGMENT})
        {
            if (index == segments.size() - 1)
            {
                for (String extension : suffix.isEmpty() ? EXTENSIONS : new String[] {suffix})
                {
                    Path file = directory.resolve(name + extension);
                    if (Files.isRegularFile(file))
                    {
                        return file;
                    }
                }
            }
            else if (Files.isDirectory(directory.resolve(name)))
            {
                Path found = find(directory.resolve(name), segments, index + 1, suffix);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    private static int answer(HttpExchange exchange, int status, String body, String contentType) throws IOException
    {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (contentType != null)
        {
            exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
        return status;
    }
}
