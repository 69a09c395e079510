package shopserver;

/** The shop server stand-in's routes for the shop screens (see ShopServer). */
final class ShopApi {
    private ShopApi() {
    }

    static void register(ShopServer server) {
    }
}
