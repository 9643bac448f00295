/*
 * Exposes payroll movement operations as service methods. Each method reads its inputs from named
 * request attributes, casts them, and passes them to a DAO from CoreDAOFactory, returning the DAO
 * result unchanged. Only atualizarAndSalvarMovFolha changes data before it delegates: it copies
 * the FGTS amounts onto the movement and then saves the wrapper.
 */
package selverio.service.impl.rh.movimentofolha;

import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.ManutencaoMovFolhaFinalizado;
import selverio.model.vo.MovimentoFolha;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceMovimentoFolha extends CoreService {

    /**
     * Each constant's value spells, letter for letter, the name of one public method of this
     * class.
     */
    public static final String VALIDAR_FOLHA_COMPLEMENTAR_COM_PAGAMENTO = "validarFolhaComplementarPagamento";
    public static final String VALIDAR_EXISTENCIA_FOLHA_PAGAMENTO = "validarExistenciaFolhaPagamento";
    public static final String APURAR_QUANTIDADE_HORAS_BD_HORAS = "apurarQuantidadeHorasBdHoras";
    public static final String ATUALIZAR_AND_SALVAR_MANUT_FOLHA = "atualizarAndSalvarMovFolha";
    public static final String FIND_FOLHA_DEC_COMPLEMENTO = "findFolhaDecComplemento";

    public Integer validarFolhaComplementarPagamento(CoreRequestContext request) {
        Date periodoApuracao = (Date) request.getAttribute("periodoApuracao");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOMovimentoFolha().validarFolhaComplementarComPagamento(periodoApuracao, empresa);
    }

    public Integer validarExistenciaFolhaPagamento(CoreRequestContext request) {
        Date periodoApuracao = (Date) request.getAttribute("periodoApuracao");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOMovimentoFolha().validarExistenciaFolhaPagamento(periodoApuracao, empresa);
    }

    /**
     * The DAO takes its arguments in the order colaborador, numeroMeses, periodoFolha. numeroMeses
     * must be stored as a Short, or the cast fails with ClassCastException.
     */
    public List apurarQuantidadeHorasBdHoras(CoreRequestContext request) {
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        Date periodoFolha = (Date) request.getAttribute("periodoFolha");
        Short numeroMeses = (Short) request.getAttribute("numeroMeses");
        return CoreDAOFactory.getInstance().getDAOMovimentoFolha().findApuracaoBancoHoras(colaborador, numeroMeses, periodoFolha);
    }

    public Object atualizarAndSalvarMovFolha(CoreRequestContext request) throws ExceptionDatabase {
        //setar automaticamente a base e o valor do fgts e marcar como informar impostos manualmente        
        ManutencaoMovFolhaFinalizado vo = (ManutencaoMovFolhaFinalizado) request.getAttribute("vo");
        // The salary FGTS base and value come from the wrapper's totals, and the flag is set to 1.
        // These edits happen before the save so they are persisted with it. vo and its
        // MovimentoFolha must be non-null.
        vo.getMovimentoFolha().setBcFgtsSalario(vo.getBaseFgts());
        vo.getMovimentoFolha().setVrFgtsSalario(vo.getValorFgts());
        vo.getMovimentoFolha().setInformarImpostosManualmente((short) 1);
        vo.getMovimentoFolha().setMotivo("IMPOSTO ALTERADO PELO RECURSO DE MANUTENCAO DE  FOLHA FINALIZADA");

        // The object that saveOrUpdate returns replaces vo, so the caller gets what the DAO handed
        // back, not the request attribute.
        vo = (ManutencaoMovFolhaFinalizado) CoreDAOFactory.getInstance().getDAOManutencaoMovFolhaFinalizado().saveOrUpdate(vo);
        return vo;
    }

    public MovimentoFolha findFolhaDecComplemento(CoreRequestContext request) {
        MovimentoFolha mov = (MovimentoFolha) request.getAttribute("movPagamento");
        return CoreDAOFactory.getInstance().getDAOMovimentoFolha().findMovFolhaDec(mov);
    }

}
