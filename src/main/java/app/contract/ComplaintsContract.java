/*
 * Declares no methods; it only scopes an empty nested view type.
 */
package app.contract;

public interface ComplaintsContract {

    interface ComplaintsView {

    }
}
