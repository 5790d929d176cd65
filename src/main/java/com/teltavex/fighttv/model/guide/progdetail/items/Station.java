package com.teltavex.fighttv.model.guide.progdetail.items;

import java.io.Serializable;

public class Station implements Serializable {
	/**
	 * Fully qualified so that it resolves to the station IDs class, not the same-named class in
	 * this package.
	 */
	private com.teltavex.fighttv.model.guide.progdetail.items.station.IDs IDs;

	private String SourceDisplayName;

	private String ChannelNo;

	private String CallLetters;

	public String getSourceDisplayName() {
		return SourceDisplayName;
	}

	public void setSourceDisplayName(String sourceDisplayName) {
		SourceDisplayName = sourceDisplayName;
	}

	public com.teltavex.fighttv.model.guide.progdetail.items.station.IDs getIDs() {
		return IDs;
	}

	public void setIDs(com.teltavex.fighttv.model.guide.progdetail.items.station.IDs IDs) {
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
