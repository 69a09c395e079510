package shopserver;

/** The shop server stand-in's routes for the delivery screens (see ShopServer). */
final class DeliveryApi {
    private DeliveryApi() {
    }

    static void register(ShopServer server) {
    }
}
