package brabera.in.models;

/**
 * StoreList declares a list of these and uses none.
 */
public class FeedProperties {
}
