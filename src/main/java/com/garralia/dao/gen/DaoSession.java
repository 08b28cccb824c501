/*
 * Holds the per-session SiteDataDao. The constructor clones the shared SiteData config, so the
 * identity scope it initializes belongs to this session alone. It then registers the DAO under
 * SiteData.class, so the session's generic entity methods can find it.
 */
package com.garralia.dao.gen;

import java.util.Map;

import com.garralia.model.SiteData;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {

    private final SiteDataDao siteDataDao;
    private final org.greenrobot.greendao.internal.DaoConfig identityScope;


    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
                      Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>,org.greenrobot.greendao.internal.DaoConfig> identityScopeMap) {
        super(db);

        identityScope = identityScopeMap.get(SiteDataDao.class).clone();
        identityScope.initIdentityScope(type);
        siteDataDao = new SiteDataDao(identityScope, this);
        registerDao(SiteData.class, siteDataDao);


    }



    public SiteDataDao getSiteDataDao() {
        return siteDataDao;

    }

}
