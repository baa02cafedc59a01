/*
 * Keeps the app's copy of the box in step with the box. handleResponse parses each reply into
 * NodeData, counters and handler messages. syncAll, queryNodes, applyScene and applyGroup each
 * send one command at a time and block until it is answered. The wait is a handshake on the static
 * ackReceived: the caller clears it, sends, and sleeps in a loop until handleResponse or a skip
 * path in setNodeLevel sets it, or until a count runs out. startScan and startApply run the
 * blocking work on new threads. initSender must run before any sending method.
 */
package cn.pelvevik.k8.zwave;

import android.os.Handler;
import android.util.Log;

import cn.pelvevik.k8.bluetooth.BluetoothLink;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class ZwaveController {
	/**
	 * Set by queryNode, and cleared by handleResponse on the next level report or on a SendData
	 * reply whose mn0 is 1.
	 */
	public static boolean pendingRequest = false;
	/**
	 * Added to disabledIds when a reply ends with the query marker 37.
	 */
	public static int lastNode = 0;
	/**
	 * volatile, so the polling loops see writes made by other threads.
	 */
	public static volatile boolean ackReceived = true;
	/**
	 * Rebuilt from each node-list reply and then changed by add and remove events.
	 */
	public int nodeCount = 0;
	public BluetoothLink connection = null;
	Handler handler = null;
	public ZwaveCommander sender = null;//send command
	//
	public NodeData data = null;//instance node
	public int sceneIndex  = 0;//power scene to apply
	/**
	 * Filled by replies during queryNodes and emptied when each sweep starts.
	 */
	private ArrayList disabledIds = new ArrayList();
	
	public ZwaveController(Handler handler, BluetoothLink connection,NodeData in_data) {
		this.connection = connection;
		this.handler = handler;
		this.data = in_data;
	}

	/**
	 * sender stays null until this runs, and every sending method uses it.
	 */
	public final void initSender() {
		sender = new ZwaveCommander(connection, data);
	}

	//以下方法对节点操作，上层负责线程管理
	
	//query all node to refresh node list 查询存在节点，刷新节本信息
	final void queryNodes(boolean in_auto) {
		// The loop starts at 2, so ids 0 and 1 are never queried. Each query waits up to 100 × 20
		// ms, about 2 s.
		disabledIds.clear();
		try {
			int i;
			for (i = 2; i < 233; i++) {
				// A flag byte of 0 marks an absent id.
				if (data.nodeFlags[i][0] == 1 || data.nodeFlags[i][0] == 0) {
					continue;
				}
				//此处为类型2的节点不查情况
				//zigbee节点不处理 type2==1 zigbee  type2==0 zwave
				if (in_auto && data.nodes[i].typeB == 1 ){
					Log.v("Zwave", ""+i +" TYPE2==1");
					continue;
				}
				//查询
				ackReceived = false;
				sender.queryNode(i);
				int k = 0;
				while (!ackReceived && (k < 100)) {
					k++;
					Thread.sleep(20);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	//This method handles the box's replies
	//解析从zigbee返回的数据
	public final void handleResponse(byte[] buff) {
		int i;
		// Replies shorter than two bytes are ignored.
		if (buff == null || buff.length < 2) {
			return;
		}
		switch (buff[0] & 0xFF) {
			case 128:
				// Frames whose second byte is 6, the byte sendAck sends, are neither acknowledged
				// nor parsed. Other frames need more than seven bytes so that buff[7] exists.
				if (buff[1] != 6 && buff.length > 7) {
					sender.sendAck();
					// buff[4] picks the function, and buff[6] is its first parameter, used below
					// as a status or a node id.
					int mn0 = buff[6] & 0xFF;
					switch (buff[4] & 0xFF) {
						case 2: {
							// The list is rebuilt from scratch, so nodeCount counts only the bits
							// set below.
							clearNodes();
							// buff[7] gives the mask length, and the mask starts at buff[8]. Bit b
							// of mask byte i is node i*8+b+1, so byte 1 bit 2 is node 11. Node 1
							// is skipped. A present id stores itself in nodeFlags[id][0].
							for (i = 0; i < buff[7] && i + 8 < buff.length; i++) {
								if (buff[i + 8] != 0) {
									for (int b = 0; b < 8; b++) {
										if ((i == 0) && (b == 0)) {
											continue;
										}
										if ((i << 3) + b + 1 >= data.nodeFlags.length) {
											break;
										}
										if (((buff[i + 8] >> b) & 1) == 1) {
											nodeCount++;
											data.nodeFlags[(i << 3) + b + 1][0] = (byte) ((i << 3) + b + 1);
										}
									}
								}
							}
							ackReceived = true;
							break;
						}

						case 4: {
							// The state byte sits at buff[7] + 7. An index outside the buffer only
							// ends the wait.
							int statePos = buff[7] + 7;
							if (statePos < 0 || statePos >= buff.length) {
								ackReceived = true;
								break;
							}
							// The byte is read signed, so states 128 to 255 arrive negative.
							int state = buff[statePos];
							if (pendingRequest) {
								pendingRequest = false;
								if (mn0 < data.nodeFlags.length) {
									data.nodeFlags[mn0][1] = (byte) state;
								}
								// Marks a queried level in arg2: a queried 50 is posted as 306,
								// and an unsolicited 50 as 50.
								state += 256;
								handler.obtainMessage(100,
										4, state).sendToTarget();
							} else {
								handler.obtainMessage(100,
										4, state).sendToTarget();
							}
							ackReceived = true;
							break;
						}

						case 19: {
							int admin = mn0;
							// Packs buff[5] above mn0. For example, mn0 1 with buff[5] 37 gives
							// 0x2501 = 9473.
							admin |= (buff[5] << 8) & 0xFF00;
							if (mn0 == 0) {
								handler.obtainMessage(100,
										19, admin).sendToTarget();
								int adminSub = buff[5] & 0xFF;
								// setNodeLevel ends its frames with 67 or 68, and only 67 ends the
								// wait here.
								if (adminSub == 67) {
									ackReceived = true;
								}
							} else if (mn0 == 1) {
								// 37 is the marker queryNode ends its frame with.
								if (buff[5] == 37) {
									disabledIds.add(lastNode);
								}
								handler.obtainMessage(100,
										19, admin).sendToTarget();
								ackReceived = true;
								pendingRequest = false;
							}
							break;
						}

						case 66:
							ackReceived = true;
							handler.obtainMessage(100,
									66,
									0).sendToTarget();
							break;

						case 74: {
							switch (mn0) {
								case 1: {
									handler.obtainMessage(100,
											74,
											mn0).sendToTarget();
									break;
								}
								case 5: {
									// A repeated report for an id already listed does not raise
									// nodeCount again.
									int newNodeID = buff[7] & 0xFF;
									if (newNodeID >= data.nodeFlags.length || newNodeID >= data.nodes.length) {
										break;
									}
									if (data.nodeFlags[newNodeID][0] != (byte) newNodeID) {
										data.nodeFlags[newNodeID][0] = (byte) newNodeID;
										nodeCount++;
									}
									data.nodes[newNodeID] = data.tempNode;
									handler.obtainMessage(100,
											74,
											mn0 + (newNodeID << 8)).sendToTarget();

									break;
								}
								default:
									break;
							}
							break;
						}
						case 75:
							if (mn0 == 6) {
								int removeID = buff[7] & 0xFF;
								// Id 0 and out-of-range ids leave the list unchanged but are still
								// reported.
								if (removeID != 0 && removeID < data.nodeFlags.length) {
									data.nodeFlags[removeID][0] = 0;
									nodeCount--;
								}
								handler.obtainMessage(100,
										75,
										mn0).sendToTarget();
							} else {
								handler.obtainMessage(100,
										75,
										mn0).sendToTarget();
							}
							break;
					}
				}
				break;
			case 132:
				connection.responseTimer.cancel();
				// The address is big-endian in buff[1..2]. A two-byte reply gets 0xFFFF, which
				// matches no range below.
				int addr = buff.length > 2 ? ((buff[1] & 0xFF) << 8) + (buff[2] & 0xFF) : 0xFFFF;
				// The memory map is: 233 node records of 28 bytes (0 to 6523), four 56-byte group
				// tables (6524 to 6747), two scene tables (6748 to 6859), and four config bytes at
				// 6860. Record bytes start at buff[4].
				if (addr < 6524 && buff.length >= 8 + 24) {
					// For example, address 280 is node 10. typeA and typeB are record bytes 0 and
					// 1, and the name is bytes 4 to 27.
					int nodeID = addr / 28;
					Log.v("Zwave", "ReadID:" + nodeID);
					data.nodes[nodeID].typeA = buff[4];
					data.nodes[nodeID].typeB = buff[5];
					byte[] nameBuff = new byte[24];
					System.arraycopy(buff, 8, nameBuff, 0, nameBuff.length);
					try {
						String name = new String(nameBuff, "UTF-16LE");
						data.nodes[nodeID].name = name.trim();
						Log.v("Zwave", "ReadIDName=:" + data.nodes[nodeID].name);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else if (addr >= 6524 && addr < 6748 && buff.length >= 4 + 56) {
					addr -= 6524;
					// For example, 6636 − 6524 = 112 gives group 2. Each of its 28 entries is a
					// [node, level] pair.
					int g = addr / 56;
					for (int j = 0; j < 28; j++) {
						data.groupLinks[g][j][0] = buff[(j << 1) + 4];
						data.groupLinks[g][j][1] = buff[(j << 1) + 5];
					}
				} else if (addr >= 6748 && addr < 6860 && buff.length >= 4 + 56) {
					addr -= 6748;
					int s = addr / 56;
					for (int j = 0; j < 28; j++) {
						data.sceneLinks[s][j][0] = buff[(j << 1) + 4];
						data.sceneLinks[s][j][1] = buff[(j << 1) + 5];
					}
				} else if (addr >= 6860 && addr < (6860 + 4) && buff.length >= 4 + data.config.length) {
					System.arraycopy(buff, 4, data.config, 0, data.config.length);
				}
				// Set for every memory reply, even one outside all ranges, so the reader's wait
				// ends.
				ackReceived = true;
				break;
			case 131:
				connection.responseTimer.cancel();
				if (buff[1] != 0)
					Log.e("Zwave", "0x83 write error!");
				break;
			default:
				break;
		}

	}

	/*
	* 补充同步到前端
	* 包含和遥控器通信和写前端flash
	* */
	public final void syncAll() {
		int i;
		try {
			// Each step clears ackReceived, sends, and waits. A timeout moves on to the next step
			// without an error.
			ackReceived = false;
			//前提是选择设备，同步码表（sync设备列表）
			//flag确认是否等到回复
			//HDMI input
			sender.requestHdmiInput();
			i = 0;
			while (!ackReceived && (i < 150)) {
				i++;
				Thread.sleep(10);
			}
			//node list
			ackReceived = false;
			// The node list must arrive before the record loop, which reads only ids that the list
			// reply set.
			sender.sendPoll();
			i = 0;
			while (!ackReceived && (i < 100)) {
				i++;
				Thread.sleep(20);
			}
			// read node
			for (i = 2; i < 233; i++) {
				if (data.nodeFlags[i][0] == 0) {
					continue;
				}
				ackReceived = false;
				// Reads the record at 28 × id, so node 10 is read at 280.
				sender.readMemory(28 * i, 28);
				int k = 0;
				while (!ackReceived && (k < 100)) {
					k++;
					Thread.sleep(20);
				}
			}
			//read group node
			for (i = 0; i < 4; i++) {
				ackReceived = false;
				sender.readMemory(6524 + 56 * i, 56);
				int k = 0;
				while (!ackReceived && (k < 100)) {
					k++;
					Thread.sleep(20);
				}
			}
			//read scene node
			for (i = 0; i < 2; i++) {
				ackReceived = false;
				sender.readMemory(6748 + 56 * i, 56);
				int k = 0;
				while (!ackReceived && (k < 100)) {
					k++;
					Thread.sleep(20);
				}
			}
			//read config
			ackReceived = false;
			sender.readMemory(6860, 4);
			int k = 0;
			while (!ackReceived && (k < 100)) {
				k++;
				Thread.sleep(20);
			}
			// Ends by querying each listed node except those whose typeB is 1.
			queryNodes(true);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 向前端通信写分组码表
	public final void sendGroupTable(int index) {
		// Flattens the 28 pairs to node, level, node, level..., the layout the memory reply parser
		// reads back. index must be 0 to 3.
		byte[] tmpBuff = new byte[56];
		for (int i = 0; i < 28; i++) {
			tmpBuff[i << 1] = data.groupLinks[index][i][0];
			tmpBuff[(i << 1) + 1] = data.groupLinks[index][i][1];
		}
		sender.writeBytes(6524 + 56 * index, tmpBuff);
	}

	//扫描设备
	public final void startScan() {
		new Thread(scanRunnable).start();
	}

	// 向前端通信写情景码表
	public final void sendSceneTable(int index) {
		// Same layout as the group table, written at 6748 + 56 × index. index must be 0 or 1.
		byte[] tmpBuff = new byte[56];
		for (int i = 0; i < 28; i++) {
			tmpBuff[i << 1] = data.sceneLinks[index][i][0];
			tmpBuff[(i << 1) + 1] = data.sceneLinks[index][i][1];
		}
		sender.writeBytes(6748 + 56 * index, tmpBuff);
	}

	//获取选中设备
	public final ArrayList getDisabledIds() {
		// Returns the live list, which the next queryNodes empties.
		return this.disabledIds;
	}

	//发送分组表
	public final void startApply(int index) {
		// Stored before the thread starts, because ApplyRunnable reads it from this controller.
		this.sceneIndex = index;
		new Thread(applyRunnable).start();
	}

	//清除设备列表
	public final void clearNodes() {
		for (int i = 0; i < data.nodeFlags.length; i++) {
			// Only the presence byte is cleared, so cached levels in [i][1] stay.
			data.nodeFlags[i][0] = 0;
		}
		this.nodeCount = 0;
	}

	//runable
	private Runnable scanRunnable = new ScanRunnable(this);


	//runable
	private Runnable applyRunnable = new ApplyRunnable(this);


	//修改配置并写入前端
	public final void setConfig(int index, int value) {
		// index must be 0 to 3. The whole four-byte block is rewritten on every call.
		data.config[index] = (byte) value;
		sender.writeBytes(6860, data.config);
	}


	//两个核心方法
	
	//1.Apply a power scene (on/off): set each node of the scene to its level
	final void applyScene(int index) {
		int i;
		byte value = (byte) 0xFF;
		// Only scenes 0 and 1 exist.
		if (index > 1) {
			return;
		}
		//情景表亮度是否全为0
		boolean same = true;
		// If every level is zero, the scene's node list is ignored. Scene 1 then sets every
		// present node to 99, and scene 0 sets it to 0.
		for (i = 0; i < 28; i++) {
			if (data.sceneLinks[index][i][1] != 0) {
				same = false;
				break;
			}
		}

		if (same) {
			for (i = 2; i < data.nodeFlags.length; i++) {
				// An id is present when its flag byte holds the id itself.
				if ((data.nodeFlags[i][0] & 0x00FF) == i) {
					if (index == 1) {
						value = 99;
					} else {
						value = 0;
					}
					//判断zigbee和zwave，type2==1就是zigbee
					if (data.nodes[i].typeB == 1) {
						continue;
					}
					//查询
					ackReceived = false;
					// Each node waits up to 200 × 10 ms, about 2 s.
					sender.setNodeLevel(data.nodeFlags[i][0] & 0x00FF, value);
					int k = 0;
					while (!ackReceived && (k < 200)) {
						k++;
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			for (i = 0; i < 28; i++) {
				// A zero node byte ends the list, so entries after the first empty slot are never
				// applied.
				if (data.sceneLinks[index][i][0] == 0) {
					break;
				}
				//判断zigbee和zwave，type2==1就是zigbee
				int linkedNode = data.sceneLinks[index][i][0] & 0xFF;
				// Ids past the node table skip this check and reach setNodeLevel, where 254 and
				// 255 take their special paths.
				if (linkedNode < data.nodes.length && data.nodes[linkedNode].typeB == 1) {
					continue;
				}
				//查询
				ackReceived = false;
				sender.setNodeLevel(linkedNode, data.sceneLinks[index][i][1]);
				int k = 0;
				while (!ackReceived && (k < 200)) {
					k++;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	//2.Apply a mode: set each node of its group to its level
	public final void applyGroup(int index) {
		int i;
		// Only groups 0 to 3 exist.
		if (index < 0 || index > 3)
			return;
		for (i = 0; i < 28; i++) {
			int n = data.groupLinks[index][i][0] & 0xFF;
			// Unlike in applyScene, an empty slot is skipped rather than treated as the end of the
			// list.
			if (n == 0) {
				continue;
			}
			//处理zigbee遥控器
			if (n < data.nodes.length) {
				if (data.nodes[n].typeB == 1) {
					continue;
				}
			}

			//查询
			ackReceived = false;
			// The level is masked to 0 to 255, so a stored byte 0x80 is sent as 128.
			sender.setNodeLevel(n, data.groupLinks[index][i][1] & 0xFF);
			int k = 0;
			while (!ackReceived && (k < 200)) {
				k++;
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
