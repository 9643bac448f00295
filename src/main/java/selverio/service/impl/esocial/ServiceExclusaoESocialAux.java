/*
 * Routes an exclusion request to the exclusion utility whose target type matches the runtime class
 * of the request's object attribute. It first reads the object, user, type code, date range and
 * company from the context, then tests the object against seven classes in a fixed order. The
 * first match handles the call. A null object or an unmatched class leads to a silent return.
 * Because every cast happens before dispatch, any attribute stored under the wrong type throws a
 * ClassCastException regardless of which branch would apply.
 */
package selverio.service.impl.esocial;

import selverio.model.vo.Empresa;
import selverio.model.vo.EsocCadastroEstabelcimento;
import selverio.model.vo.EsocCadastroLotacaoTributaria;
import selverio.model.vo.Evento;
import selverio.model.vo.Funcao;
import selverio.model.vo.HorarioTrabalho;
import selverio.model.vo.OpcoesESocial;
import selverio.model.vo.TabelaProcessosEsoc;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.util.Date;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.esocial.tabelasiniciais.UtilityExclusaoS1000;
import selverio.service.impl.esocial.tabelasiniciais.UtilityExclusaoS1005;
import selverio.service.impl.esocial.tabelasiniciais.UtilityExclusaoS1010;
import selverio.service.impl.esocial.tabelasiniciais.UtilityExclusaoS1020;
import selverio.service.impl.esocial.tabelasiniciais.UtilityExclusaoS1030;
import selverio.service.impl.esocial.tabelasiniciais.UtilityExclusaoS1050;
import selverio.service.impl.esocial.tabelasiniciais.UtilityExclusaoS1070;

public class ServiceExclusaoESocialAux extends CoreService {

    /**
     * Its value is spelled the same as the method below, including the capital S in ESocial.
     */
    public static final String GERAR_EVENTO_EXCLUSAO_ESOCIAL = "gerarEventoExclusaoESocial";

    /**
     * Produces no return value. Everything happens through the utility picked by class, and its
     * exceptions reach the caller unwrapped.
     */
    public void gerarEventoExclusaoESocial(CoreRequestContext request) throws ExceptionService, ExceptionDatabase, ExceptionReflection, ExceptionEsocial {
        Object objeto = request.getAttribute("objeto");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Short tipo = (Short) request.getAttribute("tipo");
        Date dataInicio = (Date) request.getAttribute("dataInicio");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        if (objeto instanceof OpcoesESocial) {
            OpcoesESocial op = (OpcoesESocial) objeto;
            // The S1000 exclusion receives no company, unlike the branches that follow.
            new UtilityExclusaoS1000().gerarEventoExclusaoEsocial(op, usuario, tipo, dataInicio, dataFinal);
        } else if (objeto instanceof EsocCadastroEstabelcimento) {
            EsocCadastroEstabelcimento estabelecimento = (EsocCadastroEstabelcimento) objeto;
            new UtilityExclusaoS1005().gerarEventoExclusaoEsocial(estabelecimento, usuario, tipo, dataInicio, dataFinal, empresa);
        } else if (objeto instanceof EsocCadastroLotacaoTributaria) {
            EsocCadastroLotacaoTributaria lotacao = (EsocCadastroLotacaoTributaria) objeto;
            new UtilityExclusaoS1020().gerarEventoExclusaoEsocial(lotacao, usuario, tipo, dataInicio, dataFinal, empresa);
        } else if (objeto instanceof Funcao) {
            Funcao funcao = (Funcao) objeto;
            new UtilityExclusaoS1030().gerarEventoExclusaoEsocial(funcao, usuario, tipo, dataInicio, dataFinal, empresa);
        } else if (objeto instanceof Evento) {
            Evento evento = (Evento) objeto;
            // The exclusion is built from the Evento's first TipoCalculoEvento alone. An Evento
            // with an empty list makes get(0) throw before any utility work begins, and any
            // entries after the first are not sent.
            new UtilityExclusaoS1010().gerarEventoExclusaoEsocial(evento.getTipoCalculoEvento().get(0), usuario, tipo, dataInicio, dataFinal, empresa);
        } else if (objeto instanceof HorarioTrabalho) {
            HorarioTrabalho horario = (HorarioTrabalho) objeto;
            new UtilityExclusaoS1050().gerarEventoAlteracaoEsocial(horario, usuario, tipo, dataInicio, dataFinal, empresa);
        } else if (objeto instanceof TabelaProcessosEsoc) {
            TabelaProcessosEsoc tabela = (TabelaProcessosEsoc) objeto;
            new UtilityExclusaoS1070().gerarEventoExclusaoEsocial(tabela, usuario, tipo, dataInicio, dataFinal, empresa);
        }
    }

}
