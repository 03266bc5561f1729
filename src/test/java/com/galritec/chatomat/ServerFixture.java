package com.galritec.chatomat;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the stand-in server (stubs/server) once per JVM on a free port and points the app at it (app.server). */
public final class ServerFixture {
    private static String address;
    private static final List<String> console = new ArrayList<>();

    private ServerFixture() {
    }

    public static synchronized String start() throws Exception {
        if (address != null) {
            return address;
        }
        ProcessBuilder builder = new ProcessBuilder("node", "server.js", "0");
        builder.directory(new File("stubs/server"));
        builder.redirectErrorStream(true);
        Process process = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        Pattern ready = Pattern.compile("listening on (\\d+)");
        String line;
        while ((line = reader.readLine()) != null) {
            Matcher matcher = ready.matcher(line);
            if (matcher.find()) {
                address = "http://127.0.0.1:" + matcher.group(1);
                break;
            }
        }
        if (address == null) {
            throw new IllegalStateException("the stand-in server did not start");
        }
        Thread drain = new Thread(() -> {
            try {
                String rest;
                while ((rest = reader.readLine()) != null) {
                    System.out.println("[server] " + rest);
                    synchronized (console) {
                        console.add(rest);
                        console.notifyAll();
                    }
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        System.setProperty("app.server", address);
        return address;
    }

    /** Waits for the server to print a line matching the pattern after `from` lines (as a mail would arrive) and returns its group 1. */
    public static String awaitConsole(int from, String pattern) throws InterruptedException {
        Pattern wanted = Pattern.compile(pattern);
        long end = System.currentTimeMillis() + 10000;
        synchronized (console) {
            while (true) {
                for (int i = from; i < console.size(); i++) {
                    Matcher matcher = wanted.matcher(console.get(i));
                    if (matcher.find()) {
                        return matcher.group(1);
                    }
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the server printed no line like " + pattern);
                }
                console.wait(200);
            }
        }
    }

    /** How many lines the server has printed so far: pass it to awaitConsole to read only what comes after. */
    public static int consoleSize() {
        synchronized (console) {
            return console.size();
        }
    }
}
