/*
 * The shop server replacement's services of person center, certification, coupons, messages and wallet (issues 15-17).
 */
package shopserver;

class PersonHandlers {

    static void register(final ShopServer shop) {
    }
}
