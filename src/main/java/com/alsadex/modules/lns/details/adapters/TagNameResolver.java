/*
 * Turns a tag id into the name shown for it in a tag list.
 */
package com.alsadex.modules.lns.details.adapters;

interface TagNameResolver {

    String resolveName(String id);
}
