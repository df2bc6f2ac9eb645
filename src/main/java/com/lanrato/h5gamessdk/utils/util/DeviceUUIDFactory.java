package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;

import java.util.UUID;

public class DeviceUUIDFactory {

	protected static final String PREFS_DEVICE_ID = "customUserId";
	protected static UUID uuid;
	private static DeviceUUIDFactory instance;

	/**
	 * 读取已保存的UUID，没有则生成新的并保存.
	 * 
	 * @param context
	 *            Context.
	 */
	private DeviceUUIDFactory(Context context) {
		// Locks on the class so two constructions cannot both generate and store different IDs.
		synchronized (DeviceUUIDFactory.class) {
			if (uuid == null) {
				// Read the user ID from the preference, or generate new one if
				// not found.
				final String id = ApplicationPrefUtils.getString(context, PREFS_DEVICE_ID,
						null);
				// A stored ID is reused, so the value stays the same across launches until the
				// preference is cleared.
				if (id != null) {
					// Use the user ID stored in the preference.
					uuid = UUID.fromString(id);
				} else {
					// Generate a new ID and store it.
					uuid = UUID.randomUUID();
					ApplicationPrefUtils.setString(context, PREFS_DEVICE_ID,
							String.valueOf(uuid));
				}
			}
		}
	}

	public static DeviceUUIDFactory getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceUUIDFactory(context);
		}
		return instance;
	}

	/**
	 * Get the value of the UUID.
	 * 
	 * @return The UUID value of the user.
	 */
	public String getDeviceUUID() {
		// uuid is filled by the constructor, so obtain this object through getInstance first.
		return uuid.toString();
	}
}
