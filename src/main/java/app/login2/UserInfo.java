/*
 * Carries a logged-in user's account ids, name, gender, login type and three avatar addresses, and
 * is the type LoginCallback.onSuccess receives. All nine fields are public with a setter each, but
 * only five have getters, so the others are read directly from the fields.
 */
package app.login2;

public class UserInfo {
	/**
	 * 大图像地址
	 */
	public String largeAvatar;

	/**
	 * 中图像地址
	 */
	public String midAvatar;

	/**
	 * 微小图像地址
	 */
	public String tinyAvatar;

	public String sgid;

	public String userid;

	/**
	 * 性别
	 */
	public String gender;

	/**
	 * 用户名
	 */
	public String userName;

	/**
	 * 登录类型
	 */
	public String accountType;

	public String sgunionid;

	public String getLargeAvatar() {
		return largeAvatar;
	}

	public String getSgid() {
		return sgid;
	}

	public String getSgunionid() {
		return sgunionid;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserid() {
		return userid;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setLargeAvatar(String largeAvatar) {
		this.largeAvatar = largeAvatar;
	}

	public void setMidAvatar(String midAvatar) {
		this.midAvatar = midAvatar;
	}

	public void setSgid(String sgid) {
		this.sgid = sgid;
	}

	public void setSgunionid(String sgunionid) {
		this.sgunionid = sgunionid;
	}

	public void setTinyAvatar(String tinyAvatar) {
		this.tinyAvatar = tinyAvatar;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		// Lists all nine fields in quotes under the label "User"; a null field prints as 'null',
		// and accountType appears under the key accouttype.
		return "User{" +
				"largeAvatar='" + largeAvatar + '\'' +
				", midAvatar='" + midAvatar + '\'' +
				", tinyAvatar='" + tinyAvatar + '\'' +
				", sgid='" + sgid + '\'' +
				", userid='" + userid + '\'' +
				", gender='" + gender + '\'' +
				", userName='" + userName + '\'' +
				", accouttype='" + accountType + '\'' +
				", sgunionid='" + sgunionid + '\'' +
				'}';
	}
}
