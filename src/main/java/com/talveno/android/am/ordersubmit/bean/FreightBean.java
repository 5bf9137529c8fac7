/*
 * Carries three price totals as doubles (totalAmount, goodsAmount, totalFreight) and a list of
 * per-type freight rows, and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor walk the fields in the same order. The nested
 * FreightDetailsEntity does the same for its two ints. The list is therefore written and read back
 * row by row through that class's CREATOR.
 */
package com.talveno.android.am.ordersubmit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FreightBean implements Parcelable {

  /**
   * totalAmount : 0
   * goodsAmount : 0
   * totalFreight : 0
   * freightDetails : [{"freightAmount":1,"freightType":10},{"freightAmount":10,"freightType":20}]
   */

  private double totalAmount;
  private double goodsAmount;
  private double totalFreight;
  private List<FreightDetailsEntity> freightDetails;

  public void setFreightDetails(List<FreightDetailsEntity> freightDetails) {
    this.freightDetails = freightDetails;
  }

  public double getTotalAmount() {
    return totalAmount;
  }

  public void setTotalAmount(double totalAmount) {
    this.totalAmount = totalAmount;
  }

  public double getGoodsAmount() {
    return goodsAmount;
  }

  public void setGoodsAmount(double goodsAmount) {
    this.goodsAmount = goodsAmount;
  }

  public double getTotalFreight() {
    return totalFreight;
  }

  public void setTotalFreight(double totalFreight) {
    this.totalFreight = totalFreight;
  }

  public List<FreightDetailsEntity> getFreightDetails() {
    return freightDetails;
  }

  @Override public String toString() {
    return "FreightBean{"
        + "totalAmount="
        + totalAmount
        + ", goodsAmount="
        + goodsAmount
        + ", totalFreight="
        + totalFreight
        + ", freightDetails="
        + freightDetails
        + '}';
  }

  /**
   * Returns 0 because neither class writes file descriptors into the parcel.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Order matters: the Parcel constructor reads the three doubles and then the list in exactly
   * this sequence. Adding or moving a field therefore means changing both methods together, or
   * values land in the wrong fields.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeDouble(this.totalAmount);
    dest.writeDouble(this.goodsAmount);
    dest.writeDouble(this.totalFreight);
    dest.writeTypedList(this.freightDetails);
  }

  /**
   * Leaves every total at 0.0 and the list null until setters fill them.
   */
  public FreightBean() {
  }

  protected FreightBean(Parcel in) {
    this.totalAmount = in.readDouble();
    this.goodsAmount = in.readDouble();
    this.totalFreight = in.readDouble();
    this.freightDetails = in.createTypedArrayList(FreightDetailsEntity.CREATOR);
  }

  /**
   * Android uses this to rebuild a FreightBean from a parcel and to allocate arrays of it, so the
   * field must keep this name and stay public static.
   */
  public static final Parcelable.Creator<FreightBean> CREATOR = new Parcelable.Creator<FreightBean>() {
    @Override public FreightBean createFromParcel(Parcel source) {
      return new FreightBean(source);
    }

    @Override public FreightBean[] newArray(int size) {
      return new FreightBean[size];
    }
  };

  /**
   * One freight row holding an int amount and an int type code, parcelled as two ints in the order
   * amount then type, which its Parcel constructor reads back in the same order.
   */
  public static class FreightDetailsEntity implements Parcelable {
    /**
     * freightAmount : 1
     * freightType : 10
     */

    private int freightAmount;
    private int freightType;

    public void setFreightAmount(int freightAmount) {
      this.freightAmount = freightAmount;
    }

    public void setFreightType(int freightType) {
      this.freightType = freightType;
    }

    public int getFreightAmount() {
      return freightAmount;
    }

    public int getFreightType() {
      return freightType;
    }

    @Override public String toString() {
      return "FreightDetailsEntity{"
          + "freightAmount="
          + freightAmount
          + ", freightType="
          + freightType
          + '}';
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.freightAmount);
      dest.writeInt(this.freightType);
    }

    public FreightDetailsEntity() {
    }

    protected FreightDetailsEntity(Parcel in) {
      this.freightAmount = in.readInt();
      this.freightType = in.readInt();
    }

    public static final Parcelable.Creator<FreightDetailsEntity> CREATOR =
        new Parcelable.Creator<FreightDetailsEntity>() {
          @Override public FreightDetailsEntity createFromParcel(Parcel source) {
            return new FreightDetailsEntity(source);
          }

          @Override public FreightDetailsEntity[] newArray(int size) {
            return new FreightDetailsEntity[size];
          }
        };
  }
}
