package selverio.database.mentor.spring.defaultimpl;

import com.touchcomp.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.touchcomp.basementor.model.vo.OpTouchAccess;
import com.touchcomp.basementor.model.vo.OpcoesPersonalizacao;
import com.touchcomp.basementor.model.vo.ProtocoloAtendimento;
import com.touchcomp.basementor.model.vo.TVChamada;
import com.touchcomp.basementor.model.vo.TotemContAcesso;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorspringcontext.ToolDynamicClassSessionFactory;

import selverio.database.mentor.spring.ConfSpringVoClassProvider;

/**
 * Supplies the access-control entity classes to be registered with the Spring session factory.
 */
public class ConfSpringVoClassProviderTouchAccess implements ConfSpringVoClassProvider{

    @Override
    public Class[] getVoClasses() throws ExceptionReflection {
        // Only the classes in this array are passed through; getAnnotatedClassFrom may return a
        // different count, which the log line reports.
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
        System.out.println("\n\n\n Classes carregadas : " + ret.length);

        return ret;
    }

}
