/*
 * Offers a static test that treats null and empty collections alike.
 */
package de.selvodor.tools;

import java.util.Collection;

/**
 * Helpers for collections
 */
public class CollectionUtil {

	static public boolean isNullOrEmpty( Collection<?> collection) {
		return null == collection || collection.isEmpty();
	}
}
