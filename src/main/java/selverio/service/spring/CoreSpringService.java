/*
 * Runs a reflective service call inside a Spring transaction: execute fetches the repository bean
 * from the application context and hands it the request, service and method, returning its result.
 */
package selverio.service.spring;

import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor=Exception.class)
public class CoreSpringService {

	/**
	 * rollbackFor=Exception.class makes checked exceptions such as InvocationTargetException roll
	 * the transaction back too, not only unchecked ones.
	 */
	@Transactional(rollbackFor=Exception.class,transactionManager="transactionManager")
	public Object execute(CoreRequestContext request,CoreService service, Method method) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		CoreSpringRepository cr = ConfApplicationContext.getBean(CoreSpringRepository.class);
		return cr.execute(request, service, method);		
	}
}
