/*
 * A Thrift struct for one log event, read and written by hand against the TBase interface. Every
 * field goes through getFieldValue and setFieldValue, keyed by _Fields, whose ordinal plus one is
 * the wire id. FIELD_DESC and _Fields must therefore stay in the same order. An object field
 * counts as set when it is non-null, while the primitive sendTime tracks this in sendTimeSet.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * The log event as the log server takes it: ids 1-8 are projectName, projectVersion, host,
 * logSource, logType, body (binary), fields (map of string to binary) and sendTime (i64).
 */
public class AppendEvent implements TBase {

    public String projectName;
    public String projectVersion;
    public String host;
    public String logSource;
    public String logType;
    public ByteBuffer body;
    public Map<String, ByteBuffer> fields;
    public long sendTime;
    /**
     * Needed because a long cannot be null; setSendTime and setFieldValue keep it in step with
     * sendTime.
     */
    private boolean sendTimeSet;

    private static final TStruct STRUCT_DESC = new TStruct("AppendEvent");
    /**
     * Index i describes the field with id i + 1; read and write look entries up by ordinal.
     */
    private static final TField[] FIELD_DESC = {
            new TField("projectName", TType.STRING, (short) 1),
            new TField("projectVersion", TType.STRING, (short) 2),
            new TField("host", TType.STRING, (short) 3),
            new TField("logSource", TType.STRING, (short) 4),
            new TField("logType", TType.STRING, (short) 5),
            new TField("body", TType.STRING, (short) 6),
            new TField("fields", TType.MAP, (short) 7),
            new TField("sendTime", TType.I64, (short) 8)};

    public enum _Fields implements TFieldIdEnum {
        PROJECT_NAME, PROJECT_VERSION, HOST, LOG_SOURCE, LOG_TYPE, BODY, FIELDS, SEND_TIME;

        @Override
        public short getThriftFieldId() {
            // For example, PROJECT_NAME has ordinal 0 and id 1, and SEND_TIME has ordinal 7 and id
            // 8.
            return (short) (ordinal() + 1);
        }

        @Override
        public String getFieldName() {
            return FIELD_DESC[ordinal()].name;
        }
    }

    public AppendEvent() {
    }

    /**
     * Copies every field through the generic accessors, including sendTime's set flag.
     */
    public AppendEvent(AppendEvent other) {
        for (_Fields field : _Fields.values()) {
            setFieldValue(field, other.getFieldValue(field));
        }
        if (other.fields != null) {
            // Gives the copy its own map, though keys and ByteBuffer values are still shared with
            // the source.
            fields = new HashMap<String, ByteBuffer>(other.fields);
        }
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
        this.sendTimeSet = true;
    }

    /**
     * No field is required.
     */
    public static void validate() throws TException {
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            // The loop ends only at the STOP marker that write puts after the last field.
            if (field.type == TType.STOP) {
                break;
            }
            _Fields id = fieldForId(field.id);
            // Unknown ids, and fields whose wire type differs from FIELD_DESC, are skipped, so
            // unexpected fields do not break reading.
            if (id == null || field.type != FIELD_DESC[id.ordinal()].type) {
                TProtocolUtil.skip(iprot, field.type);
            } else if (id == _Fields.BODY) {
                body = iprot.readBinary();
            } else if (id == _Fields.FIELDS) {
                TMap map = iprot.readMapBegin();
                // An initial capacity of twice the entry count stays under the default load
                // factor, so filling the map causes no rehash.
                fields = new HashMap<String, ByteBuffer>(2 * map.size);
                for (int i = 0; i < map.size; i++) {
                    // The key is read before the value, matching the order write uses.
                    fields.put(iprot.readString(), iprot.readBinary());
                }
                iprot.readMapEnd();
            } else if (id == _Fields.SEND_TIME) {
                // Goes through setSendTime so the field also counts as set.
                setSendTime(iprot.readI64());
            } else {
                // The remaining ids, 1 to 5, are all strings.
                setFieldValue(id, iprot.readString());
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT_DESC);
        for (_Fields id : _Fields.values()) {
            // Unset fields are left out entirely rather than written as empty values.
            if (!isSet(id)) {
                continue;
            }
            oprot.writeFieldBegin(FIELD_DESC[id.ordinal()]);
            if (id == _Fields.BODY) {
                oprot.writeBinary(body);
            } else if (id == _Fields.FIELDS) {
                // The header declares string keys and string values; binary values travel as the
                // Thrift string type, so writeBinary matches it.
                oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, fields.size()));
                for (Map.Entry<String, ByteBuffer> entry : fields.entrySet()) {
                    oprot.writeString(entry.getKey());
                    oprot.writeBinary(entry.getValue());
                }
                oprot.writeMapEnd();
            } else if (id == _Fields.SEND_TIME) {
                oprot.writeI64(sendTime);
            } else {
                oprot.writeString((String) getFieldValue(id));
            }
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public _Fields fieldForId(int fieldId) {
        // Maps ids 1 to 8 to constants by position; any other id gives null, which read then
        // skips.
        return fieldId >= 1 && fieldId <= 8 ? _Fields.values()[fieldId - 1] : null;
    }

    @Override
    public boolean isSet(TFieldIdEnum field) {
        return field == _Fields.SEND_TIME ? sendTimeSet : getFieldValue(field) != null;
    }

    @Override
    public Object getFieldValue(TFieldIdEnum field) {
        switch ((_Fields) field) {
            case PROJECT_NAME: return projectName;
            case PROJECT_VERSION: return projectVersion;
            case HOST: return host;
            case LOG_SOURCE: return logSource;
            case LOG_TYPE: return logType;
            case BODY: return body;
            case FIELDS: return fields;
            // An unset sendTime reads as null rather than 0, so copies and comparisons treat it as
            // absent.
            default: return sendTimeSet ? sendTime : null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((_Fields) field) {
            case PROJECT_NAME: projectName = (String) value; break;
            case PROJECT_VERSION: projectVersion = (String) value; break;
            case HOST: host = (String) value; break;
            case LOG_SOURCE: logSource = (String) value; break;
            case LOG_TYPE: logType = (String) value; break;
            case BODY: body = (ByteBuffer) value; break;
            case FIELDS: fields = (Map<String, ByteBuffer>) value; break;
            default:
                // null clears the set flag and zeroes the value, while a Long value sets both.
                sendTimeSet = value != null;
                sendTime = value == null ? 0 : (Long) value;
        }
    }

    @Override
    public AppendEvent deepCopy() {
        return new AppendEvent(this);
    }

    @Override
    public void clear() {
        // Setting each field to null also clears sendTime's flag.
        for (_Fields field : _Fields.values()) {
            setFieldValue(field, null);
        }
    }

    /**
     * Compares each field with equals, including the map; ByteBuffer equality compares the
     * remaining bytes, and two unset fields count as equal.
     */
    public boolean isEqualTo(AppendEvent other) {
        for (_Fields field : _Fields.values()) {
            Object a = getFieldValue(field);
            Object b = other.getFieldValue(field);
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Orders by the fields in id order, unset first; the map of fields is not compared.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public int compareTo(Object o) {
        AppendEvent other = (AppendEvent) o;
        for (_Fields field : _Fields.values()) {
            Object a = getFieldValue(field);
            Object b = other.getFieldValue(field);
            // a == b also skips a field that is unset on both sides.
            if (field == _Fields.FIELDS || a == b) {
                continue;
            }
            // If only a is null the result is -1, and if only b is null it is 1; otherwise the
            // values' own compareTo decides.
            int value = a == null ? -1 : b == null ? 1 : ((Comparable) a).compareTo(b);
            if (value != 0) {
                return value;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        // The body and the map's values are not printed; only the map's keys appear.
        return "AppendEvent(projectName:" + projectName + ", projectVersion:" + projectVersion + ", host:" + host
                + ", logSource:" + logSource + ", logType:" + logType + ", sendTime:" + sendTime
                + ", fields:" + (fields == null ? null : fields.keySet()) + ")";
    }
}
