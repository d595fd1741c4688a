/*
 * Pairs a display name with a SettingsDao row so that a checkbox reads and writes that row
 * directly. isChecked treats the stored value "1" as checked, and setChecked writes "1" or "0".
 * Writes change only the wrapped dao object; whether they are saved depends on the caller.
 */
package jp.co.torverel.sotetsulineapplication.model;

import java.io.Serializable;

import jp.co.torverel.sotetsulineapplication.database.dao.SettingsDao;

/**
 * Settings更新も兼ねたcheckbox管理用model
 */
public class LinePush implements Serializable {

    /** 表示用ラインネーム */
    private String mName;
    /** Settings用ラップクラス */
    private SettingsDao mSettingsDao;

    public LinePush(String name, SettingsDao dao) {
        mName = name;
        mSettingsDao = dao;
    }

    public String getName() {
        return mName;
    }

    public SettingsDao getSettingsDao() {
        return mSettingsDao;
    }

    /**
     * check状態取得
     *
     * @return true:checked false:not checked
     */
    public boolean isChecked() {
        // Any value other than "1", including null, reads as unchecked.
        return "1".equals(mSettingsDao.getValue());
    }

    /**
     * Settingsのvalue更新
     *
     * @param checked true:1 false:0
     */
    public void setChecked(boolean checked) {
        mSettingsDao.setValue(checked ? "1" : "0");
    }
}
