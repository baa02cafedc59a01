/*
 * Parent-activity callback RemoteFragment uses outside remote mode to send codes.
 */
package cn.pelvevik.k8.remote;

public interface RemoteSender {
	public void sendCommand(int nodeId, int code);
}
