/*
 * Holds the app update record that CheckUpdateRequest.parse builds from the response with
 * JsonUtils.getObject. The fields are the record id, creation date, version, download url, upgrade
 * mode, terminal type, title, an enable flag and an upgrade flag. Only plain getters and setters
 * are shown, with no checks, so callers must read the flag values themselves.
 */
package com.talveno.android.am.versionupdate.bean;

/**
 * 
  * @ClassName: VersionBean 
  * @Description: 版本升级bean
 */
public class VersionBean {
	private int hsid;
	private String createdate;
	private String version;
	private String url;
	/**
	 * An int code whose values are not defined in this class.
	 */
	private int upgradeMode;
	private String terminalType;
	private String title;
	/**
	 * A String, unlike isUpgrade, so callers must compare it as text and not as a number.
	 */
	private String isEnable;
	private int isUpgrade;
	public void setHsid(int hsid) {
		this.hsid = hsid;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUpgradeMode(int upgradeMode) {
		this.upgradeMode = upgradeMode;
	}
	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}
	public void setIsUpgrade(int isUpgrade) {
		this.isUpgrade = isUpgrade;
	}
	public int getHsid() {
		return hsid;
	}
	public String getCreatedate() {
		return createdate;
	}
	public String getVersion() {
		return version;
	}
	public String getUrl() {
		return url;
	}
	public int getUpgradeMode() {
		return upgradeMode;
	}
	public String getTerminalType() {
		return terminalType;
	}
	public String getTitle() {
		return title;
	}
	public String getIsEnable() {
		return isEnable;
	}
	public int getIsUpgrade() {
		return isUpgrade;
	}
	@Override
	public String toString() {
		// String fields are printed in single quotes, so a null shows as 'null' and an empty value
		// shows as ''.
		return "VersionBean{" +
				"hsid=" + hsid +
				", createdate='" + createdate + '\'' +
				", version='" + version + '\'' +
				", url='" + url + '\'' +
				", upgradeMode=" + upgradeMode +
				", terminalType='" + terminalType + '\'' +
				", title='" + title + '\'' +
				", isEnable='" + isEnable + '\'' +
				", isUpgrade=" + isUpgrade +
				'}';
	}
}
