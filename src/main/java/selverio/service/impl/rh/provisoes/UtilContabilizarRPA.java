/*
 * Posts an autonomous-worker receipt (RPA) to the ledger as a batch of entries. The batch is
 * created or recreated with the RECIBO_AUTONOMO origin for the receipt's payroll period and
 * company. The debit and credit accounts for the gross value come from the single payroll
 * accounting parametrization matching the employee's cost center, employee type, payroll
 * calculation type and the receipt's event type. INSS and IRRF entries use the cost center's tax
 * account parametrization, fetched through UtilCalculoProvisaoFerias. Finding no parametrization
 * or more than one stops posting with an exception that lists the search keys, or the conflicting
 * identifiers.
 */
package selverio.service.impl.rh.provisoes;

import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.GeracaoReciboRpa;
import selverio.model.vo.HistoricoPadrao;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.ParametrizacaoContabilizacaoFolha;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaImpostoFolha;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TipoColaborador;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionPlanoContaEventoNotFound;
import selverio.exceptions.ExceptionService;

public class UtilContabilizarRPA {

    /**
     * Both helpers are fetched from the Spring context when an instance is constructed, so the
     * context must be ready before this class is instantiated.
     */
    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);

    public void gerarLancamentoRPA(GeracaoReciboRpa vo) throws ExceptionPlanoContaEventoNotFound, ExceptionService {
        CentroCusto centroCusto = vo.getColaborador().getCentroCusto();
        TipoCalculoEvento tipoCalculo = vo.getTipoCalculoEvento();
        Short tipoFolha = EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue();
        TipoColaborador tipoColaborador = vo.getColaborador().getTipoColaborador();

        Double valorRPA = vo.getValorRpa();
        Double inss = vo.getVlrInss();
        Double irrf = vo.getVlrIrrf();
        PlanoConta planoContaDebito = null;
        PlanoConta planoContaCredito = null;
        HistoricoPadrao h = null;

        // A zero or negative gross value ends the call before any batch is created, so such
        // receipts keep whatever batch they already had.
        if (valorRPA <= 0d) {
            return;
        }

        // The receipt's current batch is passed in together with its period and company, and
        // entries are then appended to the batch that is returned.
        LoteContabil lote = helperLote.criaRecriaLoteContabil(vo.getLote(), vo.getPeriodoFolha(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.RECIBO_AUTONOMO);
        List ret = CoreDAOFactory.getInstance().getDAOParamContabilizacaoFolha().findParamFolhaRPA(centroCusto, tipoColaborador, tipoFolha, tipoCalculo);
        // Ambiguous setups are rejected rather than resolved: two matches with identifiers 12 and
        // 15 produce a message ending in "Identificadores:  12; 15;".
        if (ret.size() > 1) {
            String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \n"
                    + "Centro de custo: " + centroCusto.getNome() + "\n"
                    + "Evento : " + tipoCalculo.getEvento().getDescricao() + "\n"
                    + "Tipo de colaborador: " + tipoColaborador.getDescricao() + "\n"
                    + "Tipo de Folha: " + "Folha de Pagamento" + " \n"
                    + "Identificadores: ";
            for (Object obj : ret) {
                ParametrizacaoContabilizacaoFolha p = (ParametrizacaoContabilizacaoFolha) obj;
                retorno += " "+p.getIdentificador().toString()+";";
            }
            throw new ExceptionPlanoContaEventoNotFound(retorno);
        }
        if (ret.isEmpty() || ret.size() == 0) {
            throw new ExceptionPlanoContaEventoNotFound("NÃO EXISTE PARAMETRIZAÇÃO PARA: \n"
                    + "Centro de custo: " + centroCusto.getNome() + "\n"
                    + "Evento : " + tipoCalculo.getEvento().getDescricao() + "\n"
                    + "Tipo de colaborador: " + tipoColaborador.getDescricao() + "\n"
                    + "Tipo de Folha: " + "Folha de Pagamento");

        }
        // At this point exactly one parametrization matched, and its credit and debit accounts are
        // used for the gross value.
        ParametrizacaoContabilizacaoFolha p = (ParametrizacaoContabilizacaoFolha) ret.get(0);
        planoContaCredito = p.getPlanoContaCredito();
        planoContaDebito = p.getPlanoContaDebito();

        h = p.getHistorico();

        Lancamento l = helperLancamento.newLancamento(lote, vo.getEmpresa());
        l.setHistorico("Valor RPA do colaborador: " + vo.getColaborador().toString() + " Identificador: " + vo.getIdentificador());
        l.setLoteContabil(lote);
        l.setPlanoContaCred(planoContaCredito);
        l.setPlanoContaDeb(planoContaDebito);
        l.setValor(valorRPA);
        lote.getLancamentos().add(l);

        // Worked example: RPA 1000, INSS 110, IRRF 0 gives two entries, 1000 on the parametrized
        // accounts and 110 on the INSS payroll accounts, and no IRRF entry. Tax lookup failures
        // throw ExceptionService, not ExceptionPlanoContaEventoNotFound.
        if (inss > 0d) {
            ret = new UtilCalculoProvisaoFerias().getPlanoContaImpostoProvFerias(centroCusto);
            if (ret.size() > 1) {
                String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \n"
                        + "Centro de custo: " + centroCusto.getNome() + "\n  Id: ";

                for (Object obj : ret) {
                    PlanoContaImpostoFolha pp = (PlanoContaImpostoFolha) obj;
                    retorno += " " + pp.getIdentificador().toString() + ";";
                }
                throw new ExceptionService(retorno);
            }
            if (ret.isEmpty() || ret.size() == 0) {
                throw new ExceptionService("NÃO EXISTE PARAMETRIZAÇÃO DE IMPOSTO PARA: \n"
                        + "Centro de custo: " + centroCusto.getNome());
            }
            PlanoContaImpostoFolha pp = (PlanoContaImpostoFolha) ret.get(0);

            l = helperLancamento.newLancamento(lote, vo.getEmpresa());
            l.setHistorico("Inss RPA do colaborador: " + vo.getColaborador().toString() + " Identificador: " + vo.getIdentificador());
            l.setPlanoContaCred(pp.getPlanoCCCreditoInssFolha());
            l.setPlanoContaDeb(pp.getPlanoCCDebitoInssFolha());
            l.setValor(inss);
            lote.getLancamentos().add(l);

        }

        // The tax parametrization is looked up again with the same cost center, and the IRRF
        // payroll accounts are used instead of the INSS ones.
        if (irrf > 0d) {
            ret = new UtilCalculoProvisaoFerias().getPlanoContaImpostoProvFerias(centroCusto);
            if (ret.size() > 1) {
                String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \n"
                        + "Centro de custo: " + centroCusto.getNome() + "\n  Id: ";

                for (Object obj : ret) {
                    PlanoContaImpostoFolha pp = (PlanoContaImpostoFolha) obj;
                    retorno += " " + pp.getIdentificador().toString() + ";";
                }
                throw new ExceptionService(retorno);
            }
            if (ret.isEmpty() || ret.size() == 0) {
                throw new ExceptionService("NÃO EXISTE PARAMETRIZAÇÃO DE IMPOSTO PARA: \n"
                        + "Centro de custo: " + centroCusto.getNome());
            }
            PlanoContaImpostoFolha pp = (PlanoContaImpostoFolha) ret.get(0);

            l = helperLancamento.newLancamento(lote, vo.getEmpresa());
            l.setHistorico("IRRF RPA do colaborador: " + vo.getColaborador().toString() + " Identificador: " + vo.getIdentificador());
            l.setPlanoContaCred(pp.getPlanoCCCreditoIrrfFolha());
            l.setPlanoContaDeb(pp.getPlanoCCDebitoIrrfFolha());
            l.setValor(irrf);
            lote.getLancamentos().add(l);

        }
        // The batch is attached to the receipt only when it holds entries; neither the receipt nor
        // the batch is saved here, so the caller must persist them.
        if (!lote.getLancamentos().isEmpty()) {
            vo.setLote(lote);
        }
    }

}
