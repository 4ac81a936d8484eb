/*
 * Orders BodyGoItem objects by ascending getItemid() through compareValues, which puts a null id
 * before any non-null one.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.peltevo.joiisports.bodydashboard.bodygo.entity.BodyGoItem

class BodyGoItemComparator : Comparator<BodyGoItem> {
    override fun compare(o1: BodyGoItem, o2: BodyGoItem): Int {
        return compareValues(o1.itemid, o2.itemid)
    }
}
