/*
 * Declares no methods; the model classes implement it with their own type as T.
 */
package ad.config;

public interface JsonModel<T> {

}
