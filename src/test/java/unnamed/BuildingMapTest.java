/*
 * Tests loading a building map from plain JSON, from gzip and from the binary cache written beside
 * the JSON, plus loading a sub-path from a stream. Once loaded, the map is checked by snapping a
 * point and weighing Wi-Fi readings. Loads with a wrong objectId or a missing network must fail.
 * The write helper picks compression by file name, and snap projects one fixed point onto sub-map
 * "sub-1". NavigationSettings is a single shared instance, so it is reset after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvofen.location.FloorNr;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.ParseException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MAP's one link runs from node 1 at x = 0 to node 2 at x = 10 on floor 0, so it is 10 m long; its
 * radio data holds three levels for one source, falling from -60 to -70.
 */
public class BuildingMapTest {
    /** Two nodes 10 m apart, one link, one BASE sub-map and a radio map with one Wi-Fi source. */
    static final String MAP = "{\"objectId\":\"eea36363-f418-4359-b734-49c31b9b40bd\",\"objectVersion\":\"1.0.0\","
            + "\"mapInfo\":{\"name\":\"Test\",\"dataDate\":\"2020-01-01\",\"venueId\":\"v1\",\"mapId\":\"m1\",\"mapVersionId\":\"mv1\"},"
            + "\"geoRef\":{\"networkOrientation\":0.0,\"networkLocation\":{\"latitude\":59.33,\"longitude\":18.06}},"
            + "\"network\":{\"nodes\":["
            + "{\"nodeId\":1,\"position\":{\"x\":0.0,\"y\":0.0,\"floorNr\":0},\"type\":\"STANDARD\"},"
            + "{\"nodeId\":2,\"position\":{\"x\":10.0,\"y\":0.0,\"floorNr\":0},\"type\":\"STANDARD\"}],"
            + "\"links\":[{\"linkId\":1,\"startNodeId\":1,\"endNodeId\":2,\"width\":1.0,\"type\":\"STANDARD\"}]},"
            + "\"subMaps\":[{\"subMapInfo\":{\"id\":\"sub-1\",\"name\":\"Floor0\",\"enabled\":true,\"type\":\"BASE\"},\"linkIds\":[1]}],"
            + "\"settings\":{\"useRelativeWifi\":false},"
            + "\"radioMap\":{\"radioLinks\":[{\"id\":1,\"n\":3,\"di\":5.0,"
            + "\"data\":[{\"id\":\"001122334455\",\"levels\":[-60.0,-65.0,-70.0]}]}]}}";

    /**
     * Each test gets a fresh directory, so cache files from one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreSettings() {
        // Restoring defaults after every test keeps the tests independent of their run order.
        NavigationSettings.getInstance().applyDefaults();
    }

    private File write(String name, String json) throws Exception {
        File file = folder.newFile(name);
        // Names ending in ".json" are written as-is and any other name gzip-compressed, so
        // "map.sln" is gzipped. Closing the stream finishes the gzip data before the file is read.
        try (OutputStream out = name.endsWith(".json") ? new FileOutputStream(file)
                : new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static NetPosition snap(BuildingMap map) throws Exception {
        // The point (3, 1) on floor 0 lies 1 m off the link along the x axis, so it snaps to link
        // 1 at distance 3.
        return map.getSubMap(new UniqueId("sub-1")).snapToNetwork(new Point3D(3, 1, new FloorNr(0)));
    }

    @Test
    public void loadsSnapsAndWeighsFromJsonAndFromTheCache() throws Exception {
        File json = write("map.json", MAP);
        // The cache path is the JSON path plus ".bin"; loading writes it, as the next assertion
        // checks.
        File cache = new File(json.getPath() + ".bin");

        BuildingMap map = KryoSerializer.load(new FileMapSource(json.getPath()));
        assertTrue(cache.exists());
        NetPosition position = snap(map);
        assertEquals(new LinkId(1), position.linkId);
        assertEquals(3.0, position.distance, 1e-6);

        NetworkMap radio = map.getSubMap(new UniqueId("sub-1"));
        // One reading of the map's only source at -60, the level stored first for link 1.
        WifiDetection reading = new WifiDetection(new LogRecordTime(1, 2), "001122334455", "net", "", 2412, -60, 5L);
        // Positions at 0.5 m and 9.5 m on link 1. The test expects the one near the start, where
        // the stored level matches the reading, to weigh more.
        double[] likelihoods = radio.uniformWeights(Collections.singletonList(reading),
                Arrays.asList(new NetPosition(new LinkId(1), 0.5), new NetPosition(new LinkId(1), 9.5)));
        assertTrue(Arrays.toString(likelihoods), likelihoods[0] > likelihoods[1]);

        // With the JSON deleted, the second load can come only from the .bin cache, and it must
        // give the same snap and map info.
        assertTrue(json.delete());
        BuildingMap cached = KryoSerializer.load(new FileMapSource(json.getPath()));
        assertEquals(position, snap(cached));
        assertEquals(map.getMapInfo(), cached.getMapInfo());
    }

    @Test
    public void aGzipMapLoadsLikeItsJson() throws Exception {
        // The ".sln" name makes write gzip the same JSON, and it must snap the same 3 m.
        File sln = write("map.sln", MAP);
        BuildingMap map = KryoSerializer.load(new FileMapSource(sln.getPath()));
        assertEquals(3.0, snap(map).distance, 1e-6);
    }

    @Test
    public void eachSourceOpensItsOwnFile() throws Exception {
        File first = new File(folder.newFolder("a"), "map.json");
        Files.write(first.toPath(), MAP.getBytes(StandardCharsets.UTF_8));
        FileMapSource source = new FileMapSource(first.getPath());
        // A second source for another folder is created and never loaded. The test checks that it
        // does not change which file the first source opens.
        new FileMapSource(new File(folder.newFolder("b"), "map.json").getPath());
        assertEquals(3.0, snap(KryoSerializer.load(source)).distance, 1e-6);
    }

    @Test
    public void aSubpathWhosePathHasNoStartOrEndOpens() throws Exception {
        // Adds a SUBPATH sub-map whose path lists only link 1, with no start or end node given.
        String json = MAP.replace("\"linkIds\":[1]}]", "\"linkIds\":[1]},{\"subMapInfo\":{\"id\":\"path-1\",\"name\":\"Path\","
                + "\"enabled\":true,\"type\":\"SUBPATH\"},\"linkIds\":[1],\"path\":{\"linkIdSequence\":[1]}}]");
        // loadStream reads JSON straight from the stream, with no file source and so no cache.
        BuildingMap map = BuildingMap.loadStream(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        assertEquals(new LinkId(1), map.getSubMap(new UniqueId("path-1")).getDefaultPath().get(0).linkId);
    }

    @Test
    public void refusesAWrongObjectIdOrAMissingPart() throws Exception {
        try {
            // Replacing the start of the objectId must give a ParseException that says "wrong
            // version" and is not the missing-field kind.
            KryoSerializer.load(new FileMapSource(write("wrong.json", MAP.replace("eea36363", "00000000")).getPath()));
            fail("a wrong objectId must be refused");
        } catch (ParseException e) {
            assertFalse(e instanceof MissingFieldException);
            assertTrue(e.getMessage(), e.getMessage().contains("wrong version"));
        }
        // Versions equal but for trailing zeros are one key.
        assertEquals(1, new HashSet<Version>(Arrays.asList(new Version("4.0.0"), new Version("4"))).size());

        // The lazy match runs from "network":{ to the first "]},", which is where the links array
        // and the network object close, so the whole network field is removed.
        String noNetwork = MAP.replaceFirst("\"network\":\\{.*?\\]\\},", "");
        try {
            KryoSerializer.load(new FileMapSource(write("partial.json", noNetwork).getPath()));
            fail("a map without its network must be refused");
        } catch (MissingFieldException e) {
            // The message names the missing field first, followed by a space.
            assertTrue(e.getMessage(), e.getMessage().startsWith("network "));
        }
    }
}
