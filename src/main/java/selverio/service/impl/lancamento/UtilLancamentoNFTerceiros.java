/*
 * Turns a third-party invoice into an accounting batch. For each item whose fiscal model has
 * posting option 1, it reads the total and the tax amounts from the item's fiscal-book line. It
 * builds one entry for the invoice value and one entry for each positive tax, and adds them to a
 * running list. Tax entries take their accounts from a posting parametrization looked up by fiscal
 * model, operation nature, product subspecies and company group. The list is then merged so that
 * entries with the same debit and credit accounts become one summed entry, and the result is
 * attached to a batch created or reused from the invoice; an invoice that yields no entries
 * returns null.
 */
package selverio.service.impl.lancamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.ParametrizacaoCtbModFiscal;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SubEspecie;
import selverio.utilities.impl.parametrizacaoctbmodfiscal.UtilParametrizacaoCtbModeloFiscal;

/**
 * Each call builds a fresh entry list, but when the invoice already carries a batch, that batch
 * object is modified in place rather than copied.
 */
public class UtilLancamentoNFTerceiros {

    /**
     * Defaults to true; within this class only the constructors read or write it.
     */
    private boolean initialize = true;

    public UtilLancamentoNFTerceiros(boolean initialize) {
        this.initialize = initialize;
    }

    public UtilLancamentoNFTerceiros() {
    }

    /**
     * Returns exactly what contabilizarNota returns, including null when no entries result, and
     * lets its ExceptionService propagate.
     */
    public LoteContabil gerarLancamentos(NotaFiscalTerceiros vo) throws ExceptionService {
        LoteContabil lote = contabilizarNota(vo);
        return lote;
    }

    /**
     * Posts every qualifying item, then merges and attaches the entries; any ExceptionService from
     * an item aborts the whole invoice, so no partial batch is returned.
     */
    public LoteContabil contabilizarNota(NotaFiscalTerceiros vo) throws ExceptionService {
        // Working amounts that are reassigned from each qualifying item before its entries are
        // built, so no value carries over from one item to the next; the zeros only serve the
        // declarations.
        Double vrTotal = 0.0;
        Double vrIrrf = 0.0;
        Double vrInss = 0.0;
        Double vrIss = 0.0;
        Double vrIpi = 0.0;
        Double vrIcms = 0.0;
        Double vrPis = 0.0;
        Double vrCofins = 0.0;
        Double vrIcmsSt = 0.0;
        Double vrLei10833 = 0.0;
        Double vrContSoc = 0.0;
        Double vrSestSenat = 0.0;
        Double vrDifAliquota = 0.0;
        Double vrFunural = 0.0;
        Double vrOutros = 0.0;
        Double vrPisSt = 0.0;
        Double vrCofinsSt = 0.0;
        Double vrInssNaoRetido = 0.0;
        ModeloFiscal modFiscal = null;

        List lancamentos = new ArrayList();

        // The batch is prepared before the loop so that its date is already set when
        // setLancamentos copies it into every entry.
        LoteContabil lote = criarLoteContabil(vo);

        // The item collection is untyped, so each element is cast; a non-ItemNotaTerceiros element
        // would raise ClassCastException.
        for (Object ob : vo.getItemNotaTerceiros()) {
            ItemNotaTerceiros i = (ItemNotaTerceiros) ob;

            PlanoConta pcDeb = i.getPlanoContaDeb();
            PlanoConta pcCred = i.getPlanoContaCred();
            modFiscal = i.getModeloFiscal();
            // Only posting option 1 produces entries; items with any other option are skipped. The
            // fiscal model and its option must be non-null, since shortValue is called on the
            // option directly.
            if (modFiscal.getOpcaoContabilizacao().shortValue() == 1) {
                ItemNotaLivroFiscal ilv = i.getItemNotaLivroFiscal();
                vrTotal = ilv.getValorTotal();
                vrIrrf = ilv.getVrIrrf();
                vrInss = ilv.getVrInss();
                vrInssNaoRetido = ilv.getVrInssNaoRetido();
                vrIss = ilv.getVrIss();
                // IPI is the sum of the commerce and industry amounts; both must be non-null
                // because the addition unboxes them.
                vrIpi = ilv.getVrIpiComercio() + ilv.getVrIpiIndustria();
                vrIcms = ilv.getVrIcms();
                vrPis = ilv.getVrPis();
                vrCofins = ilv.getVrCofins();
                vrIcmsSt = ilv.getVrIcmsSt();
                vrLei10833 = ilv.getVrLei10833();
                vrSestSenat = ilv.getValorSestSenat();
                vrFunural = ilv.getVrFunrural();
                vrContSoc = ilv.getVrContSoc();
                vrDifAliquota = ilv.getVrDifAliquota();
                vrOutros = ilv.getVrOutros();
                vrPisSt = ilv.getVrPisSt();
                vrCofinsSt = ilv.getVrCofinsSt();

                // The subspecies is reached through the item's product, so every qualifying item
                // needs a product; the entries returned for this item are appended in order, ahead
                // of those of later items.
                List lanc = getLancamentos(vo, vrTotal, vrIrrf, vrInss, vrIss, vrIpi, vrIcms, vrPis, vrCofins, vrIcmsSt,
                        pcCred, pcDeb, modFiscal, vrContSoc, vrSestSenat, vrFunural, vrDifAliquota, vrLei10833, vrOutros, vrInssNaoRetido, vrPisSt,
                        vrCofinsSt, i.getNaturezaOperacao(), i.getProduto().getSubEspecie());
                lancamentos.addAll(lanc);
            }

        }
        // aglutina lancamentos
        lancamentos = aglutinaLancamentos(lancamentos);
        // set lancamentos no lote
        setLancamentos(lote, lancamentos);

        // Null tells the caller there is nothing to post, for example when no item has option 1,
        // or when every value is zero so that even the main entry was dropped.
        if ((lote.getLancamentos() == null) || (lote.getLancamentos().isEmpty())) {
            return null;
        }
        return lote;
    }

    /**
     * Reuses the invoice's own batch when present; only a new batch gets an empty entry list, so a
     * reused batch must already hold a non-null list for setLancamentos to clear.
     */
    private LoteContabil criarLoteContabil(NotaFiscalTerceiros vo) {
        LoteContabil lote = vo.getLoteContabil();
        if (lote == null) {
            lote = new LoteContabil();
            lote.setLancamentos(new ArrayList());
        }
        // The batch date is the invoice's entry date and later becomes the posting date of every
        // entry; the registration date is the current time and the indicator is reset to 0 even on
        // a reused batch.
        lote.setDataLote(vo.getDataEntrada());
        lote.setEmpresa(vo.getEmpresa());
        // Requires the company and its company data to be non-null; the result centre is copied
        // from the company data.
        lote.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados()
                .getCentroResultadoContFin());
        lote.setDataCadastro(new Date());
        lote.setIndicador(0);
        return lote;
    }

    /**
     * Builds the entries for a single item: one for the total, then one for each tax whose amount
     * is positive, in a fixed order. All amount arguments must be non-null, since each is unboxed
     * in a comparison.
     */
    private List<Lancamento> getLancamentos(NotaFiscalTerceiros vo, Double vrTotal, Double vrIrrf, Double vrInss,
            Double vrIss, Double vrIpi, Double vrIcms, Double vrPis, Double vrCofins, Double vrIcmsSt,
            PlanoConta planoContaCred, PlanoConta planoContaDeb, ModeloFiscal modeloFiscal,
            Double vrContSoc, Double vrSestSenat, Double vrFunrural, Double vrDifAliquota, Double vrLei10833,
            Double vrOutros, Double vrInssNaoRetido, Double vrPisSt, Double vrCofinsSt, NaturezaOperacao natOperacao, SubEspecie subEspecie) throws ExceptionService {
        List lancamentos = new ArrayList();
        // Both item accounts are required; if either is null, control falls to the exception at
        // the end of the method.
        if ((planoContaCred != null) && (planoContaDeb != null)) {

            Lancamento lanc = new Lancamento();
            // An account side is set only when its description is present, so a main entry can
            // lack one side even though the raw accounts are still used by the tax entries below.
            if ((planoContaDeb != null) && (planoContaDeb.getDescricao() != null)) {
                lanc.setPlanoContaDeb(planoContaDeb);
            }

            if ((planoContaCred != null) && (planoContaCred.getDescricao() != null)) {
                lanc.setPlanoContaCred(planoContaCred);
            }

            lanc.setHistoricoPadrao(null);
            lanc.setValor(vrTotal.doubleValue());
            // Identifies the invoice by number and supplier name; the supplier unit, its supplier
            // and person must all be non-null here and in every tax history below.
            lanc.setHistorico("Valor da Nota Fiscal nr. " + vo.getNumeroNota() + " de "
                    + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
            lanc.setDataCadastro(new Date());
            lanc.setGerado((short) 1);

            // The main entry is kept only when the total is positive, but tax entries are still
            // produced; for example, a total of 0 with ICMS 18 yields only the ICMS entry.
            if (lanc.getValor() > 0) {
                lancamentos.add(lanc);
            }

            ParametrizacaoCtbModFiscal p = null;
            // The parametrization is looked up only when some tax is positive. When p stays null
            // nothing dereferences it, because each block below is guarded by its own amount being
            // positive.
            if (vrIcms > 0 || vrPis > 0 || vrCofins > 0 || vrIpi > 0 || vrIcmsSt > 0
                    || vrIrrf > 0 || vrIss > 0 || vrInss > 0 || vrContSoc > 0 || vrPisSt > 0 || vrCofinsSt > 0
                    || vrFunrural > 0 || vrOutros > 0 || vrInssNaoRetido > 0.0 || vrLei10833 > 0 || vrDifAliquota > 0 || vrSestSenat > 0) {
                try {
                    p = findParametrizacaoCtbModFiscal(modeloFiscal, natOperacao, subEspecie, vo.getEmpresa().getEmpresaDados().getGrupoEmpresa());
                } catch (ExceptionParametrizacaoCtbModFiscalNotFound ex) {
                    // The not-found case is rethrown as ExceptionService with the same message, so
                    // callers only deal with one exception type.
                    throw new ExceptionService(ex.getMessage());
                }
            }

            if (vrIcms > 0) {
                // ICMS needs a debit account in the parametrization; a missing credit account is
                // tolerated because the item's debit account serves as the fallback.
                if ((p.getPlanoContaIcmsDevedor() == null) || (p.getPlanoContaIcmsCredor() == null && planoContaDeb == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de ICMS encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(p.getPlanoContaIcmsDevedor());
                // Example: total 1000 and ICMS 180 with no ICMS credit account give D item-debit /
                // C item-credit 1000, plus D ICMS-debit / C item-debit 180, leaving a net 820 on
                // the item's debit account.
                if (p.getPlanoContaIcmsCredor() != null) {
                    lancamento.setPlanoContaCred(p.getPlanoContaIcmsCredor());
                } else {
                    lancamento.setPlanoContaCred(planoContaDeb);
                }
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrIcms.doubleValue());
                lancamento.setHistorico("Valor ICMS sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // PIS follows the ICMS pattern: parametrized debit account, with the credit side
            // falling back to the item's debit account.
            if (vrPis > 0) {
                if ((p.getPlanoContaPisDevedor() == null) || (p.getPlanoContaPisCredor() == null && planoContaDeb == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de PIS encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(p.getPlanoContaPisDevedor());
                if (p.getPlanoContaPisCredor() != null) {
                    lancamento.setPlanoContaCred(p.getPlanoContaPisCredor());
                } else {
                    lancamento.setPlanoContaCred(planoContaDeb);
                }
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrPis.doubleValue());
                lancamento.setHistorico("Valor PIS sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // COFINS follows the same pattern as ICMS and PIS.
            if (vrCofins > 0) {
                if ((p.getPlanoContaCofinsDevedor() == null)
                        || (p.getPlanoContaCofinsCredor() == null && planoContaDeb == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de COFINS encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(p.getPlanoContaCofinsDevedor());
                if (p.getPlanoContaCofinsCredor() != null) {
                    lancamento.setPlanoContaCred(p.getPlanoContaCofinsCredor());
                } else {
                    lancamento.setPlanoContaCred(planoContaDeb);
                }
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrCofins.doubleValue());
                lancamento.setHistorico("Valor COFINS sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // The IPI amount is the summed commerce and industry value; accounts follow the same
            // fallback pattern.
            if (vrIpi > 0) {
                if ((p.getPlanoContaIpiDevedor() == null)
                        || (p.getPlanoContaIpiCredor() == null && planoContaDeb == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de IPI encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(p.getPlanoContaIpiDevedor());
                if (p.getPlanoContaIpiCredor() != null) {
                    lancamento.setPlanoContaCred(p.getPlanoContaIpiCredor());
                } else {
                    lancamento.setPlanoContaCred(planoContaDeb);
                }
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrIpi.doubleValue());
                lancamento.setHistorico("Valor IPI sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // ICMS ST is posted only when the fiscal model's ICMS settings mark taxes as
            // recoverable with value 1; otherwise a positive amount is silently skipped. The ICMS
            // settings object must be non-null.
            if (vrIcmsSt > 0
                    && modeloFiscal.getModeloFiscalIcms().getRecuperarTributosIcms() != null
                    && modeloFiscal.getModeloFiscalIcms().getRecuperarTributosIcms().shortValue() == 1) {
                // Unlike ICMS, both ST accounts must be parametrized; there is no fallback to an
                // item account.
                if ((p.getPlanoContaIcmsStDevedor() == null) || (p.getPlanoContaIcmsStCredor() == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de ICMS ST encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(p.getPlanoContaIcmsStDevedor());
                lancamento.setPlanoContaCred(p.getPlanoContaIcmsStCredor());
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrIcmsSt.doubleValue());
                lancamento.setHistorico("Valor ICMS ST sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // From here on the direction reverses: the item's credit account is debited and the
            // tax account is credited, so the tax is moved out of the item's credit account.
            // Example: total 1000 and ISS 50 leave a net 950 credited to the item's credit
            // account.
            if (vrIss > 0) {
                if ((p.getPlanoContaIssDebito() == null) || (planoContaCred == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de ISS encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(planoContaCred);
                lancamento.setPlanoContaCred(p.getPlanoContaIssDebito());
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrIss.doubleValue());
                lancamento.setHistorico("Valor ISS sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // INSS uses the same reversed direction as ISS, crediting the parametrized INSS
            // account.
            if (vrInss > 0) {
                if ((p.getPlanoContaInss() == null) || (planoContaCred == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de INSS encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(planoContaCred);
                lancamento.setPlanoContaCred(p.getPlanoContaInss());
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrInss.doubleValue());
                lancamento.setHistorico("Valor INSS sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // The non-withheld INSS uses the same INSS account as the withheld amount, so the two
            // entries share an account pair and are summed together by aglutinaLancamentos.
            if (vrInssNaoRetido > 0) {
                if ((p.getPlanoContaInss() == null) || (planoContaCred == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de INSS Não Retido encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(planoContaCred);
                lancamento.setPlanoContaCred(p.getPlanoContaInss());
                lancamento.setHistoricoPadrao(null);

                // Passed without doubleValue; auto-unboxing gives the same value.
                lancamento.setValor(vrInssNaoRetido);
                lancamento.setHistorico("Valor INSS Não Retido sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // IRRF follows the reversed pattern against its own parametrized account.
            if (vrIrrf > 0) {
                if ((p.getPlanoContaIrrf() == null) || (planoContaCred == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de IRRF encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(planoContaCred);
                lancamento.setPlanoContaCred(p.getPlanoContaIrrf());
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrIrrf.doubleValue());
                lancamento.setHistorico("Valor IRRF sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // Same reversed pattern, against the Lei 10833 account.
            if (vrLei10833 > 0) {
                if ((p.getPlanoContaLei10833() == null) || (planoContaCred == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta Lei 10833 encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(planoContaCred);
                lancamento.setPlanoContaCred(p.getPlanoContaLei10833());
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrLei10833.doubleValue());
                lancamento.setHistorico("Valor Lei 10833 sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // Same reversed pattern; the Sest/Senat account accessor has no "Conta" in its name.
            if (vrSestSenat > 0) {
                if ((p.getPlanoSestSenat() == null) || (planoContaCred == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta Sest/Senat encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(planoContaCred);
                lancamento.setPlanoContaCred(p.getPlanoSestSenat());
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrSestSenat.doubleValue());
                lancamento.setHistorico("Valor Sest/Senat sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // Same reversed pattern, against the social contribution account.
            if (vrContSoc > 0) {
                if ((p.getPlanoContSocial() == null) || (planoContaCred == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta Contribuição Social encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(planoContaCred);
                lancamento.setPlanoContaCred(p.getPlanoContSocial());
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrContSoc.doubleValue());
                lancamento.setHistorico("Valor Cont. Social sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // The rate difference is the exception among the later taxes: it debits the item's
            // debit account and credits the parametrized difference account.
            if (vrDifAliquota > 0) {
                if ((p.getPlanoDifAliquota() == null) || (planoContaDeb == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de Diferença de Alíquota encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(planoContaDeb);
                lancamento.setPlanoContaCred(p.getPlanoDifAliquota());
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrDifAliquota.doubleValue());
                lancamento.setHistorico("Valor Diferença Aliquota sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // Funrural returns to the reversed pattern against its parametrized account.
            if (vrFunrural > 0) {
                if ((p.getPlanoFunrural() == null) || (planoContaCred == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de Funrural encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(planoContaCred);
                lancamento.setPlanoContaCred(p.getPlanoFunrural());
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrFunrural.doubleValue());
                lancamento.setHistorico("Valor Funrural sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // Same reversed pattern for other taxes.
            if (vrOutros > 0) {
                if ((p.getPlanoContaOutros() == null) || (planoContaCred == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de Outros Impostos encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(planoContaCred);
                lancamento.setPlanoContaCred(p.getPlanoContaOutros());
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrOutros.doubleValue());
                lancamento.setHistorico("Valor de Outros Impostos sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // PIS ST uses the reversed pattern, unlike ICMS ST, which uses two parametrized
            // accounts.
            if (vrPisSt > 0) {
                if ((p.getPlanoContaPisSt() == null) || (planoContaCred == null)) {
                    throw new ExceptionService("Nenhum Plano de Conta de PIS ST encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(planoContaCred);
                lancamento.setPlanoContaCred(p.getPlanoContaPisSt());
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrPisSt.doubleValue());
                lancamento.setHistorico("Valor de PIS ST sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // COFINS ST mirrors PIS ST.
            if (vrCofinsSt > 0) {
                if ((p.getPlanoContaCofinsSt() == null) || (planoContaCred == null)) {
                    throw new ExceptionService("Nenhum Plano de COFINS ST encontrado na Parametrização Contábil de Modelo Fiscal: "
                            + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr."
                            + vo.getNumeroNota() + " de " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                }

                Lancamento lancamento = new Lancamento();
                lancamento.setPlanoContaDeb(planoContaCred);
                lancamento.setPlanoContaCred(p.getPlanoContaCofinsSt());
                lancamento.setHistoricoPadrao(null);

                lancamento.setValor(vrCofinsSt.doubleValue());
                lancamento.setHistorico("Valor de COFINS ST sobre Nota Fiscal no. " + vo.getNumeroNota() + " de "
                        + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado((short) 1);
                lancamentos.add(lancamento);
            }

            // The list may be empty when the total is not positive and no tax applies.
            return lancamentos;

        }

        // Reached only when an item's debit or credit account is null; the fiscal model's
        // identifier must be non-null for the message to build.
        throw new ExceptionService("Nenhum Plano de Conta Credor e/ou Devedor encontrado para contabilização da Nota N\u00ba " + vo.getNumeroNota() + "\n"
                + "Verifique a Parametrização Contábil do Modelo Fiscal " + modeloFiscal.getIdentificador().toString() + " - " + modeloFiscal.getDescricao());
    }

    /**
     * Merges entries with equal credit and debit accounts, comparing each against the entries
     * already kept, in quadratic time. The first occurrence of each pair is kept, in original
     * order, and absorbs the later values; its history text is the one retained.
     */
    private List aglutinaLancamentos(List lancamentos) {
        List toRet = new ArrayList();
        for (Object o : lancamentos) {
            Lancamento l = (Lancamento) o;
            boolean achou = false;
            for (Object o1 : toRet) {
                Lancamento l1 = (Lancamento) o1;
                // Two null accounts match each other; otherwise matching uses PlanoConta.equals,
                // and a null on only one side never matches.
                if (((l1.getPlanoContaCred() == null)
                        && (l.getPlanoContaCred() == null))
                        || ((l1.getPlanoContaCred() != null)
                        && (l1.getPlanoContaCred().equals(l.getPlanoContaCred()) == true))) {
                    if (((l1.getPlanoContaDeb() == null) && (l.getPlanoContaDeb() == null))
                            || ((l1.getPlanoContaDeb() != null)
                            && (l1.getPlanoContaDeb().equals(l.getPlanoContaDeb()) == true))) {
                        // Modifies the kept entry in place. Example: two items both posting D A /
                        // C B with 500 and 300 leave a single entry of 800, carrying the first
                        // item's history.
                        l1.setValor(l.getValor() + l1.getValor());
                        achou = true;
                        break;
                    }
                }
            }
            if (!achou) {
                toRet.add(l);
            }
        }
        return toRet;
    }

    /**
     * Delegates to the static parametrization utility, reordering the arguments to group,
     * operation nature, subspecies, model; a missing configuration surfaces as
     * ExceptionParametrizacaoCtbModFiscalNotFound.
     */
    private ParametrizacaoCtbModFiscal findParametrizacaoCtbModFiscal(ModeloFiscal modeloFiscal, NaturezaOperacao natOperacao, SubEspecie subEspecie, GrupoEmpresa grupoEmpresa)
            throws ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound {
        return UtilParametrizacaoCtbModeloFiscal.findParametrizacaoCtbModeloFiscal(grupoEmpresa, natOperacao, subEspecie, modeloFiscal);
    }

    /**
     * Replaces the batch's entries with the merged list and links each entry back to the batch.
     */
    private void setLancamentos(LoteContabil lote, List<Lancamento> lancamentos) {
        // Clearing first drops any entries a reused batch held before, so accounting the same
        // invoice again does not duplicate them.
        lote.getLancamentos().clear();
        for (Lancamento l : lancamentos) {
            l.setLoteContabil(lote);
            // Reads the date through the back-reference just set, so it equals the batch date,
            // which is the invoice's entry date.
            l.setDataLancamento(l.getLoteContabil().getDataLote());
            lote.getLancamentos().add(l);
        }
    }
}
