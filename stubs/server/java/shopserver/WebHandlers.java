/*
 * The shop server replacement's services of the wap pages (issue 18).
 */
package shopserver;

class WebHandlers {

    static void register(final ShopServer shop) {
    }
}
