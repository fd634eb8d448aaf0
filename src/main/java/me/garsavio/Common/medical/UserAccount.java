/*
 * Holds login credentials and a first-registration flag. isRegisterSucceed reports success only
 * when the flag is set and both the username and the password are non-empty.
 */
package me.garsavio.Common.medical;

import android.text.TextUtils;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public class UserAccount extends JSONableObject {

    private static final long serialVersionUID = 3441169784895238672L;

    @PrefField(defValue = "true", key = "first_reg")
    private boolean mIsFirstReg;

    @PrefField(key = "password")
    private String mPassword;

    @PrefField(key = "username")
    private String mUsername;

    public boolean getIsFirstReg() {
        return this.mIsFirstReg;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public String getUsername() {
        return this.mUsername;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so with the flag true, username "a" and password
     * null, the result is false.
     */
    public boolean isRegisterSucceed() {
        return this.mIsFirstReg && !TextUtils.isEmpty(this.mUsername) && !TextUtils.isEmpty(this.mPassword);
    }

    public void setIsFirstReg(boolean isFirstReg) {
        this.mIsFirstReg = isFirstReg;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }
}
