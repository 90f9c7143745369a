/*
 * Value object describing one log file record: device and map info, a customer id, start and sent
 * device times, a user survey, and an id and file name. It reports the LOG_FILE_INFO record type
 * and passes JSON output to LogUploadSerializer. It compares by value: equals and hashCode cover
 * the same eight fields, each null-safe, so equal objects hash alike.
 */
package unnamed;

import java.io.IOException;

/**
 * Class for general form for record of log files.
 */
public final class LogFileInfo implements AndroidMeasurement{

    protected DeviceInfo deviceInfo;
    protected UsedMapInfo usedMapInfo;
    protected String customerId;
    protected Long startDeviceTime;
    protected Long sentDeviceTime;
    protected LogDataUserSurvey userSurvey;
    protected String logFileId;
    protected String logFileName;
    /**
     * Static, so every LogFileInfo reports the same record type.
     */
    private static LogRecordType infoType = LogRecordType.LOG_FILE_INFO;
    
    public LogFileInfo(DeviceInfo deviceInfo, UsedMapInfo usedMapInfo, String customerId,
            Long startDeviceTime, Long sentDeviceTime, String mapName, String logFileName,
            LogDataUserSurvey userSurvey) {
        this.deviceInfo = deviceInfo; 
        this.usedMapInfo = usedMapInfo; 
        this.customerId = customerId;
        this.startDeviceTime = startDeviceTime;
        this.sentDeviceTime = sentDeviceTime;
        this.userSurvey = userSurvey;
        // logFileId takes the mapName argument; no other parameter feeds it.
        this.logFileId = mapName;
        this.logFileName = logFileName;
    }


    @Override
    public final LogRecordType getLogRecordType() {
        return infoType;
    }

    @Override
    public final String toString() {
        // Concatenation prints a null field as the text null.
        return "LogFileInfo [deviceInfo=" + deviceInfo + ", usedMapInfo=" + usedMapInfo + ", customerId=" + customerId
                + ", startDeviceTime=" + startDeviceTime + ", sentDeviceTime=" + sentDeviceTime + ", userSurvey="
                + userSurvey + ", logFileId=" + logFileId + ", logFileName=" + logFileName + "]";
    }
    
    @Override
    public final void writeJson(JsonWriter o) throws IOException{
        LogUploadSerializer serializer = new LogUploadSerializer();
        // All output comes from the static writeMessage call, which receives this object.
        LogUploadSerializer.writeMessage(o, this);
    }


    @Override
    public final int hashCode() {
        // Fields are mixed in alphabetical order with the 31 multiplier, and a null field adds 0;
        // with every field null the result is 31 to the eighth power, wrapped in int arithmetic.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((customerId == null) ? 0 : customerId.hashCode());
        result = prime * result + ((deviceInfo == null) ? 0 : deviceInfo.hashCode());
        result = prime * result + ((logFileId == null) ? 0 : logFileId.hashCode());
        result = prime * result + ((logFileName == null) ? 0 : logFileName.hashCode());
        result = prime * result + ((sentDeviceTime == null) ? 0 : sentDeviceTime.hashCode());
        result = prime * result + ((startDeviceTime == null) ? 0 : startDeviceTime.hashCode());
        result = prime * result + ((usedMapInfo == null) ? 0 : usedMapInfo.hashCode());
        result = prime * result + ((userSurvey == null) ? 0 : userSurvey.hashCode());
        return result;
    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match rather than instanceof; the class is final, so no subclass can reach
        // this point.
        if (getClass() != obj.getClass())
            return false;
        LogFileInfo other = (LogFileInfo) obj;
        // Each field is compared null-safely: two nulls are equal, a null and a non-null are not,
        // and otherwise the field's own equals decides.
        if (customerId == null) {
            if (other.customerId != null)
                return false;
        } else if (!customerId.equals(other.customerId))
            return false;
        if (deviceInfo == null) {
            if (other.deviceInfo != null)
                return false;
        } else if (!deviceInfo.equals(other.deviceInfo))
            return false;
        if (logFileId == null) {
            if (other.logFileId != null)
                return false;
        } else if (!logFileId.equals(other.logFileId))
            return false;
        if (logFileName == null) {
            if (other.logFileName != null)
                return false;
        } else if (!logFileName.equals(other.logFileName))
            return false;
        if (sentDeviceTime == null) {
            if (other.sentDeviceTime != null)
                return false;
        } else if (!sentDeviceTime.equals(other.sentDeviceTime))
            return false;
        if (startDeviceTime == null) {
            if (other.startDeviceTime != null)
                return false;
        } else if (!startDeviceTime.equals(other.startDeviceTime))
            return false;
        if (usedMapInfo == null) {
            if (other.usedMapInfo != null)
                return false;
        } else if (!usedMapInfo.equals(other.usedMapInfo))
            return false;
        if (userSurvey == null) {
            if (other.userSurvey != null)
                return false;
        } else if (!userSurvey.equals(other.userSurvey))
            return false;
        return true;
    }
}
