/*
 * Holds an immutable pair of client id and venue guid, which MarsPayload uses as its app section;
 * equality and hashing combine both fields.
 */
package com.dorvofen.location;

public class AppInfo {

	private final String clientId;

	private final String venueGuid;

	public AppInfo(String clientId, String venueGuid) {
		this.clientId = clientId;
		this.venueGuid = venueGuid;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		AppInfo appInfo = (AppInfo) o;

		// Both fields are dereferenced here and in hashCode, so neither may be null when instances
		// are compared or hashed.
		if (!clientId.equals(appInfo.clientId)) {
			return false;
		}
		return venueGuid.equals(appInfo.venueGuid);

	}

	@Override
	public int hashCode() {
		int result = clientId.hashCode();
		result = 31 * result + venueGuid.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "App{" +
				"clientId='" + clientId + '\'' +
				", venueGuid='" + venueGuid + '\'' +
				'}';
	}
}
