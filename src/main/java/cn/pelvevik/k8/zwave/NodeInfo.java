package cn.pelvevik.k8.zwave;

public final class NodeInfo {
    public byte typeC;//type3
    public String name = "";
    public byte typeA;//type1
    public byte typeB;//type2
    public byte typeD;//type4
}
