/*
 * Native side stand-in: answers InAppBilling's native callback (see NativeSide).
 */
package com.teldatec.bubblebear;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InAppBilling.class)
public class ShadowInAppBilling {
	@Implementation
	protected static void payResultCallback(int payRet, String sku, int result) {
		NativeSide.receive("payResultCallback", payRet, sku, result);
	}
}
