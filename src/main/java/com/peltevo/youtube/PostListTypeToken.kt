/*
 * Gson type token for a list of UserPost, used to parse post pages.
 */
package com.peltevo.youtube

import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.data.postwall.UserPost

class PostListTypeToken : TypeToken<List<UserPost>>()
