/*
 * Orders products so those with productType 2 come first; sortedWith keeps the rest in order.
 */
package com.brimemex.cloudgame.client_core.ui.pay.game

import com.brimemex.cloudgame.client_core.bean.ProductInfo

class ProductTypeComparator : Comparator<ProductInfo> {
    override fun compare(p1: ProductInfo, p2: ProductInfo): Int {
        return compareValues(p2.productType == 2, p1.productType == 2)
    }
}
