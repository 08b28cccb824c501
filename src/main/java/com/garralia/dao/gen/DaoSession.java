package com.garralia.dao.gen;

import java.util.Map;

import com.garralia.model.SiteData;

import org.a.a.b.d;
import org.a.a.c_2;

public class DaoSession extends c_2 {

    private final SiteDataDao siteDataDao;
    private final org.a.a.c.a_2 identityScope;


    public DaoSession(org.a.a.a.a_2 db, d type,
                      Map<Class<? extends org.a.a.a_2<?, ?>>,org.a.a.c.a_2> identityScopeMap) {
        super(db);

        // Uses the entry registered for SiteDataDao in DaoMaster's constructor. Without that
        // registration, get returns null and this line throws.
        identityScope = identityScopeMap.get(SiteDataDao.class).a();
        identityScope.a(type);
        siteDataDao = new SiteDataDao(identityScope, this);
        a(SiteData.class, siteDataDao);


    }



    public SiteDataDao getSiteDataDao() {
        return siteDataDao;

    }

}
