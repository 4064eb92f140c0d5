package replacement;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AckedAppendService;
import unnamed.AppendEvent;
import unnamed.ResultCode;

/**
 * Stand-in for the crash log collector, which can't be had here: a framed binary Thrift server on
 * 127.0.0.1 (port 10006, the port the app always uses) answering ackedAppend with the result it
 * is given (OK by default). Every event received is kept and printed. The app reaches it through
 * the manifest meta-data foodie.log.server. Start it from a shell with: java replacement.LogServer.
 */
public final class LogServer {
    public static final int PORT = 10006;

    private final TSimpleServer server;
    private final List<AppendEvent> events = Collections.synchronizedList(new ArrayList<AppendEvent>());
    private volatile ResultCode answer = ResultCode.OK;

    public LogServer() throws TTransportException {
        this(PORT);
    }

    public LogServer(int port) throws TTransportException {
        TServerSocket socket = new TServerSocket(new InetSocketAddress("127.0.0.1", port));
        server = new TSimpleServer(new TServer.Args(socket).processor(new Processor())
                .transportFactory(new TFramedTransport.Factory()).protocolFactory(new TBinaryProtocol.Factory()));
    }

    public LogServer start() throws InterruptedException {
        Thread thread = new Thread(server::serve, "LogServer");
        thread.setDaemon(true);
        thread.start();
        while (!server.isServing()) {
            Thread.sleep(10);
        }
        return this;
    }

    public void stop() {
        server.stop();
    }

    /** The result the next ackedAppend calls get. */
    public LogServer answer(ResultCode code) {
        answer = code;
        return this;
    }

    public List<AppendEvent> events() {
        synchronized (events) {
            return new ArrayList<AppendEvent>(events);
        }
    }

    /** Waits up to timeoutMs for an event of the given log level; null if none came. */
    public AppendEvent await(String logLevel, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            for (AppendEvent event : events()) {
                if (logLevel.equals(field(event, "logLevel"))) {
                    return event;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The text of one of the event's fields, or null. */
    public static String field(AppendEvent event, String name) {
        ByteBuffer value = event.fields == null ? null : event.fields.get(name);
        return value == null ? null : new String(TBaseHelper.byteBufferToByteArray(value), StandardCharsets.UTF_8);
    }

    private final class Processor implements TProcessor {
        @Override
        public boolean process(TProtocol in, TProtocol out) throws org.apache.thrift.TException {
            TMessage message = in.readMessageBegin();
            if (!"ackedAppend".equals(message.name)) {
                TProtocolUtil.skip(in, TType.STRUCT);
                in.readMessageEnd();
                out.writeMessageBegin(new TMessage(message.name, TMessageType.EXCEPTION, message.seqid));
                new TApplicationException(TApplicationException.UNKNOWN_METHOD, message.name).write(out);
            } else {
                AckedAppendService.AckedAppendArgs args = new AckedAppendService.AckedAppendArgs();
                args.read(in);
                in.readMessageEnd();
                events.add(args.evt);
                System.out.println("LogServer received " + args.evt);
                AckedAppendService.AckedAppendResult result = new AckedAppendService.AckedAppendResult();
                result.success = answer;
                out.writeMessageBegin(new TMessage(message.name, TMessageType.REPLY, message.seqid));
                result.write(out);
            }
            out.writeMessageEnd();
            out.getTransport().flush();
            return true;
        }
    }

    public static void main(String[] args) throws Exception {
        new LogServer().start();
        System.out.println("log server on 127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }
}
