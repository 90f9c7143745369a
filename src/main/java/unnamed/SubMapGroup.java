package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A SubMapGroup is a named grouping of SubMap ids, with an enabled flag.
 */
public class SubMapGroup implements Comparable {

    String name;
    Boolean enabled;
    List<UniqueId> subMapIds;

    /**
     * Creates a new SubMapGroup object.
     * 
     * @param name
     *            The name of the SubMapGroup.
     */
    public SubMapGroup(String name) {
        this.name = name;
        this.enabled = true;
        this.subMapIds = new ArrayList<UniqueId>();
    }

    /**
     * Creates a new SubMapGroup object.
     * 
     * @param name
     *            The name of the SubMapGroup.
     * @param enabled
     *            Whether this SubMapGroup is enabled/disabled.
     */
    public SubMapGroup(String name, Boolean enabled) {
        this.name = name;
        this.enabled = enabled;
        this.subMapIds = new ArrayList<UniqueId>();
    }

    /**
     * Internal use only.
     */
    private SubMapGroup(String name, Boolean enabled, List<UniqueId> subMapIds) {
        this.name = name;
        this.enabled = enabled;
        this.subMapIds = subMapIds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "SubMapGroup [name=" + name + ", enabled=" + enabled + ", subMapIds=" + subMapIds + "]";
    }

    public static SubMapGroup parse(JsonReader jsonReader) throws ParseException,
            IOException {
        String name = null;
        Boolean enabled = null;
        List<UniqueId> subMapIds = null;

        // Counts fields read in this object, so a stream that never reaches END_OBJECT fails after
        // 1000 fields instead of looping forever.
        int fieldsCount = 0;

        // Read fields until the end of the object
        while (jsonReader.nextToken() != JsonToken.END_OBJECT) {

            if (fieldsCount++ >= 1000) {
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            }

            // Each pass reads one name and then advances to its value; the branches below must
            // consume exactly that value.
            String currField = jsonReader.getCurrentName();
            jsonReader.nextToken();

            if ("name".equals(currField)) {
                name = jsonReader.getText();
            } else if ("enabled".equals(currField)) {
                enabled = jsonReader.getBooleanValue();
            } else if ("subMapIds".equals(currField)) {
                // A repeated "subMapIds" field replaces the earlier list instead of extending it.
                // An empty array yields an empty list, which still passes validation.
                subMapIds = new ArrayList<UniqueId>();
                while (jsonReader.nextToken() != JsonToken.END_ARRAY) {
                    subMapIds.add(new UniqueId(jsonReader.getText()));
                }
            } else {
                // Unexpected token. Skip it.
                if (jsonReader.getCurrentToken() != null) {
                    jsonReader.skipChildren();
                }
            }
        }

        // Validation
        if (null == name) {
            throw new MissingFieldException("name object is missing");
        }
        if (null == enabled) {
            throw new MissingFieldException("enabled object is missing");
        }
        if (null == subMapIds) {
            throw new MissingFieldException("subMapIds object is missing");
        }

        // Build entity
        return new SubMapGroup(name, enabled, subMapIds);
    }

    /**
     * Comparator for use with {@link Collections#sort(List)}.
     */
    @Override
    public int compareTo(Object entity) {

        SubMapGroup subMapGroupInfo = (SubMapGroup) entity;

        // If name exists or not
        if (name != null && subMapGroupInfo.name != null) {

            /**
             * Getting the prefix of each name, and comparing them. If the
             * prefix is same for both names, compare the suffix
             */
            String prefix = name.replaceAll("(\\d+)$", "");
            // The suffix is the trailing digits, for example "Floor12" gives prefix "Floor" and
            // suffix "12". String.replace removes every occurrence of the prefix, not only the
            // leading one.
            String suffix = name.replace(prefix, "");
            String otherPrefix = subMapGroupInfo.name.replaceAll("(\\d+)$", "");
            String otherSuffix = subMapGroupInfo.name.replace(otherPrefix, "");

            // If prefix is same
            if (prefix.equals(otherPrefix)) {
                // Compare suffix
                if (!suffix.equals("") && !otherSuffix.equals("")) {

                    Integer i1 = Integer.valueOf(suffix);
                    Integer i2 = Integer.valueOf(otherSuffix);

                    return i1.compareTo(i2);
                } else {
                    return name.compareTo(subMapGroupInfo.name);
                }
            } else {
                // Compare the whole names.
                return name.compareTo(subMapGroupInfo.name);
            }
        } else if (name != null) {
            return -1;
        } else if (subMapGroupInfo.name != null) {
            return 1;
        } else {
            return 0;
        }
    }
}
