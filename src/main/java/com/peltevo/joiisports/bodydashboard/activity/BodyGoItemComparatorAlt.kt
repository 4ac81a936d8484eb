/*
 * Sorts BodyGoItem objects the same way, ascending by getItemid() via compareValues, with null ids
 * placed first.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.peltevo.joiisports.bodydashboard.bodygo.entity.BodyGoItem

class BodyGoItemComparatorAlt : Comparator<BodyGoItem> {
    override fun compare(o1: BodyGoItem, o2: BodyGoItem): Int {
        return compareValues(o1.itemid, o2.itemid)
    }
}
