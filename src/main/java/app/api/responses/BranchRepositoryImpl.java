/*
 * Implements the empty BranchSource interface and adds no members of its own.
 */
package app.api.responses;

import app.contract.BranchSource;

public class BranchRepositoryImpl implements BranchSource {
}
