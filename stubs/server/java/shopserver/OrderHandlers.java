/*
 * The shop server replacement's services of cart, checkout, payment, orders, refunds and logistics (issues 11-14).
 */
package shopserver;

class OrderHandlers {

    static void register(final ShopServer shop) {
    }
}
