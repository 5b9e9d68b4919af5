package app.ui.view;

/**
 * View of the sync screen. SyncPresenter casts it to SyncActivity for what it calls.
 */
public interface SyncView {
}
