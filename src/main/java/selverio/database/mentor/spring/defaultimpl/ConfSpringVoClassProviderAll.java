/*
 * Provider that registers every class ToolReflections finds in the selverio.model.vo package,
 * printing the count to standard output. It is the default that ConfHibernate uses unless
 * setProvider replaces it.
 */
package selverio.database.mentor.spring.defaultimpl;

import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementortools.tools.reflections.ToolReflections;

import selverio.database.mentor.spring.ConfSpringVoClassProvider;

public class ConfSpringVoClassProviderAll implements ConfSpringVoClassProvider {

    @Override
    public Class[] getVoClasses() throws ExceptionReflection {
        Class[] ret = ToolReflections.getClassFromPackage("selverio.model.vo");
        System.out.println("\n\n\n Classes carregadas : " + ret.length);
        return ret;
    }

}
