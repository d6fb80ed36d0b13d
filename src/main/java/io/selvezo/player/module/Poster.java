package io.selvezo.player.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One poster (image) of an asset or a channel; localPath is the image URL. Gson fills it by field
 * name (favourites, history, channels); the school list answer spells the keys with a capital
 * first letter ("LocalPath", "PosterType", ...), which the alternate names accept as well.
 * The numbers may be absent, so they are kept as Integer; the int getters answer 0 then.
 */
public class Poster implements Serializable{

	/**
	 * value is also the key Gson writes; the capitalised alternates are only accepted when
	 * reading.
	 */
	@SerializedName(value = "fileSize", alternate = {"FileSize"})
	private Integer fileSize;
	@SerializedName(value = "posterID", alternate = {"PosterID"})
	private String posterID;
	@SerializedName(value = "ownerCode", alternate = {"OwnerCode"})
	private String ownerCode;
	@SerializedName(value = "posterType", alternate = {"PosterType"})
	private Integer posterType;
	@SerializedName(value = "status", alternate = {"Status"})
	private Integer status;
	@SerializedName(value = "localPath", alternate = {"LocalPath"})
	private String localPath;
	@SerializedName(value = "width", alternate = {"Width"})
	private Integer width;
	@SerializedName(value = "height", alternate = {"Height"})
	private Integer height;

	public Poster(){
	}

	public void setFileSize(Integer fileSize) {
		this.fileSize = fileSize;
	}

	public void setPosterID(String posterID) {
		this.posterID = posterID;
	}

	public void setOwnerCode(String ownerCode) {
		this.ownerCode = ownerCode;
	}

	/**
	 * A missing key and a real 0 both read as 0 through the int getters.
	 */
	public int getPosterType() {
		return posterType == null ? 0 : posterType;
	}

	public void setPosterType(Integer posterType) {
		this.posterType = posterType;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getWidth() {
		return width == null ? 0 : width;
	}

	/**
	 * Takes an int, so unlike setHeight it cannot put width back to null.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height == null ? 0 : height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	@Override
	public String toString() {
		return "Poster [fileSize=" + fileSize + ", posterID=" + posterID + ", ownerCode=" + ownerCode
				+ ", posterType=" + posterType + ", status=" + status + ", localPath=" + localPath
				+ ", width=" + width + ", height=" + height + "]";
	}
}
