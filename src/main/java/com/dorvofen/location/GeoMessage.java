/*
 * Carries a titled text message together with a start time, an end time and a Geometry that
 * describes where it applies. Equality covers all six fields, so the geometry's own equals,
 * including any subclass fields, takes part in comparing and hashing messages. The no-argument
 * constructor leaves the strings and the geometry null and both times 0; the setters fill or
 * replace any field afterwards.
 */
package com.dorvofen.location;

import unnamed.Entity;

public class GeoMessage implements Entity {
    private String messageId;
    private String title;
    private String message;
    /**
     * Times are plain longs, and nothing orders them, so an end before the start is stored as
     * given.
     */
    private long startTime;
    private long endTime;
    /**
     * Held by reference: later changes made to this Geometry through its setters change this
     * message's equality and hash.
     */
    private Geometry geometry;

    public GeoMessage() {
        super();
    }

    /**
     * Arguments are stored as given, without null checks.
     */
    public GeoMessage(String messageId, String title, String message, long starttime, long endtime,
            Geometry geometry) {

        this.messageId = messageId;
        this.title = title;
        this.message = message;
        this.startTime = starttime;
        this.endTime = endtime;
        this.geometry = geometry;
    }

    /**
     * @return the messageId
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * @param messageId the messageId to set
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the geometry
     */
    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * @param geometry the geometry to set
     */
    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each long folds to an int by xoring its high half into its low half. An endTime of
        // 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, which truncates to 3.
        result = prime * result + (int)(endTime ^ (endTime >>> 32));
        result = prime * result + ((messageId == null) ? 0 : messageId.hashCode());
        // Delegates to Geometry.hashCode or a subclass override, so messages that are equal by
        // geometry also hash alike.
        result = prime * result + ((geometry == null) ? 0 : geometry.hashCode());
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + (int)(startTime ^ (startTime >>> 32));
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GeoMessage other = (GeoMessage)obj;
        // The first mismatch returns false, and two null fields count as matching.
        if (endTime != other.endTime) {
            return false;
        }
        if (messageId == null) {
            if (other.messageId != null) {
                return false;
            }
        } else if (!messageId.equals(other.messageId)) {
            return false;
        }
        if (geometry == null) {
            if (other.geometry != null) {
                return false;
            }
        } else if (!geometry.equals(other.geometry)) {
            return false;
        }
        if (message == null) {
            if (other.message != null) {
                return false;
            }
        } else if (!message.equals(other.message)) {
            return false;
        }
        if (startTime != other.startTime) {
            return false;
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Geomessage [geomessengerId=" + messageId + ", title=" + title + ", message=" + message + ", startTime=" + startTime
                + ", endTime=" + endTime + ", geometry=" + geometry + "]";
    }
}
