/*
 * Android calls filter on every edit; returning null accepts the input unchanged, "" rejects it,
 * and a subsequence keeps only its leading part.
 */
package com.veltaria.mbd;

import android.text.InputFilter;
import android.text.Spanned;

//keeps the text no longer than max; a shorter text is still being typed, so min is not held here
public class InputFilterMinMaxLength implements InputFilter {
	private int max;

	public InputFilterMinMaxLength(int min, int max) {
		this.max = max;
	}

	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// keep is the room left once the replaced span is removed, e.g. max 4 with dest "123" and
		// nothing replaced gives 1, so pasting "56" keeps "5".
		int keep = max - (dest.length() - (dend - dstart));
		if (keep <= 0)
			return "";
		if (keep >= end - start)
			return null;
		return source.subSequence(start, start + keep);
	}
}
