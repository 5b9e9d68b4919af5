package app.ui.view;

/**
 * The profile form (EditProfileActivity) as EditProfilePresenter holds it; the presenter casts it
 * to the activity to read the form.
 */
public interface EditProfileView {
}
