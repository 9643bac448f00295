/*
 * Builds and totals the fiscal figures of a NotaFiscalPropria: it can replace the invoice's
 * volumes with one computed volume, groups invoice items into fiscal book entries, and sums item
 * or book values into maps of rounded totals. getLivroFiscaisResumo is the main path: each item's
 * ItemNotaLivroFiscal values are added into the LivroFiscal whose key it matches, the items are
 * grouped per book, identifiers and observations are carried over from earlier books through
 * updateLivros, and ICMS adjustments are generated from the groups. The two static totalizer
 * methods sum items or books, writing zero into null fields as they go, so callers see those
 * fields as non-null afterwards. The rate getters forward to BaseCalculoValores, or to
 * HelperModeloFiscal taken from Context.
 */
package selverio.utilities.impl.notafiscalpropria;

import com.touchcomp.basementor.model.impl.LivroFiscalItem;
import selverio.model.vo.Cfop;
import selverio.model.vo.Cliente;
import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.ModeloFiscalIpi;
import selverio.model.vo.ModeloFiscalPisCofins;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Produto;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.VolumeNFe;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.touchcomp.basementorservice.components.calculovalores.BaseCalculoValores;
import com.touchcomp.basementorservice.components.totalizadores.CompTotalizadores;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.utilities.impl.ajustes.UtilityAjustesIcmsDocFiscalNotaPropria;

/**
 * Holds no fields, so any instance behaves the same and callers can create one per use; the two
 * list totalizers are static and need no instance at all.
 */
public class UtilityNotaFiscalPropria {

    /**
     * Replaces the invoice's volumes with one volume computed from its items, but only when the
     * billing options have ratearPesoVolumesExp equal to 1 and tipoFaturamento equal to 0;
     * otherwise the invoice is left untouched. Net weight is the sum over items of (unit weight +
     * packaging weight) × total quantity, and gross weight adds the options' packaging weight
     * once. Example: one item of 10 units at 1.5 + 0.5 gives 20.0 net, and a packaging weighing
     * 2.0 gives 22.0 gross.
     */
    public void calcularSetarVolumesAuto(NotaFiscalPropria n, OpcoesFaturamento op) {
        // A null ratearPesoVolumesExp counts as switched off, so no volume is computed.
        if ((op.getRatearPesoVolumesExp() != null) &&
                (op.getRatearPesoVolumesExp().shortValue() == 1) &&
                (op.getTipoFaturamento().shortValue() == 0)) {
            // peso accumulates net weight across all items, and qtd counts whole volumes.
            double peso = 0.0;
            int qtd = 0;
            // Items come from an untyped list and are cast one by one, so every element has to be
            // an ItemNotaFiscalPropria.
            for (Object o : n.getItensNotaPropria()) {
                ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
                peso = peso + ((i.getProduto().getPesoUnitario() + i.getProduto().getPesoEmbalagem()) * i.getQuantidadeTotal());
                // A product without qtdVolume, or with zero or a negative value, is treated as one
                // unit per volume, which keeps the division below from dividing by zero and counts
                // each unit as its own volume.
                double qtdPorVolume = i.getProduto().getQtdVolume() != null ? i.getProduto().getQtdVolume() : 0.0;
                if (qtdPorVolume <= 0.0) {
                    qtdPorVolume = 1;
                }
                // The int cast is applied to the running total after each item, so fractions are
                // dropped step by step: two items of 10 units with 4 per volume give (int)(0 +
                // 2.5) = 2 and then (int)(2 + 2.5) = 4, not 5.
                qtd = (int) (qtd + (i.getQuantidadeTotal() / qtdPorVolume));
            }

            // The new volume is numbered 1, carries the options' packaging and points back to the
            // invoice.
            VolumeNFe v = new VolumeNFe();
            v.setEmbalagem(op.getEmbalagem());
            v.setNumeroVolume(1L);
            v.setQuantidade(qtd);
            // Gross weight adds the packaging weight once for the whole volume, not once per item
            // or per unit.
            v.setPesoBruto(peso + v.getEmbalagem().getPeso());
            v.setPesoLiquido(peso);
            v.setNotaFiscalPropria(n);
            // Setting a fresh list drops any volumes the invoice had before, so the invoice ends
            // with exactly this one volume.
            List vl = new ArrayList();
            vl.add(v);
            n.setVolumes(vl);
        }

    }

    /**
     * Produces the fiscal book entries for the given invoice items: one LivroFiscal per distinct
     * key, with the item values summed into it. It returns an empty list when there is no document
     * model, when itens is null, or when the model's geraLivroFiscal is set to anything other than
     * 1; a null geraLivroFiscal still generates books. Before returning it copies identifiers and
     * observations from livrosOld and generates ICMS adjustments from the item groups. The
     * returned list holds the books in order of first appearance.
     */
    public List getLivroFiscaisResumo(List itens, List livrosOld, ModeloDocFiscal modeloDocFiscal, SituacaoDocumento situacaoDoc)
            throws ExceptionAvaliadorExpressoes {
        if (modeloDocFiscal == null) {
            return new ArrayList();
        }
        if ((itens == null) || ((modeloDocFiscal.getGeraLivroFiscal() != null) && (modeloDocFiscal.getGeraLivroFiscal().shortValue() != 1))) {
            return new ArrayList();
        }

        LivroFiscal lv = null;
        List livros = new ArrayList();
        boolean achou = false;
        // achou marks, for the current item only, that its key already had a book; h maps each
        // book to the LivroFiscalItem that groups the items merged into it.
        HashMap h = new HashMap();

        for (Object o : itens) {
            ItemNotaFiscalPropria n = (ItemNotaFiscalPropria) o;
            Date dataLivro = null;
            PlanoConta planoConta = null;
            // The book date is the invoice's emission date, and the account is the item's credit
            // plan account.
            dataLivro = n.getNotaFiscalPropria().getDataEmissaoNota();
            planoConta = n.getPlanoContaCred();

            // A candidate book is built from the item's CFOP, account, tax incidences, rates and
            // date; the PIS/COFINS incidence is passed twice, once for each tax. It only becomes
            // the working book when no equal book is already in the list.
            lv = new LivroFiscal(
                    n.getItemNotaLivroFiscal().getCfop(),
                    planoConta,
                    n.getIncidenciaIcms(),
                    n.getIncidenciaIpi(),
                    n.getItemNotaLivroFiscal().getAliquotaIcms(),
                    n.getProduto() != null ? n.getProduto().getAliquotaIcms() : 0d,
                    n.getNotaFiscalPropria() != null ? dataLivro : new Date(),
                    n.getIncidenciaPisCofins(),
                    n.getIncidenciaPisCofins(),
                    n.getItemNotaLivroFiscal().getAliquotaPis(),
                    n.getItemNotaLivroFiscal().getAliquotaCofins(),
                    n.getItemNotaLivroFiscal().getAliquotaPisQtde(),
                    n.getItemNotaLivroFiscal().getAliquotaCofinsQtde());

            // Itens com a mesma chave de livro fiscal são acumulados no mesmo livro
            int aux = livros.indexOf(lv);
            // indexOf compares with LivroFiscal.equals, so which items share a book depends
            // entirely on that method; on a match the candidate is dropped, the existing book
            // receives the sums, and the item is appended to that book's group.
            if (aux > -1) {
                lv = (LivroFiscal) livros.get(aux);
                achou = true;
                // The group lookup uses the book itself as HashMap key, so it also relies on
                // LivroFiscal's equals and hashCode.
                if (h.get(lv) != null) {
                    LivroFiscalItem itemLivroItem = (LivroFiscalItem) h.get(lv);
                    itemLivroItem.getItensNotaPopria().add(n);
                    h.put(lv, itemLivroItem);
                }
            }
            ItemNotaLivroFiscal lf = n.getItemNotaLivroFiscal();

            // Fields that are set rather than added, such as frete ICMS ST here, the ICMS ST state
            // further down and the FCP rates, keep the value of the last item merged into the
            // book.
            lv.setValorFreteIcmsST(n.getItemNotaLivroFiscal().getFreteIcmsST());
            // The cancelled flag is reset for each item and raised again below when the situation
            // code is "02", so the flag reflects the one situation passed for the whole call.
            lv.setCancelado((short) 0);
            lv.setValorBCIcmsSt(lv.getValorBCIcmsSt() + lf.getVrBcCalculoIcmsSt());
            // ICMS is rounded to two decimals after each addition, while most other sums keep full
            // precision until some later step rounds them.
            lv.setValorIcms(ContatoFormatUtil.arrredondarNumero(lv.getValorIcms() + lf.getVrIcms(), 2));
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
            // Like ICMS, the running total is rounded after every item, so a book's total is built
            // from rounded partial sums rather than rounded once at the end.
            lv.setValorTotal(ContatoFormatUtil.arrredondarNumero(lv.getValorTotal() + lf.getValorTotal(), 2));
            lv.setVrBCCofins(lv.getVrBCCofins() + lf.getVrBCCofins());
            lv.setVrBCPis(lv.getVrBCPis() + lf.getVrBCPis());
            // Book fields that are checked for null are zeroed before adding, so the boxed
            // addition has a number to work with.
            if (lv.getValorDifAliquota() == null) {
                lv.setValorDifAliquota(0D);
            }
            lv.setValorDifAliquota(lv.getValorDifAliquota() + lf.getVrDifAliquota());
            lv.setUfIcmsSt(lf.getUfIcmsSt());
            if (lv.getValorContSocial() == null) {
                lv.setValorContSocial(0D);
            }
            // Null item values are replaced by 0 on the item itself, not just read as 0, so this
            // call changes the caller's ItemNotaLivroFiscal; the same pattern follows for
            // SEST/SENAT, non-taxed ICMS, deferral and exempted ICMS.
            if (lf.getVrContSoc() == null) {
                lf.setVrContSoc(0D);
            }
            lv.setValorContSocial(lv.getValorContSocial() + lf.getVrContSoc());
            if (lv.getValorCofins() == null) {
                lv.setValorCofins(0D);
            }
            lv.setValorCofins(lv.getValorCofins() + lf.getVrCofins());
            if (lv.getValorPis() == null) {
                lv.setValorPis(0D);
            }
            lv.setValorPis(lv.getValorPis() + lf.getVrPis());
            if (lf.getValorSestSenat() == null) {
                lf.setValorSestSenat(0D);
            }
            lv.setValorSestSenat(lv.getValorSestSenat() + lf.getValorSestSenat());
            if (lf.getVrNaoTribICMS() == null) {
                lf.setVrNaoTribICMS(0D);
            }
            lv.setVrNaoTribIcms(lv.getVrNaoTribIcms() + lf.getVrNaoTribICMS());
            // Company, state and city are overwritten for each merged item, so the last item's
            // invoice and the city in its billing customer's address decide them.
            if (n.getNotaFiscalPropria() != null) {
                lv.setEmpresa(n.getNotaFiscalPropria().getEmpresa());
                lv.setUf
                        (n.getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf());
                lv.setCidade(n.getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEndereco().getCidade());
            }
            if (n.getNotaFiscalPropria().getNaturezaOperacao() != null) {
                lv.setEntradaSaidaNaturezaOp
                        (n.getNotaFiscalPropria().getNaturezaOperacao().getEntradaSaida());
            }
            // Only situation code "02" marks the book cancelled; the comparison ignores case, and
            // a null situation leaves the flag at 0.
            if ((situacaoDoc != null) && (situacaoDoc.getCodigo().equalsIgnoreCase("02"))) {
                lv.setCancelado((short) 1);
            }
            // descartarDapi is copied from the item's fiscal model when there is one, so the last
            // item with a model decides it.
            if (n.getModeloFiscal() != null) {
                lv.setDescartarDapi(n.getModeloFiscal().getDescartarDapi());
            }
            lv.setVrBCCustoICMSST(lv.getVrBCCustoICMSST() + lf.getVrBCCustoICMSST());
            lv.setVrCustoICMSST(lv.getVrCustoICMSST() + lf.getVrCustoICMSST());
            // ICMS sharing, poverty fund, FCP and IPI devolution values are added up, while each
            // FCP rate is overwritten with the current item's rate.
            lv.setValorIcmsPartilhaDest(lv.getValorIcmsPartilhaDest() + lf.getValorIcmsPartilhaDest());
            lv.setValorIcmsPartilhaRem(lv.getValorIcmsPartilhaRem() + lf.getValorIcmsPartilhaRem());
            lv.setValorFundoPobreza(lv.getValorFundoPobreza() + lf.getValorFundoPobreza());
            lv.setValorFCP(lv.getValorFCP() + lf.getValorFCP());
            lv.setAliquotaFCP(lf.getAliquotaFCP());
            lv.setValorFCPSt(lv.getValorFCPSt() + lf.getValorFCPSt());
            lv.setAliquotaFCPSt(lf.getAliquotaFCPSt());
            lv.setValorFCPStRetido(lv.getValorFCPStRetido() + lf.getValorFCPStRetido());
            lv.setAliquotaFCPStRetido(lf.getAliquotaFCPStRetido());
            lv.setValorIpiDevolucao(lv.getValorIpiDevolucao() + lf.getValorIpiDevolucao());
            if (lf.getValorIcmsDiferimento() == null) {
                lf.setValorIcmsDiferimento(0D);
            }
            lv.setValorIcmsDiferimento(lv.getValorIcmsDiferimento() + lf.getValorIcmsDiferimento());

            if (lf.getVrIcmsDesonerado() == null) {
                lf.setVrIcmsDesonerado(0D);
            }
            lv.setValorIcmsDesonerado(lv.getValorIcmsDesonerado() + lf.getVrIcmsDesonerado());
            // On the first item of a key the book is added to the result and a new group is
            // started with that item; items matched later were appended to the existing group
            // further up.
            if (!achou) {
                livros.add(lv);
                LivroFiscalItem l = new LivroFiscalItem();
                l.setLivroFiscal(lv);
                l.getItensNotaPopria().add(n);
                h.put(lv, l);
            }
            // Reset so the next item starts out unmatched.
            achou = false;
        }
        // Collects the groups in the same order as the books, skipping any book whose group is not
        // found in the map.
        List<LivroFiscalItem> lista = new ArrayList();
        for (Object o : livros) {
            LivroFiscal lvf = (LivroFiscal) o;
            LivroFiscalItem livroItem = (LivroFiscalItem) h.get(lvf);
            if (livroItem != null) {
                lista.add(livroItem);
            }
        }
        // Identifiers and observations are copied onto the new books before the ICMS adjustments
        // are generated from the groups.
        updateLivros(livrosOld, livros);
        // The adjustments are generated from the grouped items, each pairing a book with the items
        // merged into it, rather than from the flat book list that is returned.
        new UtilityAjustesIcmsDocFiscalNotaPropria().gerarAjustesIcmsDocFiscal(lista);
        return livros;
    }

    /**
     * Matches each new book with an earlier one through indexOf, that is LivroFiscal.equals, and
     * on a match takes over the old identifier and the old observation list. Does nothing when
     * livrosOld is null or empty, and new books with no match keep whatever identifier they were
     * built with.
     */
    private void updateLivros(List livrosOld, List livros) {
        if ((livrosOld != null) && (!livrosOld.isEmpty())) {
            for (Object o : livros) {
                LivroFiscal lvNew = (LivroFiscal) o;
                int index = livrosOld.indexOf(lvNew);
                if (index > -1) {
                    LivroFiscal lvOld = (LivroFiscal) livrosOld.get(index);
                    lvNew.setIdentificador(lvOld.getIdentificador());
                    // The old observation list is handed over, and each observation is re-pointed
                    // at the new book so observations and book refer to each other again.
                    lvNew.setObsLivroFiscal(lvOld.getObsLivroFiscal());
                    if (lvNew.getObsLivroFiscal() != null) {
                        for (Object oc : lvNew.getObsLivroFiscal()) {
                            ObservacaoLivroFiscal os = (ObservacaoLivroFiscal) oc;
                            os.setLivroFiscal(lvNew);
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates the totals of the whole invoice to the CompTotalizadores component taken from
     * Context; unlike the static overload it works on the invoice, not on a list of items.
     */
    public void calcularTotalizadores(NotaFiscalPropria nf) {
        CompTotalizadores calc = Context.get(CompTotalizadores.class);
        calc.calculaTotalizadores(nf);
    }

    /**
     * Sums the values of a list of ItemNotaFiscalPropria into a map under short names such as
     * "vlrTotal", "vlrIcms" or "bcIpi", each rounded to two decimals once after summing. A null
     * list gives an empty map; an empty list gives a map of zeros. Null values are counted as 0
     * and also written back as 0 on the item or its ItemNotaLivroFiscal, so after the call those
     * fields are no longer null.
     */
    public static HashMap calcularTotalizadores(List itens) {
        HashMap h = new HashMap();
        if (itens == null) {
            return h;
        }
        // Every accumulator starts at 0, so a total stays a number even when no item contributes
        // to it.
        Double valorProduto = 0d;
        Double valorServico = 0d;
        Double valorFrete = 0d;
        Double valorSeguro = 0d;
        Double valorDesconto = 0d;
        Double valorDespAcessoria = 0d;
        Double valorIcmsTributado = 0d;
        Double valorIcms = 0d;
        Double bcICMST = 0d;
        Double valorICMST = 0d;
        Double valorIpiTributado = 0d;
        Double valorInssNaoRet = 0d;
        Double valorIrrf = 0d;
        Double valorInss = 0d;
        Double valorTotal = 0d;
        Double valorIcmsIsento = 0d;
        Double valorIcmsOutros = 0d;
        Double valorIpiOutros = 0d;
        Double valorIpiIsento = 0d;
        Double valorIpiIndustria = 0d;
        Double valorIpiObservacao = 0d;
        Double valorIcmsSA = 0d;
        Double valorLei10833 = 0d;
        Double valorISS = 0d;
        Double valorFunrural = 0d;
        Double valorPis = 0d;
        Double valorCofins = 0d;
        Double valorContSoc = 0d;
        Double valorOutros = 0d;
        Double valorSestSenat = 0d;
        Double valorPisST = 0d;
        Double valorCofinsST = 0d;
        Double valorIPIComercio = 0d;
        Double valorDifAliquota = 0d;
        Double valorBCPis = 0d;
        Double valorBCCofins = 0d;
        Double valorImpImportacao = 0d;
        Double valorEstimadoImp = 0d;
        Double valorFCP = 0d;
        Double valorFCPSt = 0d;
        Double valorFCPStRetido = 0d;
        Double valorIpiDevolucao = 0d;
        Double valorIcmsDiferimento = 0d;
        Double valorRat = 0d;
        Double valorTaxaSanidadeAnimal = 0d;
        Double valorSenar = 0d;
        Double valorIcmsDesonerado = 0d;

        for (Object o : itens) {
            ItemNotaFiscalPropria vo = (ItemNotaFiscalPropria) o;
            // Product, service, freight, insurance, discount and accessory-expense values come
            // from the item itself; the tax values from here down come from its
            // ItemNotaLivroFiscal.
            valorProduto = valorProduto + vo.getVrProduto();
            if (vo.getVrServico() != null) {
                valorServico = valorServico + vo.getVrServico();
            } else {
                vo.setVrServico(0d);
            }
            if (vo.getValorFrete() != null) {
                valorFrete = valorFrete + vo.getValorFrete();
            } else {
                vo.setValorFrete(0d);
            }
            if (vo.getVrSeguro() != null) {
                valorSeguro = valorSeguro + vo.getVrSeguro();
            } else {
                vo.setVrSeguro(0d);
            }
            if (vo.getValorDesconto() != null) {
                valorDesconto = valorDesconto + vo.getValorDesconto();
            } else {
                vo.setValorDesconto(0d);
            }
            if (vo.getValorDespAcessoria() != null) {
                valorDespAcessoria = valorDespAcessoria + vo.getValorDespAcessoria();
            } else {
                vo.setValorDespAcessoria(0d);
            }
            // From here on every tax value is read from the item's book entry, which has to be
            // present on every item in the list.
            if (vo.getItemNotaLivroFiscal().getVrIcmsTributado() != null) {
                valorIcmsTributado = valorIcmsTributado + vo.getItemNotaLivroFiscal().getVrIcmsTributado();
            } else {
                vo.getItemNotaLivroFiscal().setVrIcmsTributado(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrInssNaoRetido() != null) {
                valorInssNaoRet = valorInssNaoRet + vo.getItemNotaLivroFiscal().getVrInssNaoRetido();
            } else {
                vo.getItemNotaLivroFiscal().setVrInssNaoRetido(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIcms() != null) {
                valorIcms = valorIcms + vo.getItemNotaLivroFiscal().getVrIcms();
            } else {
                vo.getItemNotaLivroFiscal().setVrIcms(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIcmsOutros() != null) {
                valorIcmsOutros = valorIcmsOutros + vo.getItemNotaLivroFiscal().getVrIcmsOutros();
            } else {
                vo.getItemNotaLivroFiscal().setVrIcmsOutros(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt() != null) {
                bcICMST = bcICMST + vo.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt();
            } else {
                vo.getItemNotaLivroFiscal().setVrBcCalculoIcmsSt(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIcmsSt() != null) {
                valorICMST = valorICMST + vo.getItemNotaLivroFiscal().getVrIcmsSt();
            } else {
                vo.getItemNotaLivroFiscal().setVrIcmsSt(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIpiTributado() != null) {
                valorIpiTributado = valorIpiTributado + vo.getItemNotaLivroFiscal().getVrIpiTributado();
            } else {
                vo.getItemNotaLivroFiscal().setVrIpiTributado(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIpiIsento() != null) {
                valorIpiIsento = valorIpiIsento + vo.getItemNotaLivroFiscal().getVrIpiIsento();
            } else {
                vo.getItemNotaLivroFiscal().setVrIpiIsento(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIpiIndustria() != null) {
                valorIpiIndustria = valorIpiIndustria + vo.getItemNotaLivroFiscal().getVrIpiIndustria();
            } else {
                vo.getItemNotaLivroFiscal().setVrIpiIndustria(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIpiOutros() != null) {
                valorIpiOutros = valorIpiOutros + vo.getItemNotaLivroFiscal().getVrIpiOutros();
            } else {
                vo.getItemNotaLivroFiscal().setVrIpiOutros(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIrrf() != null) {
                valorIrrf = valorIrrf + vo.getItemNotaLivroFiscal().getVrIrrf();
            } else {
                vo.getItemNotaLivroFiscal().setVrIrrf(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrInss() != null) {
                valorInss = valorInss + vo.getItemNotaLivroFiscal().getVrInss();
            } else {
                vo.getItemNotaLivroFiscal().setVrInss(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIss() != null) {
                valorISS = valorISS + vo.getItemNotaLivroFiscal().getVrIss();
            } else {
                vo.getItemNotaLivroFiscal().setVrIss(0d);
            }
            // The total is the sum of the book entries' own totals, not a figure rebuilt here from
            // products, freight and discount.
            if (vo.getItemNotaLivroFiscal().getValorTotal() != null) {
                valorTotal = valorTotal + vo.getItemNotaLivroFiscal().getValorTotal();
            } else {
                vo.getItemNotaLivroFiscal().setValorTotal(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIpiObservacao() != null) {
                valorIpiObservacao = valorIpiObservacao + vo.getItemNotaLivroFiscal().getVrIpiObservacao();
            } else {
                vo.getItemNotaLivroFiscal().setVrIpiObservacao(0D);
            }
            if (vo.getItemNotaLivroFiscal().getVrIcmsSemAprov() != null) {
                valorIcmsSA = valorIcmsSA + vo.getItemNotaLivroFiscal().getVrIcmsSemAprov();
            } else {
                vo.getItemNotaLivroFiscal().setVrIcmsSemAprov(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrLei10833() != null) {
                valorLei10833 = valorLei10833 + vo.getItemNotaLivroFiscal().getVrLei10833();
            } else {
                vo.getItemNotaLivroFiscal().setVrLei10833(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrFunrural() != null) {
                valorFunrural = valorFunrural + vo.getItemNotaLivroFiscal().getVrFunrural();
            } else {
                vo.getItemNotaLivroFiscal().setVrFunrural(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrPisSt() != null) {
                valorPisST = valorPisST + vo.getItemNotaLivroFiscal().getVrPisSt();
            } else {
                vo.getItemNotaLivroFiscal().setVrPisSt(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrCofinsSt() != null) {
                valorCofinsST = valorCofinsST + vo.getItemNotaLivroFiscal().getVrCofinsSt();
            } else {
                vo.getItemNotaLivroFiscal().setVrCofinsSt(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIpiComercio() != null) {
                valorIPIComercio = valorIPIComercio + vo.getItemNotaLivroFiscal().getVrIpiComercio();
            } else {
                vo.getItemNotaLivroFiscal().setVrIpiComercio(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrPis() != null) {
                valorPis = valorPis + vo.getItemNotaLivroFiscal().getVrPis();
            } else {
                vo.getItemNotaLivroFiscal().setVrPis(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrCofins() != null) {
                valorCofins = valorCofins + vo.getItemNotaLivroFiscal().getVrCofins();
            } else {
                vo.getItemNotaLivroFiscal().setVrCofins(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrContSoc() != null) {
                valorContSoc = valorContSoc + vo.getItemNotaLivroFiscal().getVrContSoc();
            } else {
                vo.getItemNotaLivroFiscal().setVrContSoc(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrOutros() != null) {
                valorOutros = valorOutros + vo.getItemNotaLivroFiscal().getVrOutros();
            } else {
                vo.getItemNotaLivroFiscal().setVrOutros(0d);
            }
            if (vo.getItemNotaLivroFiscal().getValorSestSenat() != null) {
                valorSestSenat = valorSestSenat + vo.getItemNotaLivroFiscal().getValorSestSenat();
            } else {
                vo.getItemNotaLivroFiscal().setValorSestSenat(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIcmsIsento() != null) {
                valorIcmsIsento = valorIcmsIsento + vo.getItemNotaLivroFiscal().getVrIcmsIsento();
            } else {
                vo.getItemNotaLivroFiscal().setVrIcmsIsento(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrDifAliquota() != null) {
                valorDifAliquota = valorDifAliquota + vo.getItemNotaLivroFiscal().getVrDifAliquota();
            } else {
                vo.getItemNotaLivroFiscal().setVrDifAliquota(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrBCPis() != null) {
                valorBCPis = valorBCPis + vo.getItemNotaLivroFiscal().getVrBCPis();
            } else {
                vo.getItemNotaLivroFiscal().setVrBCPis(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrBCCofins() != null) {
                valorBCCofins = valorBCCofins + vo.getItemNotaLivroFiscal().getVrBCCofins();
            } else {
                vo.getItemNotaLivroFiscal().setVrBCCofins(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrImpostoImportacao() != null) {
                valorImpImportacao = valorImpImportacao + vo.getItemNotaLivroFiscal().getVrImpostoImportacao();
            } else {
                vo.getItemNotaLivroFiscal().setVrImpostoImportacao(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVlrImpostosEstimado() != null) {
                valorEstimadoImp = valorEstimadoImp + vo.getItemNotaLivroFiscal().getVlrImpostosEstimado();
            } else {
                vo.getItemNotaLivroFiscal().setVlrImpostosEstimado(0d);
            }
            if (vo.getItemNotaLivroFiscal().getValorFCP() != null) {
                valorFCP = valorFCP + vo.getItemNotaLivroFiscal().getValorFCP();
            } else {
                vo.getItemNotaLivroFiscal().setValorFCP(0d);
            }
            if (vo.getItemNotaLivroFiscal().getValorFCPSt() != null) {
                valorFCPSt = valorFCPSt + vo.getItemNotaLivroFiscal().getValorFCPSt();
            } else {
                vo.getItemNotaLivroFiscal().setValorFCPSt(0d);
            }
            if (vo.getItemNotaLivroFiscal().getValorFCPStRetido() != null) {
                valorFCPStRetido = valorFCPStRetido + vo.getItemNotaLivroFiscal().getValorFCPStRetido();
            } else {
                vo.getItemNotaLivroFiscal().setValorFCPStRetido(0d);
            }
            if (vo.getItemNotaLivroFiscal().getValorIpiDevolucao() != null) {
                valorIpiDevolucao = valorIpiDevolucao + vo.getItemNotaLivroFiscal().getValorIpiDevolucao();
            } else {
                vo.getItemNotaLivroFiscal().setValorIpiDevolucao(0d);
            }
            if (vo.getItemNotaLivroFiscal().getValorIcmsDiferimento() != null) {
                valorIcmsDiferimento = valorIcmsDiferimento + vo.getItemNotaLivroFiscal().getValorIcmsDiferimento();
            } else {
                vo.getItemNotaLivroFiscal().setValorIcmsDiferimento(0d);
            }
            if (vo.getItemNotaLivroFiscal().getValorSenar() != null) {
                valorSenar = valorSenar + vo.getItemNotaLivroFiscal().getValorSenar();
            } else {
                vo.getItemNotaLivroFiscal().setValorSenar(0d);
            }
            if (vo.getItemNotaLivroFiscal().getValorRat() != null) {
                valorRat = valorRat + vo.getItemNotaLivroFiscal().getValorRat();
            } else {
                vo.getItemNotaLivroFiscal().setValorRat(0d);
            }
            if (vo.getItemNotaLivroFiscal().getValorTaxaSanidadeAnimal() != null) {
                valorTaxaSanidadeAnimal = valorTaxaSanidadeAnimal + vo.getItemNotaLivroFiscal().getValorTaxaSanidadeAnimal();
            } else {
                vo.getItemNotaLivroFiscal().setValorTaxaSanidadeAnimal(0d);
            }
            if (vo.getItemNotaLivroFiscal().getVrIcmsDesonerado() != null) {
                valorIcmsDesonerado = valorIcmsDesonerado + vo.getItemNotaLivroFiscal().getVrIcmsDesonerado();
            } else {
                vo.getItemNotaLivroFiscal().setVrIcmsDesonerado(0d);
            }
        }
        // Keys differ in style (vlr..., valor..., bc...) and must match what callers read: "bcIpi"
        // holds the sum of taxed IPI values, and "valorBcCofins" and "vlrBCPis" hold the COFINS
        // and PIS bases.
        h.put("vlrTotal", ContatoFormatUtil.arrredondarNumero(valorTotal, 2));
        h.put("vlrDesconto", ContatoFormatUtil.arrredondarNumero(valorDesconto, 2));
        h.put("vlrInssNaoRet", ContatoFormatUtil.arrredondarNumero(valorInssNaoRet, 2));
        h.put("vlrFrete", ContatoFormatUtil.arrredondarNumero(valorFrete, 2));
        h.put("vlrSeguro", ContatoFormatUtil.arrredondarNumero(valorSeguro, 2));
        h.put("vlrDespAcess", ContatoFormatUtil.arrredondarNumero(valorDespAcessoria, 2));
        h.put("vlrProduto", ContatoFormatUtil.arrredondarNumero(valorProduto, 2));
        h.put("vlrServico", ContatoFormatUtil.arrredondarNumero(valorServico, 2));
        h.put("vlrIpiIsento", ContatoFormatUtil.arrredondarNumero(valorIpiIsento, 2));
        h.put("vlrIpiOutros", ContatoFormatUtil.arrredondarNumero(valorIpiOutros, 2));
        h.put("bcIpi", ContatoFormatUtil.arrredondarNumero(valorIpiTributado, 2));
        h.put("vlrIpiObs", ContatoFormatUtil.arrredondarNumero(valorIpiObservacao, 2));
        h.put("vlrIpiInd", ContatoFormatUtil.arrredondarNumero(valorIpiIndustria, 2));
        h.put("vlrIcmsSA", ContatoFormatUtil.arrredondarNumero(valorIcmsSA, 2));
        h.put("bcIcmsSt", ContatoFormatUtil.arrredondarNumero(bcICMST, 2));
        h.put("vlrIcmsSt", ContatoFormatUtil.arrredondarNumero(valorICMST, 2));
        h.put("vlrLei10833", ContatoFormatUtil.arrredondarNumero(valorLei10833, 2));
        h.put("vlrInss", ContatoFormatUtil.arrredondarNumero(valorInss, 2));
        h.put("vlrIss", ContatoFormatUtil.arrredondarNumero(valorISS, 2));
        h.put("vlrFunrural", ContatoFormatUtil.arrredondarNumero(valorFunrural, 2));
        h.put("vlrPis", ContatoFormatUtil.arrredondarNumero(valorPis, 2));
        h.put("vlrCofins", ContatoFormatUtil.arrredondarNumero(valorCofins, 2));
        h.put("vlrContSoc", ContatoFormatUtil.arrredondarNumero(valorContSoc, 2));
        h.put("vlrOutros", ContatoFormatUtil.arrredondarNumero(valorOutros, 2));
        h.put("vlrSestSenat", ContatoFormatUtil.arrredondarNumero(valorSestSenat, 2));
        h.put("vlrIrrf", ContatoFormatUtil.arrredondarNumero(valorIrrf, 2));
        h.put("vlrIcms", ContatoFormatUtil.arrredondarNumero(valorIcms, 2));
        h.put("vlrIcmsIsento", ContatoFormatUtil.arrredondarNumero(valorIcmsIsento, 2));
        h.put("vlrIcmsTrib", ContatoFormatUtil.arrredondarNumero(valorIcmsTributado, 2));
        h.put("vlrIcmsOutros", ContatoFormatUtil.arrredondarNumero(valorIcmsOutros, 2));
        h.put("vlrPisST", ContatoFormatUtil.arrredondarNumero(valorPisST, 2));
        h.put("vlrCofinsSt", ContatoFormatUtil.arrredondarNumero(valorCofinsST, 2));
        h.put("vlrIpiComercio", ContatoFormatUtil.arrredondarNumero(valorIPIComercio, 2));
        h.put("valorDifAliquota", ContatoFormatUtil.arrredondarNumero(valorDifAliquota, 2));
        h.put("valorBcCofins", ContatoFormatUtil.arrredondarNumero(valorBCCofins, 2));
        h.put("vlrBCPis", ContatoFormatUtil.arrredondarNumero(valorBCPis, 2));
        h.put("valorImpImportacao", ContatoFormatUtil.arrredondarNumero(valorImpImportacao, 2));
        h.put("vlrEstimadoImp", ContatoFormatUtil.arrredondarNumero(valorEstimadoImp, 2));
        // The estimated tax rate is estimated taxes as a percentage of products plus services,
        // computed on the unrounded sums: 13.5 of estimated tax on 90 of products and 10 of
        // services gives 13.5 / 100 × 100 = 13.5. When that base is zero or less the rate is 0,
        // which avoids dividing by zero.
        if ((valorProduto + valorServico) > 0.0) {
            h.put("aliqEstimadaImp",
                    ContatoFormatUtil.arrredondarNumero(valorEstimadoImp / (valorProduto + valorServico) * 100.0, 2));
        } else {
            h.put("aliqEstimadaImp", ContatoFormatUtil.arrredondarNumero(0D, 2));
        }
        h.put("valorFCP", ContatoFormatUtil.arrredondarNumero(valorFCP, 2));
        h.put("valorFCPSt", ContatoFormatUtil.arrredondarNumero(valorFCPSt, 2));
        h.put("valorFCPStRetido", ContatoFormatUtil.arrredondarNumero(valorFCPStRetido, 2));
        h.put("valorIpiDevolucao", ContatoFormatUtil.arrredondarNumero(valorIpiDevolucao, 2));
        h.put("valorIcmsDiferimento", ContatoFormatUtil.arrredondarNumero(valorIcmsDiferimento, 2));
        h.put("valorSenar", ContatoFormatUtil.arrredondarNumero(valorSenar, 2));
        h.put("valorRat", ContatoFormatUtil.arrredondarNumero(valorRat, 2));
        h.put("valorTaxaSanidadeAnimal", ContatoFormatUtil.arrredondarNumero(valorTaxaSanidadeAnimal, 2));
        h.put("valorIcmsDesonerado", ContatoFormatUtil.arrredondarNumero(valorIcmsDesonerado, 2));
        return h;
    }

    /**
     * Does for a list of LivroFiscal what the item version does for items, over a smaller set of
     * book fields: a null list gives an empty map, null fields are counted as 0 and written back
     * as 0 on the book, and each total is rounded to two decimals after summing. Keys present in
     * both maps have the same names, so the two results can be read the same way.
     */
    public static HashMap calcularTotalizadoresLivroFiscal(List itens) {
        HashMap h = new HashMap();
        if (itens == null) {
            return h;
        }
        // Primitive accumulators here, because each boxed book value is null-checked before it is
        // added.
        double valorIcmsTributado = 0d;
        double valorIcms = 0d;
        double bcICMST = 0d;
        double valorICMST = 0d;
        double valorIpiTributado = 0d;
        double valorTotal = 0d;
        double valorIcmsIsento = 0d;
        double valorIcmsOutros = 0d;
        double valorIpiOutros = 0d;
        double valorIpiIsento = 0d;
        double valorIpiIndustria = 0d;
        double valorIpiObservacao = 0d;
        double valorIcmsSA = 0d;
        double valorPis = 0d;
        double valorCofins = 0d;
        double valorIPIComercio = 0d;
        double valorDifAliquota = 0d;
        double valorBCPis = 0d;
        double valorBCCofins = 0d;
        double valorIcmsDiferimento = 0d;
        for (Object o : itens) {
            LivroFiscal vo = (LivroFiscal) o;

            if (vo.getValorIcmsTributado() != null) {
                valorIcmsTributado += vo.getValorIcmsTributado();
            } else {
                vo.setValorIcmsTributado(0D);
            }
            if (vo.getValorIcms() != null) {
                valorIcms += vo.getValorIcms();
            } else {
                vo.setValorIcms(0D);
            }
            if (vo.getValorIcmsOutros() != null) {
                valorIcmsOutros += vo.getValorIcmsOutros();
            } else {
                vo.setValorIcmsOutros(0D);
            }
            // The ICMS ST base goes under "bcIcmsSt", the same key the item version uses.
            if (vo.getValorBCIcmsSt() != null) {
                bcICMST = bcICMST + vo.getValorBCIcmsSt();
            } else {
                vo.setValorBCIcmsSt(0D);
            }
            if (vo.getValorIcmsSt() != null) {
                valorICMST = valorICMST + vo.getValorIcmsSt();
            } else {
                vo.setValorIcmsSt(0D);
            }
            if (vo.getValorIpiTributado() != null) {
                valorIpiTributado += vo.getValorIpiTributado();
            } else {
                vo.setValorIpiTributado(0D);
            }
            if (vo.getValorIpiIsento() != null) {
                valorIpiIsento += vo.getValorIpiIsento();
            } else {
                vo.setValorIpiIsento(0D);
            }
            if (vo.getValorIpiIndustria() != null) {
                valorIpiIndustria += vo.getValorIpiIndustria();
            } else {
                vo.setValorIpiIndustria(0D);
            }
            if (vo.getValorIpiOutros() != null) {
                valorIpiOutros += vo.getValorIpiOutros();
            } else {
                vo.setValorIpiOutros(0D);
            }
            if (vo.getValorTotal() != null) {
                valorTotal += vo.getValorTotal();
            } else {
                vo.setValorTotal(0D);
            }
            if (vo.getValorIpiObservacao() != null) {
                valorIpiObservacao += vo.getValorIpiObservacao();
            } else {
                vo.setValorIpiObservacao(0D);
            }
            if (vo.getValorIcmsSemAprov() != null) {
                valorIcmsSA += vo.getValorIcmsSemAprov();
            } else {
                vo.setValorIcmsSemAprov(0D);
            }
            if (vo.getValorIpiComercio() != null) {
                valorIPIComercio += vo.getValorIpiComercio();
            } else {
                vo.setValorIpiComercio(0D);
            }
            if (vo.getValorPis() != null) {
                valorPis += vo.getValorPis();
            } else {
                vo.setValorPis(0D);
            }
            if (vo.getValorCofins() != null) {
                valorCofins += vo.getValorCofins();
            } else {
                vo.setValorCofins(0D);
            }
            if (vo.getValorIcmsIsento() != null) {
                valorIcmsIsento += vo.getValorIcmsIsento();
            } else {
                vo.setValorIcmsIsento(0D);
            }
            if (vo.getValorDifAliquota() != null) {
                valorDifAliquota += vo.getValorDifAliquota();
            } else {
                vo.setValorDifAliquota(0D);
            }
            if (vo.getVrBCPis() != null) {
                valorBCPis += vo.getVrBCPis();
            } else {
                vo.setVrBCPis(0D);
            }
            if (vo.getVrBCCofins() != null) {
                valorBCCofins += vo.getVrBCCofins();
            } else {
                vo.setVrBCCofins(0D);
            }
            if (vo.getValorIcmsDiferimento() != null) {
                valorIcmsDiferimento += vo.getValorIcmsDiferimento();
            } else {
                vo.setValorIcmsDiferimento(0D);
            }
        }

        // Only these sums go into the map; book fields not summed above, such as ISS or the FCP
        // values, have no key here.
        h.put("valorIcmsDiferimento", ContatoFormatUtil.arrredondarNumero(valorIcmsDiferimento, 2));
        h.put("vlrTotal", ContatoFormatUtil.arrredondarNumero(valorTotal, 2));
        h.put("vlrIpiIsento", ContatoFormatUtil.arrredondarNumero(valorIpiIsento, 2));
        h.put("vlrIpiOutros", ContatoFormatUtil.arrredondarNumero(valorIpiOutros, 2));
        h.put("bcIpi", ContatoFormatUtil.arrredondarNumero(valorIpiTributado, 2));
        h.put("vlrIpiObs", ContatoFormatUtil.arrredondarNumero(valorIpiObservacao, 2));
        h.put("vlrIpiInd", ContatoFormatUtil.arrredondarNumero(valorIpiIndustria, 2));
        h.put("vlrIcmsSA", ContatoFormatUtil.arrredondarNumero(valorIcmsSA, 2));
        h.put("bcIcmsSt", ContatoFormatUtil.arrredondarNumero(bcICMST, 2));
        h.put("vlrIcmsSt", ContatoFormatUtil.arrredondarNumero(valorICMST, 2));
        h.put("vlrPis", ContatoFormatUtil.arrredondarNumero(valorPis, 2));
        h.put("vlrCofins", ContatoFormatUtil.arrredondarNumero(valorCofins, 2));
        h.put("vlrIcms", ContatoFormatUtil.arrredondarNumero(valorIcms, 2));
        h.put("vlrIcmsIsento", ContatoFormatUtil.arrredondarNumero(valorIcmsIsento, 2));
        h.put("vlrIcmsTrib", ContatoFormatUtil.arrredondarNumero(valorIcmsTributado, 2));
        h.put("vlrIcmsOutros", ContatoFormatUtil.arrredondarNumero(valorIcmsOutros, 2));
        h.put("vlrIpiComercio", ContatoFormatUtil.arrredondarNumero(valorIPIComercio, 2));
        h.put("valorDifAliquota", ContatoFormatUtil.arrredondarNumero(valorDifAliquota, 2));
        h.put("valorBcCofins", ContatoFormatUtil.arrredondarNumero(valorBCCofins, 2));
        h.put("vlrBCPis", ContatoFormatUtil.arrredondarNumero(valorBCPis, 2));
        return h;
    }

    /**
     * Looks up the IPI rate for the product under the given IPI model through BaseCalculoValores,
     * which decides how product and model settings combine.
     */
    public Double getAliquotaIPI(ModeloFiscalIpi modeloFiscalIpi, Produto produto) {
        Double aliquotaIpi = BaseCalculoValores.getAliquotaIpi(produto, modeloFiscalIpi);
        return aliquotaIpi;
    }

    /**
     * IPI rate of the product under the IPI part of the fiscal model.
     */
    public Double getAliquotaIPI(ModeloFiscal modeloFiscal, Produto produto) {
        // Reads the fiscal model's IPI part and hands it to the overload above, so both overloads
        // give the same rate for the same IPI model.
        return getAliquotaIPI(modeloFiscal.getModeloFiscalIpi(), produto);
    }

    /**
     * ICMS rate of the fiscal model from the company's state to the customer's state.
     */
    public Double getAliquotaICMS(Cliente cliente, Produto produto, ModeloFiscal modeloFiscal, Empresa empresa) {
        // Origin is the UF of the city in the company's address and destination the UF of the city
        // in the customer's address; the helper is taken from Context on each call.
        return Context.get(HelperModeloFiscal.class).getAliquotaICMS(empresa.getPessoa().getEndereco().getCidade().getUf(),
                cliente.getPessoa().getEndereco().getCidade().getUf(), produto, modeloFiscal);
    }

    // Retorna a UF informada apenas para os CFOPs de operações com combustíveis e lubrificantes
    public UnidadeFederativa getUfConsumoComb(Cfop cf, UnidadeFederativa uf) {
        // A null CFOP gives null. Otherwise the code is compared as an exact string in its dotted
        // form, so "5.656" returns uf while "5656" or "5.668" returns null.
        if (cf != null) {
            String cfop = cf.getCodigo();
            // The list is not a plain range: 1.654 to 1.657 are absent while 5.654 to 5.657 are
            // present, and the 7 group has only 7.651, 7.654 and 7.667, so any new code must be
            // added here explicitly.
            if (cfop.equals("1.651")
                    || cfop.equals("1.652")
                    || cfop.equals("1.653")
                    || cfop.equals("1.658")
                    || cfop.equals("1.659")
                    || cfop.equals("1.660")
                    || cfop.equals("1.661")
                    || cfop.equals("1.662")
                    || cfop.equals("1.663")
                    || cfop.equals("1.664")
                    || cfop.equals("2.651")
                    || cfop.equals("2.652")
                    || cfop.equals("2.653")
                    || cfop.equals("2.658")
                    || cfop.equals("2.659")
                    || cfop.equals("2.660")
                    || cfop.equals("2.661")
                    || cfop.equals("2.662")
                    || cfop.equals("2.663")
                    || cfop.equals("2.664")
                    || cfop.equals("3.651")
                    || cfop.equals("3.652")
                    || cfop.equals("3.653")
                    || cfop.equals("5.651")
                    || cfop.equals("5.652")
                    || cfop.equals("5.653")
                    || cfop.equals("5.654")
                    || cfop.equals("5.655")
                    || cfop.equals("5.656")
                    || cfop.equals("5.657")
                    || cfop.equals("5.658")
                    || cfop.equals("5.659")
                    || cfop.equals("5.660")
                    || cfop.equals("5.661")
                    || cfop.equals("5.662")
                    || cfop.equals("5.663")
                    || cfop.equals("5.664")
                    || cfop.equals("5.665")
                    || cfop.equals("5.666")
                    || cfop.equals("5.667")
                    || cfop.equals("6.651")
                    || cfop.equals("6.652")
                    || cfop.equals("6.653")
                    || cfop.equals("6.654")
                    || cfop.equals("6.655")
                    || cfop.equals("6.656")
                    || cfop.equals("6.657")
                    || cfop.equals("6.658")
                    || cfop.equals("6.659")
                    || cfop.equals("6.660")
                    || cfop.equals("6.661")
                    || cfop.equals("6.662")
                    || cfop.equals("6.663")
                    || cfop.equals("6.664")
                    || cfop.equals("6.665")
                    || cfop.equals("6.666")
                    || cfop.equals("6.667")
                    || cfop.equals("7.651")
                    || cfop.equals("7.654")
                    || cfop.equals("7.667")) {
                // The UF passed in is returned as it is, so the result can be null even for a
                // listed CFOP.
                return uf;
            }
        }
        return null;
    }

    /**
     * PIS rate for the product under the PIS/COFINS model, as worked out by BaseCalculoValores.
     */
    public Double getAliquotaPis(ModeloFiscalPisCofins modeloFiscalPis, Produto produto) {
        Double aliquota = BaseCalculoValores.getAliquotaPis(produto, modeloFiscalPis);
        return aliquota;
    }

    /**
     * COFINS rate for the product under the PIS/COFINS model, as worked out by BaseCalculoValores.
     */
    public Double getAliquotaCofins(ModeloFiscalPisCofins modeloFiscalCofins, Produto produto) {
        Double aliquota = BaseCalculoValores.getAliquotaCofins(produto, modeloFiscalCofins);
        return aliquota;
    }

    /**
     * Substitution variant of the PIS rate, read through getAliquotaPisST, a separate lookup from
     * the plain PIS rate above.
     */
    public Double getAliquotaPisSt(ModeloFiscalPisCofins modeloFiscalPis, Produto produto) {
        Double aliquotaPis = BaseCalculoValores.getAliquotaPisST(produto, modeloFiscalPis);
        return aliquotaPis;
    }

    /**
     * Substitution variant of the COFINS rate, read through getAliquotaCofinsST, a separate lookup
     * from the plain COFINS rate above.
     */
    public Double getAliquotaCofinsSt(ModeloFiscalPisCofins modeloFiscalCofins, Produto produto) {
        Double aliquota = BaseCalculoValores.getAliquotaCofinsST(produto, modeloFiscalCofins);
        return aliquota;
    }
}
