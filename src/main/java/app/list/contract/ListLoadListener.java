/*
 * Declares a single no-argument completion callback, onFinished, for implementers.
 */
package app.list.contract;

public interface ListLoadListener {
    public void onFinished();
}
