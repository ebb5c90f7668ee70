package com.selbero.zhitaiapp.data

data class Contact(
    var id: String = "",
    var name: String = "",
    var phones: String = "",
) {
    // Two contacts are the same when name and phones match; the id is ignored.
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Contact) {
            return false
        }
        return other.name == this.name && other.phones == this.phones
    }

    /**
     * Built from name and phones only, to match equals, so contacts differing only by id hash
     * alike.
     */
    override fun hashCode(): Int {
        return name.hashCode() * 31 + phones.hashCode()
    }
}
