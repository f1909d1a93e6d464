/*
 * Stand-in for the award-code server (the real one can't be reached from here): a small working
 * replacement, run with plain `java`, that redeems each code once.
 *
 *   java -Daward.key=<16-byte AES key> stubs/award/AwardServer.java <port> [codes file]
 *
 * It listens on 127.0.0.1 and answers GET /ccode?a=<request>, where the request and the answer are
 * URL-safe Base64 of a 16-byte IV followed by the AES/CBC/NoPadding ciphertext of zero-padded JSON.
 * The codes file holds lines "<appID>.<ccode>=<detail>" (default stubs/data/award_codes.properties).
 * A port of 0 takes a free one; the first line printed names the port.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AwardServer {
    private static final Pattern APP_ID = Pattern.compile("\"appID\"\\s*:\\s*(\\d+)");
    private static final Pattern CCODE = Pattern.compile("\"ccode\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final SecretKeySpec key;
    private final Properties codes = new Properties();
    private final Set<String> used = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    AwardServer(String key, String codesFile) throws Exception {
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        try (FileReader reader = new FileReader(codesFile, StandardCharsets.UTF_8)) {
            codes.load(reader);
        }
    }

    public static void main(String[] args) throws Exception {
        String key = System.getProperty("award.key");
        if (key == null || args.length < 1) {
            System.err.println("usage: java -Daward.key=<key> AwardServer.java <port> [codes file]");
            System.exit(2);
        }
        AwardServer award = new AwardServer(key, args.length > 1 ? args[1] : "stubs/data/award_codes.properties");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/ccode", award::handle);
        server.start();
        System.out.println("award server listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String request = null;
        try {
            String a = query.startsWith("a=") ? URLDecoder.decode(query.substring(2), "UTF-8") : "";
            request = decrypt(a);
        } catch (Exception e) {
            // not a request that this key made
        }
        Matcher appId = APP_ID.matcher(request == null ? "" : request);
        Matcher ccode = CCODE.matcher(request == null ? "" : request);
        if (!appId.find() || !ccode.find()) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String code = appId.group(1) + "." + ccode.group(1);
        String detail = codes.getProperty(code);
        String answer;
        if (detail == null) {
            answer = "{\"status\":0,\"errorCode\":1001,\"errorMessage\":\"unknown code\"}";
        } else if (!used.add(code)) {
            answer = "{\"status\":0,\"errorCode\":1002,\"errorMessage\":\"code already used\"}";
        } else {
            answer = "{\"status\":0,\"errorCode\":0,\"detail\":\"" + detail.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        }
        System.out.println("ccode " + code + " -> " + answer);
        byte[] body;
        try {
            body = encrypt(answer).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String decrypt(String src) throws Exception {
        byte[] data = Base64.getUrlDecoder().decode(src.replaceAll("\\s", ""));
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
        byte[] plain = cipher.doFinal(data, 16, data.length - 16);
        int end = plain.length;
        while (end > 0 && plain[end - 1] == 0) {
            end--;
        }
        return new String(plain, 0, end, StandardCharsets.UTF_8);
    }

    private String encrypt(String json) throws Exception {
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(padded);
        byte[] all = Arrays.copyOf(iv, 16 + encrypted.length);
        System.arraycopy(encrypted, 0, all, 16, encrypted.length);
        return Base64.getUrlEncoder().encodeToString(all);
    }
}
