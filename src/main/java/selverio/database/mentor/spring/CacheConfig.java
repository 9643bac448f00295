/*
 * Turns on Spring's annotation-driven caching; any cache managers or settings come from the
 * inherited CacheConfigBase.
 */
package selverio.database.mentor.spring;

import com.touchcomp.basementorservice.cache.CacheConfigBase;

import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Configuration;

@EnableCaching
@Configuration
public class CacheConfig extends CacheConfigBase {
}
