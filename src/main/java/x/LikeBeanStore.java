/*
 * Static wrappers over the LikeBean DAO from the shared greenDAO session, used to insert, delete,
 * update and list liked items. None of them catches exceptions, so database errors reach the
 * caller.
 */
package x;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.green.gen.LikeBeanDao;
import com.ellara.light.mainpage.bean.LikeBean;

import java.util.List;

public class LikeBeanStore {

    public static void insertLikeBean(LikeBean like) {
        // No null check is made here; the entity goes straight to insertOrReplaceInTx, which
        // replaces a stored row with the same primary key.
        BaseYZKApplication.getDaoInstant().getLikeBeanDao().insertOrReplaceInTx(like);
    }

    public static void deleteLikeBean(LikeBean like) {
        BaseYZKApplication.getDaoInstant().getLikeBeanDao().delete(like);
    }

    public static void updateLikeBean(LikeBean like) {
        BaseYZKApplication.getDaoInstant().getLikeBeanDao().update(like);
    }

    public static List<LikeBean> queryLikeBean() {
        return BaseYZKApplication.getDaoInstant().getLikeBeanDao().queryBuilder()
                .list();
    }
    /**
     * @param id 查询出保存的一个
     */
    public static LikeBean queryLikeOneBean(String id) {
        // The argument is matched against the Key property, and unique() gives null when nothing
        // matches.
        return BaseYZKApplication.getDaoInstant().getLikeBeanDao().queryBuilder()
                .where(LikeBeanDao.Properties.Key.eq(id)).unique();
    }

}
