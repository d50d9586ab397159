/*
 * Mutable flag telling whether a sync runs; false until setSyncing changes it.
 */
package com.belvevia.v2.chat.repository;

public class SyncState {

	private boolean syncing = false;

	public boolean isSyncing() {
		return syncing;
	}

	public void setSyncing(final boolean syncing) {
		this.syncing = syncing;
	}
}
