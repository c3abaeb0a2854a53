// Stand-in for a network receipt / label printer: a raw TCP printer port on loopback (like port 9100 of an
// ESC/POS or TSC printer). It records every byte it receives and answers the status queries the app sends after
// connecting: ESC/POS real-time status DLE EOT n (10 04 n) and TSC ESC ! ? (1B 21 3F), one status byte each.
package com.priratix.stub.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class LoopbackPrinter implements AutoCloseable {

    /** ESC/POS status answer: online, no error, paper present (bits 1 and 4 are always set). */
    public static final int ESC_STATUS_OK = 0x12;
    /** TSC status answer: ready. */
    public static final int TSC_STATUS_OK = 0x00;

    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final List<Socket> clients = new ArrayList<>();
    private int statusQueries;
    private volatile boolean running = true;

    /** Listens on 127.0.0.1:port (0: any free port). */
    public LoopbackPrinter(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(this::acceptLoop, "loopback-printer-" + getPort());
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                synchronized (clients) {
                    clients.add(s);
                }
                Thread t = new Thread(() -> serve(s), "loopback-printer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        // the last bytes seen, to recognise a status query split over reads
        int b2 = -1;
        int b1 = -1;
        try (InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                synchronized (this) {
                    received.write(buf, 0, n);
                    notifyAll();
                }
                for (int i = 0; i < n; i++) {
                    int b = buf[i] & 0xFF;
                    if (b2 == 0x10 && b1 == 0x04 && b >= 1 && b <= 4) {
                        answer(out, ESC_STATUS_OK);
                    } else if (b2 == 0x1B && b1 == 0x21 && b == 0x3F) {
                        answer(out, TSC_STATUS_OK);
                    }
                    b2 = b1;
                    b1 = b;
                }
            }
        } catch (IOException e) {
            // client went away
        }
    }

    private void answer(OutputStream out, int status) throws IOException {
        out.write(status);
        out.flush();
        synchronized (this) {
            statusQueries++;
        }
    }

    /** Everything received so far, status queries included. */
    public synchronized byte[] getReceived() {
        return received.toByteArray();
    }

    public synchronized String getReceivedText(String charset) {
        return new String(received.toByteArray(), Charset.forName(charset));
    }

    /** How many status queries were answered. */
    public synchronized int getStatusQueries() {
        return statusQueries;
    }

    public synchronized void clear() {
        received.reset();
    }

    /** Waits until the received bytes contain pattern; true when they do before timeoutMs. */
    public synchronized boolean waitFor(byte[] pattern, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (indexOf(received.toByteArray(), pattern) < 0) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    public static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    @Override
    public void close() throws IOException {
        running = false;
        server.close();
        synchronized (clients) {
            for (Socket s : clients) {
                s.close();
            }
        }
    }

    /** Runs the printer on its own: java com.priratix.stub.printer.LoopbackPrinter [port] (default 9100). */
    public static void main(String[] args) throws Exception {
        LoopbackPrinter p = new LoopbackPrinter(args.length > 0 ? Integer.parseInt(args[0]) : 9100);
        System.out.println("loopback printer on 127.0.0.1:" + p.getPort());
        Thread.currentThread().join();
    }
}
