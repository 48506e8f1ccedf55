package engineBase.io;

public class Packet {
}
