package setting;

import x.SaveSettingStore;

/**
 * SaveSettingStore under the name some screens use.
 */
public class SettingDao extends SaveSettingStore {
}
