/*
 * Defines a blocking Thrift client for an ackedAppend call, which sends one AppendEvent and gets
 * back a ResultCode. It also defines the argument and result structs for that call and for an
 * ackedAppendList call, which carries a list of events. The client writes an AckedAppendArgs
 * through sendBase and then reads an AckedAppendResult through receiveBase, so each send must be
 * followed by its matching receive on the same protocol. Every struct serializes by looking up a
 * StandardScheme in a static schemes map keyed by the protocol's scheme class. That scheme reads
 * fields until the STOP marker, skips unknown ones, and writes only non-null fields. When its
 * class loads, each struct also registers an unmodifiable field-metadata map with FieldMetaData.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public final class AckedAppendService {

  /**
   * Blocking client for ackedAppend; the caller drives the exchange by calling ackedAppend and
   * then receiveAckedAppend.
   */
  public static final class AckedAppendClient extends TServiceClient {
    public AckedAppendClient(TProtocol prot) {
      // One protocol serves as both input and output, so requests and replies share a single
      // transport.
      super(prot, prot);
    }

    /**
     * Wraps the event in a fresh args struct and writes it as an ackedAppend call message, then
     * returns without waiting for a reply. A null event is left out of the message, because the
     * scheme writes only non-null fields.
     */
    public final void ackedAppend(AppendEvent sndEvt) throws TException {
      AckedAppendService.AckedAppendArgs args = new AckedAppendService.AckedAppendArgs();
      args.evt = sndEvt;
      // sendBase writes a call message header with this name and the client's next sequence id,
      // then the args struct, and flushes the output transport.
      sendBase("ackedAppend", args);
    }

    /**
     * Reads the reply to the most recent ackedAppend. It must be called once per ackedAppend and
     * in the same order, because receiveBase checks the reply's method name and sequence id.
     */
    public final ResultCode receiveAckedAppend() throws TException {
      AckedAppendService.AckedAppendResult result = new AckedAppendService.AckedAppendResult();
      // receiveBase throws a TApplicationException if the server answered with an exception
      // message; otherwise it fills result from the reply struct.
      receiveBase(result, "ackedAppend");
      // success counts as set only when it is non-null, which also covers an i32 for which
      // findByValue yielded null.
      if (result.isSetSuccess()) {
        return result.success;
      }
      // A reply whose struct carried no usable success field ends here instead of returning null
      // to the caller.
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "ackedAppend failed: unknown result");
    }

  }

  /**
   * Argument struct of ackedAppend, holding a single struct-typed field evt with wire id 1.
   */
  public static class AckedAppendArgs implements Serializable, Cloneable, TBase {

    /**
     * Event to send; null means unset, and the field is then left out when writing.
     */
    public AppendEvent evt;

    private static final TStruct STRUCT_DESC = new TStruct("ackedAppend_args");
    /**
     * Type byte 12 is TType.STRUCT. Id 1 must match case 1 in the scheme's read and in
     * findByThriftId.
     */
    private static final TField evt_FIELD_DESC = new TField("evt", (byte) 12, (short) 1);
    /**
     * Maps a scheme class to the factory for its reader/writer. The static block registers only
     * StandardScheme, so read and write work only with protocols that report that scheme.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    /**
     * Field metadata keyed by _Fields; assigned once, as an unmodifiable map, in the static block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    private static final class AckedAppendArgsStandardScheme extends StandardScheme<AckedAppendArgs> {

      /**
       * Reads fields in any order until STOP. Field 1 with type STRUCT becomes a new AppendEvent;
       * anything else is skipped, including field 1 with another type, so unexpected fields don't
       * break decoding. Ends by calling validate.
       */
      @Override
      public final void read(TProtocol iprot, AckedAppendArgs struct) throws TException {
        TField schemeField;
        iprot.readStructBegin();
        while (true) {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == TType.STOP) {
            break;
          }
          switch (schemeField.id) {
            case 1:
              if (schemeField.type == TType.STRUCT) {
                // A new event is created on each occurrence, so a repeated field 1 in the input
                // replaces the earlier one.
                struct.evt = new AppendEvent();
                struct.evt.read(iprot);
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              TProtocolUtil.skip(iprot, schemeField.type);
          }
          // Each field and the struct must be closed with its matching end call so that protocols
          // keeping nesting state, such as the compact protocol, stay aligned.
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        struct.validate();
      }

      /**
       * Validates first, then writes the struct header, evt only when non-null, the STOP marker
       * that read depends on, and the struct end.
       */
      @Override
      public final void write(TProtocol oprot, AckedAppendArgs struct) throws TException {
        struct.validate();

        oprot.writeStructBegin(AckedAppendArgs.STRUCT_DESC);
        if (struct.evt != null) {
          oprot.writeFieldBegin(AckedAppendArgs.evt_FIELD_DESC);
          struct.evt.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();

      }

    }

    /**
     * Builds a new scheme instance on every lookup.
     */
    private static final class AckedAppendArgsSchemeFactory implements SchemeFactory {
      @Override
      public final IScheme getScheme() {
        return new AckedAppendArgsStandardScheme();
      }
    }

    /**
     * Field identifiers for this struct, each carrying its Thrift id and name.
     */
    public enum _Fields implements TFieldIdEnum {
      EVT(1, "evt");

      private static final Map<String, _Fields> byName = new HashMap<>();

      static {
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      /**
       * Maps a wire id to its field constant; any id other than 1 yields null, which fieldForId
       * passes straight through.
       */
      public static _Fields findByThriftId(int fieldId) {
        _Fields fields = null;
        switch (fieldId) {
          case 1:
            fields = AckedAppendService.AckedAppendArgs._Fields.EVT;
            break;
          default:
            break;
        }
        return fields;
      }

      private final short _thriftId;
      private final String _fieldName;

      _Fields(int fieldId, String fieldName) {
        // The int id is narrowed to short, matching Thrift's 16-bit field ids.
        _thriftId = (short) fieldId;
        _fieldName = fieldName;
      }

      @Override
      public final short getThriftFieldId() {
        return this._thriftId;
      }

      @Override
      public final String getFieldName() {
        return this._fieldName;
      }
    }

    public AckedAppendArgs() {
    }

    /**
     * Copy constructor behind deepCopy. It builds a new AppendEvent from the source event, so the
     * copy does not share the event instance; an unset evt stays null.
     */
    private AckedAppendArgs(AckedAppendService.AckedAppendArgs other) {
      if (other.isSetEvt()) {
        this.evt = new AppendEvent(other.evt);
      }
    }

    @Override
    public TBase deepCopy() {
      return new AckedAppendService.AckedAppendArgs(this);
    }

    @Override
    public void clear() {
      // Returns the struct to the unset state that a new instance has.
      this.evt = null;
    }

    private boolean isSetEvt() {
      return this.evt != null;
    }

    /**
     * Equal when evt is unset in both, or set in both and equal by AppendEvent.isEqualTo. One set
     * and one unset is unequal, and null or any other type returns false.
     */
    @Override
    public boolean equals(Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof AckedAppendService.AckedAppendArgs) {
        AckedAppendService.AckedAppendArgs other = (AckedAppendService.AckedAppendArgs) that;

        boolean this_present_evt = this.isSetEvt();
        boolean that_present_evt = other.isSetEvt();
        if (this_present_evt || that_present_evt) {
          if (!(this_present_evt && that_present_evt)) {
            return false;
          }
          if (!this.evt.isEqualTo(other.evt)) {
            return false;
          }
        }

        return true;
      }
      return false;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Structs of different classes are ordered by class name. Otherwise an unset evt sorts first,
     * and two set events are compared by TBaseHelper. For example, this unset and other set gives
     * Boolean.FALSE.compareTo(true), which is -1. An argument of an unrelated type fails at the
     * cast with ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
      AckedAppendService.AckedAppendArgs other = (AckedAppendService.AckedAppendArgs) o;
      int value;
      if (!getClass().equals(other.getClass())) {
        value = getClass().getName().compareTo(other.getClass().getName());
      } else {
        value = Boolean.valueOf(this.isSetEvt()).compareTo(other.isSetEvt());
        if (value == 0) {
          if (this.isSetEvt()) {
            value = TBaseHelper.compareTo(this.evt, other.evt);
            if (value == 0) {

            } else {
              return value;
            }
          }
        } else {
          return value;
        }
      }

      return value;
    }

    @Override
    public TFieldIdEnum fieldForId(int fieldId) {
      return AckedAppendService.AckedAppendArgs._Fields.findByThriftId(fieldId);
    }

    /**
     * Returns the raw evt, which may be null. The cast throws ClassCastException if the field
     * belongs to another struct's enum.
     */
    @Override
    public Object getFieldValue(TFieldIdEnum field) {
      _Fields fields = (_Fields) field;
      switch (fields) {
        case EVT:
          return this.evt;
        default:
          throw new IllegalStateException();
      }
    }

    @Override
    public boolean isSet(TFieldIdEnum field) {
      _Fields fields = (_Fields) field;
      // A null field is rejected explicitly here; in the other accessors, switching on a null enum
      // throws NullPointerException.
      if (fields == null) {
        throw new IllegalArgumentException();
      }
      switch (fields) {
        case EVT:
          return isSetEvt();
        default:
          throw new IllegalStateException();
      }
    }

    /**
     * A null value unsets the field. A non-null value must be an AppendEvent, or the cast throws.
     */
    @Override
    public void setFieldValue(TFieldIdEnum field, Object value) {
      _Fields fields = (_Fields) field;
      switch (fields) {
        case EVT:
          if (value == null) {
            this.evt = null;
          } else {
            this.evt = (AppendEvent) value;
          }
          break;
        default:
          break;
      }
    }

    /**
     * Delegates to the scheme registered for the protocol's scheme class, so read and write stay
     * consistent with that registration.
     */
    @Override
    public void read(TProtocol iprot) throws TException {
      AckedAppendArgs.schemes.get(iprot.getScheme()).getScheme().read(
          iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
      AckedAppendArgs.schemes.get(oprot.getScheme()).getScheme().write(
          oprot, this);
    }

    @Override
    public String toString() {
      // Yields text such as ackedAppend_args(evt:null) when unset; otherwise it embeds the event's
      // own string form.
      StringBuffer result = new StringBuffer("ackedAppend_args(");
      result.append("evt:");
      if (this.evt == null) {
        result.append("null");
      } else {
        result.append(this.evt);
      }
      return result.append(")").toString();
    }

    public final void validate() throws TException {
      if (this.evt != null) {
        AppendEvent.validate();
      }
    }

    static {
      // Runs when the class loads, so the scheme is registered before any read or write looks it
      // up.
      schemes.put(StandardScheme.class, new AckedAppendArgsSchemeFactory());
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
      // Requirement byte 3 is TFieldRequirementType.DEFAULT, and 12 marks a struct type tied to
      // AppendEvent.
      tmpMap.put(_Fields.EVT, new FieldMetaData("evt", (byte) 3,
          new StructMetaData((byte) 12, AppendEvent.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      // Publishes the map globally, so FieldMetaData can return it when asked for this class.
      FieldMetaData.addStructMetaDataMap(AckedAppendArgs.class, metaDataMap);
    }
  }

  /**
   * Result struct of ackedAppend, holding the server's ResultCode under field id 0, the id Thrift
   * uses for a call's return value.
   */
  public static class AckedAppendResult
      implements Serializable, Cloneable, TBase {
    /**
     * Null means the reply carried no usable result.
     */
    public ResultCode success;

    private static final TStruct STRUCT_DESC = new TStruct(
        "ackedAppend_result");
    /**
     * Type byte 8 is TType.I32: the enum travels as its integer value.
     */
    private static final TField success_FIELD_DESC = new TField("success",
        (byte) 8, (short) 0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    private static final class AckedAppendResultStandardScheme
        extends StandardScheme<AckedAppendResult> {

      /**
       * Reads an i32 at field 0 and maps it back to a ResultCode; a different type at id 0, or any
       * other id, is skipped.
       */
      @Override
      public final void read(TProtocol iprot,
                             AckedAppendResult struct) throws TException {
        TField schemeField;
        iprot.readStructBegin();
        while (true) {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == TType.STOP) {
            break;
          }
          switch (schemeField.id) {
            case 0:
              if (schemeField.type == TType.I32) {
                // The enum is resolved by number, so both peers must agree on ResultCode's numeric
                // values.
                struct.success = ResultCode
                    .findByValue(iprot.readI32());
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        AckedAppendResult.validate();
      }

      /**
       * Writes success as its i32 value only when set, followed by STOP. An unset result produces
       * an empty struct, which the client reports as MISSING_RESULT.
       */
      @Override
      public final void write(TProtocol oprot,
                              AckedAppendResult struct) throws TException {
        AckedAppendResult.validate();

        oprot.writeStructBegin(AckedAppendResult.STRUCT_DESC);
        if (struct.success != null) {
          oprot.writeFieldBegin(
              AckedAppendResult.success_FIELD_DESC);
          oprot.writeI32(struct.success.getValue());
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }
    }

    private static final class AckedAppendResultSchemeFactory
        implements SchemeFactory {

      @Override
      public final IScheme getScheme() {
        return new AckedAppendResultStandardScheme();
      }
    }

    /**
     * Single field identifier, SUCCESS, with wire id 0.
     */
    public enum _Fields implements TFieldIdEnum {

      SUCCESS(0, "success");

      private static final Map<String, _Fields> byName = new HashMap<>();

      static {
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      /**
       * Any id other than 0 maps to null.
       */
      public static _Fields findByThriftId(int fieldId) {
        _Fields fields;
        switch (fieldId) {
          case 0:
            fields = _Fields.SUCCESS;
            break;
          default:
            fields = null;
        }

        return fields;
      }

      private final short _thriftId;
      private final String _fieldName;

      _Fields(int fieldId, String fieldName) {
        this._thriftId = (short) fieldId;
        this._fieldName = fieldName;
      }

      @Override
      public final short getThriftFieldId() {
        return this._thriftId;
      }

      @Override
      public final String getFieldName() {
        return this._fieldName;
      }
    }

    public AckedAppendResult() {
    }

    /**
     * Enum constants are shared instances, so the copy reuses the same ResultCode reference rather
     * than building a new one.
     */
    private AckedAppendResult(
        AckedAppendService.AckedAppendResult other) {
      if (other.isSetSuccess()) {
        this.success = other.success;
      }
    }

    @Override
    public TBase deepCopy() {
      return new AckedAppendService.AckedAppendResult(this);
    }

    @Override
    public void clear() {
      this.success = null;
    }

    /**
     * Public because the client checks it before returning success.
     */
    public final boolean isSetSuccess() {
      return this.success != null;
    }

    /**
     * Equal when success is unset in both, or set in both and equal; one set and one unset is
     * unequal.
     */
    @Override
    public boolean equals(Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof AckedAppendService.AckedAppendResult) {
        AckedAppendService.AckedAppendResult other = (AckedAppendService.AckedAppendResult) that;

        boolean this_present_success = this.isSetSuccess();
        boolean that_present_success = other.isSetSuccess();
        if (this_present_success || that_present_success) {
          if (!(this_present_success && that_present_success)) {
            return false;
          }
          if (!this.success.equals(other.success)) {
            return false;
          }
        }

        return true;
      }
      return false;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Same ordering as the args struct: class name first, then unset before set. Two set codes go
     * to TBaseHelper, which compares them as Comparables, so enum declaration order decides.
     */
    @Override
    public int compareTo(Object o) {
      AckedAppendService.AckedAppendResult other = (AckedAppendService.AckedAppendResult) o;
      int value;
      if (!getClass().equals(other.getClass())) {
        value = getClass().getName().compareTo(other.getClass().getName());
      } else {
        value = Boolean.valueOf(this
            .isSetSuccess()).compareTo(other.isSetSuccess());
        if (value == 0) {
          if (this.isSetSuccess()) {
            value = TBaseHelper.compareTo(this.success,
                other.success);
            if (value == 0) {

            } else {
              return value;
            }
          }
        } else {
          return value;
        }
      }

      return value;
    }

    @Override
    public TFieldIdEnum fieldForId(int fieldId) {
      return AckedAppendService.AckedAppendResult._Fields
          .findByThriftId(fieldId);
    }

    @Override
    public Object getFieldValue(TFieldIdEnum field) {
      _Fields fields = (_Fields) field;
      switch (fields) {
        case SUCCESS:
          return this.success;
        default:
          throw new IllegalStateException();
      }
    }

    /**
     * Throws IllegalArgumentException on a null field before the switch is reached.
     */
    @Override
    public boolean isSet(TFieldIdEnum field) {
      _Fields fields = (_Fields) field;
      if (fields == null) {
        throw new IllegalArgumentException();
      }
      switch (fields) {
        case SUCCESS:
          return isSetSuccess();
        default:
          throw new IllegalStateException();
      }
    }

    /**
     * A null value unsets success; any other value must be a ResultCode, or the cast throws.
     */
    @Override
    public void setFieldValue(TFieldIdEnum field, Object value) {
      _Fields fields = (_Fields) field;
      switch (fields) {
        case SUCCESS:
          if (value == null) {
            this.success = null;
          } else {
            this.success = (ResultCode) value;
          }
          break;
        default:
          break;
      }
    }

    /**
     * Delegates to the StandardScheme registered in the static block.
     */
    @Override
    public void read(TProtocol iprot) throws TException {
      AckedAppendService.AckedAppendResult.schemes.get(
          iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
      AckedAppendService.AckedAppendResult.schemes.get(
          oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // Yields text such as ackedAppend_result(success:null), or the enum's string form when set.
      StringBuffer result = new StringBuffer("ackedAppend_result(");
      result.append("success:");
      if (this.success == null) {
        result.append("null");
      } else {
        result.append(this.success);
      }
      return result.append(")").toString();
    }

    /**
     * Performs no checks, and its static form reads no instance state; the schemes call it before
     * writing and after reading.
     */
    public static void validate() throws TException {
    }

    static {
      // Registration runs when the class loads, ahead of any read or write.
      schemes.put(StandardScheme.class, new AckedAppendResultSchemeFactory());
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
      // Byte 16 is TType.ENUM metadata, while on the wire the value is still written as an i32.
      tmpMap.put(
          AckedAppendService.AckedAppendResult._Fields.SUCCESS,
          new FieldMetaData("success", (byte) 3, new EnumMetaData(
              (byte) 16, ResultCode.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(AckedAppendResult.class,
          metaDataMap);
    }
  }


  /**
   * Argument struct of ackedAppendList, carrying a list of AppendEvent under field id 1. It also
   * plugs into Java serialization through writeObject and readObject.
   */
  public static class AckedAppendListArgs
      implements Serializable, Cloneable, TBase {

    /**
     * Null means unset. An empty list counts as set and is written as a zero-length list.
     */
    public List<AppendEvent> evt;

    private static final TStruct STRUCT_DESC = new TStruct("ackedAppendList_args");
    /**
     * Type byte 15 is TType.LIST.
     */
    private static final TField evt_FIELD_DESC = new TField("evt", (byte) 15, (short) 1);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    private static final class AckedAppendListArgsStandardScheme extends StandardScheme<AckedAppendListArgs> {

      /**
       * Reads the list header and then exactly as many event structs as it declares, replacing any
       * earlier list. A mismatched type at id 1, or any other id, is skipped.
       */
      @Override
      public final void read(TProtocol iprot, AckedAppendListArgs struct) throws TException {
        TField schemeField;
        iprot.readStructBegin();
        while (true) {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == TType.STOP) {
            break;
          }
          switch (schemeField.id) {
            case 1:
              if (schemeField.type == TType.LIST) {
                TList _list1 = iprot.readListBegin();
                // Capacity comes from the size declared in the input, and the loop reads that many
                // elements in order.
                struct.evt = new ArrayList<>(_list1.size);
                for (int _i3 = 0; _i3 < _list1.size; _i3++) {
                  AppendEvent _elem1;
                  _elem1 = new AppendEvent();
                  _elem1.read(iprot);
                  struct.evt.add(_elem1);
                }
                iprot.readListEnd();
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Calls the static validate, which checks nothing.
        AckedAppendListArgs.validate();
      }

      /**
       * Writes the field only when the list is non-null: a list header naming STRUCT elements and
       * the current size, then each element in iteration order.
       */
      @Override
      public final void write(TProtocol oprot, AckedAppendListArgs struct) throws TException {
        AckedAppendListArgs.validate();

        oprot.writeStructBegin(AckedAppendListArgs.STRUCT_DESC);
        if (struct.evt != null) {
          oprot.writeFieldBegin(AckedAppendListArgs.evt_FIELD_DESC);
          {
            // The size in the header is taken before iteration, so the list must not change while
            // it is being written or the element count will disagree with the header.
            oprot.writeListBegin(new TList(TType.STRUCT, struct.evt.size()));
            for (AppendEvent _iter4 : struct.evt) {
              _iter4.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();

      }

    }

    private static final class AckedAppendListArgsSchemeFactory implements SchemeFactory {
      @Override
      public final IScheme getScheme() {
        return new AckedAppendListArgsStandardScheme();
      }
    }

    public enum _Fields implements TFieldIdEnum {
      EVT(1, "evt");

      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

      static {
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      public static _Fields findByThriftId(int fieldId) {
        _Fields fields;
        switch (fieldId) {
          case 1:
            fields = AckedAppendService.AckedAppendListArgs._Fields.EVT;
            break;
          default:
            fields = null;
        }
        return fields;
      }

      private final short _thriftId;
      private final String _fieldName;

      _Fields(int fieldId, String fieldName) {
        this._thriftId = (short) fieldId;
        this._fieldName = fieldName;
      }

      @Override
      public final short getThriftFieldId() {
        return this._thriftId;
      }

      @Override
      public final String getFieldName() {
        return this._fieldName;
      }
    }

    public AckedAppendListArgs() {
    }

    /**
     * Copy constructor behind deepCopy. It builds a new list and copies each element with the
     * AppendEvent copy constructor, keeping the order; an unset list stays null.
     */
    private AckedAppendListArgs(AckedAppendService.AckedAppendListArgs other) {
      if (other.isSetEvt()) {
        final List<AppendEvent> __this__evt = new ArrayList<>();
        for (AppendEvent __other_elem : other.evt) {
          __this__evt.add(new AppendEvent(__other_elem));
        }
        this.evt = __this__evt;
      }
    }

    @Override
    public TBase deepCopy() {
      return new AckedAppendService.AckedAppendListArgs(this);
    }

    @Override
    public void clear() {
      this.evt = null;
    }

    private boolean isSetEvt() {
      return this.evt != null;
    }

    /**
     * Set-and-unset rules match the single-event args, but list contents are compared with
     * List.equals: element by element in order, using AppendEvent.equals.
     */
    @Override
    public boolean equals(Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof AckedAppendService.AckedAppendListArgs) {
        AckedAppendService.AckedAppendListArgs other = (AckedAppendService.AckedAppendListArgs) that;

        boolean this_present_evt = this.isSetEvt();
        boolean that_present_evt = other.isSetEvt();
        if (this_present_evt || that_present_evt) {
          if (!(this_present_evt && that_present_evt)) {
            return false;
          }
          if (!this.evt.equals(other.evt)) {
            return false;
          }
        }

        return true;
      }
      return false;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Class name first, then unset before set. Two set lists go to TBaseHelper, which orders them
     * by size before comparing elements in order.
     */
    @Override
    public int compareTo(Object o) {
      AckedAppendService.AckedAppendListArgs other = (AckedAppendService.AckedAppendListArgs) o;
      int value;
      if (!getClass().equals(other.getClass())) {
        value = getClass().getName().compareTo(other.getClass().getName());
      } else {
        value = Boolean.valueOf(this.isSetEvt()).compareTo(other.isSetEvt());
        if (value == 0) {
          if (this.isSetEvt()) {
            value = TBaseHelper.compareTo(this.evt, other.evt);
            if (value == 0) {

            } else {
              return value;
            }
          }
        } else {
          return value;
        }
      }
      return value;
    }

    @Override
    public TFieldIdEnum fieldForId(int fieldId) {
      return AckedAppendService.AckedAppendListArgs._Fields.findByThriftId(fieldId);
    }

    @Override
    public Object getFieldValue(TFieldIdEnum field) {
      _Fields fields = (_Fields) field;
      switch (fields) {
        case EVT:
          return this.evt;
        default:
          throw new IllegalStateException();
      }
    }

    @Override
    public boolean isSet(TFieldIdEnum field) {
      _Fields fields = (_Fields) field;
      if (fields == null) {
        throw new IllegalArgumentException();
      }
      switch (fields) {
        case EVT:
          return isSetEvt();
        default:
          throw new IllegalStateException();
      }
    }

    /**
     * The unchecked cast does not verify element types. A list holding other objects is accepted
     * here and fails only later, when it is written.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(TFieldIdEnum field, Object value) {
      _Fields fields = (_Fields) field;
      switch (fields) {
        case EVT:
          if (value == null) {
            this.evt = null;
          } else {
            this.evt = (List<AppendEvent>) value;
          }
          break;
        default:
          break;
      }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
      AckedAppendService.AckedAppendListArgs.schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
      AckedAppendService.AckedAppendListArgs.schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // Uses the list's own toString, so elements appear in brackets separated by commas.
      StringBuilder result = new StringBuilder("ackedAppendList_args(");
      result.append("evt:");
      if (this.evt == null) {
        result.append("null");
      } else {
        result.append(this.evt);
      }
      return result.append(")").toString();
    }

    public static void validate() throws TException {
    }

    /**
     * Java serialization writes this struct's Thrift compact-protocol encoding straight onto the
     * object stream. TException is wrapped in IOException, as the method's signature requires.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(oos)));
      } catch (TException e) {
        throw new IOException(e);
      }
    }

    /**
     * Mirror of writeObject, so it must read exactly the compact encoding that writeObject wrote;
     * the field is filled by read, not by default field deserialization.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(ois)));
      } catch (TException e) {
        throw new IOException(e);
      }
    }

    static {
      // Registers the standard scheme and metadata when the class loads, before any read or write.
      schemes.put(StandardScheme.class, new AckedAppendListArgsSchemeFactory());
      Map<AckedAppendListArgs._Fields, FieldMetaData> tmpMap = new EnumMap<>(
          AckedAppendListArgs._Fields.class);
      // Describes the field as a list (15) whose elements are structs (12) of type AppendEvent.
      tmpMap.put(AckedAppendService.AckedAppendListArgs._Fields.EVT, new FieldMetaData("evt", (byte) 3,
          new ListMetaData((byte) 15, new StructMetaData((byte) 12, AppendEvent.class))));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(AckedAppendListArgs.class, metaDataMap);
    }
  }

  /**
   * Result struct of ackedAppendList, laid out like AckedAppendResult: one ResultCode at field id
   * 0, sent as an i32. It is also Java-serializable through the compact protocol.
   */
  public static class AckedAppendListResult
      implements Serializable, Cloneable, TBase {
    public ResultCode success;

    private static final TStruct STRUCT_DESC = new TStruct("ackedAppendList_result");
    /**
     * Type byte 8 is TType.I32, and id 0 is the return-value slot.
     */
    private static final TField success_FIELD_DESC = new TField("success", (byte) 8, (short) 0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    private static final class AckedAppendListResultStandardScheme extends StandardScheme<AckedAppendListResult> {

      /**
       * Reads an i32 at field 0 and resolves it with ResultCode.findByValue; a mismatched type, or
       * any other id, is skipped.
       */
      @Override
      public final void read(TProtocol iprot, AckedAppendListResult struct) throws TException {
        TField schemeField;
        iprot.readStructBegin();
        while (true) {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == TType.STOP) {
            break;
          }
          switch (schemeField.id) {
            case 0:
              if (schemeField.type == TType.I32) {
                struct.success = ResultCode
                    .findByValue(iprot.readI32());
              } else {
                TProtocolUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              TProtocolUtil.skip(iprot, schemeField.type);
          }
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        AckedAppendListResult.validate();
      }

      /**
       * Writes success as its integer value only when set, followed by STOP.
       */
      @Override
      public final void write(TProtocol oprot, AckedAppendListResult struct) throws TException {
        AckedAppendListResult.validate();

        oprot.writeStructBegin(AckedAppendListResult.STRUCT_DESC);
        if (struct.success != null) {
          oprot.writeFieldBegin(AckedAppendListResult.success_FIELD_DESC);
          oprot.writeI32(struct.success.getValue());
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }
    }

    private static final class AckedAppendListResultSchemeFactory implements SchemeFactory {
      @Override
      public final IScheme getScheme() {
        return new AckedAppendListResultStandardScheme();
      }
    }

    public enum _Fields implements TFieldIdEnum {
      SUCCESS(0, "success");

      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

      static {
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      /**
       * Any id other than 0 maps to null.
       */
      public static _Fields findByThriftId(int fieldId) {
        _Fields fields;
        switch (fieldId) {
          case 0:
            fields = AckedAppendService.AckedAppendListResult._Fields.SUCCESS;
            break;
          default:
            fields = null;
        }
        return fields;
      }

      private final short _thriftId;
      private final String _fieldName;

      _Fields(int fieldId, String fieldName) {
        this._thriftId = (short) fieldId;
        this._fieldName = fieldName;
      }

      @Override
      public final short getThriftFieldId() {
        return this._thriftId;
      }

      @Override
      public final String getFieldName() {
        return this._fieldName;
      }
    }

    public AckedAppendListResult() {
    }

    /**
     * The ResultCode reference is copied as is, since enum constants are shared instances.
     */
    private AckedAppendListResult(AckedAppendService.AckedAppendListResult other) {
      if (other.isSetSuccess()) {
        this.success = other.success;
      }
    }

    @Override
    public TBase deepCopy() {
      return new AckedAppendService.AckedAppendListResult(this);
    }

    @Override
    public void clear() {
      this.success = null;
    }

    /**
     * Private here, so outside code sees set state only through isSet(SUCCESS).
     */
    private boolean isSetSuccess() {
      return this.success != null;
    }

    /**
     * Equal when success is unset in both, or set in both and equal by ResultCode.equals.
     */
    @Override
    public boolean equals(Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof AckedAppendService.AckedAppendListResult) {
        AckedAppendService.AckedAppendListResult other = (AckedAppendService.AckedAppendListResult) that;

        boolean this_present_success = this.isSetSuccess();
        boolean that_present_success = other.isSetSuccess();
        if (this_present_success || that_present_success) {
          if (!(this_present_success && that_present_success)) {
            return false;
          }
          if (!this.success.equals(other.success)) {
            return false;
          }
        }

        return true;
      }
      return false;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Class name first, then unset before set, then the enum's natural order via TBaseHelper.
     */
    @Override
    public int compareTo(Object o) {
      AckedAppendService.AckedAppendListResult other = (AckedAppendService.AckedAppendListResult) o;
      int value;
      if (!getClass().equals(other.getClass())) {
        value = getClass().getName().compareTo(other.getClass().getName());
      } else {
        value = Boolean.valueOf(this.isSetSuccess()).compareTo(other.isSetSuccess());
        if (value == 0) {
          if (this.isSetSuccess()) {
            value = TBaseHelper.compareTo(this.success, other.success);
            if (value == 0) {
            } else {
              return value;
            }
          }
        } else {
          return value;
        }
      }
      return value;
    }

    @Override
    public TFieldIdEnum fieldForId(int fieldId) {
      return AckedAppendService.AckedAppendListResult._Fields.findByThriftId(fieldId);
    }

    @Override
    public Object getFieldValue(TFieldIdEnum field) {
      _Fields fields = (_Fields) field;
      switch (fields) {
        case SUCCESS:
          return this.success;
        default:
          throw new IllegalStateException();
      }
    }

    @Override
    public boolean isSet(TFieldIdEnum field) {
      _Fields fields = (_Fields) field;
      if (fields == null) {
        throw new IllegalArgumentException();
      }
      switch (fields) {
        case SUCCESS:
          return isSetSuccess();
        default:
          throw new IllegalStateException();
      }
    }

    /**
     * A null value unsets success; any other value must be a ResultCode, or the cast throws.
     */
    @Override
    public void setFieldValue(TFieldIdEnum field, Object value) {
      _Fields fields = (_Fields) field;
      switch (fields) {
        case SUCCESS:
          if (value == null) {
            this.success = null;
          } else {
            this.success = (ResultCode) value;
          }
          break;
        default:
          break;
      }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
      AckedAppendService.AckedAppendListResult.schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
      AckedAppendService.AckedAppendListResult.schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // Yields text such as ackedAppendList_result(success:null), or the enum's string form when
      // set.
      StringBuilder result = new StringBuilder("ackedAppendList_result(");
      result.append("success:");
      if (this.success == null) {
        result.append("null");
      } else {
        result.append(this.success);
      }
      return result.append(")").toString();
    }

    public static void validate() throws TException {
    }

    /**
     * Serializes through the compact protocol onto the object stream, with TException wrapped in
     * IOException.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
      try {
        write(new TCompactProtocol(new TIOStreamTransport(oos)));
      } catch (TException e) {
        throw new IOException(e);
      }
    }

    /**
     * Must mirror writeObject's compact encoding; a TException while reading surfaces as
     * IOException.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
      try {
        read(new TCompactProtocol(new TIOStreamTransport(ois)));
      } catch (TException e) {
        throw new IOException(e);
      }
    }

    static {
      // Registers the standard scheme, then publishes unmodifiable metadata in which the field is
      // described as an enum (16) of ResultCode.
      schemes.put(StandardScheme.class, new AckedAppendListResultSchemeFactory());
      Map<AckedAppendListResult._Fields, FieldMetaData> tmpMap = new EnumMap<>(
          AckedAppendListResult._Fields.class);
      tmpMap.put(AckedAppendService.AckedAppendListResult._Fields.SUCCESS, new FieldMetaData("success",
          (byte) 3, new EnumMetaData((byte) 16, ResultCode.class)));

      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(AckedAppendListResult.class, metaDataMap);
    }
  }

}
