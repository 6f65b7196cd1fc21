package ElmeRa;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A second instance of the web app for the cluster tests: its own base directory, receiving pushes for the
 * site default. It runs in a JVM of its own (the servlets keep static state), prints "PEER <port>" and stops
 * when its standard input closes.
 */
public class ClusterPeer {

    public static void main(String[] args) throws Exception {
        TestServer peer = new TestServer();
        TestServer.write(peer.base.resolve("Cluster.properties"), "ClusterServices.Receive.Enabled=true\nClusterServices.RequireHTTPS=false\n");
        TestServer.write(peer.base.resolve("Sites/Default/General.properties"), "SearchSite.Enabled=true\nSite.Cluster.Receive.Enabled=true\n");
        TestServer.write(peer.base.resolve("Sites/Default/qfind.cfg"), "<Collection docs>\nCollectionDataType File\n</Collection>\n");
        // the tests keep one cookie jar for 127.0.0.1: the peer's session must not replace the sender's
        peer.context.getSessionHandler().getSessionCookieConfig().setName("PEERSESSIONID");
        peer.start();
        System.out.println("PEER " + peer.port);
        System.out.flush();
        while (System.in.read() >= 0) {
        }
        System.exit(0);
    }

    /** Starts a JVM on this test class path running the main class with args; its output goes to output. */
    static Process java(File output, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
            "-Djava.library.path=" + System.getProperty("java.library.path")));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
    }

    /** Starts a peer; returns its process once it listens, and its port in port[0]. */
    static Process start(int[] port) throws Exception {
        File output = File.createTempFile("peer", ".log");
        Process peer = java(output, ClusterPeer.class.getName());
        for (int i = 0; i < 300; i++) {
            for (String line : Files.readAllLines(output.toPath(), StandardCharsets.ISO_8859_1)) {
                if (line.startsWith("PEER ")) {
                    port[0] = Integer.parseInt(line.substring(5).trim());
                    return peer;
                }
            }
            if (!peer.isAlive()) {
                break;
            }
            Thread.sleep(100);
        }
        peer.destroy();
        throw new AssertionError("peer did not start: " + new String(Files.readAllBytes(output.toPath()), StandardCharsets.ISO_8859_1));
    }
}
