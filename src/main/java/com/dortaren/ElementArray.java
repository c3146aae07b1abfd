/*
 * List of Element objects where every access locks the list, so the engine thread can add hearts
 * while the draw thread animates and removes them.
 */
package com.dortaren;

import java.util.ArrayList;

public class ElementArray {
	ArrayList<Element> mElements = new ArrayList<Element>();

	/**
	 * Adds the element when position is -1, otherwise removes the element at position.
	 */
	void update(Element ele, int position) {
		synchronized (mElements) {
			if (position == -1) {
				mElements.add(ele);
			} else {
				mElements.remove(position);
			}
		}
	}

	int size() {
		synchronized (mElements) {
			return mElements.size();
		}
	}

	Element query(int position) {
		synchronized (mElements) {
			// Out-of-range positions give null instead of throwing.
			return ((position >= 0 && position < mElements.size()) ? mElements
					.get(position) : null);
		}
	}

	public void animate(long elapsedTime, int position) {
		synchronized (mElements) {
			// Unlike query, an invalid position throws IndexOutOfBoundsException here.
			mElements.get(position).animate(elapsedTime);
		}

	}

}
