/*
 * Builds one instance of each of the seven DAOs for a database and an identity scope, and maps
 * every entity class to its DAO. The constructor clones each DAO's config from the master's map so
 * that this session's identity cache stays its own. It then registers the entity classes so that
 * generic calls on the session reach the right DAO. The getters return the same DAO objects for
 * the whole life of the session.
 */
package com.ellara.light.green.gen;

import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.BannerItem;
import com.ellara.light.mainpage.down.DownCartoonBean;
import com.ellara.light.mainpage.bean.LikeBean;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.bean.SearchKeywordBean;
import com.ellara.light.mainpage.bean.TimedKeyValue;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final CacheBeanDao cacheBeanDao;
    private final LikeBeanDao likeBeanDao;
    private final ReadHistoryDao readHistoryDao;
    private final SaveSettingBeanDao saveSettingBeanDao;
    private final SearchKeyWordDao searchKeyWordDao;
    private final WelcomeBeanDao welcomeBeanDao;
    private final DownCartoonBeanDao downCartoonBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each DAO receives this session, so all of them work on the same database handle.
        cacheBeanDao = new CacheBeanDao(config(daoConfigMap, CacheBeanDao.class, type), this);
        likeBeanDao = new LikeBeanDao(config(daoConfigMap, LikeBeanDao.class, type), this);
        readHistoryDao = new ReadHistoryDao(config(daoConfigMap, ReadHistoryDao.class, type), this);
        saveSettingBeanDao = new SaveSettingBeanDao(config(daoConfigMap, SaveSettingBeanDao.class, type), this);
        searchKeyWordDao = new SearchKeyWordDao(config(daoConfigMap, SearchKeyWordDao.class, type), this);
        welcomeBeanDao = new WelcomeBeanDao(config(daoConfigMap, WelcomeBeanDao.class, type), this);
        downCartoonBeanDao = new DownCartoonBeanDao(config(daoConfigMap, DownCartoonBeanDao.class, type), this);

        // Keys are entity classes; for example, a TimedKeyValue passed to the session's generic
        // methods goes to cacheBeanDao, Announcement goes to saveSettingBeanDao and BannerItem
        // goes to welcomeBeanDao.
        registerDao(TimedKeyValue.class, cacheBeanDao);
        registerDao(LikeBean.class, likeBeanDao);
        registerDao(ReadRecord2.class, readHistoryDao);
        registerDao(Announcement.class, saveSettingBeanDao);
        registerDao(SearchKeywordBean.class, searchKeyWordDao);
        registerDao(BannerItem.class, welcomeBeanDao);
        registerDao(DownCartoonBean.class, downCartoonBeanDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The master's config is shared by every session, so cloning before initIdentityScope
        // keeps one session's cached entities out of another. A DAO class the master never
        // registered gives null here, and clone then throws a NullPointerException.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public CacheBeanDao getCacheBeanDao() {
        return cacheBeanDao;
    }

    public LikeBeanDao getLikeBeanDao() {
        return likeBeanDao;
    }

    public ReadHistoryDao getReadHistoryDao() {
        return readHistoryDao;
    }

    public SaveSettingBeanDao getSaveSettingBeanDao() {
        return saveSettingBeanDao;
    }

    public SearchKeyWordDao getSearchKeyWordDao() {
        return searchKeyWordDao;
    }

    public WelcomeBeanDao getWelcomeBeanDao() {
        return welcomeBeanDao;
    }

    public DownCartoonBeanDao getDownCartoonBeanDao() {
        return downCartoonBeanDao;
    }
}
