/*
 * Captures the generic type List<Contact> so Gson can deserialize contact lists at runtime.
 */
package com.selbero.zhitaiapp.data.viewmodel

import com.google.gson.reflect.TypeToken
import com.selbero.zhitaiapp.data.Contact

class ContactListTypeToken : TypeToken<List<Contact>>()
