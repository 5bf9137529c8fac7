/*
 * The shop server replacement's services of login, registration and password (issue 8).
 */
package shopserver;

class AccountHandlers {

    static void register(final ShopServer shop) {
    }
}
