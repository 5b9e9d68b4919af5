package app.adapter;

/**
 * Has no methods; ProductsAdapter passes null wherever one is accepted.
 */
public interface AdapterCallback {

}
