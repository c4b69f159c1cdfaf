package player;

/**
 * Hands out the player's shared services and builds the objects that need one argument.
 */
public interface SdkContainer {

    <T> T get(Class<T> type);

    <T> T create(Class<T> type, Object argument);
}
