package xp.egybest.xp.domain.models

/**
 * A cache file as the content host serves it: a JSON array of CacheMediaItem.
 */
class CacheResponse : ArrayList<CacheMediaItem>()
