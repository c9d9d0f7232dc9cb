/*
 * Local stand-in for the app's two online translation services, which can't be reached from here.
 * It translates word by word between English (en) and Uzbek (uz) from words.txt beside it and
 * keeps unknown words as they are.
 *   /translate_a/t?sl=en&tl=uz&text=...  one JSON line: {"sentences":[{"trans":...}],"dict":[{"pos":...,"terms":[...]}]},
 *                                        "dict" only for a single known word; another pair gets 400 and an error.
 *   /api/get?q=...&langpair=en|uz        {"responseData":{"translatedText":...}}; another pair gets "".
 * Run: java stubs/server/translation/TranslationServer.java [port]   (from the project folder)
 */
package translation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationServer {

    private static final Pattern WORD = Pattern.compile("[\\p{L}'‘’ʻ]+");
    private static final Pattern SENTENCE = Pattern.compile("[^.!?]*(?:[.!?]+\\s*|$)");

    /** Per direction ("en|uz", "uz|en"): word, then its senses in order, each part of speech with its terms. */
    private final Map<String, Map<String, Map<String, List<String>>>> dictionaries = new HashMap<>();

    TranslationServer(List<String> lines) {
        for (String line : lines) {
            String[] f = line.split("\\|", -1);
            if (line.startsWith("#") || f.length != 3) {
                continue;
            }
            for (String term : f[2].split(",")) {
                if (!term.isEmpty()) {
                    add("en|uz", f[0], f[1], term);
                    add("uz|en", term, f[1], f[0]);
                }
            }
        }
    }

    private void add(String pair, String word, String pos, String term) {
        dictionaries.computeIfAbsent(pair, p -> new HashMap<>()).computeIfAbsent(word, w -> new LinkedHashMap<>())
                .computeIfAbsent(pos, p -> new ArrayList<>()).add(term);
    }

    /** The text with every known word replaced by its first term; null for a pair it doesn't know. */
    String translate(String pair, String text) {
        Map<String, Map<String, List<String>>> dictionary = dictionaries.get(pair);
        if (dictionary == null) {
            return null;
        }
        Matcher m = WORD.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String word = m.group();
            Map<String, List<String>> senses = dictionary.get(word.toLowerCase());
            // Each known word takes only the first term of its first sense in words.txt order, and
            // word order is left as it is, so Hello my friend comes out as Salom mening do'st,
            // unlike the online services, which translate a sentence as a whole.
            String term = senses == null ? word : senses.values().iterator().next().get(0);
            if (senses != null && Character.isUpperCase(word.charAt(0)) && !term.isEmpty()) {
                term = Character.toUpperCase(term.charAt(0)) + term.substring(1);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(term));
        }
        return m.appendTail(out).toString();
    }

    /** The first service's answer, or null for a pair it doesn't know. */
    String googleJson(String pair, String text) {
        Map<String, Map<String, List<String>>> dictionary = dictionaries.get(pair);
        if (dictionary == null) {
            return null;
        }
        StringBuilder json = new StringBuilder("{\"sentences\":[");
        Matcher m = SENTENCE.matcher(text);
        String separator = "";
        while (m.find()) {
            if (!m.group().isEmpty()) {
                json.append(separator).append("{\"trans\":").append(quote(translate(pair, m.group())))
                        .append(",\"orig\":").append(quote(m.group())).append('}');
                separator = ",";
            }
        }
        json.append(']');
        Map<String, List<String>> senses = dictionary.get(text.trim().toLowerCase());
        if (senses != null) {
            separator = ",\"dict\":[";
            for (Map.Entry<String, List<String>> sense : senses.entrySet()) {
                json.append(separator).append("{\"pos\":").append(quote(sense.getKey())).append(",\"terms\":[");
                for (int i = 0; i < sense.getValue().size(); i++) {
                    json.append(i == 0 ? "" : ",").append(quote(sense.getValue().get(i)));
                }
                json.append("]}");
                separator = ",";
            }
            json.append(']');
        }
        return json.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                q.append('\\').append(c);
            } else if (c < ' ') {
                q.append(String.format("\\u%04x", (int) c));
            } else {
                q.append(c);
            }
        }
        return q.append('"').toString();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String param : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = param.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Serves both services on 127.0.0.1 at the port (0: any free one). */
    public static HttpServer start(int port) throws IOException {
        TranslationServer translator = new TranslationServer(
                Files.readAllLines(Paths.get("stubs/server/translation/words.txt"), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/translate_a/t", exchange -> {
            Map<String, String> q = query(exchange);
            String json = translator.googleJson(q.get("sl") + "|" + q.get("tl"), q.getOrDefault("text", ""));
            reply(exchange, json == null ? 400 : 200, json == null ? "{\"error\":\"unsupported language pair\"}" : json);
        });
        server.createContext("/api/get", exchange -> {
            Map<String, String> q = query(exchange);
            String text = translator.translate(q.getOrDefault("langpair", ""), q.getOrDefault("q", ""));
            reply(exchange, 200, "{\"responseData\":{\"translatedText\":" + quote(text == null ? "" : text) + "}}");
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Translation stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
