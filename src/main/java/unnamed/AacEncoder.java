/*
 * Encodes mono 44.1 kHz audio into AAC-LC at 128 kbit/s with a MediaCodec encoder, and writes each
 * encoded frame behind a 7-byte header to the stream given by setOutputStream. The constructor
 * finds and starts the codec. encode feeds in one block of input and then drains output until the
 * codec signals end of stream. close stops and releases the codec. The codec and the output stream
 * are the only shared state, so setOutputStream must be called before encode for any output to be
 * kept.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.LinkedList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class AacEncoder {

    private MediaCodec codec;
    private DataOutputStream outputStream;

    public AacEncoder() {
        MediaFormat outputFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        outputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        // Each input buffer is sized to one AudioRecord minimum buffer, the same byte count
        // AudioRecordTask reads per call.
        outputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AudioRecorder.minBufferSize);
        configureCodec("audio/mp4a-latm", outputFormat);
    }

    /**
     * Collects every encoder whose name starts with OMX. and that lists the requested MIME type,
     * then tries them one at a time until one configures and starts. push adds at the head of the
     * list, so the codec enumerated last is tried first. A candidate that throws is logged and
     * skipped. If no encoder matches, codec stays null.
     */
    private void configureCodec(String encoderType, MediaFormat outputFormat) {
        LinkedList<String> list = new LinkedList<>();

        int codecCnt = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCnt; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder()) {
                String name = info.getName();
                if (name.startsWith("OMX.")) {
                    for (String supportedType : info.getSupportedTypes()) {
                        if (supportedType.equalsIgnoreCase(encoderType)) {
                            list.push(info.getName());
                            break;
                        }
                    }
                }
            }
        }

        for (String name : list) {
            try {
                this.codec = MediaCodec.createByCodecName(name);
                this.codec.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                this.codec.start();
                // Stops at the first codec that starts, so later candidates are never created.
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setOutputStream(OutputStream stream) {
        outputStream = new DataOutputStream(stream);
    }

    /**
     * codec is null after close whichever path runs, including when stop or release throws
     * IllegalStateException.
     */
    public final void close() throws IOException {
        try {
            codec.stop();
            codec.release();
            codec = null;
        } catch (IllegalStateException e) {
            codec = null;
        }
    }

    /**
     * Copies byteCnt bytes of data, starting at offset i, into as many input buffers as needed,
     * each holding at most its capacity. The final chunk of each call carries
     * BUFFER_FLAG_END_OF_STREAM. Output is drained between chunks and then every 20 ms until the
     * end-of-stream buffer comes out, so each call blocks until the codec has flushed. Any
     * Throwable is printed and swallowed.
     */
    public final void encode(byte[] data, int i, int byteCnt, long frameTime) {
        try {
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();

            // Set to 1 once drainOutput has seen the end-of-stream flag; after that, this call
            // reads no more output.
            int boolEos = 0;

            while (byteCnt > 0) {
                // Waits up to 1000 microseconds for a free input buffer. A negative index skips
                // straight to draining, and the loop retries.
                int inputBufferIndex = codec.dequeueInputBuffer(1000);

                if (inputBufferIndex >= 0) {
                    ByteBuffer byteBuffer = inputBuffers[inputBufferIndex];
                    byteBuffer.clear();
                    int send = Math.min(byteBuffer.capacity(), byteCnt);
                    byteBuffer.put(data, i, send);
                    long presentTimeUs = (long) (i * frameTime + send / 2) / send;
                    // True only when this chunk holds all remaining bytes. For example, 3000 bytes
                    // with 2048-byte buffers are sent as 2048 then 952, and only the 952-byte
                    // chunk is flagged.
                    int flags = send - byteCnt == 0 ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0;
                    codec.queueInputBuffer(inputBufferIndex, 0, send, presentTimeUs, flags);
                    i += send;
                    byteCnt -= send;
                }
                if (boolEos == 0) {
                    boolEos = drainOutput(outputBuffers) ? 1 : 0;
                }
            }

            while (boolEos == 0) {
                boolEos = drainOutput(outputBuffers) ? 1 : 0;
                SystemClock.sleep(20L);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Takes every output buffer that is ready right now (zero timeout), writes it framed if a
     * stream is set, and releases it back to the codec either way. Returns true as soon as a
     * buffer with the end-of-stream flag is released, and false when no more buffers are ready.
     */
    private boolean drainOutput(ByteBuffer[] outputBuffers) throws IOException {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int i = codec.dequeueOutputBuffer(bufferInfo, 0L);

        while (i >= 0) {

            if (outputStream != null) {
                ByteBuffer buffer = outputBuffers[i];
                // The frame is copied out because the codec's buffer is handed back below.
                byte[] bytes = new byte[bufferInfo.size];
                buffer.position(bufferInfo.offset);
                buffer.limit(bufferInfo.offset + bufferInfo.size);
                buffer.get(bytes);
                // 7-byte ADTS header followed by the raw AAC frame
                int len = bytes.length + 7;
                outputStream.writeByte(255);
                outputStream.writeByte(249);
                outputStream.writeByte(80);
                // The frame length, payload plus header, is split across three bytes: its top two
                // bits go here, the next eight into the following byte and the low three into the
                // one after. For a 200-byte payload, len is 207, which gives the bytes 64, 25 and
                // 255.
                outputStream.writeByte((len >> 11) + 64);
                outputStream.writeByte((len & 2047) >> 3);
                outputStream.writeByte(((len & 7) << 5) + 31);
                outputStream.writeByte(252);
                outputStream.write(bytes);
            }

            // Output buffers are returned to the codec whether or not anything was written.
            codec.releaseOutputBuffer(i, false);
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return true;
            }

            i = codec.dequeueOutputBuffer(bufferInfo, 0L);
        }

        return false;
    }
}
