package db;

import x.SaveSettingStore;

/**
 * SaveSettingStore under the name some screens use.
 */
public class SettingDbHelper extends SaveSettingStore {
}
