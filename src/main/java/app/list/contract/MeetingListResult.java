package app.list.contract;

/**
 * Declares no members, so implementing it adds no obligations at all.
 */
public interface MeetingListResult {
}
