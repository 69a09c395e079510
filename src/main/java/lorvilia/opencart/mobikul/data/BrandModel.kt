/*
 * Carries a brand between screens as a Parcelable; writeToParcel and the Parcel constructor must
 * handle the four fields in the same order.
 */
package lorvilia.opencart.mobikul.data

import android.os.Parcel
import android.os.Parcelable

/** A brand (a home carousel entry); Parcelable so the brands screen gets the list in its "data" extra. */
class BrandModel(val title: String, val image: String, val link: String, val dominantColor: String?) : Parcelable {
    /**
     * The first three fields are non-null types and are always written non-null, so the !! reads
     * hold; only dominantColor may come back null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(image)
        parcel.writeString(link)
        parcel.writeString(dominantColor)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BrandModel> {
        override fun createFromParcel(parcel: Parcel): BrandModel = BrandModel(parcel)

        override fun newArray(size: Int): Array<BrandModel?> = arrayOfNulls(size)
    }
}
