/*
 * Wraps one LineDao row to return the line's name in the current or a given language. The int
 * constructor looks the row up by id through the shared accessor. The other constructor wraps a
 * row the caller already has.
 */
package jp.co.torverel.sotetsulineapplication.model;

import java.io.Serializable;

import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.util.LocalizeUtils;

public class Line implements Serializable {

    private LineDao mLineDao;
    /**
     * Field initializers run before constructor bodies, so the accessor is already set when the
     * int constructor uses it.
     */
    private LineDao mLineAccessor = LineDao.get();  

    public Line(int lineId) {
        mLineDao = mLineAccessor.findByLineId(lineId, null);
    }

    public Line(LineDao lineDao) {
        mLineDao = lineDao;
    }
    
    public String getLineName() {
        return getLineName(LocalizeUtils.getLanguageCode());
    }

    /**
     * Only "ja", "en", "cn" and "ko" are matched; any other code, including null, falls back to
     * the Japanese name.
     */
    public String getLineName(String languageCode) {
        if ("ja".equals(languageCode)) {
            return mLineDao.getNameJa();
        } else if ("en".equals(languageCode)) {
            return mLineDao.getNameEn();
        } else if ("cn".equals(languageCode)) {
            return mLineDao.getNameCn();
        } else if ("ko".equals(languageCode)) {
            return mLineDao.getNameKo();
        } else {
            return mLineDao.getNameJa();
        }

    }
}
