package com.dalrerio.app.user.testing;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the backend stand-in (stubs/server, {@code standin.BackendStandIn}) in its own JVM, as the
 * phone's backend would run elsewhere: inside the Robolectric JVM the JDK's TLS server hangs in the
 * handshake. It listens on 127.0.0.1:443 (TLS, with target/net/standin.p12 made by tools/net.sh) and
 * 127.0.0.1:80; its output goes to target/standin.log. Also calls the stand-in's test-only paths,
 * which play the parts no app request can: a payment provider's "paid" notice, the shop shipping an
 * order, the SMS that carries a code.
 */
public final class StandInProcess implements AutoCloseable {

    /** The stand-in's loopback address: 127.0.0.1 unless the build names another (-Dstandin.ip). */
    private static final String IP = System.getProperty("standin.ip", "127.0.0.1");

    private static volatile int plainPort = 80;

    private final Process process;

    private StandInProcess(Process process) {
        this.process = process;
    }

    public static StandInProcess start() throws IOException {
        return start(443, 80);
    }

    /** Starts the stand-in and waits until both ports answer. */
    public static StandInProcess start(int tlsPort, int plain) throws IOException {
        File base = new File(System.getProperty("user.dir"));
        File log = new File(base, "target/standin.log");
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-Dstandin.ip=" + IP);
        command.add("-cp");
        command.add(new File(base, "target/test-classes").getPath() + File.pathSeparator + gsonJar());
        command.add("standin.BackendStandIn");
        command.add(new File(base, "target/net/standin.p12").getPath());
        command.add("changeit");
        command.add(String.valueOf(tlsPort));
        command.add(String.valueOf(plain));
        command.add(new File(base, "stubs/server/standin/data.json").getPath());
        Process process = new ProcessBuilder(command).directory(base).redirectErrorStream(true)
                .redirectOutput(log).start();
        StandInProcess standIn = new StandInProcess(process);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::close));
        long end = System.currentTimeMillis() + 30_000;
        while (!(answers(tlsPort) && answers(plain))) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                standIn.close();
                throw new IOException("the backend stand-in did not start:\n"
                        + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                standIn.close();
                throw new IOException("interrupted while the stand-in started", e);
            }
        }
        plainPort = plain;
        return standIn;
    }

    @Override
    public void close() {
        if (!process.isAlive()) {
            return;
        }
        process.destroy();
        try {
            if (!process.waitFor(5, java.util.concurrent.TimeUnit.SECONDS)) {
                process.destroyForcibly();
            }
        } catch (InterruptedException e) {
            process.destroyForcibly();
            Thread.currentThread().interrupt();
        }
    }

    /** Test-only: the payment provider reports the order (or a top-up's trade number) paid. */
    public static String markPaid(String orderSn) throws IOException {
        return call("/standin/mark_paid", "order_sn", orderSn);
    }

    /** Test-only: the shop ships a paid order (待发货 to 待收货). */
    public static String ship(String orderSn) throws IOException {
        return call("/standin/ship", "order_sn", orderSn);
    }

    /** Test-only: the SMS code last sent to that mobile. */
    public static String smsCode(String mobile) throws IOException {
        String reply = call("/standin/sms_code", "mobile", mobile);
        return reply.replaceAll(".*\"result\":\"([0-9]*)\".*", "$1");
    }

    /** Test-only: the trade number of the user's newest wallet top-up, as the payment provider got it. */
    public static String rechargeTradeNo(String mobile) throws IOException {
        return result(call("/standin/recharge_trade_no", "mobile", mobile));
    }

    /** The user of that app_token tops the wallet up, and the payment provider reports it paid. */
    public static void topUp(String appToken, String amount) throws IOException {
        markPaid(result(call("/Api1/user/apply_recharge", "app_token", appToken, "amount", amount)));
    }

    /** The text of a reply's "result". */
    private static String result(String reply) {
        return reply.replaceAll(".*\"result\":\"([^\"]*)\".*", "$1");
    }

    /** Test-only: the backend ends the user's sessions, so the app's app_token no longer works. */
    public static void expireSession(String mobile) throws IOException {
        call("/standin/expire_session", "mobile", mobile);
    }

    /**
     * Test-only: the shop publishes a release: the newest version, the oldest one still allowed, its
     * notes and its package, which the stand-in then serves at the download URL it hands out.
     */
    public static void release(String oldestAllowed, String newest, String notes, byte[] apk) throws IOException {
        call("/standin/release", "mix_android_version", oldestAllowed, "max_android_version", newest,
                "android_coment", notes, "apk", java.util.Base64.getEncoder().encodeToString(apk));
    }

    /** Posts form fields to a test-only path; the reply's envelope must say status 1. */
    public static String call(String path, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + IP + ":" + plainPort + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        String reply;
        try (InputStream in = connection.getInputStream()) {
            reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
        if (!reply.contains("\"status\":1")) {
            throw new IOException(path + " failed: " + reply);
        }
        return reply;
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(IP, port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Gson's jar, from the test class path (surefire's, or this JVM's), else the local repository. */
    private static String gsonJar() throws IOException {
        String paths = System.getProperty("surefire.test.class.path", "") + File.pathSeparator
                + System.getProperty("java.class.path", "");
        for (String entry : paths.split(File.pathSeparator)) {
            if (entry.matches(".*[/\\\\]gson-[0-9.]+\\.jar")) {
                return entry;
            }
        }
        String repository = System.getProperty("maven.repo.local",
                System.getProperty("user.home") + "/.m2/repository");
        File jar = new File(repository, "com/google/code/gson/gson/2.8.9/gson-2.8.9.jar");
        if (jar.isFile()) {
            return jar.getPath();
        }
        throw new IOException("gson's jar is on neither the test class path nor in " + repository);
    }
}
