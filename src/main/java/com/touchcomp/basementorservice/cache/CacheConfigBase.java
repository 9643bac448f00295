package com.touchcomp.basementorservice.cache;

import org.springframework.cache.CacheManager;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;
import org.springframework.context.annotation.Bean;

/**
 * Cache setup shared by the configurations that turn caching on: in-memory caches, created on
 * first use of each cache name.
 */
public class CacheConfigBase {

    @Bean
    public CacheManager cacheManager() {
        // No cache names are given, so any name is accepted and its cache is made on first use.
        // Entries never expire.
        return new ConcurrentMapCacheManager();
    }
}
