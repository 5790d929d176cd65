/*
 * Serializable holder of a station's display name, channel number, call letters and items-package
 * IDs. Without SerializedName, Gson binds these fields by their exact names, so renaming one
 * breaks the JSON mapping.
 */
package com.teltavex.fighttv.model.guide.progdetail.items;

import java.io.Serializable;

public class Station implements Serializable {
	private IDs IDs;

	private String SourceDisplayName;

	private String ChannelNo;

	private String CallLetters;

	public String getSourceDisplayName() {
		return SourceDisplayName;
	}

	public void setSourceDisplayName(String sourceDisplayName) {
		SourceDisplayName = sourceDisplayName;
	}

	public IDs getIDs() {
		return IDs;
	}

	public void setIDs(IDs IDs) {
		this.IDs = IDs;
	}

	public String getChannelNo() {
		return ChannelNo;
	}

	public void setChannelNo(String channelNo) {
		ChannelNo = channelNo;
	}

	public String getCallLetters() {
		return CallLetters;
	}

	public void setCallLetters(String callLetters) {
		CallLetters = callLetters;
	}
}
