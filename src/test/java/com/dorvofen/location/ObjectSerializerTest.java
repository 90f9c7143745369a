/*
 * Checks ObjectSerializer's output, read back through Gson as a Map, and the flexjson transformers
 * that turn JSON values into typed fields. The fixtures are public static classes so both
 * libraries can reach their fields; Reading has one field per transformer under test.
 */
package com.dorvofen.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import flexjson.JSONDeserializer;
import flexjson.JSONException;

import com.google.gson.Gson;

import java.io.StringWriter;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ObjectSerializerTest {

    public static class Entrance {
        public String name = "north";
        public double lat = 59.33;
    }

    public static class Venue {
        public String name = "Mall";
        public Entrance entrance = new Entrance();
        public List<Integer> floors = Arrays.asList(0, 1, 2);
    }

    public static class Inner {
        public String label;

        /**
         * The only constructor is private, so NewInstanceTransformer must create Inner without
         * public access.
         */
        private Inner() {
        }
    }

    public static class Reading {
        public BigDecimal price;
        public BigInteger count;
        public Boolean open;
        public Boolean staffed;
        public Byte level;
        public Character grade;
        public int[] codes;
        public Inner inner;
    }

    private static Map<?, ?> parse(String json) {
        // Gson reads every JSON number in an untyped Map as a Double, which is why the lists
        // compare against 0.0, 1.0 and 2.0.
        return new Gson().fromJson(json, Map.class);
    }

    @Test
    public void serializesShallowDeepWithPathsAndPretty() {
        Map<?, ?> shallow = parse(new ObjectSerializer().serialize(new Venue()));
        assertEquals("Mall", shallow.get("name"));
        assertEquals("north", ((Map<?, ?>) shallow.get("entrance")).get("name"));
        // A shallow serialize writes the nested entrance object but leaves out the floors list.
        assertFalse(shallow.containsKey("floors"));

        Map<?, ?> deep = parse(new ObjectSerializer().serializeDeep(new Venue()));
        assertEquals(Arrays.asList(0.0, 1.0, 2.0), deep.get("floors"));
        StringWriter writer = new StringWriter();
        new ObjectSerializer().serializeDeep(new Venue(), writer);
        // Serializing to a Writer must give the same JSON as the String form.
        assertEquals(deep, parse(writer.toString()));

        // Passing floors to addClassExclusions brings the list into a shallow result, while
        // addFieldExclusions with the dotted path drops only entrance.lat.
        String chosen = new ObjectSerializer().addClassExclusions("floors").addFieldExclusions("entrance.lat")
                .serialize(new Venue());
        Map<?, ?> paths = parse(chosen);
        assertEquals(Arrays.asList(0.0, 1.0, 2.0), paths.get("floors"));
        assertEquals("north", ((Map<?, ?>) paths.get("entrance")).get("name"));
        assertFalse(((Map<?, ?>) paths.get("entrance")).containsKey("lat"));

        String pretty = new ObjectSerializer().setPrettyPrint(true).serialize(new Venue());
        // Pretty printing must add line breaks without changing any value.
        assertTrue(pretty, pretty.contains("\n"));
        assertEquals(59.33, ((Number) ((Map<?, ?>) parse(pretty).get("entrance")).get("lat")).doubleValue(), 1e-9);
    }

    @Test
    public void theTransformersTurnJsonValuesIntoTheirTypes() {
        // price keeps the scale of 12.50, since BigDecimal.equals compares scale; count has 30
        // digits, more than a long holds; staffed is the string TRUE that must still become true.
        String json = "{\"price\":12.50,\"count\":123456789012345678901234567890,\"open\":true,\"staffed\":\"TRUE\","
                + "\"level\":7,\"grade\":\"B\",\"codes\":[3,1,4],\"inner\":{\"label\":\"east\"}}";
        Reading reading = new JSONDeserializer<Reading>()
                .use(BigDecimal.class, new BigDecimalTransformer())
                .use(BigInteger.class, new BigIntegerTransformer())
                .use(Boolean.class, new BooleanTransformer())
                .use("staffed", new BooleanStringTransformer("true", "false"))
                .use(Byte.class, new ByteTransformer())
                .use(Character.class, new CharacterTransformer())
                .use(Array.class, new ArrayTransformer())
                .use(Inner.class, new NewInstanceTransformer())
                .deserialize(json, Reading.class);
        assertEquals(new BigDecimal("12.50"), reading.price);
        assertEquals(new BigInteger("123456789012345678901234567890"), reading.count);
        assertEquals(Boolean.TRUE, reading.open);
        assertEquals(Boolean.TRUE, reading.staffed);
        assertEquals(Byte.valueOf((byte) 7), reading.level);
        assertEquals(Character.valueOf('B'), reading.grade);
        assertArrayEquals(new int[] {3, 1, 4}, reading.codes);
        assertEquals("east", reading.inner.label);

        try {
            // A string in a Byte field must fail as a JSONException whose message names Byte.
            new JSONDeserializer<Reading>().use(Byte.class, new ByteTransformer()).deserialize("{\"level\":\"loud\"}", Reading.class);
            fail("a string is no byte");
        } catch (JSONException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Byte"));
        }
    }
}
