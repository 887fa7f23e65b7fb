/*
 * Binds each axis, X or Y, to the matching View translation property and to the matching
 * coordinate of a MotionEvent, so drag code can be written once and run on either axis. Event
 * coordinates come from pointer index 0, and methods taking a view or event return 0 when it is
 * null.
 */
package unnamed;

import android.util.Property;
import android.view.MotionEvent;
import android.view.View;

public enum TranslationAxis {
	X(View.TRANSLATION_X),
	Y(View.TRANSLATION_Y);

	private final Property<View, Float> property;

	TranslationAxis(final Property<View, Float> property) {
		this.property = property;
	}

	public float getValue(final View view) {
		return view != null ? this.property.get(view) : 0f;
	}

	public Property<View, Float> getProperty() {
		return this.property;
	}

	public float getEventCoord(final MotionEvent event) {
		if (event != null) {
			switch (this) {
				case X:
					return event.getX(0);
				default:
					return event.getY(0);
			}
		}
		return 0f;
	}

	public float getHistoricalCoord(final MotionEvent event,
	                                final int pos) {
		if (event != null) {
			switch (this) {
				case Y:
					return event.getHistoricalY(pos);
				default:
					return event.getHistoricalX(pos);
			}
		}
		return 0f;
	}

	public float getCurrentCoord(final MotionEvent event) {
		return getEventCoord(event);
	}

	/**
	 * Integer division runs before the result widens to float: a height of 5 gives -2.0, not -2.5.
	 */
	public float getNegativeHalfSize(final View view) {
		if (view != null) {
			switch (this) {
				case Y:
					return -view.getHeight() / 2;
				default:
					return -view.getWidth() / 2;
			}
		}
		return 0f;
	}
}
