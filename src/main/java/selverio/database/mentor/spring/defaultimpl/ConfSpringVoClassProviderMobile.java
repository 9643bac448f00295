/*
 * Alternative provider that passes three entity classes to
 * ToolDynamicClassSessionFactory.getAnnotatedClassFrom and returns its result, printing the count.
 * It is used only when it is installed through ConfHibernate.setProvider before the session
 * factory is built.
 */
package selverio.database.mentor.spring.defaultimpl;

import selverio.model.vo.OpcoesMobile;
import selverio.model.vo.OpcoesSincMobileItem;
import selverio.model.vo.Pedido;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorspringcontext.ToolDynamicClassSessionFactory;

import selverio.database.mentor.spring.ConfSpringVoClassProvider;

public class ConfSpringVoClassProviderMobile implements ConfSpringVoClassProvider {

    @Override
    public Class[] getVoClasses() throws ExceptionReflection {
        Class[] ret = ToolDynamicClassSessionFactory.getAnnotatedClassFrom(Pedido.class, OpcoesMobile.class, OpcoesSincMobileItem.class);
        System.out.println("\n\n\n Classes carregadas : " + ret.length);
        return ret;
    }
}
