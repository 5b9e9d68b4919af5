/*
 * Scopes the view that receives a profile-update success message.
 */
package app.contract;

public interface ProfileContract {

    interface ProfileView {

        void showSuccess(String message);
    }
}
