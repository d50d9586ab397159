/*
 * Promo code model that Gson reads and Android passes between components as a Parcelable. Fields
 * are flattened to a parcel in a fixed order and read back in the same order by the protected
 * constructor, which CREATOR calls.
 */
package com.belvevia.v2.retrofit.general;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoCodeData implements Parcelable
{
	/**
	 * Maps each promo kind to its lowercase string. The type field is stored as a plain String, so
	 * matching it against a PromoType goes through getValue.
	 */
	public enum PromoType
	{
		PROMOTIONAL("promotional"),
		MEMBERSHIP("membership");

		private final String value;

		PromoType(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}

	}

	/**
	 * These fields have no Expose annotations, so a Gson instance that reads only exposed fields
	 * leaves them at null or 0.
	 */
	@com.google.gson.annotations.SerializedName(value = "type")
	private String type;
	@com.google.gson.annotations.SerializedName(value = "title")
	private String title;
	@com.google.gson.annotations.SerializedName(value = "description")
	private String description;
	@com.google.gson.annotations.SerializedName(value = "image")
	private String image;
	@com.google.gson.annotations.SerializedName(value = "min_age")
	private int minAge;
	@com.google.gson.annotations.SerializedName(value = "code")
	private String code;

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public int getMinAge()
	{
		return minAge;
	}

	public void setMinAge(int minAge)
	{
		this.minAge = minAge;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override public int describeContents()
	{
		return 0;
	}

	/**
	 * The write order is type, title, description, image, minAge, code, and it must match the read
	 * order in the Parcel constructor exactly; reordering either side shifts every later value
	 * into the wrong field.
	 */
	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.type);
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeString(this.image);
		dest.writeInt(this.minAge);
		dest.writeString(this.code);
	}

	/**
	 * Public no-arg constructor for building an instance field by field; all strings start null
	 * and minAge starts at 0.
	 */
	public PromoCodeData()
	{
	}

	protected PromoCodeData(Parcel in)
	{
		this.type = in.readString();
		this.title = in.readString();
		this.description = in.readString();
		this.image = in.readString();
		this.minAge = in.readInt();
		this.code = in.readString();
	}

	public static final Creator<PromoCodeData> CREATOR = new Creator<PromoCodeData>()
	{
		@Override public PromoCodeData createFromParcel(Parcel source)
		{
			return new PromoCodeData(source);
		}

		// Android uses this to allocate typed arrays when unparcelling collections of this class.
		@Override public PromoCodeData[] newArray(int size)
		{
			return new PromoCodeData[size];
		}
	};
}
