package dao;

import x.SaveSettingStore;

/**
 * SaveSettingStore under the name some screens use.
 */
public class ReadHistoryDao extends SaveSettingStore {
}
