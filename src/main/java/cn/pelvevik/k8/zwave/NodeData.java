/*
 * Holds the app's copy of the box tables: an [id, level] pair and info for each node id, four
 * group and two scene tables of 28 [node, level] pairs, and four config bytes.
 */
package cn.pelvevik.k8.zwave;

public final class NodeData {
    public byte[][] nodeFlags;
    public byte[][][] groupLinks;
    public byte[][][] sceneLinks;
    public NodeInfo[] nodes;
    public NodeInfo tempNode;
    public byte[] config;

    public NodeData() {
        this.nodeFlags = new byte[233][2];
        this.groupLinks = new byte[4][28][2];
        this.sceneLinks = new byte[2][28][2];
        this.nodes = new NodeInfo[233];
        this.tempNode = new NodeInfo();
        this.config = new byte[4];

        //做例化
        for (int i = 0; i < nodes.length; i++){
            nodes[i] = new NodeInfo();
        }
    }
}
