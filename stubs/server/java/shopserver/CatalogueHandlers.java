/*
 * The shop server replacement's services of home, cities, categories, product lists, search, product detail and smart shop (issues 7, 9, 10, 19).
 */
package shopserver;

class CatalogueHandlers {

    static void register(final ShopServer shop) {
    }
}
