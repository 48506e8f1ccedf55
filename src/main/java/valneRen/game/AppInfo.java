package valneRen.game;

/** The channel configuration ({@link ChannelConfig}) under the name its callers use for the app info. */
public class AppInfo extends ChannelConfig {
}
