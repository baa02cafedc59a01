/*
 * Controls the Bluetooth-attached box. It owns a comm looper thread, the link, a Z-Wave controller
 * and a command dispatcher. The constructor starts the comm thread, and init must follow before
 * connect, setMode or any data. Bytes arrive on the comm thread via onDataReceived, collect in
 * rxBuffer and are cut into frames of 0x55, Len, payload, checksum. Payloads starting with 0x81 go
 * to the dispatcher and all others go to Z-Wave. Results reach the UI as messages on uiHandler.
 */
package cn.pelvevik.k8.service;

import android.os.Handler;
import android.util.Log;

import cn.pelvevik.audio.CommandDispatcher;
import cn.pelvevik.audio.ParamBlock;
import cn.pelvevik.k8.bluetooth.BluetoothLink;
import cn.pelvevik.k8.bluetooth.BluetoothService;
import cn.pelvevik.k8.bluetooth.Checksum;
import cn.pelvevik.k8.zwave.NodeData;
import cn.pelvevik.k8.zwave.ZwaveController;

public final class DeviceController {

    public ZwaveController zwave = null;
    public CommandDispatcher dispatcher = null;
    public BluetoothLink bluetooth = null;
    
    private ParamBlock params = new ParamBlock();
    private NodeData nodeData = new NodeData();
    /**
     * Holds received but unparsed bytes, and rxCount counts how many are valid. Parsing shifts
     * consumed bytes out so a frame always starts at index 0.
     */
    private byte[] rxBuffer = new byte[256];
    /**
     * Filled by CommThread just before each onDataReceived call.
     */
    public byte[] readBuffer = new byte[256];
    private static int rxCount = 0;
    public String deviceName = "";

    /**
     * True once a 0x55 header has been seen at index 0 and the rest of that frame is awaited.
     */
    private boolean parsing = false;
    
    public Handler uiHandler = null; 
    public boolean connecting = false;
    boolean connected = false;
    
    public DeviceController(Handler uiHandler){
        this.uiHandler = uiHandler;
        
        //创建通讯线程
        commThread = new CommThread(this, "myHanler");
        commThread.start(); // 子线程，物理层数据通信

        // 创建通信线程handler
        commHandler = new Handler(commThread.getLooper(), commThread);
    }
    
    private Handler commHandler = null;
    private CommThread commThread;
    
    /**
     * This task, connectTask and initTask each run on a new Thread. Sync starts from CommThread
     * after connecting, connect from connect(), and init from setMode.
     */
    Runnable syncTask = new SyncRunnable(this);

    // 连接蓝牙模块所在的线程
    private Runnable connectTask = new ConnectRunnable(this);
    
    private Runnable initTask = new InitRunnable(this);
    
    /**
     * Consumes frames from the front of rxBuffer, recursing while bytes remain. For example, 0x55
     * 0x03 0x81 0x10 ck with rxCount 5 gives cmdLen 3, and all 3+2 bytes are present. The checksum
     * is compared with the byte at index 4, the payload 0x81 0x10 goes to the dispatcher, and
     * rxCount becomes 0.
     */
    private void parseRxBuffer() {
        // 每条消息的格式为："0x55, Len, Cmd(1byte), Para, CkSum"
        if(parsing==false && rxBuffer[0] == 0x55)
            parsing = true;
        else if(parsing==false) {
            // 不是帧头的字节丢弃，剩下的数据继续解析。
            System.arraycopy(rxBuffer, 1, rxBuffer, 0, --rxCount);
            // Fewer than three bytes wait for the next onDataReceived call.
            if(rxCount >= 3)
                parseRxBuffer();
            return;
        }
        
        if(parsing == true) {
            int cmdLen = rxBuffer[1]&0xff;
            // An incomplete frame leaves parsing true and stays in place until more bytes arrive.
            if(rxCount>=cmdLen+2) {
                // 取数据帧长度,用于校验计算。
                // 校验范围：从Len开始到CkSum前一位。
                short checkSum1 = 0;
                short checkSum2 = 0;
                // A Len below 2 leaves no command byte. Such a frame is logged and skipped but
                // still consumed below.
                if(cmdLen >= 2) {
                    checkSum1 = (short) (Checksum.calculate(rxBuffer, 1, cmdLen) & 0xff);
                    checkSum2 = (short) (rxBuffer[cmdLen+1] & 0xff);
                }
                if(cmdLen < 2) {
                    Log.v("KControlCenter", "frame length " + Integer.toString(cmdLen) + " too short");
                } else if(checkSum1 == checkSum2) {
                    // The payload is the cmdLen-1 bytes between Len and the checksum, starting
                    // with the command byte.
                    byte[] cmdBuf = new byte[cmdLen-1];
                    System.arraycopy(rxBuffer, 2, cmdBuf, 0, cmdBuf.length);
                    if((cmdBuf[0]&0xff) == 0x81) {
                        // 解析0x81命令
                        dispatcher.dispatch(cmdBuf);
                    }
                    else {
                        // 送往ZWave组件处理。
                        zwave.handleResponse(cmdBuf);
                    }
                } else {
                    Log.v("KControlCenter", "checkSum " + Integer.toString(checkSum1) + " != " + Integer.toString(checkSum2));
                } 
                
                // 剩下的数据继续解析。
                if(rxCount==cmdLen+2) {
                    rxCount = 0;
                }
                else if(rxCount>cmdLen+2) {
                    // Moves the bytes after this frame to the front and parses them right away.
                    rxCount -= cmdLen+2;
                    System.arraycopy(rxBuffer, cmdLen+2, rxBuffer, 0, rxCount);
                    parseRxBuffer();
                }
                
                parsing = false;
            }
        }
    }
    
    /**
     * Must run once before connect, setMode or incoming data. The link is built on commHandler so
     * its events reach CommThread. Both components share that link, and the Bluetooth service is
     * started last.
     */
    public final void init() {
        bluetooth = new BluetoothLink(commHandler);
        
        zwave = new ZwaveController(uiHandler, bluetooth, nodeData);
        dispatcher = new CommandDispatcher(uiHandler, bluetooth, params);
        
        zwave.initSender();
        dispatcher.initModules();

        bluetooth.service = new BluetoothService(commHandler);
        if (bluetooth.service != null)
            bluetooth.service.start();

        Log.v("KControlCenter", "Init");
    }
    
    public final void setMode(int mode) {
        // Modes outside 0 to 3 fall back to 0, so setMode(5) stores 0. InitRunnable then applies
        // the stored mode.
        dispatcher.inputController.mode = mode<0||mode>3 ? 0 : mode;
        new Thread(initTask).start();            
    }
    
    /**
     * Called on the comm thread with newly read bytes. If they would overflow rxBuffer, unparsed
     * bytes are dropped first. For example, rxCount 250 plus size 10 resets rxCount to 0 before
     * the copy.
     */
    public final void onDataReceived(byte[] bufdata, int size) {
        // 追加消息到接收Buffer
        if(rxCount + size > rxBuffer.length)
        {
            Log.v("KControlCenter", "MESSAGE__READ: mRxBytes + msg.arg1 > RxBuf.length");
            rxCount = 0;
        }
        System.arraycopy(bufdata, 0, rxBuffer, rxCount, size);
        Log.i("KControlCenter", "MESSAGE__READ: " + android.support.v4.c.Util.toHex(bufdata, size));
        rxCount += size;

        // parse commands and trigger the processing
        if(rxCount >= 3)
        {
            parseRxBuffer();
        }
    }
    
    /**
     * Used on disconnect and shutdown. It marks the controller disconnected and clears the Z-Wave
     * node table, but connecting is not touched.
     */
    final void resetState() {       
        connected = false;      
        zwave.clearNodes();
    }
        
    public final void connect() {
        // If the link is unavailable, nothing starts and connecting is cleared.
        if (bluetooth.isAvailable()) {
            if (!connected) {          
                connecting = true;
                new Thread(connectTask).start();
            }
        } else {
            connecting = false;
        }
    }
    // 清除前端设备数据: Z-Wave SetDefault (0x42 = 66) with funcId 1; the box answers with
    // event 66. The local node table is cleared with it.
    public final void resetDevices() {
        zwave.clearNodes();
        zwave.sender.sendFramed(new byte[]{(byte) 66, (byte) 1});
    }
    /**
     * Called from the service's onDestroy. The comm looper is quit last, and messages still queued
     * for CommThread are then not handled.
     */
    public final void shutdown() {
    	resetState();
    	zwave.sender.close();
    	commThread.quit();
    }
}
