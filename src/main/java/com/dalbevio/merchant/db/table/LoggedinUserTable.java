/*
 * Declares the column names of the stored logged-in user record and abstract operations on it.
 * These are sign-out, reading the token, reading the remember-password flag, and reading the two
 * OpenFire credentials together as one OpenFireUser, each acting on the SQLiteDatabase passed in.
 */
package com.dalbevio.merchant.db.table;

import android.database.sqlite.SQLiteDatabase;

public abstract class LoggedinUserTable extends BaseColumn {
    public static final String USER_NAME = "user_name";
    public static final String PASSWORD_MD5 = "password_md5";
    public static final String TOKEN = "token";
    public static final String IS_EMPLOYEE = "is_employee";
    public static final String OPENFIRE_PASSWORD = "openfire_password";
    public static final String OPENFIRE_USER_NAME = "openfire_user_name";
    public static final String REMEMBER_PASSWORD = "remember_password";
    public static final String EMPLOYEE_NAME = "employee_name";
    public static final String POSITION_NAME = "position_name";
    public static final String NAME = "name";
    public static final String COMPANY_NAME = "company_name";
    public static final String ACTIVE_FLAG = "active_flag";
    public static final String NICK_NAME = "nick_name";
    public static final String EMAIL = "email";
    public static final String GENDER = "gender";

    public abstract void userSignout(SQLiteDatabase db);

    public abstract String getToken(SQLiteDatabase db);

    public abstract OpenFireUser getOpenFire(SQLiteDatabase db);

    public abstract boolean isRememberPassword(SQLiteDatabase db);

    /**
     * Plain holder returned by getOpenFire. Both public fields start as null until they are
     * assigned.
     */
    public static final class OpenFireUser {
        public String openFirePass;
        public String openFireUser;
    }
}
