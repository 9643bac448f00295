/*
 * Invokes a reflective method on a service with the request context as its sole argument and
 * returns that method's result unchanged.
 */
package selverio.service.spring;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import org.springframework.stereotype.Repository;

/**
 * Classe utilizada pela camada de serviços do sistema. 
 *
 */
@Repository()
public class CoreSpringRepository {

	public Object execute(CoreRequestContext request,CoreService service, Method method) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Method.invoke throws IllegalArgumentException unless the method takes exactly one
		// parameter that accepts a CoreRequestContext.
		Object[] args = new Object[]{request};
		return  method.invoke(service, args);
	}
}
