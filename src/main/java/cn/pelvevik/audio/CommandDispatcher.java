/*
 * Decodes payloads arriving over the Bluetooth link and applies each one to a DSP module or to
 * shared state, choosing by the unsigned code at index 1. Module objects are built in initModules
 * from the shared link and parameter block, and dispatch and readAll then use them. Some codes
 * update fields directly, some go to module parsers by a sub-code, and the HDMI code also posts a
 * UI message through the handler.
 */
package cn.pelvevik.audio;

import android.os.Handler;
import android.util.Log;

import cn.pelvevik.dsp.CenterController;
import cn.pelvevik.dsp.CrossoverTable;
import cn.pelvevik.dsp.GainController;
import cn.pelvevik.dsp.InputController;
import cn.pelvevik.dsp.MidrangeController;
import cn.pelvevik.dsp.PreampParser;
import cn.pelvevik.dsp.StateBuffer;
import cn.pelvevik.dsp.StatusPacketHandlerA;
import cn.pelvevik.dsp.StatusPacketHandlerB;
import cn.pelvevik.dsp.SubController;
import cn.pelvevik.dsp.SurroundParser;
import cn.pelvevik.dsp.TweeterParser;
import cn.pelvevik.k8.bluetooth.BluetoothLink;
import cn.pelvevik.k8.zwave.ZwaveController;

/**
 * Routes inbound link payloads to the modules by the byte at index 1. initModules must run before
 * dispatch or readAll, otherwise the module fields are still null.
 */
public final class CommandDispatcher {
    /**
     * Static, so it is shared by every dispatcher; this class only ever sets it to false, at the
     * end of dispatch.
     */
    public static boolean handling = false;
    private PreampParser preampParser = null;
    public SubController subController = null;
    private TweeterParser tweeterParser = null;
    public GainController gainController = null;
    public CenterController centerController = null;
    private SurroundParser surroundParser = null;
    public MidrangeController midrangeController = null;
    private StatusPacketHandlerA statusPacketHandlerA = null;
    private StatusPacketHandlerB statusPacketHandlerB = null;
    public InputController inputController = null;
    private StateBuffer stateBuffer = null;
    private BluetoothLink bluetooth = null;
    private ParamBlock params = null;
    private Handler handler = null;
    /**
     * After a code 16 or 17 payload it holds 0 to 3, because out-of-range values are replaced by
     * 0.
     */
    public int hdmi = 0;

    /**
     * Only stores references; no module exists until initModules runs.
     */
    public CommandDispatcher(Handler handler, BluetoothLink bluetoothLink, ParamBlock paramBlock) {
        this.handler = handler;
        this.bluetooth = bluetoothLink;
        this.params = paramBlock;
    }

    /**
     * Every module gets the same link, and all but the last two get the same parameter block. No
     * reference to the CrossoverTable is kept here.
     */
    public final void initModules() {
        this.preampParser = new PreampParser(this.bluetooth, this.params);
        this.subController = new SubController(this.bluetooth, this.params);
        this.tweeterParser = new TweeterParser(this.bluetooth, this.params);
        this.gainController = new GainController(this.bluetooth, this.params);
        this.centerController = new CenterController(this.bluetooth, this.params);
        this.surroundParser = new SurroundParser(this.bluetooth, this.params);
        this.midrangeController = new MidrangeController(this.bluetooth, this.params);
        this.statusPacketHandlerA = new StatusPacketHandlerA(this.bluetooth, this.params);
        this.statusPacketHandlerB = new StatusPacketHandlerB(this.bluetooth, this.params);
        new CrossoverTable(this.bluetooth, this.params);
        this.inputController = new InputController(this.bluetooth);
        this.stateBuffer = new StateBuffer(this.bluetooth);
    }

    public final void dispatch(byte[] payload) {
        // The timer is restarted before decoding, so even unknown codes count as received traffic.
        this.bluetooth.receiveTimer.reset();
        // Masking turns the signed byte into 0 to 255 so the high codes can match; for example,
        // byte -122 becomes 134. The payload needs at least two bytes.
        switch (payload[1] & 255) {
            case 7:
                this.inputController.auxLevel = payload[2];
                break;
            case 9:
            case 20:
                this.inputController.enabled = true;
                break;
            case 10:
                if (payload[2] != 0) {
                    Log.v("SISO1080", "Dsp Error = " + Integer.toString(payload[2]));
                    return;
                }
                // The sub-code is not masked, and values other than 1 to 9 are ignored.
                switch (payload[3]) {
                    case 1:
                        this.gainController.parseReply(payload);
                        break;
                    case 2:
                        this.subController.parseReply(payload);
                        break;
                    case 3:
                        this.midrangeController.parseReply(payload);
                        break;
                    case 4:
                        this.centerController.parseReply(payload);
                        break;
                    case 5:
                        this.tweeterParser.parseReply(payload);
                        break;
                    case 6:
                        this.surroundParser.parseReply(payload);
                        break;
                    case 7:
                        this.preampParser.parseReply(payload);
                        break;
                    case 8:
                        this.statusPacketHandlerA.parsePacket(payload);
                        break;
                    case 9:
                        this.statusPacketHandlerB.parsePacket(payload);
                        break;
                }
                break;
            case 16:
            case 17:
                this.hdmi = payload[2];
                // payload[2] is signed, so values from -128 to 127 reach this check.
                if (this.hdmi < 0 || this.hdmi > 3) {
                    this.hdmi = 0;
                    Log.e("SISO1080", "HDMI value over range.");
                }
                Log.v("SISO1080", "mHDMI = " + this.hdmi);
                // Sets a static flag owned by ZwaveController.
                ZwaveController.ackReceived = true;
                // Remote event 4 with state 1 only refreshes the main screen's modes and HDMI text.
                this.handler.obtainMessage(100, 4, 1 << 8).sendToTarget();
                break;
            case 126:
                // zero-terminated text starting at offset 2
                for (int i = 2; i < payload.length; i++) {
                    if (payload[i] == 0) {
                        String caption = new String(payload, 2, i - 2);
                        this.inputController.setCaption(caption);
                        break;
                    }
                }
                break;
            case 127:
                this.inputController.mode = payload[2];
                break;
            case 128:
                for (int i = 2; i < payload.length; i++) {
                    if (payload[i] == 0) {
                        String label = new String(payload, 2, i - 2);
                        this.inputController.setLabel(label);
                        break;
                    }
                }
                break;
            case 129:
                for (int i = 2; i < payload.length; i++) {
                    if (payload[i] == 0) {
                        String alias = new String(payload, 2, i - 2);
                        this.inputController.setAlias(alias);
                        break;
                    }
                }
                break;
            case 134:
                if (payload.length < 7) {
                    break;
                }
                // Big-endian 16-bit offset; bytes 0x01 0x02 give 258.
                int start = (((payload[2] & 255) << 8) + (payload[3] & 255));
                Log.v("SISO1080", "0x86=start=%d" + Integer.toString(start));
                // Offsets past the end of the table leave it unchanged.
                if (start < this.params.paramTable.length) {
                    // 0xFF 0xFF in place of data clears the whole table
                    if ((payload[5] & 255) != 255 || (payload[6] & 255) != 255) {
                        int count = payload[4];
                        // Count is a signed byte, so negatives are rejected. With a table of 100
                        // and start 98, a count of 3 exceeds the 2 free slots and nothing is
                        // copied.
                        if (count >= 0 && count <= this.params.paramTable.length - start && count <= payload.length - 5) {
                            System.arraycopy(payload, 5, this.params.paramTable, start, count);
                        }
                        break;
                    } else {
                        // Zeroes the whole table, whatever the start offset.
                        System.arraycopy(new byte[this.params.paramTable.length], 0, this.params.paramTable, 0, this.params.paramTable.length);
                        break;
                    }
                }
                break;
            case 146:
                byte[] newBuffer = new byte[this.stateBuffer.settings.length];
                // Shorter payloads are ignored, and bytes beyond the settings length are dropped;
                // the buffer is exchanged only when fully filled.
                if (payload.length - 2 >= newBuffer.length) {
                    System.arraycopy(payload, 2, newBuffer, 0, newBuffer.length);
                    this.stateBuffer.exchangeBuffers(newBuffer);
                }
                break;
            case 148:
                // Unlike settings, the header is overwritten in place.
                if (payload.length - 2 >= this.stateBuffer.header.length) {
                    System.arraycopy(payload, 2, this.stateBuffer.header, 0, this.stateBuffer.header.length);
                }
                break;
        }
        // Reached after every case, including unmatched codes; only the nonzero-error return under
        // code 10 exits before this.
        handling = false;
    }

    /**
     * Needs initModules first, and asks the gain, center, sub and midrange controllers to read
     * values in that order.
     */
    public final void readAll() {
        this.gainController.readValues();
        this.centerController.readValues();
        this.subController.readValues();
        this.midrangeController.readValues();
    }
}
