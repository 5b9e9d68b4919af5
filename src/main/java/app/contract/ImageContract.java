package app.contract;

/**
 * Declares no methods and only scopes the nested, empty image view type.
 */
public interface ImageContract {

    interface ImageView2 {

    }
}
