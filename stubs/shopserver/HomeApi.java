package shopserver;

/** The shop server stand-in's routes for the home screens (see ShopServer). */
final class HomeApi {
    private HomeApi() {
    }

    static void register(ShopServer server) {
    }
}
