/*
 * Represents a drawable map item: a bitmap with a floor id and visibility flags. Each draw records
 * the bitmap's on-screen bounding box so that containsPoint can hit-test it later. draw paints the
 * bitmap and then calls setBounds, so the box follows the most recent draw position, not the x and
 * y fields. Parceling carries the box, flags, coordinates and floor but not the bitmap, so a
 * rebuilt entity draws nothing until setBitmap is called.
 */
package com.dorvofen.location;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class MapEntity implements Parcelable {
    /**
     * The RectF is created once and reused; clearBounds empties it instead of dropping it, and
     * getBoundingBox reports an empty box as null.
     */
    private RectF boundingBox;
    private Bitmap bitmap;
    private boolean inDisplay;
    private boolean isVisible;
    private long floorId;

    /**
     * Public and independent of the position passed to draw; neither draw nor setBounds reads or
     * updates them.
     */
    public float x;
    public float y;


    public static final Parcelable.Creator<MapEntity> CREATOR = new Parcelable.Creator<MapEntity>() {
        public MapEntity createFromParcel(Parcel in) {
            return new MapEntity(in);
        }

        public MapEntity[] newArray(int size) {
            return new MapEntity[size];
        }
    };

    /**
     * Starts visible, with inDisplay false, floorId 0 and no bounding box until the first
     * setBounds.
     */
    public MapEntity() {
        x = 0;
        y = 0;
        isVisible = true;
    }

    /**
     * Reads in writeToParcel's order; the bitmap is not in the parcel and stays null.
     */
    public MapEntity(Parcel in) {
        boundingBox = in.readParcelable(RectF.class.getClassLoader());
        inDisplay = in.readByte() == 1;
        x = in.readFloat();
        y = in.readFloat();
        isVisible = in.readByte() == 1;
        floorId = in.readLong();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Removing the bitmap empties the box, so the entity stops matching containsPoint.
        if (bitmap == null) {
            clearBounds();
        }
    }

    public RectF getBoundingBox() {
        // An empty box with zero width or height is reported as null; this happens after
        // clearBounds, or after bounds were set without a bitmap, where x2 equals x.
        if (boundingBox == null || boundingBox.isEmpty()) {
            return null;

        } else {
            return boundingBox;
        }
    }

    /**
     * The box spans the bitmap's size from (x, y); for example, a 40x30 bitmap at (10, 20) gives
     * (10, 20, 50, 50). Without a bitmap the box has zero size at (x, y).
     */
    public void setBounds(float x, float y) {
        float x2 = x;
        float y2 = y;

        if (bitmap != null) {
            x2 += bitmap.getWidth();
            y2 += bitmap.getHeight();
        }

        if (boundingBox == null) {
            boundingBox = new RectF();
        }

        boundingBox.set(x, y, x2, y2);
    }

    public void clearBounds() {
        if (boundingBox != null) {
            boundingBox.setEmpty();
        }
    }

    public boolean isInDisplay() {
        return inDisplay;
    }

    public void setInDisplay(boolean inDisplay) {
        this.inDisplay = inDisplay;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public long getFloorId() {
        return floorId;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setCoordinates(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void draw(Canvas canvas, float x, float y, Paint paint, boolean showBoxes) {
        // Without a bitmap, draw paints nothing and leaves the previous bounds unchanged.
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, x, y, paint);

        // Bounds are recorded after painting, at the drawn position, so hit-testing matches what
        // is on screen.
        setBounds(x, y);

        if (showBoxes) {
            Paint boundingBoxPaint = new Paint();
            boundingBoxPaint.setStyle(Paint.Style.STROKE);
            boundingBoxPaint.setColor(Color.BLACK);
            boundingBoxPaint.setStrokeWidth(2);
            canvas.drawRect(getBoundingBox(), boundingBoxPaint);
        }
    }

    public boolean containsPoint(float x, float y) {
        // Uses the stored box directly, and an emptied box contains no point, so a cleared entity
        // never matches.
        return boundingBox != null && boundingBox.contains(x, y);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(boundingBox, flags);
        dest.writeByte((byte) (inDisplay ? 1 : 0));
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeLong(floorId);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		MapEntity mapEntity = (MapEntity) o;

		// Equality ignores the bitmap, in line with what is parceled.
		if (floorId != mapEntity.floorId) {
			return false;
		}
		if (inDisplay != mapEntity.inDisplay) {
			return false;
		}
		if (isVisible != mapEntity.isVisible) {
			return false;
		}
		if (Float.compare(mapEntity.x, x) != 0) {
			return false;
		}
		if (Float.compare(mapEntity.y, y) != 0) {
			return false;
		}
		return !(boundingBox != null ? !boundingBox.equals(mapEntity.boundingBox) : mapEntity.boundingBox != null);

	}

	@Override
	public int hashCode() {
		int result = boundingBox != null ? boundingBox.hashCode() : 0;
		result = 31 * result + (inDisplay ? 1 : 0);
		result = 31 * result + (isVisible ? 1 : 0);
		result = 31 * result + (x != +0.0f ? Float.floatToIntBits(x) : 0);
		result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
		result = 31 * result + (int) (floorId ^ (floorId >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "Entity{" +
				"bitmap=" + bitmap +
				", boundingBox=" + boundingBox +
				", inDisplay=" + inDisplay +
				", isVisible=" + isVisible +
				", x=" + x +
				", y=" + y +
				", floorId=" + floorId +
				'}';
	}
}
