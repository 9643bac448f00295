/*
 * Turns the items of a third-party fiscal note into summary ledger entries, and separately sums
 * their values into note totals. getLivrosFiscaisResumo groups the items flagged for totals into
 * one LivroFiscal per group of equal entries and adds each item's tax values into its group. It
 * then carries identifiers and observations over from a previous list through updateLivros and
 * passes the grouped items on for ICMS adjustments. calcularTotalizadores walks the same kind of
 * item list on its own, adds up each value and stores the totals, rounded to two decimals, in a
 * ValoresNfTerceiros. Both methods write 0.0 into some null fields of the items they read, so the
 * caller's items change as a side effect.
 */
package selverio.utilities.impl.notafiscalterceiros;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.model.impl.LivroFiscalItem;
import selverio.model.vo.Cidade;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalTerceirosFreteCtrc;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.ValoresNfTerceiros;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.utilities.impl.ajustes.UtilityAjustesIcmsDocFiscalNotaTerceiros;

/**
 * Holds no fields, so each call works only on its arguments and the two public methods can be
 * called in any order or independently.
 */
public class UtilityNotaFiscalTerceiros {

    /**
     * Builds the summary ledger entries for a note's items. modeloDocFiscal decides whether any
     * are built, and situacaoDoc marks them cancelled when its code is "02". unidadeFederativa and
     * cidade, when given, replace the location taken from the supplier's address. A non-empty
     * livrosOld supplies identifiers and observations for entries equal to earlier ones. The
     * result holds one entry per group, in the order each group first appears among the items.
     */
    public List<LivroFiscal> getLivrosFiscaisResumo(List<ItemNotaTerceiros> itens, List<LivroFiscal> livrosOld, ModeloDocFiscal modeloDocFiscal, SituacaoDocumento situacaoDoc, UnidadeFederativa unidadeFederativa, Cidade cidade) throws ExceptionAvaliadorExpressoes {
        // verifica se gera livros fiscais...

        if (modeloDocFiscal == null) {
            // Without a document model there is nothing to decide generation on, so an empty list
            // is returned and the items are left untouched.
            return new ArrayList<LivroFiscal>();
        }
        // A null generation flag is treated like 1, so only an explicit other value turns
        // generation off. A null item list also falls through to the empty result.
        if ((itens != null) && ((modeloDocFiscal.getGeraLivroFiscal() == null) || (modeloDocFiscal.getGeraLivroFiscal() == 1))) {
            LivroFiscal lv = null;

            // livros keeps the distinct entries in first-seen order and is the list returned.
            // achou records, for the current item only, whether it joined an existing entry.
            List livros = new ArrayList();
            boolean achou = false;
            // Maps each entry in livros to the LivroFiscalItem that collects the items merged into
            // it. Because it is keyed by the entry object itself, lookups rely on LivroFiscal's
            // hashCode and equals.
            HashMap h = new HashMap();

            // The loop reads each element as Object and casts it, so every element of itens must
            // be an ItemNotaTerceiros.
            for (Object o : itens) {
                ItemNotaTerceiros n = (ItemNotaTerceiros) o;

                // Only items whose total indicator equals SIM take part. All others are skipped
                // entirely and belong to no entry.
                if (ToolMethods.isEquals(n.getIndicadorTotal(), EnumConstantsMentorSimNao.SIM.getValue())) {

                    Date dataLivro = null;
                    PlanoConta planoConta = null;
                    // The ledger date is the note's entry date. An item with no note gets the
                    // current time from new Date() in the constructor call below instead.
                    dataLivro = n.getNotaFiscalTerceiros() != null ? n.getNotaFiscalTerceiros().getDataEntrada() : null;
                    planoConta = n.getPlanoContaDeb();

                    // A candidate entry is built from the item's CFOP, debit account, incidences,
                    // rates and date. n.getIncidenciaPisCofins() fills two consecutive constructor
                    // arguments. The candidate becomes a group's entry only if no equal entry is
                    // already stored.
                    lv = new LivroFiscal(
                            n.getItemNotaLivroFiscal().getCfop(),
                            planoConta,
                            n.getIncidenciaIcms(),
                            n.getIncidenciaIpi(),
                            n.getItemNotaLivroFiscal().getAliquotaIcms(),
                            n.getProduto().getAliquotaIcms(),
                            n.getNotaFiscalTerceiros() != null ? dataLivro : new Date(),
                            n.getIncidenciaPisCofins(),
                            n.getIncidenciaPisCofins(),
                            n.getItemNotaLivroFiscal().getAliquotaPis(),
                            n.getItemNotaLivroFiscal().getAliquotaCofins(),
                            n.getItemNotaLivroFiscal().getAliquotaPisQtde(),
                            n.getItemNotaLivroFiscal().getAliquotaCofinsQtde());

                    // indexOf compares with LivroFiscal.equals, so an item whose candidate equals
                    // an earlier entry is merged into it. lv is switched to the stored instance
                    // and the candidate is dropped. For example, two items with equal candidates
                    // and ICMS of 10.00 and 5.50 end up as one entry whose ICMS has risen by
                    // 15.50.
                    int aux = livros.indexOf(lv);
                    if (aux > -1) {
                        lv = (LivroFiscal) livros.get(aux);
                        achou = true;

                        // The item is appended to its group's LivroFiscalItem. Putting it back
                        // under the same key stores the same object again.
                        if (h.get(lv) != null) {
                            LivroFiscalItem itemLivroItem = (LivroFiscalItem) h.get(lv);
                            itemLivroItem.getItensNotaTerceiros().add(n);
                            h.put(lv, itemLivroItem);
                        }
                    }

                    // From here on, lv is either the new candidate or the stored entry. Each value
                    // of lf is added onto whatever lv already holds, which for a new candidate is
                    // whatever its constructor set.
                    ItemNotaLivroFiscal lf = n.getItemNotaLivroFiscal();

                    // Unlike the sums below, the ICMS ST freight value is overwritten, so the
                    // entry keeps the value of the last item merged into it.
                    lv.setValorFreteIcmsST(n.getItemNotaLivroFiscal().getFreteIcmsST());

                    // Reset to not cancelled on each item. The situacaoDoc check further down sets
                    // it again, so the final flag depends only on situacaoDoc.
                    lv.setCancelado(((short) 0));
                    // The ST base and the plain sums that follow are added without rounding, so
                    // they can carry more than two decimals.
                    lv.setValorBCIcmsSt(lv.getValorBCIcmsSt() + lf.getVrBcCalculoIcmsSt());
                    // ICMS, and the total further down, are rounded to two decimals after every
                    // single addition rather than once at the end.
                    lv.setValorIcms(ContatoFormatUtil.arrredondarNumero(lv.getValorIcms() + lf.getVrIcms(),2));
                    lv.setValorIcmsIsento(lv.getValorIcmsIsento() + lf.getVrIcmsIsento());
                    lv.setValorIcmsOutros(lv.getValorIcmsOutros() + lf.getVrIcmsOutros());
                    lv.setValorIcmsSt(lv.getValorIcmsSt() + lf.getVrIcmsSt());
                    lv.setValorIcmsTributado(lv.getValorIcmsTributado() + lf.getVrIcmsTributado());
                    lv.setValorIcmsSemAprov(lv.getValorIcmsSemAprov() + lf.getVrIcmsSemAprov());
                    lv.setValorInss(lv.getValorInss() + lf.getVrInss());
                    lv.setValorIpiIndustria(lv.getValorIpiIndustria() + lf.getVrIpiIndustria());
                    lv.setValorIpiIsento(lv.getValorIpiIsento() + lf.getVrIpiIsento());
                    lv.setValorIpiOutros(lv.getValorIpiOutros() + lf.getVrIpiOutros());
                    lv.setValorIpiTributado(lv.getValorIpiTributado() + lf.getVrIpiTributado());
                    lv.setValorIpiComercio(lv.getValorIpiComercio() + lf.getVrIpiComercio());
                    lv.setValorIpiObservacao(lv.getValorIpiObservacao() + lf.getVrIpiObservacao());
                    lv.setValorIrrf(lv.getValorIrrf() + lf.getVrIrrf());
                    lv.setValorIss(lv.getValorIss() + lf.getVrIss());
                    lv.setValorLei10833(lv.getValorLei10833() + lf.getVrLei10833());
                    lv.setValorFunrural(lv.getValorFunrural() + lf.getVrFunrural());
                    lv.setValorOutros(lv.getValorOutros() + lf.getVrOutros());
                    lv.setValorTotal(ContatoFormatUtil.arrredondarNumero(lv.getValorTotal() + lf.getValorTotal(), 2));
                    lv.setVrBCCofins(lv.getVrBCCofins() + lf.getVrBCCofins());
                    lv.setVrBCPis(lv.getVrBCPis() + lf.getVrBCPis());

                    // These entry-side fields may be null, so they are seeded with 0.0 before
                    // adding. The item-side value is added here without such a check.
                    if (lv.getValorDifAliquota() == null) {
                        lv.setValorDifAliquota(0.0);
                    }
                    lv.setValorDifAliquota(lv.getValorDifAliquota() + lf.getVrDifAliquota());

                    // Like the FCP rates further down, the ST state is overwritten by each item,
                    // so the last item of the group decides it.
                    lv.setUfIcmsSt(lf.getUfIcmsSt());

                    // Social contribution, COFINS and PIS are guarded on the entry side. VrContSoc
                    // is also guarded on the item side, and that zero is written back into the
                    // item.
                    if (lv.getValorContSocial() == null) {
                        lv.setValorContSocial(0.0);
                    }
                    if (lf.getVrContSoc() == null) {
                        lf.setVrContSoc(0.0);
                    }

                    lv.setValorContSocial(lv.getValorContSocial() + lf.getVrContSoc());

                    if (lv.getValorCofins() == null) {
                        lv.setValorCofins(0.0);
                    }
                    lv.setValorCofins(lv.getValorCofins() + lf.getVrCofins());

                    if (lv.getValorPis() == null) {
                        lv.setValorPis(0.0);
                    }
                    lv.setValorPis(lv.getValorPis() + lf.getVrPis());

                    // For SEST/SENAT, untaxed ICMS, ICMS desonerado and deferred ICMS, the null
                    // guard is on the item, which keeps the 0.0 written into it. The entry's own
                    // field is added to directly.
                    if (lf.getValorSestSenat() == null) {
                        lf.setValorSestSenat(0.0);
                    }
                    lv.setValorSestSenat(lv.getValorSestSenat() + lf.getValorSestSenat());

                    if (lf.getVrNaoTribICMS() == null) {
                        lf.setVrNaoTribICMS(0.0);
                    }
                    lv.setVrNaoTribIcms(lv.getVrNaoTribIcms() + lf.getVrNaoTribICMS());

                    if (lf.getVrIcmsDesonerado() == null) {
                        lf.setVrIcmsDesonerado(0.0);
                    }
                    lv.setValorIcmsDesonerado(lv.getValorIcmsDesonerado() + lf.getVrIcmsDesonerado());

                    if (lf.getValorIcmsDiferimento() == null) {
                        lf.setValorIcmsDiferimento(0.0);
                    }

                    lv.setValorIcmsDiferimento(lv.getValorIcmsDiferimento() + lf.getValorIcmsDiferimento());
                    lv.setValorFCP(lv.getValorFCP() + lf.getValorFCP());
                    // Rates are not summed: each item replaces the FCP, FCP ST and FCP ST retido
                    // rates, while the matching values are summed.
                    lv.setAliquotaFCP(lf.getAliquotaFCP());
                    lv.setValorFCPSt(lv.getValorFCPSt() + lf.getValorFCPSt());
                    lv.setAliquotaFCPSt(lf.getAliquotaFCPSt());
                    lv.setValorFCPStRetido(lv.getValorFCPStRetido() + lf.getValorFCPStRetido());
                    lv.setAliquotaFCPStRetido(lf.getAliquotaFCPStRetido());
                    lv.setValorIpiDevolucao(lv.getValorIpiDevolucao() + lf.getValorIpiDevolucao());

                    // Company, state and city are set only for items tied to a note. The company
                    // is read back through the fiscal line's own reference to its item.
                    if (n.getNotaFiscalTerceiros() != null) {
                        lv.setEmpresa(lf.getItemNotaTerceiros().getNotaFiscalTerceiros().getEmpresa());
                        // A state passed by the caller takes priority. Otherwise the state comes
                        // from the city in the address of the person on the supplier's billing
                        // unit.
                        if (unidadeFederativa != null) {
                            lv.setUf(unidadeFederativa);
                        } else {
                            lv.setUf(n.getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade().getUf());
                        }
                        // The same rule holds for the city. Here, though, the fallback goes
                        // through the supplier's person record rather than the billing unit's
                        // person.
                        if (cidade != null) {
                            lv.setCidade(cidade);
                        } else {
                            lv.setCidade(n.getNotaFiscalTerceiros().getUnidadeFatFornecedor().getFornecedor().getPessoa().getEndereco().getCidade());
                        }
                    }

                    // Entry/exit direction and the DAPI discard flag are copied only when the item
                    // has a nature of operation or a fiscal model. Otherwise the entry keeps what
                    // it already held.
                    if (n.getNaturezaOperacao() != null) {
                        lv.setEntradaSaidaNaturezaOp(n.getNaturezaOperacao().getEntradaSaida());
                    }
                    if (n.getModeloFiscal() != null) {
                        lv.setDescartarDapi(n.getModeloFiscal().getDescartarDapi());
                    }

                    // A situation code of "02", compared ignoring case, marks the entry cancelled.
                    // Any other code, or a null situacaoDoc, leaves the 0 set above.
                    if (situacaoDoc != null) {
                        if (situacaoDoc.getCodigo().equalsIgnoreCase("02")) {
                            lv.setCancelado(((short) 01));
                        }
                    }

                    // The ICMS ST cost base and value are summed last, unrounded and without null
                    // guards on either side.
                    lv.setVrBCCustoICMSST(lv.getVrBCCustoICMSST() + lf.getVrBCCustoICMSST());
                    lv.setVrCustoICMSST(lv.getVrCustoICMSST() + lf.getVrCustoICMSST());

                    // Only a new candidate is added to livros and given a LivroFiscalItem holding
                    // this first item. A merged item was already attached to its group above.
                    if (!achou) {
                        livros.add(lv);

                        LivroFiscalItem l = new LivroFiscalItem();
                        l.setLivroFiscal(lv);
                        l.getItensNotaTerceiros().add(n);

                        h.put(lv, l);
                    }
                    // achou is declared outside the loop, so it must be cleared for each item.
                    // Left true, it would stop the next distinct candidate from being added to
                    // livros.
                    achou = false;
                }
            }

            // Collects the LivroFiscalItem groups in the same order as livros, skipping any entry
            // that has no mapping.
            List<LivroFiscalItem> lista = new ArrayList<>();
            for (Object o : livros) {
                LivroFiscal lvf = (LivroFiscal) o;
                LivroFiscalItem livroItem = (LivroFiscalItem) h.get(lvf);
                if (livroItem != null) {
                    lista.add(livroItem);
                }
            }

            // Old identifiers and observations are carried onto the new entries before the grouped
            // items are handed on and before livros is returned.
            updateLivros(livrosOld, livros);

            // The grouped items, each linked to its entry, go to gerarAjustesIcmsDocFiscal. An
            // exception it throws propagates out of this method, so no list is returned in that
            // case.
            new UtilityAjustesIcmsDocFiscalNotaTerceiros().gerarAjustesIcmsDocFiscal(lista);
            // The returned list holds the same entry objects that the LivroFiscalItem groups point
            // to.
            return livros;
        } else {
            return new ArrayList<LivroFiscal>();
        }
    }

    /**
     * Matches each new entry against the previous list by LivroFiscal.equals. On a match it takes
     * over the old identifier and observations. It returns at once when there is no previous list,
     * and new entries without a match keep whatever identifier they had.
     */
    private static void updateLivros(List livrosOld, List livros) {
        if (livrosOld == null || livrosOld.isEmpty())
            return;
        for (Object o : livros) {
            LivroFiscal lvNew = (LivroFiscal) o;
            // If several old entries are equal to lvNew, indexOf picks the first of them.
            int index = livrosOld.indexOf(lvNew);
            if (index > -1) {
                LivroFiscal lvOld = (LivroFiscal) livrosOld.get(index);
                // The identifier and the observation collection are both taken from the old entry.
                lvNew.setIdentificador(lvOld.getIdentificador());
                lvNew.setObsLivroFiscal(lvOld.getObsLivroFiscal());
                // Each observation is pointed back at the new entry. Without this it would still
                // reference the old instance, which is not in the returned list.
                if (lvNew.getObsLivroFiscal() != null) {
                    for (Object oc : lvNew.getObsLivroFiscal()) {
                        ObservacaoLivroFiscal os = (ObservacaoLivroFiscal) oc;
                        os.setLivroFiscal(lvNew);
                    }
                }
            }
        }
    }

    /**
     * Convenience overload that calls the full version with rounding mode 4.
     */
    public ValoresNfTerceiros calcularTotalizadores(ValoresNfTerceiros vr, List<ItemNotaTerceiros> itens, List<NotaFiscalTerceirosFreteCtrc> notaTerceirosFreteCtrc) {
        return calcularTotalizadores(vr, itens, notaTerceirosFreteCtrc, 4);
    }

    /**
     * Sums the values of the items flagged for totals into vr and returns it. Each total is
     * rounded once at the end, to two decimals with modoArredondamento. Null arguments are
     * tolerated: null lists count as empty and a null vr is replaced, so callers should use the
     * return value.
     */
    public ValoresNfTerceiros calcularTotalizadores(ValoresNfTerceiros vr, List<ItemNotaTerceiros> itens, List<NotaFiscalTerceirosFreteCtrc> notaTerceirosFreteCtrc, int modoArredondamento) {

        if (notaTerceirosFreteCtrc == null)
            notaTerceirosFreteCtrc = new LinkedList<>();
        if (itens == null)
            itens = new LinkedList<>();
        // When vr is null, the totals go into a new object that only the return value exposes.
        if (vr == null)
            vr = new ValoresNfTerceiros();

        // Every total starts at 0.0 and accumulates unrounded. With an empty list, or no item
        // flagged SIM, all these totals end as 0.0.
        Double valorProduto = 0.0;
        Double valorServico = 0.0;
        Double valorFrete = 0.0;
        Double valorAgregado = 0.0;
        Double valorSeguro = 0.0;
        Double valorDesconto = 0.0;
        Double valorDespAcessoria = 0.0;
        Double valorIcmsTributado = 0.0;
        Double valorIcms = 0.0;
        Double bcICMST = 0.0;
        Double valorICMST = 0.0;
        Double valorIpiTributado = 0.0;
        Double valorInssNaoRet = 0.0;
        Double valorIrrf = 0.0;
        Double valorInss = 0.0;
        Double valorTotal = 0.0;
        Double valorIcmsIsento = 0.0;
        Double valorIcmsOutros = 0.0;
        Double valorIpiOutros = 0.0;
        Double valorIpiIsento = 0.0;
        Double valorIpiIndustria = 0.0;
        Double valorIpiObservacao = 0.0;
        Double valorIcmsSA = 0.0;
        Double valorLei10833 = 0.0;
        Double valorISS = 0.0;
        Double valorFunrural = 0.0;
        Double valorPis = 0.0;
        Double valorCofins = 0.0;
        Double valorContSoc = 0.0;
        Double valorOutros = 0.0;
        Double valorSestSenat = 0.0;
        Double valorPisST = 0.0;
        Double valorCofinsST = 0.0;
        Double valorIPIComercio = 0.0;
        Double valorDifAliquota = 0.0;
        Double valorBCPis = 0.0;
        Double valorBCCofins = 0.0;
        Double valorImpImportacao = 0.0;
        Double valorIcmsDesonerado = 0.0;

        Double valorFCP = 0.0;
        Double valorFCPST = 0.0;
        Double valorFCPSTRetido = 0.0;

        Double valorFreteCTRC = 0.0;
        Double valorFreteCTRCRateio = 0.0;

        Double valorRat = 0.0;
        Double valorSenar = 0.0;
        Double valorTaxaSanidAnimal = 0.0;

        Double valorIcmsDiferimento = 0.0;

        //Pegar o valor disponível para frete;
        for (NotaFiscalTerceirosFreteCtrc nf : notaTerceirosFreteCtrc) {
            // Sums the amount available from every linked freight document, with no item filter.
            // The sum is stored unrounded, unlike the totals set below.
            valorFreteCTRCRateio += nf.getValorDisponivelCtrc();
        }

        vr.setValorTotalFreteCtrcRateio(valorFreteCTRCRateio);

        // Only items whose total indicator is SIM count, the same filter getLivrosFiscaisResumo
        // applies.
        for (ItemNotaTerceiros vo : itens) {
            if (ToolMethods.isEquals(vo.getIndicadorTotal(), EnumConstantsMentorSimNao.SIM.getValue())) {
                // The product value is added without a null check, so every counted item must
                // carry one.
                valorProduto += vo.getVrProduto();
                if (vo.getVrServico() != null) {
                    valorServico += vo.getVrServico();
                } else {
                    // Each null field of a counted item is replaced by 0.0 in the item itself
                    // rather than skipped. After this call, the counted items have no null in
                    // these fields.
                    vo.setVrServico(0.0);
                }
                if (vo.getValorFrete() != null) {
                    valorFrete += vo.getValorFrete();
                } else {
                    vo.setValorFrete(0.0);
                }
                if (vo.getValorAgregado() != null) {
                    valorAgregado += vo.getValorAgregado();
                } else {
                    vo.setValorAgregado(0.0);
                }
                if (vo.getVrSeguro() != null) {
                    valorSeguro += vo.getVrSeguro();
                } else {
                    vo.setVrSeguro(0.0);
                }
                if (vo.getValorDesconto() != null) {
                    valorDesconto += vo.getValorDesconto();
                } else {
                    vo.setValorDesconto(0.0);
                }
                if (vo.getValorDespAcessoria() != null) {
                    valorDespAcessoria += vo.getValorDespAcessoria();
                } else {
                    vo.setValorDespAcessoria(0.0);
                }
                // Every counted item must have a fiscal line. From here, the same guard-or-zero
                // pattern runs over that line's tax values.
                if (vo.getItemNotaLivroFiscal().getVrIcmsTributado() != null) {
                    valorIcmsTributado += vo.getItemNotaLivroFiscal().getVrIcmsTributado();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcmsTributado(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrInssNaoRetido() != null) {
                    valorInssNaoRet += vo.getItemNotaLivroFiscal().getVrInssNaoRetido();
                } else {
                    vo.getItemNotaLivroFiscal().setVrInssNaoRetido(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIcms() != null) {
                    valorIcms += vo.getItemNotaLivroFiscal().getVrIcms();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcms(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIcmsOutros() != null) {
                    valorIcmsOutros += vo.getItemNotaLivroFiscal().getVrIcmsOutros();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcmsOutros(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt() != null) {
                    bcICMST += vo.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt();
                } else {
                    vo.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIcmsSt() != null) {
                    valorICMST += vo.getItemNotaLivroFiscal().getVrIcmsSt();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcmsSt(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIpiTributado() != null) {
                    valorIpiTributado += vo.getItemNotaLivroFiscal().getVrIpiTributado();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIpiTributado(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIpiIsento() != null) {
                    valorIpiIsento += vo.getItemNotaLivroFiscal().getVrIpiIsento();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIpiIsento(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIpiIndustria() != null) {
                    valorIpiIndustria += vo.getItemNotaLivroFiscal().getVrIpiIndustria();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIpiIndustria(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIpiOutros() != null) {
                    valorIpiOutros += vo.getItemNotaLivroFiscal().getVrIpiOutros();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIpiOutros(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIrrf() != null) {
                    valorIrrf += vo.getItemNotaLivroFiscal().getVrIrrf();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIrrf(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrInss() != null) {
                    valorInss += vo.getItemNotaLivroFiscal().getVrInss();
                } else {
                    vo.getItemNotaLivroFiscal().setVrInss(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIss() != null) {
                    valorISS += vo.getItemNotaLivroFiscal().getVrIss();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIss(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getValorTotal() != null) {
                    valorTotal += vo.getItemNotaLivroFiscal().getValorTotal();
                } else {
                    vo.getItemNotaLivroFiscal().setValorTotal(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIpiObservacao() != null) {
                    valorIpiObservacao += vo.getItemNotaLivroFiscal().getVrIpiObservacao();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIpiObservacao(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIcmsSemAprov() != null) {
                    valorIcmsSA += vo.getItemNotaLivroFiscal().getVrIcmsSemAprov();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcmsSemAprov(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrLei10833() != null) {
                    valorLei10833 += vo.getItemNotaLivroFiscal().getVrLei10833();
                } else {
                    vo.getItemNotaLivroFiscal().setVrLei10833(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrFunrural() != null) {
                    valorFunrural += vo.getItemNotaLivroFiscal().getVrFunrural();
                } else {
                    vo.getItemNotaLivroFiscal().setVrFunrural(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrPisSt() != null) {
                    valorPisST += vo.getItemNotaLivroFiscal().getVrPisSt();
                } else {
                    vo.getItemNotaLivroFiscal().setVrPisSt(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrCofinsSt() != null) {
                    valorCofinsST += vo.getItemNotaLivroFiscal().getVrCofinsSt();
                } else {
                    vo.getItemNotaLivroFiscal().setVrCofinsSt(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIpiComercio() != null) {
                    valorIPIComercio += vo.getItemNotaLivroFiscal().getVrIpiComercio();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIpiComercio(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrPis() != null) {
                    valorPis += vo.getItemNotaLivroFiscal().getVrPis();
                } else {
                    vo.getItemNotaLivroFiscal().setVrPis(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrCofins() != null) {
                    valorCofins += vo.getItemNotaLivroFiscal().getVrCofins();
                } else {
                    vo.getItemNotaLivroFiscal().setVrCofins(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrContSoc() != null) {
                    valorContSoc += vo.getItemNotaLivroFiscal().getVrContSoc();
                } else {
                    vo.getItemNotaLivroFiscal().setVrContSoc(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrOutros() != null) {
                    valorOutros += vo.getItemNotaLivroFiscal().getVrOutros();
                } else {
                    vo.getItemNotaLivroFiscal().setVrOutros(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getValorSestSenat() != null) {
                    valorSestSenat += vo.getItemNotaLivroFiscal().getValorSestSenat();
                } else {
                    vo.getItemNotaLivroFiscal().setValorSestSenat(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIcmsIsento() != null) {
                    valorIcmsIsento += vo.getItemNotaLivroFiscal().getVrIcmsIsento();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcmsIsento(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrDifAliquota() != null) {
                    valorDifAliquota += vo.getItemNotaLivroFiscal().getVrDifAliquota();
                } else {
                    vo.getItemNotaLivroFiscal().setVrDifAliquota(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrBCPis() != null) {
                    valorBCPis += vo.getItemNotaLivroFiscal().getVrBCPis();
                } else {
                    vo.getItemNotaLivroFiscal().setVrBCPis(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrBCCofins() != null) {
                    valorBCCofins += vo.getItemNotaLivroFiscal().getVrBCCofins();
                } else {
                    vo.getItemNotaLivroFiscal().setVrBCCofins(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrImpostoImportacao() != null) {
                    valorImpImportacao += vo.getItemNotaLivroFiscal().getVrImpostoImportacao();
                } else {
                    vo.getItemNotaLivroFiscal().setVrImpostoImportacao(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getVrIcmsDesonerado() != null) {
                    valorIcmsDesonerado += vo.getItemNotaLivroFiscal().getVrIcmsDesonerado();
                } else {
                    vo.getItemNotaLivroFiscal().setVrIcmsDesonerado(0.0);
                }
                // The CTRC freight value is read from the item itself, not from its fiscal line.
                if (vo.getVrFreteCtrc() != null) {
                    valorFreteCTRC += vo.getVrFreteCtrc();
                } else {
                    vo.setVrFreteCtrc(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getValorRat() != null) {
                    valorRat += vo.getItemNotaLivroFiscal().getValorRat();
                } else {
                    vo.getItemNotaLivroFiscal().setValorRat(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getValorSenar() != null) {
                    valorSenar += vo.getItemNotaLivroFiscal().getValorSenar();
                } else {
                    vo.getItemNotaLivroFiscal().setValorSenar(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getValorTaxaSanidadeAnimal() != null) {
                    valorTaxaSanidAnimal += vo.getItemNotaLivroFiscal().getValorTaxaSanidadeAnimal();
                } else {
                    vo.getItemNotaLivroFiscal().setValorTaxaSanidadeAnimal(0.0);
                }
                if (vo.getItemNotaLivroFiscal().getValorIcmsDiferimento() != null) {
                    valorIcmsDiferimento += vo.getItemNotaLivroFiscal().getValorIcmsDiferimento();
                } else {
                    vo.getItemNotaLivroFiscal().setValorIcmsDiferimento(0.0);
                }

                // The three FCP values are added without null guards and are not written back to
                // the item.
                valorFCP += vo.getItemNotaLivroFiscal().getValorFCP();
                valorFCPST += vo.getItemNotaLivroFiscal().getValorFCPSt();
                valorFCPSTRetido += vo.getItemNotaLivroFiscal().getValorFCPStRetido();
            }
        }
        // Rounding happens once per total, after all additions. Three items of 0.334 sum to 1.002
        // before rounding; rounding each to 0.33 first would give 0.99, while with half-up
        // rounding the stored total is 1.00.
        vr.setValorFreteCtrc(ContatoFormatUtil.arrredondarNumero(valorFreteCTRC, 2, modoArredondamento));
        vr.setValorTotal(ContatoFormatUtil.arrredondarNumero(valorTotal, 2, modoArredondamento));
        vr.setValorDesconto(ContatoFormatUtil.arrredondarNumero(valorDesconto, 2, modoArredondamento));
        vr.setValorInssNaoRetido(ContatoFormatUtil.arrredondarNumero(valorInssNaoRet, 2, modoArredondamento));
        vr.setValorFrete(ContatoFormatUtil.arrredondarNumero(valorFrete, 2, modoArredondamento));
        vr.setValorAgregado(ContatoFormatUtil.arrredondarNumero(valorAgregado, 2, modoArredondamento));
        vr.setValorSeguro(ContatoFormatUtil.arrredondarNumero(valorSeguro, 2, modoArredondamento));
        vr.setValorDespAcess(ContatoFormatUtil.arrredondarNumero(valorDespAcessoria, 2, modoArredondamento));
        vr.setValorProduto(ContatoFormatUtil.arrredondarNumero(valorProduto, 2, modoArredondamento));
        vr.setValorServico(ContatoFormatUtil.arrredondarNumero(valorServico, 2, modoArredondamento));
        vr.setValorIpiIsento(ContatoFormatUtil.arrredondarNumero(valorIpiIsento, 2, modoArredondamento));
        vr.setValorIpiOutros(ContatoFormatUtil.arrredondarNumero(valorIpiOutros, 2, modoArredondamento));
        vr.setValorIpiTributado(ContatoFormatUtil.arrredondarNumero(valorIpiTributado, 2, modoArredondamento));
        vr.setValorIpiObservacao(ContatoFormatUtil.arrredondarNumero(valorIpiObservacao, 2, modoArredondamento));
        vr.setValorIpiIndustria(ContatoFormatUtil.arrredondarNumero(valorIpiIndustria, 2, modoArredondamento));
        vr.setValorIcmsSa(ContatoFormatUtil.arrredondarNumero(valorIcmsSA, 2, modoArredondamento));
        vr.setValorIcmsDesonerado(ContatoFormatUtil.arrredondarNumero(valorIcmsDesonerado, 2, modoArredondamento));
        vr.setBcIcmsSt(ContatoFormatUtil.arrredondarNumero(bcICMST, 2, modoArredondamento));
        vr.setValorIcmsSt(ContatoFormatUtil.arrredondarNumero(valorICMST, 2, modoArredondamento));
        vr.setValorLei10833(ContatoFormatUtil.arrredondarNumero(valorLei10833, 2, modoArredondamento));
        vr.setValorInss(ContatoFormatUtil.arrredondarNumero(valorInss, 2, modoArredondamento));
        vr.setValorIss(ContatoFormatUtil.arrredondarNumero(valorISS, 2, modoArredondamento));
        vr.setValorFunrural(ContatoFormatUtil.arrredondarNumero(valorFunrural, 2, modoArredondamento));
        vr.setValorPis(ContatoFormatUtil.arrredondarNumero(valorPis, 2, modoArredondamento));
        vr.setValorCofins(ContatoFormatUtil.arrredondarNumero(valorCofins, 2, modoArredondamento));
        vr.setValorContSoc(ContatoFormatUtil.arrredondarNumero(valorContSoc, 2, modoArredondamento));
        vr.setValorOutros(ContatoFormatUtil.arrredondarNumero(valorOutros, 2, modoArredondamento));
        vr.setValorSestSenat(ContatoFormatUtil.arrredondarNumero(valorSestSenat, 2, modoArredondamento));
        vr.setValorIrrf(ContatoFormatUtil.arrredondarNumero(valorIrrf, 2, modoArredondamento));
        vr.setValorIcms(ContatoFormatUtil.arrredondarNumero(valorIcms, 2, modoArredondamento));
        vr.setValorIcmsIsento(ContatoFormatUtil.arrredondarNumero(valorIcmsIsento, 2, modoArredondamento));
        vr.setValorIcmsTributado(ContatoFormatUtil.arrredondarNumero(valorIcmsTributado, 2, modoArredondamento));
        vr.setValorIcmsOutros(ContatoFormatUtil.arrredondarNumero(valorIcmsOutros, 2, modoArredondamento));
        vr.setValorPisSt(ContatoFormatUtil.arrredondarNumero(valorPisST, 2, modoArredondamento));
        vr.setValorCofinsST(ContatoFormatUtil.arrredondarNumero(valorCofinsST, 2, modoArredondamento));
        vr.setValorIPIComercio(ContatoFormatUtil.arrredondarNumero(valorIPIComercio, 2, modoArredondamento));
        vr.setValorDifAliquota(ContatoFormatUtil.arrredondarNumero(valorDifAliquota, 2, modoArredondamento));
        vr.setValorBCCofins(ContatoFormatUtil.arrredondarNumero(valorBCCofins, 2, modoArredondamento));
        vr.setValorBCPis(ContatoFormatUtil.arrredondarNumero(valorBCPis, 2, modoArredondamento));
        vr.setValorImpImportacao(ContatoFormatUtil.arrredondarNumero(valorImpImportacao, 2, modoArredondamento));
        vr.setValorFCP(ContatoFormatUtil.arrredondarNumero(valorFCP, 2, modoArredondamento));
        vr.setValorFCPSt(ContatoFormatUtil.arrredondarNumero(valorFCPST, 2, modoArredondamento));
        vr.setValorFCPStRetido(ContatoFormatUtil.arrredondarNumero(valorFCPSTRetido, 2, modoArredondamento));
        vr.setValorRat(ContatoFormatUtil.arrredondarNumero(valorRat, 2, modoArredondamento));
        vr.setValorSenar(ContatoFormatUtil.arrredondarNumero(valorSenar, 2, modoArredondamento));
        vr.setValorTaxaSanidAnimal(ContatoFormatUtil.arrredondarNumero(valorTaxaSanidAnimal, 2, modoArredondamento));
        vr.setValorIcmsDiferimento(ContatoFormatUtil.arrredondarNumero(valorIcmsDiferimento, 2, modoArredondamento));
        // Returns the vr passed in when it was non-null, now holding every total.
        return vr;
    }

}
