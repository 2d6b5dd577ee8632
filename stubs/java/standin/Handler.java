package standin;

/**
 * Stand-in service: the endpoints of one area. Each area writes its own Handler class in this
 * package and lists it in {@link Handlers}.
 */
public interface Handler {

    /** Registers this area's endpoints, e.g. routes.post("member/findMemInfo.action", this::memInfo). */
    void register(Routes routes);
}
