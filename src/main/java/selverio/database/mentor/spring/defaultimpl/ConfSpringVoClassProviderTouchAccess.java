/*
 * Supplies the session factory configuration with entity classes for the access-control and
 * call-screen module. It passes a fixed list of six classes through ToolDynamicClassSessionFactory
 * and returns whatever array that tool yields.
 */
package selverio.database.mentor.spring.defaultimpl;

import selverio.model.vo.AbertEncCentroAtendContAcesso;
import selverio.model.vo.OpTouchAccess;
import selverio.model.vo.OpcoesPersonalizacao;
import selverio.model.vo.ProtocoloAtendimento;
import selverio.model.vo.TVChamada;
import selverio.model.vo.TotemContAcesso;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorspringcontext.ToolDynamicClassSessionFactory;

import selverio.database.mentor.spring.ConfSpringVoClassProvider;

public class ConfSpringVoClassProviderTouchAccess implements ConfSpringVoClassProvider{

    @Override
    public Class[] getVoClasses() throws ExceptionReflection {
        Class ret[] = ToolDynamicClassSessionFactory.getAnnotatedClassFrom(
                new Class[]{
                    TotemContAcesso.class,
                    ProtocoloAtendimento.class,
                    OpTouchAccess.class,
                    TVChamada.class,
                    OpcoesPersonalizacao.class,
                    AbertEncCentroAtendContAcesso.class
                }
        );
        // Prints the number of classes returned to standard output, after three blank lines, on
        // every call.
        System.out.println("\n\n\n Classes carregadas : " + ret.length);

        return ret;
    }

}
