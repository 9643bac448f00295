/*
 * Saves and deletes groups of third-party check clearings. On save, each clearing in the group
 * looks up the latest bordero for its check and stamps the clearing date on that bordero's credit
 * and debit bank movements. Under a set of conditions it also creates a returned-check title and
 * appends the group's note to the check; the whole group is then saved once. Delete removes the
 * group and resets the clearing dates on the same latest borderos.
 */
package selverio.service.impl.compensacaochequeterceiros;

import selverio.model.vo.BorderoChequeTerceirosMovBancario;
import selverio.model.vo.CompensacaoChequeTerceiros;
import selverio.model.vo.GrupoCompensacaoTerceiros;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.utilities.CoreUtilityFactory;

public class ServiceCompensacaoChequeTerceiros extends CoreService {

    public static final String SALVAR_COMPENSACAO_CHEQUE_TERCEIROS = "salvarCompensacaoChequeTerceiros";

    public GrupoCompensacaoTerceiros salvarCompensacaoChequeTerceiros(CoreRequestContext request) throws ExceptionDatabase {
        GrupoCompensacaoTerceiros grupoCompensacaoTerceiros = (GrupoCompensacaoTerceiros) request.getAttribute("grupoCompensacaoTerceiros");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        OpcoesContabeis opcoesContabeis = (OpcoesContabeis) request.getAttribute("opcoesContabeis");
        PlanoContaGerencial planoContaGerencial = (PlanoContaGerencial) request.getAttribute("planoContaGerencial");
        // True only when the financial option flag is exactly 1; null or any other value turns
        // title generation off. opcoesFinanceiras itself must be present.
        boolean gerarTit = (opcoesFinanceiras.getGerarTitChequeDev() != null && opcoesFinanceiras.getGerarTitChequeDev().shortValue() == (short) 1);

        for (CompensacaoChequeTerceiros c: grupoCompensacaoTerceiros.getCompensacaoChequesTerceiros()) {
            BorderoChequeTerceirosMovBancario bordero = CoreDAOFactory.getInstance().getDAOGrupoCompensacaoTerceiros().pesquisarUltimoBorderoChequeTerceiro(c.getCheque());
            // The debit movement is updated without its own null check, so a bordero with a credit
            // movement is expected to have a debit movement too.
            if (bordero != null && bordero.getMovimentoBancarioCredito() != null) {
                bordero.getMovimentoBancarioCredito().setDataCompensacao(c.getDataCompensacao());
                bordero.getMovimentoBancarioDebito().setDataCompensacao(c.getDataCompensacao());
                CoreDAOFactory.getInstance().getDAOBorderoChequeTerceirosMovBancario().saveOrUpdate(bordero);
            }
            // Creates a title only when all these hold: generation is on, a bordero with a credit
            // movement exists, the clearing type code is 2, the credit movement's account has a
            // plano conta, and its gerarLancamentoContabil is 1. A clearing of type 1 with all
            // else met creates no title.
            if (gerarTit && bordero != null && bordero.getMovimentoBancarioCredito() != null && c.getTipoCompensacaoChTerceiros().getCodigo().shortValue() == 2 && (bordero.getMovimentoBancarioCredito().getContaValor().getPlanoConta() != null) && bordero.getMovimentoBancarioCredito().getContaValor().getGerarLancamentoContabil().shortValue() == 1) {
                PlanoConta pc = bordero.getMovimentoBancarioCredito().getContaValor().getPlanoConta();
                // The plano conta is set on the clearing before the call, so
                // criarTituloDevolucaoCheque receives it with that field filled.
                c.setPlanoConta(pc);
                CoreUtilityFactory.getUtilityTitulos().criarTituloDevolucaoCheque(c, planoContaGerencial, grupoCompensacaoTerceiros.getEmpresa(), opcoesFinanceiras, opcoesContabeis);
            }
            // Only a null or zero-length group note is skipped; a note of spaces is still
            // appended.
            if (grupoCompensacaoTerceiros.getObservacao() != null && !grupoCompensacaoTerceiros.getObservacao().isEmpty()) {
                String observacaoCheque = c.getCheque().getObservacao();
                // An existing note "A" and group note "B" give "A B"; with no existing note the
                // result is just "B".
                c.getCheque().setObservacao((observacaoCheque != null ? observacaoCheque + " " : "") + grupoCompensacaoTerceiros.getObservacao());
                // Keeps at most the first 5000 characters, so a 5003-character result loses its
                // last 3.
                if (c.getCheque().getObservacao().length() > 5000) {
                    c.getCheque().setObservacao(c.getCheque().getObservacao().substring(0, 5000));
                }
            }
        }
        // Saved once after the loop, and the method returns the object the DAO returns.
        return (GrupoCompensacaoTerceiros) CoreDAOFactory.getInstance().getDAOGrupoCompensacaoTerceiros().saveOrUpdate(grupoCompensacaoTerceiros);
    }

    public static final String DELETAR_COMPENSACAO_CHEQUE_TERCEIROS = "deletarCompensacaoChequeTerceiros";

    /**
     * The group is deleted first, and its clearings are then read from the in-memory object. For
     * each check, the latest bordero's credit and debit clearing dates are set back to null and
     * saved.
     */
    public void deletarCompensacaoChequeTerceiros(CoreRequestContext request) throws ExceptionDatabase {
        GrupoCompensacaoTerceiros grupoCompensacaoTerceiros = (GrupoCompensacaoTerceiros) request.getAttribute("grupoCompensacaoTerceiros");
        CoreDAOFactory.getInstance().getDAOGrupoCompensacaoTerceiros().delete(grupoCompensacaoTerceiros);
        for (CompensacaoChequeTerceiros c: grupoCompensacaoTerceiros.getCompensacaoChequesTerceiros()) {
            BorderoChequeTerceirosMovBancario borderoChequesTerceiros = CoreDAOFactory.getInstance().getDAOGrupoCompensacaoTerceiros().pesquisarUltimoBorderoChequeTerceiro(c.getCheque());
            if (borderoChequesTerceiros != null) {
                borderoChequesTerceiros.getMovimentoBancarioCredito().setDataCompensacao(null);
                borderoChequesTerceiros.getMovimentoBancarioDebito().setDataCompensacao(null);
                CoreDAOFactory.getInstance().getDAOBorderoChequesTerceiros().saveOrUpdate(borderoChequesTerceiros);
            }
        }
    }
}
