/*
 * Combines PlayerBase and ChannelSender and exposes DefaultPlayerApi.INSTANCE as a shared
 * constant.
 */
package unnamed;

public interface PlayerApi extends PlayerBase, ChannelSender {

    public static final DefaultPlayerApi defaultInstance = DefaultPlayerApi.INSTANCE;
}
