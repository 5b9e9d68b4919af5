/*
 * Marker interface with no methods; BranchRepositoryImpl implements it.
 */
package app.contract;

public interface BranchSource
{
}
