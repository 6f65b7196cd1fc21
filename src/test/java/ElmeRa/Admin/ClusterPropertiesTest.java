package ElmeRa.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/** Cluster.properties: each Cluster.Server line joins the cluster named before it; the lists survive a save. */
public class ClusterPropertiesTest {

    /** "name: url url; name: url" for every cluster in iterator order. */
    static String clusters(ClusterProperties props) {
        List<String> out = new ArrayList<String>();
        for (Iterator it = props.getClusterIterator(); it.hasNext(); ) {
            Map.Entry cluster = (Map.Entry) it.next();
            StringBuilder s = new StringBuilder((String) cluster.getKey()).append(':');
            for (Object service : (Vector) cluster.getValue()) {
                RemoteService r = (RemoteService) service;
                s.append(' ').append(r.toURL()).append(" [").append(r.getUserInfo(true)).append(']');
            }
            out.add(s.toString());
        }
        return String.join("; ", out);
    }

    @Test
    public void serversJoinTheClusterNamedBeforeThemAndSurviveASave() throws Exception {
        Path file = Files.createTempFile("Cluster", ".properties");
        Files.write(file, ("ClusterServices.Send.Enabled=true\n"
            + "Cluster.Server=http://127.0.0.1:1/qfsearch/ClusterServlet\n"
            + "Cluster.Name=beta\n"
            + "Cluster.Server=http://admin:secret@127.0.0.1:8099/qfsearch/ClusterServlet?server=default\n"
            + "Cluster.Server=127.0.0.2\n"
            + "Cluster.Name=Alpha\n"
            + "Cluster.Server=https://127.0.0.1/other/ClusterServlet?site=two\n").getBytes(StandardCharsets.UTF_8));
        ClusterProperties props = new ClusterProperties(null, file.toString());
        String expected = "Alpha: https://127.0.0.1/other/ClusterServlet?site=two []; "
            + "beta: http://127.0.0.1:8099/qfsearch/ClusterServlet?server=default [admin:secret] https://127.0.0.2/qfsearch/ClusterServlet []";
        assertEquals(expected, clusters(props));
        assertEquals(2, props.getNumClusters());
        assertTrue(props.clusterExists("beta"));
        assertFalse(props.clusterExists("gamma"));
        assertTrue(props.getIsSendEnabled());

        props.saveProperties();
        ClusterProperties reread = new ClusterProperties(null, file.toString());
        assertEquals(expected, clusters(reread));
        assertTrue(reread.getIsSendEnabled());
    }
}
