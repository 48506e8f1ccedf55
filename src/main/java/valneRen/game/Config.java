package valneRen.game;

/** The channel configuration ({@link ChannelConfig}) under the short name its callers use. */
public class Config extends ChannelConfig {
}
