/*
 * Gson model of a programme's media block. It holds display and original titles, description,
 * category, episode number and air date as strings, plus nested Image, Program and media-package
 * IDs objects. The accessors only store and return values. Serializable lets a Media go through
 * Java serialization, which also writes the nested objects, so each of their classes must be
 * Serializable too.
 */
package com.teltavex.fighttv.model.guide.progdetail.items;

import com.google.gson.annotations.SerializedName;
import com.teltavex.fighttv.model.guide.progdetail.items.media.Image;
import com.teltavex.fighttv.model.guide.progdetail.items.media.Program;

import java.io.Serializable;

public class Media implements Serializable {
	@SerializedName("Image")
	private Image Image;

	@SerializedName("OriginalAirDate")
	private String OriginalAirDate;

	@SerializedName("Category")
	private String Category;

	@SerializedName("Description")
	private String Description;

	@SerializedName("EpisodeNo")
	private String EpisodeNo;

	@SerializedName("DisplayTitle")
	private String DisplayTitle;

	/**
	 * Fully qualified because the same-package items.IDs would otherwise win by simple name; this
	 * media.IDs is a different class, so shortening the name would change which JSON fields bind.
	 */
	@SerializedName("IDs")
	private com.teltavex.fighttv.model.guide.progdetail.items.media.IDs IDs;

	@SerializedName("Program")
	private Program Program;

	@SerializedName("Title")
	private String Title;

	public Image getImage() {
		return Image;
	}

	public void setImage(Image image) {
		Image = image;
	}

	public String getOriginalAirDate() {
		return OriginalAirDate;
	}

	public void setOriginalAirDate(String originalAirDate) {
		OriginalAirDate = originalAirDate;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getEpisodeNo() {
		return EpisodeNo;
	}

	public void setEpisodeNo(String episodeNo) {
		EpisodeNo = episodeNo;
	}

	public String getDisplayTitle() {
		return DisplayTitle;
	}

	public void setDisplayTitle(String displayTitle) {
		DisplayTitle = displayTitle;
	}

	public com.teltavex.fighttv.model.guide.progdetail.items.media.IDs getIDs() {
		return IDs;
	}

	public void setIDs(com.teltavex.fighttv.model.guide.progdetail.items.media.IDs IDs) {
		this.IDs = IDs;
	}

	public Program getProgram() {
		return Program;
	}

	public void setProgram(Program program) {
		Program = program;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}
}
