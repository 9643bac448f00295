/*
 * Records the confirmation of each release area (stock check, financial, fiscal, quality) for a
 * third-party invoice, and applies the release to the invoice once every enabled area is
 * confirmed. Each salva method saves its record. If the record is confirmed, it calls
 * isValidAndCreateUltimaLiberacao, which counts the release types switched on in
 * OpcoesCompraSuprimentos and runs createLiberacoes when enough confirmed records are found.
 * Otherwise it clears the completion flag, reverts that area's effect on the invoice and saves the
 * invoice. The excluir methods revert the area's effect, unlink the record from its
 * LiberacaoNFTerceiros, flush the shared CoreBdUtil session and then delete the record. The
 * per-area helpers use one gate: they act when utilizarSomenteLibSel is null or 0, or when that
 * area's release option equals 1.
 */
package selverio.service.impl.conferencianfterceiros;

import selverio.model.vo.ConferenciaNFTerceiros;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.GradeItemNotaTerceiros;
import selverio.model.vo.InfPagamentoNfTerceiros;
import selverio.model.vo.IntegracaoNotaTerceirosNotas;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.LiberacaoNFTerceiros;
import selverio.model.vo.LiberacaoNFTerceirosFinanceiro;
import selverio.model.vo.LiberacaoNFTerceirosFiscal;
import selverio.model.vo.LiberacaoNFTerceirosQualidade;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.Requisicao;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.touchcomp.basementorservice.components.requisicao.impl.CompRequisicaoNotaFiscalTerceiros;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

import org.hibernate.Query;

/**
 * Has no fields, so every call depends only on its arguments, the CoreDAOFactory DAOs and the
 * current CoreBdUtil session.
 */
public class UtilConferenciaNFTerceiros {

    /**
     * Saves the stock check record. A record counts as confirmed when conferida or
     * liberarConferencia equals 1, and then the full release may be applied. Otherwise only grade
     * stock movement is switched off before the invoice is resaved. Both flags must be non-null,
     * because equals is called on them.
     */
    public ConferenciaNFTerceiros salvaConferenciaNFTerceiros(ConferenciaNFTerceiros vo, OpcoesCompraSuprimentos opcoesCompra, EmpresaContabilidade empresaContabilidade, OpcoesContabeis op) throws ExceptionDatabase, ExceptionService, ExceptionInvalidData, ExceptionBase {
        vo = (ConferenciaNFTerceiros) CoreDAOFactory.getInstance().getDAOConferenciaNFTerceiros().saveOrUpdate(vo);
        if (vo.getConferida().equals((short) 1) || vo.getLiberarConferencia().equals((short) 1)) {
            // Passes true as liberada, so a completed release turns title provisions, stock
            // movement and fiscal books on and builds the accounting lot.
            isValidAndCreateUltimaLiberacao(opcoesCompra, vo.getLiberacaoNota(), empresaContabilidade, true, op);
        } else {
            vo.getLiberacaoNota().setConferidaTotalmente((short) 0);
            NotaFiscalTerceiros nota = vo.getLiberacaoNota().getNotaTerceiros();
            nota = atualizarMovimentacaoEstoqueNotaTerceiros(nota, opcoesCompra, false);
            // updateNotaTerceiros also deletes any requisition linked to the invoice, so an
            // unconfirmed check leaves the invoice without one.
            nota = updateNotaTerceiros(nota);
        }
        return vo;
    }

    /**
     * Works the same way for the financial record. When the record is not confirmed, only the
     * title provisions are reset to 0 before the invoice is saved.
     */
    public LiberacaoNFTerceirosFinanceiro salvaLiberacaoFinanceiraNFTerceiros(LiberacaoNFTerceirosFinanceiro vo, OpcoesCompraSuprimentos opcoesCompra, EmpresaContabilidade empresaContabilidade, OpcoesContabeis op) throws ExceptionDatabase, ExceptionService, ExceptionInvalidData, ExceptionBase {
        vo = (LiberacaoNFTerceirosFinanceiro) CoreDAOFactory.getInstance().getDAOLiberacaoNFTerceirosFinanceiro().saveOrUpdate(vo);
        if (vo.getConferida().equals((short) 1)) {
            isValidAndCreateUltimaLiberacao(opcoesCompra, vo.getLiberacaoNota(), empresaContabilidade, true, op);
        } else {
            vo.getLiberacaoNota().setConferidaTotalmente((short) 0);
            NotaFiscalTerceiros nota = vo.getLiberacaoNota().getNotaTerceiros();
            nota = atualizarTitulosNotaTerceiros(nota, opcoesCompra, false);
            nota = updateNotaTerceiros(nota);
        }
        return vo;
    }

    /**
     * Works the same way for the fiscal record. When the record is not confirmed, the fiscal books
     * are marked cancelled and the accounting integration is unlinked before the invoice is saved.
     */
    public LiberacaoNFTerceirosFiscal salvaLiberacaoFiscalNFTerceiros(LiberacaoNFTerceirosFiscal vo, OpcoesCompraSuprimentos opcoesCompra, EmpresaContabilidade empresaContabilidade, OpcoesContabeis op) throws ExceptionDatabase, ExceptionService, ExceptionInvalidData, ExceptionBase {
        vo = (LiberacaoNFTerceirosFiscal) CoreDAOFactory.getInstance().getDAOLiberacaoNFTerceirosFiscal().saveOrUpdate(vo);
        if (vo.getConferida().equals((short) 1)) {
            isValidAndCreateUltimaLiberacao(opcoesCompra, vo.getLiberacaoNota(), empresaContabilidade, true, op);
        } else {
            vo.getLiberacaoNota().setConferidaTotalmente((short) 0);
            NotaFiscalTerceiros nota = vo.getLiberacaoNota().getNotaTerceiros();
            nota = gerarLivrosFiscais(nota, opcoesCompra, false);
            nota = gerarLancamentosContabeis(nota, empresaContabilidade, opcoesCompra, false, op);
            nota = updateNotaTerceiros(nota);
        }
        return vo;
    }

    /**
     * Works the same way for the quality record. No area effect is reverted here: the invoice is
     * only marked incomplete and resaved.
     */
    public LiberacaoNFTerceirosQualidade salvaLiberacaoQualidadeNFTerceiros(LiberacaoNFTerceirosQualidade vo, OpcoesCompraSuprimentos opcoesCompra, EmpresaContabilidade empresaContabilidade, OpcoesContabeis op) throws ExceptionDatabase, ExceptionService, ExceptionInvalidData, ExceptionBase {
        vo = (LiberacaoNFTerceirosQualidade) CoreDAOFactory.getInstance().getDAOLiberacaoNFTerceirosQualidade().saveOrUpdate(vo);
        if (vo.getConferida().equals((short) 1)) {
            isValidAndCreateUltimaLiberacao(opcoesCompra, vo.getLiberacaoNota(), empresaContabilidade, true, op);
        } else {
            vo.getLiberacaoNota().setConferidaTotalmente((short) 0);
            updateNotaTerceiros(vo.getLiberacaoNota().getNotaTerceiros());
        }
        return vo;
    }

    /**
     * Sets provisao on every title of every payment entry to 1 when liberado is true and to 0 when
     * it is false. If utilizarSomenteLibSel is 1, the change happens only when liberacaoFinanceiro
     * is 1. For example, utilizarSomenteLibSel 1 with liberacaoFinanceiro 0 leaves all titles
     * untouched. The invoice is changed in place and returned.
     */
    private NotaFiscalTerceiros atualizarTitulosNotaTerceiros(NotaFiscalTerceiros notaTerceiros, OpcoesCompraSuprimentos opcoesCompra, Boolean liberado) {
        if (opcoesCompra.getUtilizarSomenteLibSel() == null || opcoesCompra.getUtilizarSomenteLibSel().equals((short) 0)) {
            for (InfPagamentoNfTerceiros inf : notaTerceiros.getInfPagamentoNfTerceiros()) {
                for (Titulo t : inf.getTitulos()) {
                    if (liberado) {
                        t.setProvisao((short) 1);
                    } else {
                        t.setProvisao((short) 0);
                    }
                }
            }
        } else {
            if (opcoesCompra.getLiberacaoFinanceiro() != null && opcoesCompra.getLiberacaoFinanceiro().equals((short) 1)) {
                for (InfPagamentoNfTerceiros inf : notaTerceiros.getInfPagamentoNfTerceiros()) {
                    for (Titulo t : inf.getTitulos()) {
                        if (liberado) {
                            t.setProvisao((short) 1);
                        } else {
                            t.setProvisao((short) 0);
                        }
                    }
                }
            }
        }
        return notaTerceiros;
    }

    /**
     * Switches movimentacaoFisica on the grade lines to 1 or 0, following liberado. Items whose
     * fiscal model has movimentacaoFisica other than 1 are skipped. It uses the same gate as the
     * title update, but keyed on liberacaoEstoque.
     */
    private NotaFiscalTerceiros atualizarMovimentacaoEstoqueNotaTerceiros(NotaFiscalTerceiros notaTerceiros, OpcoesCompraSuprimentos opcoesCompra, Boolean liberado) {
        if (opcoesCompra.getUtilizarSomenteLibSel() == null || opcoesCompra.getUtilizarSomenteLibSel().equals((short) 0)) {
            for (ItemNotaTerceiros item : notaTerceiros.getItemNotaTerceiros()) {
                if (item.getModeloFiscal().getMovimentacaoFisica() == 1) {
                    for (GradeItemNotaTerceiros gr : item.getGrade()) {
                        if (liberado) {
                            gr.setMovimentacaoFisica((short) 1);
                        } else {
                            gr.setMovimentacaoFisica((short) 0);
                        }
                    }
                }
            }
        } else {
            if (opcoesCompra.getLiberacaoEstoque() != null && opcoesCompra.getLiberacaoEstoque().equals((short) 1)) {
                for (ItemNotaTerceiros item : notaTerceiros.getItemNotaTerceiros()) {
                    if (item.getModeloFiscal().getMovimentacaoFisica() == 1) {
                        for (GradeItemNotaTerceiros gr : item.getGrade()) {
                            if (liberado) {
                                gr.setMovimentacaoFisica((short) 1);
                            } else {
                                gr.setMovimentacaoFisica((short) 0);
                            }
                        }
                    }
                }
            }
        }
        return notaTerceiros;
    }

    /**
     * Deletes any linked requisition before saving the invoice, so createLiberacoes can attach a
     * fresh one afterwards. The returned instance comes from saveOrUpdate, and callers should use
     * it instead of the argument.
     */
    private NotaFiscalTerceiros updateNotaTerceiros(NotaFiscalTerceiros nota) throws ExceptionDatabase {
        if (nota.getRequisicao() != null) {
            CoreDAOFactory.getInstance().getDAORequisicao().delete(nota.getRequisicao());
            // Flushes so the requisition delete reaches the database now, ahead of the invoice
            // save that follows.
            CoreBdUtil.getInstance().getSession().flush();
            nota.setRequisicao(null);
        }
        nota = (NotaFiscalTerceiros) CoreDAOFactory.getInstance().getDAONotaFiscalTerceiros().saveOrUpdate(nota);
        return nota;
    }

    /**
     * Makes sure an invoice that is already stored keeps the same total grade quantity. A new
     * invoice (null identifier) passes without checks. For example, if the database sum is 10.0
     * and the edited lines add up to 12.0, an ExceptionService is thrown. The comparison uses
     * Double.equals, so the two sums must match exactly.
     */
    void validarQtdeItensNFTerceirosConferida(NotaFiscalTerceiros vo) throws ExceptionService {
        if (vo.getIdentificador() == null) {
            return;
        }
        Double qtdeAntiga = getQtdeItensOldNFTerceirosConferida(vo);
        Double qtdeNova = getQtdeItensNewNFTerceirosConferida(vo);
        if (!qtdeAntiga.equals(qtdeNova)) {
            throw new ExceptionService("A quantidade de itens não é igual a Conferência feita para esta nota anteriormente!");
        }
    }

    private Double getQtdeItensOldNFTerceirosConferida(NotaFiscalTerceiros vo) {
        // Joins invoice to items to grades and sums grade quantity for this identifier, which
        // reads the quantities as stored in the database.
        String hql = "select sum(g.quantidade) from NotaFiscalTerceiros n inner join n.itemNotaTerceiros i inner join i.grade g where  n.identificador = :idNotaTerceiros";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setLong("idNotaTerceiros", vo.getIdentificador());
        // A single sum row is expected and cast to Double.
        return (Double) q.uniqueResult();
    }

    /**
     * Adds up grade quantities from the in-memory invoice. An invoice with no items or grades
     * yields 0.0.
     */
    private Double getQtdeItensNewNFTerceirosConferida(NotaFiscalTerceiros vo) {
        Double qtde = 0d;
        for (ItemNotaTerceiros item : vo.getItemNotaTerceiros()) {
            for (GradeItemNotaTerceiros gr : item.getGrade()) {
                qtde += gr.getQuantidade();
            }
        }
        return qtde;
    }

    /**
     * Attaches or detaches the accounting lot for the invoice, gated by utilizarSomenteLibSel and
     * liberacaoFiscal. On release, a lot is built only when the company's lancNotaTerceiros is 0.
     * In that case the existing IntegracaoNotaTerceirosNotas is reused, or a new one is created
     * and pointed back at the invoice. On revert, the integration reference is set to null. On
     * release with lancNotaTerceiros other than 0, nothing changes.
     */
    private NotaFiscalTerceiros gerarLancamentosContabeis(NotaFiscalTerceiros nota, EmpresaContabilidade empresaContabilidade, OpcoesCompraSuprimentos opcoesCompra, Boolean liberado, OpcoesContabeis op) throws ExceptionBase {

        // The component is looked up from the Spring context on each call, even when no branch
        // below uses it.
        CompLancamentosEntradaSaidaFiscais comp = ConfApplicationContext.getBean(CompLancamentosEntradaSaidaFiscais.class);

        if (opcoesCompra.getUtilizarSomenteLibSel() == null || opcoesCompra.getUtilizarSomenteLibSel().equals((short) 0)) {
            if (liberado) {
                if (empresaContabilidade.getLancNotaTerceiros().equals((short) 0)) {

                    // contabilizar builds the lot from the invoice and the accounting options, and
                    // the lot replaces any lot the integration held before.
                    LoteContabil loteContabil = comp.contabilizar(nota,op);
                    IntegracaoNotaTerceirosNotas i = nota.getIntegracaoNotaTerceiros();
                    if (i == null) {
                        i = new IntegracaoNotaTerceirosNotas();
                        i.setNotaFiscalTerceiros(nota);
                    }
                    i.setLoteContabil(loteContabil);
                    nota.setIntegracaoNotaTerceiros(i);
                }
            } else {
                nota.setIntegracaoNotaTerceiros(null);
            }
        } else {
            if (opcoesCompra.getLiberacaoFiscal() != null && opcoesCompra.getLiberacaoFiscal().equals((short) 1)) {
                if (liberado) {
                    if (empresaContabilidade.getLancNotaTerceiros().equals((short) 0)) {
                        LoteContabil loteContabil = comp.contabilizar(nota, op);
                        IntegracaoNotaTerceirosNotas i = nota.getIntegracaoNotaTerceiros();
                        if (i == null) {
                            i = new IntegracaoNotaTerceirosNotas();
                            i.setNotaFiscalTerceiros(nota);
                        }
                        i.setLoteContabil(loteContabil);
                        nota.setIntegracaoNotaTerceiros(i);
                    }
                } else {
                    nota.setIntegracaoNotaTerceiros(null);
                }
            }
        }

        return nota;
    }

    /**
     * Does not create fiscal books. It switches cancelado on the invoice's existing books: 0 when
     * released and 1 when reverted. It uses the same gate as the accounting step, keyed on
     * liberacaoFiscal.
     */
    private NotaFiscalTerceiros gerarLivrosFiscais(NotaFiscalTerceiros nota, OpcoesCompraSuprimentos opcoesCompra, Boolean liberado) throws ExceptionService {
        if (opcoesCompra.getUtilizarSomenteLibSel() == null || opcoesCompra.getUtilizarSomenteLibSel().equals((short) 0)) {
            if (liberado) {
                for (LivroFiscal lv : nota.getLivrosFiscais()) {
                    lv.setCancelado((short) 0);
                }
            } else {
                for (LivroFiscal lv : nota.getLivrosFiscais()) {
                    lv.setCancelado((short) 1);
                }
            }
        } else {
            if (opcoesCompra.getLiberacaoFiscal() != null && opcoesCompra.getLiberacaoFiscal().equals((short) 1)) {
                if (liberado) {
                    for (LivroFiscal lv : nota.getLivrosFiscais()) {
                        lv.setCancelado((short) 0);
                    }
                } else {
                    for (LivroFiscal lv : nota.getLivrosFiscais()) {
                        lv.setCancelado((short) 1);
                    }
                }
            }
        }
        return nota;
    }

    /**
     * When atualizarDataNFLiberacao is 1, sets the entry date to the current time and copies it to
     * every grade's entry/exit date and every fiscal book's date. This keeps stock and books dated
     * to the release. The option must be non-null.
     */
    private NotaFiscalTerceiros atualizarDataNF(NotaFiscalTerceiros nota, OpcoesCompraSuprimentos opcoesCompra) {
        if (opcoesCompra.getAtualizarDataNFLiberacao().equals((short) 1)) {
            nota.setDataEntrada(new Date());
            for (ItemNotaTerceiros i : nota.getItemNotaTerceiros()) {
                for (GradeItemNotaTerceiros g : i.getGrade()) {
                    g.setDataEntradaSaida(nota.getDataEntrada());
                }
            }
            for (LivroFiscal l : nota.getLivrosFiscais()) {
                l.setDataLivro(nota.getDataEntrada());
            }
        }
        return nota;
    }

    /**
     * Removes a stock check record. If it was confirmed, stock movement on the invoice's grade
     * lines is switched off first. The record is then unlinked from its release header, flushed,
     * saved, flushed again and deleted. Returns true when the DAO delete returns a non-null
     * result.
     */
    Boolean excluirConferenciaNFTerceiros(ConferenciaNFTerceiros vo, OpcoesCompraSuprimentos opcoesCompra, EmpresaContabilidade empresaContabilidade) throws ExceptionDatabase, ExceptionService {
        if (vo.getConferida().equals((short) 1)) {
            NotaFiscalTerceiros nota = vo.getLiberacaoNota().getNotaTerceiros();
            nota = atualizarMovimentacaoEstoqueNotaTerceiros(nota, opcoesCompra, false);
        }
        LiberacaoNFTerceiros l = vo.getLiberacaoNota();
        // Clears the header's reference and flushes it before the delete, so the header no longer
        // points at the row being removed when the delete runs.
        l.setLiberacaoEstoque(null);
        CoreBdUtil.getInstance().getSession().flush();
        vo = (ConferenciaNFTerceiros) CoreDAOFactory.getInstance().getDAOConferenciaNFTerceiros().saveOrUpdate(vo);
        CoreBdUtil.getInstance().getSession().flush();
        return CoreDAOFactory.getInstance().getDAOConferenciaNFTerceiros().delete(vo) != null;
    }

    /**
     * Follows the same removal sequence for the financial record. If it was confirmed, title
     * provisions are reset to 0 before it is unlinked and deleted.
     */
    Boolean excluirLiberacaoFinanceiraNFTerceiros(LiberacaoNFTerceirosFinanceiro vo, OpcoesCompraSuprimentos opcoesCompra, EmpresaContabilidade empresaContabilidade) throws ExceptionDatabase, ExceptionService {
        if (vo.getConferida().equals((short) 1)) {
            NotaFiscalTerceiros nota = vo.getLiberacaoNota().getNotaTerceiros();
            nota = atualizarTitulosNotaTerceiros(nota, opcoesCompra, false);
        }
        LiberacaoNFTerceiros l = vo.getLiberacaoNota();
        l.setLiberacaoFinanceira(null);
        CoreBdUtil.getInstance().getSession().flush();
        vo = (LiberacaoNFTerceirosFinanceiro) CoreDAOFactory.getInstance().getDAOLiberacaoNFTerceirosFinanceiro().saveOrUpdate(vo);
        CoreBdUtil.getInstance().getSession().flush();
        return CoreDAOFactory.getInstance().getDAOLiberacaoNFTerceirosFinanceiro().delete(vo) != null;
    }

    /**
     * Follows the same removal sequence for the fiscal record. If it was confirmed, the books are
     * cancelled and the accounting integration is cleared before the record is unlinked and
     * deleted.
     */
    Boolean excluirLiberacaoFiscalNFTerceiros(LiberacaoNFTerceirosFiscal vo, OpcoesCompraSuprimentos opcoesCompra, EmpresaContabilidade empresaContabilidade, OpcoesContabeis op) throws ExceptionDatabase, ExceptionService, ExceptionInvalidData, ExceptionBase {
        if (vo.getConferida().equals((short) 1)) {
            NotaFiscalTerceiros nota = vo.getLiberacaoNota().getNotaTerceiros();
            nota = gerarLivrosFiscais(nota, opcoesCompra, false);
            nota = gerarLancamentosContabeis(nota, empresaContabilidade, opcoesCompra, false, op);
        }
        LiberacaoNFTerceiros l = vo.getLiberacaoNota();
        l.setLiberacaoFiscal(null);
        CoreBdUtil.getInstance().getSession().flush();
        vo = (LiberacaoNFTerceirosFiscal) CoreDAOFactory.getInstance().getDAOLiberacaoNFTerceirosFiscal().saveOrUpdate(vo);
        CoreBdUtil.getInstance().getSession().flush();
        return CoreDAOFactory.getInstance().getDAOLiberacaoNFTerceirosFiscal().delete(vo) != null;
    }

    /**
     * Removes the quality record. No invoice effect is reverted, only the unlink, flush, save,
     * flush and delete sequence runs.
     */
    Boolean excluirLiberacaoQualidadeNFTerceiros(LiberacaoNFTerceirosQualidade vo, OpcoesCompraSuprimentos opcoesCompra, EmpresaContabilidade empresaContabilidade) throws ExceptionDatabase, ExceptionService {
        LiberacaoNFTerceiros l = vo.getLiberacaoNota();
        l.setLiberacaoQualidade(null);
        CoreBdUtil.getInstance().getSession().flush();
        vo = (LiberacaoNFTerceirosQualidade) CoreDAOFactory.getInstance().getDAOLiberacaoNFTerceirosQualidade().saveOrUpdate(vo);
        CoreBdUtil.getInstance().getSession().flush();
        return CoreDAOFactory.getInstance().getDAOLiberacaoNFTerceirosQualidade().delete(vo) != null;
    }

    /**
     * Decides whether the invoice is now fully released. The counter starts at the number of
     * release types set to 1 in the purchase options, so all four option flags must be non-null.
     * It then drops by one for each linked record whose conferida is 1, and createLiberacoes runs
     * when the counter reaches exactly 0. For example, with stock and fiscal enabled the counter
     * starts at 2: a confirmed stock record takes it to 1 and a confirmed fiscal record takes it
     * to 0, which triggers the release. A confirmed record lowers the counter whether or not its
     * own type is enabled.
     */
    private void isValidAndCreateUltimaLiberacao(OpcoesCompraSuprimentos opcoesCompra, LiberacaoNFTerceiros liberacao, EmpresaContabilidade empresaContabilidade, boolean liberada, OpcoesContabeis op) throws ExceptionService, ExceptionDatabase, ExceptionInvalidData, ExceptionBase {
        int countTiposLiberacao = 0;
        if (opcoesCompra.getLiberacaoEstoque().equals((short) 1)) {
            countTiposLiberacao++;
        }
        if (opcoesCompra.getLiberacaoFinanceiro().equals((short) 1)) {
            countTiposLiberacao++;
        }
        if (opcoesCompra.getLiberacaoFiscal().equals((short) 1)) {
            countTiposLiberacao++;
        }
        if (opcoesCompra.getLiberacaoQualidade().equals((short) 1)) {
            countTiposLiberacao++;
        }
        // With no release type enabled the counter is 0, and the release is never applied from
        // here.
        if (countTiposLiberacao > 0) {
            if (liberacao.getLiberacaoEstoque() != null) {
                if (liberacao.getLiberacaoEstoque().getConferida().equals((short) 1)) {
                    // Any later confirmed record pushes the counter below zero, so
                    // createLiberacoes runs at most once per call.
                    if (--countTiposLiberacao == 0) {
                        createLiberacoes(liberacao, opcoesCompra, empresaContabilidade, liberada, op);
                    }
                }
            }
            if (liberacao.getLiberacaoFinanceira() != null) {
                if (liberacao.getLiberacaoFinanceira().getConferida().equals((short) 1)) {
                    if (--countTiposLiberacao == 0) {
                        createLiberacoes(liberacao, opcoesCompra, empresaContabilidade, liberada, op);
                    }
                }
            }
            if (liberacao.getLiberacaoFiscal() != null) {
                if (liberacao.getLiberacaoFiscal().getConferida().equals((short) 1)) {
                    if (--countTiposLiberacao == 0) {
                        createLiberacoes(liberacao, opcoesCompra, empresaContabilidade, liberada, op);
                    }
                }
            }
            if (liberacao.getLiberacaoQualidade() != null) {
                if (liberacao.getLiberacaoQualidade().getConferida().equals((short) 1)) {
                    if (--countTiposLiberacao == 0) {
                        createLiberacoes(liberacao, opcoesCompra, empresaContabilidade, liberada, op);
                    }
                }
            }

        }

    }

    /**
     * Applies the completed release in a fixed order. First it marks the header complete with the
     * current timestamp. Next the dates are refreshed, so the grade lines and books carry the new
     * entry date before they are saved. Then it updates titles, stock movement, fiscal books and
     * the accounting lot. Finally it saves the invoice and generates the requisition. The
     * requisition comes last because updateNotaTerceiros deletes any previous one, and the new one
     * is built from the saved invoice.
     */
    private void createLiberacoes(LiberacaoNFTerceiros liberacao, OpcoesCompraSuprimentos opcoesCompra, EmpresaContabilidade empresaContabilidade, boolean liberada, OpcoesContabeis op) throws ExceptionService, ExceptionDatabase, ExceptionInvalidData, ExceptionBase {
        liberacao.setConferidaTotalmente((short) 1);
        liberacao.setDataConferenciaTotal(new Date());
        NotaFiscalTerceiros nota = liberacao.getNotaTerceiros();
        nota = atualizarDataNF(nota, opcoesCompra);
        nota = atualizarTitulosNotaTerceiros(nota, opcoesCompra, liberada);
        nota = atualizarMovimentacaoEstoqueNotaTerceiros(nota, opcoesCompra, liberada);
        nota = gerarLivrosFiscais(nota, opcoesCompra, liberada);
        nota = gerarLancamentosContabeis(nota, empresaContabilidade, opcoesCompra, liberada, op);
        nota = updateNotaTerceiros(nota);
        nota = gerarRequisicao(nota);
    }

    private NotaFiscalTerceiros gerarRequisicao(NotaFiscalTerceiros nota) throws ExceptionDatabase {
        // The component can return null. In that case the invoice stays without a requisition.
        Requisicao r = new CompRequisicaoNotaFiscalTerceiros().criarRequisicaoNotaTerceiros(nota);
        if (r != null) {
            r.setNotaFiscalTerc(nota);
            // The back-reference is set before saving, and the invoice keeps the instance that
            // saveOrUpdate returns.
            nota.setRequisicao((Requisicao) CoreDAOFactory.getInstance().getDAORequisicao().saveOrUpdate(r));
        }
        return nota;
    }
}
