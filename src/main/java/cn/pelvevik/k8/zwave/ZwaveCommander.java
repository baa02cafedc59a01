/*
 * Turns node operations into framed or raw commands. It uses the shared NodeData to skip absent
 * ids and cache levels. It also sets ZwaveController's static flags, which handleResponse and the
 * controller's wait loops read.
 */
package cn.pelvevik.k8.zwave;

import android.util.Log;

import cn.pelvevik.k8.bluetooth.BluetoothLink;

import java.io.UnsupportedEncodingException;

public final class ZwaveCommander extends CommandSender {
	private NodeData data = null;

	public ZwaveCommander(BluetoothLink conn, NodeData in_data) {
		super(conn);
		this.data = in_data;
	}

	private void sendStop(byte function) {
		sendFramed(new byte[]{function, (byte) 5, (byte) 0});
	}

	//查询节点
	public final void queryNode(int nodeid) {
		// Set before sending, so handleResponse caches the next level report under its node and
		// adds 256 to the posted value.
		ZwaveController.pendingRequest = true;
		ZwaveController.lastNode = nodeid;
		sendFramed(new byte[]{19, (byte) nodeid, 2, 32, 2, 37, 37});// SendData Basic GET; funcID 37 marks a query (handleResponse case 19)
	}

	//keeps the node's info and starts adding a node
	public final void startNodeAdd(NodeInfo tempNode) {
		// handleResponse copies this object into nodes[] when the add report carrying the new id
		// arrives.
		this.data.tempNode = tempNode;
		sendFramed(new byte[]{74, 1, 1});// AddNodeToNetwork ANY, funcID 1
	}

	final void sendPoll() {
		sendFramed(new byte[]{2});// GET_INIT_DATA: node list
	}

	public final void setHdmiInput(int input) {
		sendRaw(new byte[]{16, (byte) input});
	}

	public final void setNodeLevel(int nodeID, int level) {
		// Id 254 sets the HDMI input to level, and id 255 only sleeps level seconds, then sets
		// ackReceived because no reply follows.
		if (nodeID == 254) {
			Log.v(this.tag, "");
			setHdmiInput(level);
			return;
		}
		//　延时操作
		if (nodeID == 255) {
			Log.v(this.tag, "正在执行延时操作");
			try {
				Thread.sleep((long) (level * 1000));
				ZwaveController.ackReceived = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}

		// Absent or out-of-range ids still set ackReceived, so the caller's wait loop returns at
		// once instead of running out its count.
		if (nodeID < 0 || nodeID >= data.nodeFlags.length) {
			Log.v(this.tag, "" + nodeID + "不存在，跳过设置命令");
			ZwaveController.ackReceived = true;
			return;
		}
		if (data.nodeFlags[nodeID][0] == 0) {
			Log.v(this.tag, "" + data.nodeFlags[nodeID][0] + "不存在，跳过设置命令");
			ZwaveController.ackReceived = true;
			return;
		}
		ZwaveController.lastNode = nodeID;
		// This local array shadows the NodeData field, which is reached as this.data below.
		byte[] data = new byte[8];
		data[0] = 19;
		data[1] = (byte) nodeID;
		data[2] = 3;
		data[3] = 32;//0x20
		data[4] = 1;
		if (level >= 0 && level <= 99) {
			// Only levels 0 to 99 are cached; other values are sent but not recorded.
			this.data.nodeFlags[nodeID][1] = (byte) level;
		}
		data[5] = (byte) level;
		data[6] = 37;//0x25
		// With 68, a reply whose mn0 is 0 does not set ackReceived in handleResponse, because only
		// 67 does there.
		if (level >= 128 && level < 255) {
			data[7] = 68;//68
		} else data[7] = 67;//67
		sendFramed(data);
	}

	public final void sendIdle() {
		sendFramed(new byte[]{});
	}

	//写入设备信息
	public final void sendNodeInfo(int nodeID) {
		int addr = nodeID * 28 + 0;
		try {
			// The name takes 24 bytes of UTF-16LE, so at most 12 characters are kept. The 28-byte
			// record is what handleResponse reads back from nodeID * 28.
			byte[] buff = data.nodes[nodeID].name.getBytes("UTF-16LE");// length < 24
			byte[] byteBuffer = new byte[28];
			byteBuffer[0] = data.nodes[nodeID].typeA;
			byteBuffer[1] = data.nodes[nodeID].typeB;
			byteBuffer[2] = data.nodes[nodeID].typeC;
			byteBuffer[3] = data.nodes[nodeID].typeD;
			System.arraycopy(buff, 0, byteBuffer, 4, Math.min(buff.length, 24));
			writeBytes(addr, byteBuffer);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	//stop adding a node
	public final void stopNodeAdd() {
		sendStop((byte) 74);
	}

	//stop removing a node
	public final void stopNodeRemove() {
		sendStop((byte) 75);
	}

	//start delete node: RemoveNodeFromNetwork, mode 1 = any node, funcId 1 so the box reports
	//the progress (event 75); stopNodeRemove() stops it
	public final void startNodeRemove() {
		sendFramed(new byte[]{(byte) 75, (byte) 1, (byte) 1});
	}

	public final void sendKeepAlive() {
		sendFramed(new byte[]{});
	}

	public final void requestHdmiInput() {
		sendRaw(new byte[]{(byte) 0x11});
	}
}
