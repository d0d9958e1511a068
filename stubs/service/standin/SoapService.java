/*
 * Stand-in for the app's SOAP service (the service.asmx addresses in the activities), which can't be
 * had here: an HTTP server on 127.0.0.1, JDK only. It answers Albumlistwithpaging(pageSize, pageno),
 * Gallerylistwithpaging(albumid, pageSize, pageno) and knowledgebanklistwithpaging(pageSize, pageno)
 * from a data file, with "Success" and the JSON the app reads, or a SOAP fault; each image path
 * (http://HOST/images/ID.png) gets a one-colour PNG.
 *
 * Data file: a row a line, fields split by "|"; blank lines and lines starting with # are skipped.
 *   album|id|title|last_updated|ShowDate
 *   image|id|last_updated                       an image of the album above it
 *   post|id|title|text|last_updated|hasimage    hasimage: true or false
 *
 * The app's addresses reach it through the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SoapService.start fills the public albums map and posts list from the data file and then starts
 * the loopback server; since the private server is set only there, port() works only on an
 * instance that start returned. An image row joins the album row read last, and a row that fits no
 * form stops loading with an IOException. Each POST adds one to requests, takes the first element
 * under the SOAP Body as the operation and its children as parameters keyed by local name, and
 * answer cuts the stored rows with page, which clamps both ends so a page past the end is empty.
 * Any exception in that step becomes a 500 fault, and a request that is neither a GET under
 * /images/ nor a POST gets a 404 with no body.
 */
public class SoapService {

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Album rows, each followed by its image rows. */
    public final Map<String[], List<String[]>> albums = new LinkedHashMap<>();
    public final List<String[]> posts = new ArrayList<>();
    /** SOAP requests answered so far. */
    public final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    public static SoapService start(int port, Path data) throws IOException {
        SoapService service = new SoapService();
        List<String[]> images = null;
        for (String line : Files.readAllLines(data)) {
            String[] row = line.trim().split("\\s*\\|\\s*", -1);
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            } else if (row[0].equals("album") && row.length == 5) {
                service.albums.put(row, images = new ArrayList<>());
            } else if (row[0].equals("image") && row.length == 3 && images != null) {
                images.add(row);
            } else if (row[0].equals("post") && row.length == 6) {
                service.posts.add(row);
            } else {
                throw new IOException("bad row: " + line);
            }
        }
        service.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        service.server.createContext("/", service::handle);
        service.server.start();
        return service;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body = {};
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/images/")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 256f, 0.6f, 0.85f));
            graphics.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
        } else if (exchange.getRequestMethod().equals("POST")) {
            requests.incrementAndGet();
            String xml;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Node call = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                        .getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild();
                while (!(call instanceof Element)) {
                    call = call.getNextSibling();
                }
                Map<String, String> params = new HashMap<>();
                for (Node p = call.getFirstChild(); p != null; p = p.getNextSibling()) {
                    params.put(p.getLocalName(), p.getTextContent());
                }
                String op = call.getLocalName();
                String result = answer(op, params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/");
                xml = "<" + op + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + op + "Result>"
                        + escape("Success" + result) + "</" + op + "Result></" + op + "Response>";
            } catch (Exception e) {
                status = 500;
                xml = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(e.toString()) + "</faultstring></soap:Fault>";
            }
            body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                    + xml + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String answer(String op, Map<String, String> params, String images) {
        int pageSize = Integer.parseInt(params.get("pageSize"));
        int pageno = Integer.parseInt(params.get("pageno"));
        List<String> rows = new ArrayList<>();
        if (op.equals("Albumlistwithpaging")) {
            for (String[] a : page(new ArrayList<>(albums.keySet()), pageSize, pageno)) {
                List<String[]> own = albums.get(a);
                rows.add(json("id", a[1], "title", a[2], "last_updated", a[3], "totalimages", "" + own.size(),
                        "imagePath", own.isEmpty() ? "" : images + own.get(0)[1] + ".png", "ShowDate", a[4]));
            }
            return "{\"Album\":" + rows + "}";
        } else if (op.equals("Gallerylistwithpaging")) {
            String[] album = albums.keySet().stream().filter(a -> a[1].equals(params.get("albumid"))).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no album " + params.get("albumid")));
            for (String[] i : page(albums.get(album), pageSize, pageno)) {
                rows.add(json("id", i[1], "last_updated", i[2], "imagePath", images + i[1] + ".png"));
            }
            return "{\"Album\":" + rows + "}";
        } else if (op.equals("knowledgebanklistwithpaging")) {
            for (String[] p : page(posts, pageSize, pageno)) {
                rows.add(json("id", p[1], "title", p[2], "text", p[3], "last_updated", p[4], "hasimage", p[5],
                        "imagePath", p[5].equals("true") ? images + "post" + p[1] + ".png" : ""));
            }
            return "{\"knowledgebank\":" + rows + ",\"TotalRows\":\"" + posts.size() + "\"}";
        }
        throw new IllegalArgumentException("no operation " + op);
    }

    private static <T> List<T> page(List<T> rows, int pageSize, int pageno) {
        int from = Math.min(rows.size(), Math.max(0, (pageno - 1) * pageSize));
        return rows.subList(from, Math.max(from, Math.min(rows.size(), pageno * pageSize)));
    }

    private static String json(String... keysAndValues) {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "{\"" : ",\"").append(keysAndValues[i]).append("\":\"")
                    .append(keysAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }
}
