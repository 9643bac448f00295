/*
 * Reads an object, a user, a type code, start and end dates and a company from the request
 * context, then passes them to the alteration utility that matches the object's runtime class. The
 * instanceof checks run in order and end at the first match, so at most one utility runs per call.
 * A null object, or one whose class matches no branch, falls through and the method returns having
 * done nothing. All six attributes are read and cast before dispatch, so a wrongly typed attribute
 * throws a ClassCastException even when the chosen branch would not use it.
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
import selverio.service.impl.esocial.tabelasiniciais.UtilityAlteracaoS1000;
import selverio.service.impl.esocial.tabelasiniciais.UtilityAlteracaoS1005;
import selverio.service.impl.esocial.tabelasiniciais.UtilityAlteracaoS1010;
import selverio.service.impl.esocial.tabelasiniciais.UtilityAlteracaoS1020;
import selverio.service.impl.esocial.tabelasiniciais.UtilityAlteracaoS1030;
import selverio.service.impl.esocial.tabelasiniciais.UtilityAlteracaoS1050;
import selverio.service.impl.esocial.tabelasiniciais.UtilityAlteracaoS1070;

public class ServiceAlteracaoESocialAux extends CoreService {

    /**
     * Its text is identical to the name of the method declared below.
     */
    public static final String GERAR_EVENTO_ALTERACAO_ESOCIAL = "gerarEventoAlteracaoEsocial";

    /**
     * Returns nothing: the work happens inside the chosen utility, and any checked exception it
     * throws passes unchanged to the caller.
     */
    public void gerarEventoAlteracaoEsocial(CoreRequestContext request) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        Object objeto = request.getAttribute("objeto");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Short tipo = (Short) request.getAttribute("tipo");
        Date dataInicio = (Date) request.getAttribute("dataInicio");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        if (objeto instanceof OpcoesESocial) {
            OpcoesESocial op = (OpcoesESocial) objeto;
            // This is the one branch that leaves out empresa; the company read above goes unused
            // when the object is an OpcoesESocial.
            new UtilityAlteracaoS1000().gerarEventoAlteracaoEsocial(op, usuario, tipo, dataInicio, dataFinal);
        } else if (objeto instanceof EsocCadastroEstabelcimento) {
            EsocCadastroEstabelcimento estabelecimento = (EsocCadastroEstabelcimento) objeto;
            new UtilityAlteracaoS1005().gerarEventoAlteracaoEsocial(estabelecimento, usuario, tipo, dataInicio, dataFinal, empresa);
        } else if (objeto instanceof EsocCadastroLotacaoTributaria) {
            EsocCadastroLotacaoTributaria lotacao = (EsocCadastroLotacaoTributaria) objeto;
            new UtilityAlteracaoS1020().gerarEventoAlteracaoEsocial(lotacao, usuario, tipo, dataInicio, dataFinal, empresa);
        } else if (objeto instanceof Funcao) {
            Funcao funcao = (Funcao) objeto;
            new UtilityAlteracaoS1030().gerarEventoAlteracaoEsocial(funcao, usuario, tipo, dataInicio, dataFinal, empresa);
        } else if (objeto instanceof Evento) {
            Evento evento = (Evento) objeto;
            // The Evento itself is not passed, only the first element of its TipoCalculoEvento
            // list. That list must therefore hold at least one entry or get(0) throws, and later
            // entries are not sent to the S1010 utility.
            new UtilityAlteracaoS1010().gerarEventoAlteracaoEsocial(evento.getTipoCalculoEvento().get(0), usuario, tipo, dataInicio, dataFinal, empresa);
        } else if (objeto instanceof HorarioTrabalho) {
            HorarioTrabalho horario = (HorarioTrabalho) objeto;
            new UtilityAlteracaoS1050().gerarEventoAlteracaoEsocial(horario, usuario, tipo, dataInicio, dataFinal, empresa);
        } else if (objeto instanceof TabelaProcessosEsoc) {
            TabelaProcessosEsoc tabela = (TabelaProcessosEsoc) objeto;
            new UtilityAlteracaoS1070().gerarEventoAlteracaoEsocial(tabela, usuario, tipo, dataInicio, dataFinal, empresa);
        }
    }

}
