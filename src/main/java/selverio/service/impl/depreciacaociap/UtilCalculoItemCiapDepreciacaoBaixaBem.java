/*
 * Builds, for one accounting period, the monthly ICMS credit installments (CiapBem), depreciation
 * entries (DepreciacaoBem) and PIS/COFINS movements (MovBemSpedPisCofins) for a company's assets,
 * and groups them per asset into ItemCiapDepreciacaoBaixaBem items. The public entry point first
 * empties the collections of the items it is given when recalculation is requested. It then
 * generates the ICMS installments and feeds them into the depreciation step, where their
 * non-appropriated ICMS enlarges the depreciation base, and finally adds the PIS/COFINS movements.
 * The generators read earlier data through HQL and Criteria queries on the shared Hibernate
 * session from CoreBdUtil, so installments and entries already stored decide the next installment
 * number and the amount still left to depreciate.
 */
package selverio.service.impl.depreciacaociap;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.opcoespatrimonio.EnumConstOpcoesPatrimonioOP;
import selverio.model.vo.BaixaBem;
import selverio.model.vo.Bem;
import selverio.model.vo.BemSpedPisCofins;
import selverio.model.vo.BemTipoDepreciacao;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DeprBemMovBemSpedPisCofins;
import selverio.model.vo.DepreciacaoBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.MovBemSpedPisCofins;
import selverio.model.vo.OpcoesPatrimonio;
import selverio.model.vo.TipoMovimentacaoCiapBem;
import com.touchcomp.basementorrules.opcoesdinamicas.CompOpcoes;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoespatrimonio.HelperOpcoesPatrimonio;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.TMethods;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import contatocore.util.ContatoDateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * The class has no fields, so its methods depend only on their arguments, the options passed in
 * and what the current Hibernate session returns.
 */
public class UtilCalculoItemCiapDepreciacaoBaixaBem {

    /**
     * Returns the item list typed as Object. When listItemDepreciacao is given and a recalculation
     * flag is SIM, that same list is reused and extended. Otherwise the result starts as a new
     * empty list, even when a list was passed in. The SIM/NAO values come from
     * EnumConstantsMentorSimNao, while the generation flags are compared with the literal 1.
     */
    public Object gerarItemCiapDereciacaoBaixaBens(Date dataInicial, Date dataFinal, Empresa empresa, Bem bemBaixa, Double coeficienteCredito, Short gerarCiapBem, Short gerarDepreciacaoBem, Short nrTurnos, Short recalcularCiap, Short recalcularDepreciacao, List<ItemCiapDepreciacaoBaixaBem> listItemDepreciacao, Short gerarCiapBaixaBem, OpcoesPatrimonio opcoesPatrimonio) throws Exception {
        List<ItemCiapDepreciacaoBaixaBem> itens = new ArrayList<ItemCiapDepreciacaoBaixaBem>();
        List<HashMap> itensParcelas = new ArrayList<HashMap>();
        if (listItemDepreciacao != null) {
            // Installment numbers must be captured here, before the loop below empties each item's
            // CiapBem list; read afterwards, every map would be gone and recalculated installments
            // would lose their earlier numbers.
            if (ToolMethods.isEquals(recalcularCiap, EnumConstantsMentorSimNao.SIM.getValue())) {
                itensParcelas = getItensParcelas(listItemDepreciacao);
            }
            for (ItemCiapDepreciacaoBaixaBem i : listItemDepreciacao) {
                if (ToolMethods.isEquals(recalcularCiap, EnumConstantsMentorSimNao.SIM.getValue())) {
                    i.setCiapBem(new ArrayList<CiapBem>());
                    // From here on, new installments, entries and items are added to the caller's
                    // own list, not to a copy.
                    itens = listItemDepreciacao;
                }
                if (ToolMethods.isEquals(recalcularDepreciacao, EnumConstantsMentorSimNao.SIM.getValue())) {
                    i.setDepreciacaoBem(new ArrayList<DepreciacaoBem>());
                    i.setMovBemSpedPisCofins(new ArrayList<MovBemSpedPisCofins>());
                    itens = listItemDepreciacao;
                }
            }
        }
        // ICMS installments are always generated, even when the CIAP flags are off, because
        // gerarDepreciacaoBem adds their non-appropriated values to its base; they are only
        // attached to items inside the block below.
        List<CiapBem> ciapsBens = gerarCiapBem(bemBaixa, dataFinal, empresa, coeficienteCredito, gerarCiapBaixaBem, opcoesPatrimonio);

        //CIAP
        if (ToolMethods.isEquals(gerarCiapBem, (short) 1) && ToolMethods.isEquals(recalcularCiap, EnumConstantsMentorSimNao.SIM.getValue())) {
            for (CiapBem ciapBemNew : ciapsBens) {
                Boolean achou = false;
                for (ItemCiapDepreciacaoBaixaBem i : itens) {
                    // Items are matched by Bem equality and the first match wins, so each asset is
                    // expected to have at most one item.
                    if (i.getBem().equals(ciapBemNew.getBem())) {
                        i.getCiapBem().add(ciapBemNew);
                        ciapBemNew.setItemCiapDepreciacaoBaixaBem(i);
                        // The number restored from getItensParcelas replaces the one gerarCiapBem
                        // computed. For example, if the item previously held installments 5 and 6
                        // for asset 10, the maps are [{10:5},{10:6}], and the first new
                        // installment for asset 10 gets 5 again. Maps for other assets return null
                        // and are skipped.
                        for (HashMap h : itensParcelas) {
                            Short nrParcela = (Short) h.get(i.getBem().getIdentificador());
                            if (nrParcela != null) {
                                ciapBemNew.setNumeroParcela(nrParcela);
                                break;
                            }
                        }
                        achou = true;
                        break;
                    }
                }
                //nao achou o bem
                if (!achou) {
                    ItemCiapDepreciacaoBaixaBem i = new ItemCiapDepreciacaoBaixaBem();
                    i.setBem(ciapBemNew.getBem());
                    i.getCiapBem().add(ciapBemNew);
                    ciapBemNew.setItemCiapDepreciacaoBaixaBem(i);
                    itens.add(i);
                }
            }
        }

        // The depreciation step runs only when generation is 1 and recalculation is SIM, and it
        // receives every installment generated above, whether or not those installments were
        // attached.
        if (ToolMethods.isEquals(gerarDepreciacaoBem, (short) 1) && ToolMethods.isEquals(recalcularDepreciacao, EnumConstantsMentorSimNao.SIM.getValue())) {
            //Depreciacao     
            List<DepreciacaoBem> depreciacoesBem = gerarDepreciacaoBem(bemBaixa, dataFinal, empresa, ciapsBens, nrTurnos, opcoesPatrimonio);
            for (DepreciacaoBem d : depreciacoesBem) {
                Boolean achou = false;
                for (ItemCiapDepreciacaoBaixaBem i : itens) {
                    // Matching goes through BemTipoDepreciacao to its Bem, so an asset with
                    // several depreciation types collects all of its entries in one item.
                    if (i.getBem().equals((d.getBemTipoDepreciacao().getBem()))) {
                        i.getDepreciacaoBem().add(d);
                        d.setItemCiapDepreciacaoBaixaBem(i);
                        achou = true;
                        break;
                    }
                }
                //nao achou o bem
                if (!achou) {
                    ItemCiapDepreciacaoBaixaBem ii = new ItemCiapDepreciacaoBaixaBem();
                    ii.setBem(d.getBemTipoDepreciacao().getBem());
                    ii.getDepreciacaoBem().add(d);
                    d.setItemCiapDepreciacaoBaixaBem(ii);
                    itens.add(ii);
                }
            }


        }
        // PIS/COFINS movements depend only on recalcularDepreciacao, not on gerarDepreciacaoBem,
        // so they are produced even when depreciation generation is off.
        if (ToolMethods.isEquals(recalcularDepreciacao, EnumConstantsMentorSimNao.SIM.getValue())) {
            //PisCofins
            List<MovBemSpedPisCofins> movimentosSpedPisCofins = calcularPisCofinsBem(dataFinal, empresa);
            for (MovBemSpedPisCofins m : movimentosSpedPisCofins) {
                Boolean achou = false;
                for (ItemCiapDepreciacaoBaixaBem i : itens) {
                    if (m.getBemSpedPisCofins().getBem().equals(i.getBem())) {
                        i.getMovBemSpedPisCofins().add(m);
                        m.setItemCiapDepreciacaoBaixaBem(i);
                        achou = true;
                        break;
                    }
                }
                //nao achou o bem
                if (!achou) {
                    ItemCiapDepreciacaoBaixaBem ii = new ItemCiapDepreciacaoBaixaBem();
                    ii.setBem(m.getBemSpedPisCofins().getBem());
                    ii.getMovBemSpedPisCofins().add(m);
                    m.setItemCiapDepreciacaoBaixaBem(ii);
                    itens.add(ii);
                }
            }
        }

        return itens;
    }

    /**
     * Returns the company's assets bought on or before the period that still have ICMS
     * installments to generate. An asset is excluded if it already has a CiapBem of type AT, PE,
     * BA or OT on an item whose CIAP period lies before this period. It is kept only while its
     * count of CiapBem rows is at most nrParcelasIcms + 1 − nrParcelaIcmsInicial; for example,
     * with 48 installments starting at 1, up to 48 rows pass. The right join keeps assets with no
     * CiapBem yet, which count as 0.
     */
    public List findBensCiap(Date dataFinal, Empresa empresa) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        String str = " select distinct "
                + "     b.identificador " //[0]
                + " from CiapBem c "
                + " right join c.bem b "
                + " where "
                + "     b.dataCompra <= :periodo and b.empresa=:empresa "
                + "    and not exists(from CiapBem c1 "
                + "                    inner join c1.tpMovimentacaoDeprBem t "
                + "                    inner join c1.itemCiapDepreciacaoBaixaBem item "
                + "                   where "
                + "                    (t.codigo=:cod1 or t.codigo=:cod2 or t.codigo=:cod3 or t.codigo=:cod4) and "
                + "                    c1.bem=b "
                + "                    and item.depreciacaoCiap.periodo<:periodo"
                + ") "
                + "group by  "
                + "     b.identificador, "
                + "     b.valorIcms, "
                + "    b.valorIcmsSt, "
                + "    b.valorIcmsFrete, "
                + "    b.valorIcmsDifAliquota "
                + " having "
                + "     count(c.identificador) <= "
                + "         (select (b1.nrParcelasIcms + 1) - b1.nrParcelaIcmsInicial from Bem b1 where b1 = b)";

        Query q = s.createQuery(str);
        q.setDate("periodo", dataFinal);
        q.setString("cod1", "AT");
        q.setString("cod2", "PE");
        q.setString("cod3", "BA");
        q.setString("cod4", "OT");
        q.setEntity("empresa", empresa);

        List lista = q.list();
        List<Bem> bens = new ArrayList<Bem>();
        // The query yields only identifiers, so each asset is loaded separately through the Bem
        // DAO, which costs one lookup per asset.
        for (Object object : lista) {
            bens.add((Bem) CoreDAOFactory.getInstance().getDAOBem().findByPrimaryKey(object));
        }
        return bens;
    }

    /**
     * Gives the percentage of the asset not yet written off: 100 minus the sum of percentualBaixa
     * over its BaixaBem rows dated up to ContatoDateUtil.nextPreviousDays(periodo, 1). With
     * write-offs of 30 and 20 the result is 50. With no rows the sum is null and the result is
     * 100. Callers skip the asset when the result is 0 or less.
     */
    private Double getSaldoBaixaDisponivel(Bem b, Date periodo) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(BaixaBem.class);
        c = c.createAlias("bem", "bem");
        c.setProjection(Projections.sum("percentualBaixa"));
        c.add(Restrictions.eq("bem.identificador", b.getIdentificador()));
        c.add(Restrictions.le("dataBaixa", ContatoDateUtil.nextPreviousDays(periodo, 1)));
        Double saldoBaixado = (Double) c.uniqueResult();

        return saldoBaixado != null ? 100d - saldoBaixado : 100d;
    }

    /**
     * The next number is the highest stored installment number plus one, counted only over
     * installments whose item belongs to this company; for example, a stored maximum of 11 gives
     * 12. With nothing stored, numbering starts at nrParcelaIcmsInicial when that is set and
     * non-zero, and at 1 otherwise.
     */
    private Short getNextNumeroParcelaCiap(Bem b, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select max(p.numeroParcela)+1 from CiapBem p where p.bem=:bem and p.itemCiapDepreciacaoBaixaBem.depreciacaoCiap.empresa=:empresa");
        q.setEntity("bem", b);
        q.setEntity("empresa", empresa);
        Integer parc = (Integer) q.uniqueResult();
        if (parc == null) {
            if (b.getNrParcelaIcmsInicial() != null && b.getNrParcelaIcmsInicial() != 0) {
                parc = b.getNrParcelaIcmsInicial().intValue();
            } else {
                parc = 1;
            }
        }
        return parc.shortValue();
    }

    /**
     * Sums the four credited ICMS parts over all installments of the asset within this company;
     * coalesce makes the result 0 rather than null when there are none.
     */
    private Double getValorApropriadoBem(Bem b, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select coalesce(sum(p.vrIcms+p.vrIcmsSt+p.vrIcmsFrete+p.vrIcmsDifAliq),0) from CiapBem p where p.bem=:bem and p.itemCiapDepreciacaoBaixaBem.depreciacaoCiap.empresa=:empresa");
        q.setEntity("bem", b);
        q.setEntity("empresa", empresa);
        Double parc = (Double) q.uniqueResult();
        return parc;
    }

    /**
     * Each of the five getters from here down only fixes the code that getTipoMovimentacaoPorSigla
     * looks up.
     */
    private TipoMovimentacaoCiapBem getTipoMovimentacaoConclusao() {
        TipoMovimentacaoCiapBem t = getTipoMovimentacaoPorSigla("CI");
        return t;
    }

    private TipoMovimentacaoCiapBem getTipoMovimentacaoInicial() {
        TipoMovimentacaoCiapBem t = getTipoMovimentacaoPorSigla("SI");
        return t;
    }

    private TipoMovimentacaoCiapBem getTipoMovimentacaoDeprAndamentoBem() {
        TipoMovimentacaoCiapBem t = getTipoMovimentacaoPorSigla("IM");
        return t;
    }

    private TipoMovimentacaoCiapBem getTipoMovimentacaoDeprAndamentoComponente() {
        TipoMovimentacaoCiapBem t = getTipoMovimentacaoPorSigla("IA");
        return t;
    }

    private TipoMovimentacaoCiapBem getTipoMovimentacaoBaixaBem() {
        TipoMovimentacaoCiapBem t = getTipoMovimentacaoPorSigla("BA");
        return t;
    }

    /**
     * Loads the movement type by its codigo. Hibernate's uniqueResult returns null when no row
     * matches and throws when several rows match, so each code must exist exactly once for
     * installments to get a type.
     */
    private TipoMovimentacaoCiapBem getTipoMovimentacaoPorSigla(String sigla) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select t from TipoMovimentacaoCiapBem t where t.codigo=:codigo");
        q.setString("codigo", sigla);
        TipoMovimentacaoCiapBem t = (TipoMovimentacaoCiapBem) q.uniqueResult();
        return t;

    }

    /**
     * Works on the single asset passed in, or on every asset findBensCiap returns when none is
     * given. For each asset it produces one installment, a special entry for a component in its
     * purchase month, or nothing when no balance or installment count remains. It may also append
     * a write-off entry after the final installment.
     */
    private List<CiapBem> gerarCiapBem(Bem bemBaixa, Date dataFinal, Empresa empresa, Double coeficienteCredito, Short gerarCiapBaixaBem, OpcoesPatrimonio opcoesPatrimonio) throws ExceptionService, ExceptionDatabase {
        List bens = new ArrayList();
        if (bemBaixa != null) {
            bens.add(bemBaixa);
        } else {
            bens.addAll(findBensCiap(dataFinal, empresa));
        }

        // The pro-rata option is read once from the OpcoesPatrimonio passed in, not once per
        // asset.
        Short calcularCiapProRata = CompOpcoes.getOption(ConfApplicationContext.getBean(HelperOpcoesPatrimonio.class).build(opcoesPatrimonio).getItens(), EnumConstOpcoesPatrimonioOP.CALCULAR_CIAP_DE_ACORDO_COM_PRO_RATA_DIE, Short.class);

        List<CiapBem> toRet = new ArrayList<CiapBem>();
        for (Object o : bens) {
            // This instance is used only by the second branch; in the first branch it is
            // discarded.
            CiapBem c = new CiapBem();
            Bem b = (Bem) o;

            Double percentualRestante = getSaldoBaixaDisponivel(b, dataFinal);
            //SE O COMPONENTE E FOR USADO COMO PRÓPRIO
            if ((b.getBemPrincipal() != null) && (b.getNrParcelaIcmsInicial() == null || b.getNrParcelaIcmsInicial() == 0) && ToolDate.comparaMesAno(ToolDate.dateToStr(dataFinal, "dd/MM/yyyy"), ToolDate.dateToStr(b.getDataCompra(), "dd/MM/yyyy"))) {
                CiapBem cAux = new CiapBem();
                cAux.setBem(b);
                cAux.setMovimentoGerAuto((short) 1);
                cAux.setNumeroParcela(EnumConstantsMentorSimNao.NAO.getEnumId());
                cAux.setTpMovimentacaoDeprBem(getTipoMovimentacaoDeprAndamentoComponente());
                cAux.setVrIcms(0d);
                // These non-appropriated amounts reach depreciation through
                // findSomaValorIcmsNaoApropriado, which adds them to the depreciation base.
                cAux.setVrIcmsNaoApropriado(b.getValorIcms());
                cAux.setVrIcmsSt(0d);
                cAux.setVrIcmsStNaoApropriado(b.getValorIcmsSt());
                cAux.setVrIcmsFrete(0d);
                cAux.setVrIcmsFreteNaoApropriado(b.getValorIcmsFrete());
                cAux.setVrIcmsDifAliq(0d);
                cAux.setVrIcmsDifAliqNaoApropriado(b.getValorIcmsDifAliquota());
                toRet.add(cAux);
            } else if (percentualRestante > 0 && b.getNrParcelasIcms() != null && b.getNrParcelasIcms() > 0) {
                c.setBem(b);
                c.setMovimentoGerAuto((short) 1);
                if (b.getNrParcelasIcms() <= 0) {
                    throw new ExceptionService("Verifique o bem " + b.getIdentificador() + " - " + b.getDescricao() + ", pois as parcelas estão erradas.");
                }
                // Pro-rata applies only when the option is affirmative and the period falls in the
                // month and year of purchase. The +1 on both months does not change the
                // comparison.
                Boolean calculoProRata = false;
                if (ToolMethods.isAffirmative(calcularCiapProRata)) {
                    Integer mesCompraBem = (ToolDate.getMonthFromDate(b.getDataCompra()) + 1);
                    Integer mesCiap = (ToolDate.getMonthFromDate(dataFinal) + 1);
                    Integer anoCompraBem = ToolDate.getYearFromDate(b.getDataCompra());
                    Integer anoCiap = ToolDate.getYearFromDate(dataFinal);

                    if ((ToolMethods.isEquals(mesCiap, mesCompraBem) && ToolMethods.isEquals(anoCiap, anoCompraBem))) {
                        calculoProRata = true;
                    }
                }
                if (!calculoProRata) {
                    // In the regular case each part is installment = value / count, with the
                    // credit = installment × coeficienteCredito and the non-appropriated part =
                    // installment − credit, all rounded to 2 places. For example, ICMS 1200 over
                    // 48 installments with coefficient 0.75 gives 25, a credit of 18.75 and 6.25
                    // not appropriated.
                    c.setVrIcms(ToolFormatter.arrredondarNumero(((b.getValorIcms() / b.getNrParcelasIcms()) * coeficienteCredito), 2));
                    c.setVrIcmsNaoApropriado(ToolFormatter.arrredondarNumero((b.getValorIcms() / b.getNrParcelasIcms()) - c.getVrIcms(), 2));

                    c.setVrIcmsDifAliq(ToolFormatter.arrredondarNumero(((b.getValorIcmsDifAliquota() / b.getNrParcelasIcms()) * coeficienteCredito), 2));
                    c.setVrIcmsDifAliqNaoApropriado(ToolFormatter.arrredondarNumero(((b.getValorIcmsDifAliquota() / b.getNrParcelasIcms()) - c.getVrIcmsDifAliq()), 2));
                    // Negative remainders from rounding or from a coefficient above 1 are raised
                    // to 0 for the difference-of-rate, freight and ST parts.
                    if (c.getVrIcmsDifAliqNaoApropriado() < 0) {
                        c.setVrIcmsDifAliqNaoApropriado(0d);
                    }

                    c.setVrIcmsFrete(ToolFormatter.arrredondarNumero(((b.getValorIcmsFrete() / b.getNrParcelasIcms()) * coeficienteCredito), 2));
                    c.setVrIcmsFreteNaoApropriado(ToolFormatter.arrredondarNumero(((b.getValorIcmsFrete() / b.getNrParcelasIcms()) - c.getVrIcmsFrete()), 2));
                    if (c.getVrIcmsFreteNaoApropriado() < 0) {
                        c.setVrIcmsFreteNaoApropriado(0d);
                    }

                    c.setVrIcmsSt(ToolFormatter.arrredondarNumero(((b.getValorIcmsSt() / b.getNrParcelasIcms()) * coeficienteCredito), 2));
                    c.setVrIcmsStNaoApropriado(ToolFormatter.arrredondarNumero(((b.getValorIcmsSt() / b.getNrParcelasIcms()) - c.getVrIcmsSt()), 2));
                    if (c.getVrIcmsStNaoApropriado() < 0) {
                        c.setVrIcmsStNaoApropriado(0d);
                    }
                } else {
                    // In the pro-rata case the credit covers the days from the purchase day to
                    // month end; each installment and daily rate is rounded before multiplying,
                    // and coeficienteCredito is not applied. For example, 1200/48 = 25 in a 30-day
                    // month with purchase on day 10 gives 20 days, a daily rate of 0.83, a credit
                    // of 16.60 and 8.40 not appropriated.
                    Integer diasMes = ToolDate.getDaysOnMonth(dataFinal);
                    Integer diasACalcular = diasMes - ToolDate.getDayFromDate(b.getDataCompra());

                    Double valorParcelaTotal = ToolFormatter.arrredondarNumero((b.getValorIcms() / b.getNrParcelasIcms()), 2);
                    Double valorDia = ToolFormatter.arrredondarNumero(valorParcelaTotal / diasMes, 2);
                    c.setVrIcms(ToolFormatter.arrredondarNumero(valorDia * diasACalcular, 2));
                    c.setVrIcmsNaoApropriado(ToolFormatter.arrredondarNumero(valorParcelaTotal - c.getVrIcms(), 2));
                    if (c.getVrIcmsNaoApropriado() < 0) {
                        c.setVrIcmsNaoApropriado(0d);
                    }

                    valorParcelaTotal = ToolFormatter.arrredondarNumero((b.getValorIcmsDifAliquota() / b.getNrParcelasIcms()), 2);
                    valorDia = ToolFormatter.arrredondarNumero(valorParcelaTotal / diasMes, 2);
                    c.setVrIcmsDifAliq(ToolFormatter.arrredondarNumero(valorDia * diasACalcular, 2));
                    c.setVrIcmsDifAliqNaoApropriado(ToolFormatter.arrredondarNumero(valorParcelaTotal - c.getVrIcmsDifAliq(), 2));
                    if (c.getVrIcmsDifAliqNaoApropriado() < 0) {
                        c.setVrIcmsDifAliqNaoApropriado(0d);
                    }

                    valorParcelaTotal = ToolFormatter.arrredondarNumero((b.getValorIcmsFrete() / b.getNrParcelasIcms()), 2);
                    valorDia = ToolFormatter.arrredondarNumero(valorParcelaTotal / diasMes, 2);
                    c.setVrIcmsFrete(ToolFormatter.arrredondarNumero(valorDia * diasACalcular, 2));
                    c.setVrIcmsFreteNaoApropriado(ToolFormatter.arrredondarNumero(valorParcelaTotal - c.getVrIcmsFrete(), 2));
                    if (c.getVrIcmsFreteNaoApropriado() < 0) {
                        c.setVrIcmsFreteNaoApropriado(0d);
                    }

                    valorParcelaTotal = ToolFormatter.arrredondarNumero((b.getValorIcmsSt() / b.getNrParcelasIcms()), 2);
                    valorDia = ToolFormatter.arrredondarNumero(valorParcelaTotal / diasMes, 2);
                    c.setVrIcmsSt(ToolFormatter.arrredondarNumero(valorDia * diasACalcular, 2));
                    c.setVrIcmsStNaoApropriado(ToolFormatter.arrredondarNumero(valorParcelaTotal - c.getVrIcmsSt(), 2));
                    if (c.getVrIcmsStNaoApropriado() < 0) {
                        c.setVrIcmsStNaoApropriado(0d);
                    }
                }
                // The installment number and the amount already credited choose the type. Nothing
                // credited and installment 1 give SI; otherwise a component gets IA and an asset
                // without a principal gets IM. With nothing credited and a number below 1, no type
                // is set.
                c.setNumeroParcela(getNextNumeroParcelaCiap(b, empresa));
                Double valorApropriadoBem = getValorApropriadoBem(b, empresa);
                if (valorApropriadoBem == 0 && c.getNumeroParcela() == 1) {
                    c.setTpMovimentacaoDeprBem(getTipoMovimentacaoInicial());
                } else if ((valorApropriadoBem > 0 || c.getNumeroParcela() > 1) && b.getBemPrincipal() != null) {
                    c.setTpMovimentacaoDeprBem(getTipoMovimentacaoDeprAndamentoComponente());
                } else if ((valorApropriadoBem > 0 || c.getNumeroParcela() > 1) && b.getBemPrincipal() == null) {
                    c.setTpMovimentacaoDeprBem(getTipoMovimentacaoDeprAndamentoBem());
                }
                // An installment past the asset's count is dropped; for example, with 48
                // installments, number 49 is not returned.
                if (c.getNumeroParcela() <= c.getBem().getNrParcelasIcms()) {
                    toRet.add(c);
                }

                // When gerarCiapBaixaBem is 1 and this is the final installment, an extra BA entry
                // with zeroed amounts and no installment number is added, marked as generated
                // automatically like the others.
                if (ToolMethods.isEquals(gerarCiapBaixaBem, (short) 1) && ToolMethods.isEquals(c.getNumeroParcela().intValue(), c.getBem().getNrParcelasIcms().intValue())) {
                    CiapBem cAux = new CiapBem();
                    cAux.setBem(b);
                    cAux.setTpMovimentacaoDeprBem(getTipoMovimentacaoBaixaBem());
                    cAux.setVrIcms(0d);
                    cAux.setVrIcmsDifAliq(0d);
                    cAux.setVrIcmsDifAliqNaoApropriado(0d);
                    cAux.setVrIcmsFrete(0d);
                    cAux.setVrIcmsFreteNaoApropriado(0d);
                    cAux.setVrIcmsSt(0d);
                    cAux.setVrIcmsStNaoApropriado(0d);

                    cAux.setMovimentoGerAuto((short) 1);
                    toRet.add(cAux);
                }
            }
        }
        return toRet;
    }

    /**
     * For each depreciation type from findBensDepreciacao whose asset is not fully written off,
     * the monthly depreciation is base × annual rate / 100 / 12. It gets an accelerated extra for
     * shift work, is scaled by the remaining percentage, is capped so the total never passes the
     * base, and is then prorated by days. Each entry gets an accounting batch, a managerial entry
     * and PIS/COFINS movements before it is returned.
     */
    private List<DepreciacaoBem> gerarDepreciacaoBem(Bem bemBaixa, Date dataFinal, Empresa empresa, List ciapsBens, Short nrTurnos, OpcoesPatrimonio opcoesPatrimonio) throws Exception {
        List<BemTipoDepreciacao> bens = findBensDepreciacao(dataFinal, empresa, bemBaixa);
        List<DepreciacaoBem> toRet = new ArrayList<DepreciacaoBem>();
        for (Object o : bens) {
            BemTipoDepreciacao b = (BemTipoDepreciacao) o;
            DepreciacaoBem c = new DepreciacaoBem();

            Double percentualRestante = getSaldoBaixaDisponivel(b.getBem(), dataFinal);
            if (percentualRestante > 0) {

                Double vlrDepr = 0d;
                Double vlrDeprAcel = 0d;
                Double vlrIcmsNAprop = 0d;
                Double valorDepreciado = 0d;
                Double bcCalcInitDepr = b.getValor();
                Double valorOutrasDepreciacoes = 0d;

                boolean deprNormal = false;

                // getDepreciacaoNormal() equal to 1 selects the normal type, the only one whose
                // base includes non-appropriated ICMS and other depreciations.
                deprNormal = b.getTipoDepreciacao().getDepreciacaoNormal() == 1;

                if (deprNormal) {
                    vlrIcmsNAprop = findSomaValorIcmsNaoApropriado(b.getBem(), ciapsBens);
                    vlrIcmsNAprop = ToolFormatter.arrredondarNumero(vlrIcmsNAprop, 2);
                    valorDepreciado = findSomaValorDepr(b, dataFinal);
                    valorDepreciado = ToolFormatter.arrredondarNumero(valorDepreciado, 2);

                    // The base grows by the non-appropriated ICMS from both stored installments
                    // and those just generated, so ICMS that is not credited is depreciated with
                    // the asset. For example, a value of 12000 with 300 not appropriated and a 10%
                    // rate gives 12300 × 0.10 / 12 = 102.50.
                    bcCalcInitDepr += vlrIcmsNAprop;
                    vlrDepr = ((bcCalcInitDepr * (b.getBem().getTipoBem().getTaxaAnualDepreciacao() / 100)) / 12);
                    vlrDepr = ToolFormatter.arrredondarNumero(vlrDepr, 2);

                    valorOutrasDepreciacoes = b.getBem().getValorOutrasDepreciacoes();

                    // Assets whose type works in shifts get accelerated depreciation: with 2
                    // shifts it is half the normal amount, and with 3 or more it equals the normal
                    // amount. With one shift there is none.
                    if ((b.getBem().getTipoBem().getTrabalhaTurnos() == 1) && (nrTurnos > 1)) {
                        if (nrTurnos == 2) {
                            vlrDeprAcel = vlrDepr / 2;
                        } else {
                            vlrDeprAcel = vlrDepr;
                        }
                    }
                    // This first cap, in the normal path only, reduces the monthly amount so that
                    // depreciated + monthly + accelerated + other depreciations does not exceed
                    // the base.
                    Double dif = ToolFormatter.arrredondarNumero((bcCalcInitDepr - (valorDepreciado + vlrDepr + vlrDeprAcel + valorOutrasDepreciacoes)), 2);
                    if (dif < 0) {
                        vlrDepr = vlrDepr - Math.abs(dif);
                    }
                } else {
                    vlrDepr = ((bcCalcInitDepr * (b.getBem().getTipoBem().getTaxaAnualDepreciacao() / 100)) / 12);
                    vlrDepr = ToolFormatter.arrredondarNumero(vlrDepr, 2);
                    valorDepreciado = findSomaValorDepr(b, dataFinal);
                    valorDepreciado = ToolFormatter.arrredondarNumero(valorDepreciado, 2);

                    if ((b.getBem().getTipoBem().getTrabalhaTurnos() == 1) && (nrTurnos > 1)) {
                        if (nrTurnos == 2) {
                            vlrDeprAcel = vlrDepr / 2;
                        } else {
                            vlrDeprAcel = vlrDepr;
                        }
                    }
                }

                c.setBemTipoDepreciacao(b);

                // Both amounts are scaled by the share not written off; for example, 100 normal
                // and 50 accelerated with 80% remaining become 80 and 40.
                vlrDeprAcel = vlrDeprAcel * (percentualRestante / 100);
                vlrDepr = vlrDepr * (percentualRestante / 100);

                // The second cap is applied after scaling; here valorOutrasDepreciacoes is still 0
                // for the non-normal type. For example, a base of 12000 with 11950 already
                // depreciated and 100 due gives dif −50, so 50 is used and dif becomes 0, which
                // marks the type below as fully depreciated.
                Double dif = ToolFormatter.arrredondarNumero((bcCalcInitDepr - (valorDepreciado + vlrDepr + vlrDeprAcel + valorOutrasDepreciacoes)), 2);
                if (dif < 0) {
                    vlrDepr = vlrDepr - Math.abs(dif);
                    dif = 0d;
                }

                // The monthly amounts become daily rates over the month's length. They are
                // multiplied by the day difference DateUtil returns between the month's first day
                // and the day after dataFinal, so a period ending before month end gets a
                // proportional share.
                Integer diasMes = ContatoDateUtil.getTotalDaysInMonth(dataFinal);
                Double depreciacaoDiaria = vlrDepr / diasMes;
                Double depreciacaoDiariaAcelerada = vlrDeprAcel / diasMes;

                Date fimPeriodo = DateUtil.nextDays(dataFinal, 1);
                Integer diasDepreciacao = DateUtil.diferenceDayBetweenDates(ContatoDateUtil.getFirstDayMonth(dataFinal), fimPeriodo);

                c.setValorDeprecAcelerada(depreciacaoDiariaAcelerada * diasDepreciacao);
                c.setValorDepreciacao(depreciacaoDiaria * diasDepreciacao);

                // The accounting batch is built from the amounts just set, so it must run after
                // the values are final.
                c.setLoteContabil(CoreServiceFactory.getServiceLancamento().integrarDepreciacaoBem(c, dataFinal, opcoesPatrimonio));

                c.setLancamentoCtbGerencial(getLancamentoCtbGerencial(b.getBem(), c, dataFinal, empresa));
                // The flag is set on the depreciation type, which is then evicted. Once evicted,
                // this session no longer tracks it, so a flush of this session does not write the
                // change. A dif of exactly 0 without capping also marks the type.
                if (dif == 0) {
                    b.setDeprTotalmente((short) 1);
                    CoreBdUtil.getInstance().getSession().evict(b);
                }

                // PIS/COFINS for the entry is computed from the final normal and accelerated
                // amounts, so it must come after they are set.
                calcularPisCofinsDepreciacaoBem(c);

                toRet.add(c);
            }
        }
        return toRet;
    }

    /**
     * The right joins start from DepreciacaoBem so that depreciation types with no entries yet
     * still appear. A type is kept if it started before the period, its asset type has depreciar =
     * 1, and it is either not fully depreciated or has an entry in this same period. The second
     * condition keeps a type in a recalculation after this period has just marked it fully
     * depreciated.
     */
    private List findBensDepreciacao(Date periodo, Empresa empresa, Bem bem) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query
                = "select distinct bt "
                + "from DepreciacaoBem c "
                + "right join c.bemTipoDepreciacao btd  "
                + "right join btd.bem b "
                + "right join b.bensTipoDepreciacao bt "
                + "left join c.itemCiapDepreciacaoBaixaBem item "
                + "left join item.depreciacaoCiap dc "
                + "where "
                + "btd.dataInicial < :periodo "
                + " and b.tipoBem.depreciar = :depreciar "
                + " and ((bt.deprTotalmente<>:depr or bt.deprTotalmente is null) "
                + "   or dc.periodo = :periodo) "
                + "and b.empresa=:empresa";

        if (bem != null) {
            query += " and b.identificador = :idBem";
        }

        Query q = s.createQuery(query);
        q.setDate("periodo", periodo);
        q.setShort("depreciar", (short) 1);
        q.setEntity("empresa", empresa);
        q.setShort("depr", (short) 1);

        if (bem != null) {
            q.setLong("idBem", bem.getIdentificador());
        }
        return q.list();
    }

    /**
     * The in-memory installments add all four non-appropriated parts, while the stored part from
     * findValorIcmsNaoApropriadoPorBem adds only vrIcmsNaoApropriado, across every company.
     */
    private Double findSomaValorIcmsNaoApropriado(Bem bem, List<CiapBem> baseCiapMes) {
        //Fazém a soma do valor não apropriado bem de todas as linhas, com o bem que passou.
        Double vrIcmsNaoApropMes = 0D;
        for (CiapBem d : baseCiapMes) {
            if (d.getBem().equals(bem)) {
                vrIcmsNaoApropMes += d.getVrIcmsDifAliqNaoApropriado() + d.getVrIcmsFreteNaoApropriado() + d.getVrIcmsNaoApropriado() + d.getVrIcmsStNaoApropriado();
            }
        }
        //Busca no banco a soma do valor não apropriado de todas as parcelas já gravadas para esse bem.
        Double valor = findValorIcmsNaoApropriadoPorBem(bem);
        //adiciona o valor não apropriado buscado no banco à soma total, gerando o valor total atual não apropriado do bem.
        valor += vrIcmsNaoApropMes;
        return valor;
    }

    /**
     * coalesce already turns an empty sum into 0, and the null check also covers the case where no
     * row is returned at all.
     */
    private Double findValorIcmsNaoApropriadoPorBem(Bem bem) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select coalesce(sum(c.vrIcmsNaoApropriado),0) "
                + "from CiapBem c "
                + "right join c.bem b "
                + "where b=:bem");
        q.setEntity("bem", bem);
        Double vlr = (Double) q.uniqueResult();
        if (vlr == null) {
            vlr = 0D;
        }
        return vlr;
    }

    /**
     * Sums normal and accelerated depreciation for this type over entries whose CIAP period
     * differs from the current one, so rerunning a period does not count its own earlier entries.
     * Because the comparison on dc.periodo is not true when that value is null, entries with no
     * linked item or CIAP are also left out.
     */
    private Double findSomaValorDepr(BemTipoDepreciacao b, Date periodo) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select coalesce(sum(d.valorDepreciacao+d.valorDeprecAcelerada),0)  "
                + "from DepreciacaoBem d"
                + " left join d.itemCiapDepreciacaoBaixaBem item "
                + " left join item.depreciacaoCiap dc "
                + "where d.bemTipoDepreciacao=:bemTp "
                + "and dc.periodo <> :periodo");
        q.setEntity("bemTp", b);
        q.setDate("periodo", periodo);
        Double value = (Double) q.uniqueResult();
        return value;
    }

    /**
     * Delegates to the managerial-entries utility, which receives the depreciation entry with its
     * amounts already set.
     */
    private LancamentoCtbGerencial getLancamentoCtbGerencial(Bem bem, DepreciacaoBem c, Date periodo, Empresa empresa) throws ExceptionService {
        return CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentoGerencialDepreciacaoBens(bem, c, periodo, empresa);
    }

    /**
     * Raises an error when the asset is marked as used for PIS/COFINS but has no PIS/COFINS data
     * or credit nature. For nature codes 09 or 11 it builds one movement whose base is normal +
     * accelerated depreciation, with no non-credit part, and taxes at the asset's rates. For
     * example, 80 + 40 = 120 at 1.65% and 7.6% gives PIS 1.98 and COFINS 9.12. For any other case
     * the entry ends with no movements.
     */
    private void calcularPisCofinsDepreciacaoBem(DepreciacaoBem c) throws ExceptionService {
        List<DeprBemMovBemSpedPisCofins> dados = new ArrayList<DeprBemMovBemSpedPisCofins>();
        Bem bem = c.getBemTipoDepreciacao().getBem();
        System.out.println("\n\nBEM: " + bem.getIdentificador());
        if (TMethods.isEquals(bem.getBemUsadoPisCofins(), (short) 1)
                && ((bem.getBemSpedPisCofins() == null) || (bem.getBemSpedPisCofins().getNaturezaBCCredito() == null))) {
            throw new ExceptionService("O bem " + bem.getIdentificador() + "-" + bem.getDescricao() + " está sem informaçoes de Pis/Cofins!");
        } else if (bem.getBemUsadoPisCofins().equals((short) 1)
                && ((bem.getBemSpedPisCofins().getNaturezaBCCredito().getCodigo().equals("09")) || (bem.getBemSpedPisCofins().getNaturezaBCCredito().getCodigo().equals("11")))) {
            BemSpedPisCofins pc = bem.getBemSpedPisCofins();

            MovBemSpedPisCofins m = new MovBemSpedPisCofins();
            m.setBemSpedPisCofins(pc);
            m.setParcOperNaoBcCred(0d);
            m.setVrBcCred(0d);
            m.setVrOperDep(c.getValorDepreciacao() + c.getValorDeprecAcelerada());
            m.setVrBcCofins(m.getVrOperDep() - m.getParcOperNaoBcCred());
            m.setVrBcPis(m.getVrOperDep() - m.getParcOperNaoBcCred());
            m.setVrCofins(m.getVrBcCofins() * pc.getAliquotaCofins() / 100);
            m.setVrPis(m.getVrBcPis() * pc.getAliquotaPis() / 100);

            // Movements derived from depreciation always carry installment 0, unlike those from
            // calcularPisCofinsBem.
            m.setParcela((short) 0);

            DeprBemMovBemSpedPisCofins vo = new DeprBemMovBemSpedPisCofins();
            vo.setDepreciacaoBem(c);
            vo.setMovBemSpedPisCofins(m);

            dados.add(vo);
        }
        // The movements are kept both as link rows (read by SPED PIS/COFINS versao006) and in the
        // join table of movBemSpedPisCofins (read by the older versions). The loaded collections
        // are refilled, not replaced, as delete-orphan requires on recalculation.
        c.getDeprBemMovBemSpedPisCofins().clear();
        c.getDeprBemMovBemSpedPisCofins().addAll(dados);
        c.getMovBemSpedPisCofins().clear();
        for (DeprBemMovBemSpedPisCofins d : dados) {
            c.getMovBemSpedPisCofins().add(d.getMovBemSpedPisCofins());
        }
    }

    /**
     * For each asset with credit nature 10, the credit base is vrBcCred minus the non-credit part,
     * and each month takes base / nrParcela for the operation value and both tax bases. For
     * example, 12000 over 24 installments gives 500, so PIS at 1.65% is 8.25 and COFINS at 7.6% is
     * 38. The installment number comes from the count of movements already stored.
     */
    public List<MovBemSpedPisCofins> calcularPisCofinsBem(Date dataFinal, Empresa empresa) {
        List bens = findBensSpedPisCofins(dataFinal, empresa);
        List toRet = new ArrayList();
        for (Object o : bens) {
            BemSpedPisCofins b = (BemSpedPisCofins) o;

            MovBemSpedPisCofins m = new MovBemSpedPisCofins();
            m.setBemSpedPisCofins(b);
            m.setVrBcCred(b.getVrBcCred() - b.getParcOperNaoBcCred());
            m.setParcOperNaoBcCred(b.getParcOperNaoBcCred());
            m.setVrOperDep(m.getVrBcCred() / b.getNrParcela());
            m.setVrBcCofins(m.getVrBcCred() / b.getNrParcela());
            m.setVrBcPis(m.getVrBcCred() / b.getNrParcela());

            m.setVrPis(m.getVrBcPis() * b.getAliquotaPis() / 100);
            m.setVrCofins(m.getVrBcCofins() * b.getAliquotaCofins() / 100);

            Short ultParcela = findUltParcelaMovBemSpedPisCofins(b);

            m.setParcela(ultParcela);

            toRet.add(m);
        }
        return toRet;
    }

    /**
     * Purchase must be strictly before the period here, while findBensCiap accepts purchase on the
     * period date itself. The company is matched by identifier rather than by entity.
     */
    private List findBensSpedPisCofins(Date periodo, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c "
                + "from BemSpedPisCofins c "
                + "where c.bem.dataCompra < :periodo  "
                + "and c.bem.empresa.identificador=:empresa "
                + "and (c.naturezaBCCredito.codigo = :cod1)"
                + " and c.bem.bemUsadoPisCofins = :usado");
        q.setDate("periodo", periodo);
        q.setString("cod1", "10");
        q.setShort("usado", (short) 1);
        q.setLong("empresa", empresa.getIdentificador());

        List l = q.list();
        return l;
    }

    /**
     * The installment number is the stored movement count plus nrParcelaInicial, and
     * nrParcelaInicial alone when nothing is stored. For example, with a start of 1, three stored
     * movements give 4.
     */
    public Short findUltParcelaMovBemSpedPisCofins(BemSpedPisCofins b) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select count(c) "
                + "from MovBemSpedPisCofins c "
                + "where c.bemSpedPisCofins = :bemSpedPisCofins");
        q.setEntity("bemSpedPisCofins", b);
        Long cont = (Long) q.uniqueResult();
        short nrParcelaInicial = b.getNrParcelaInicial();
        if (cont == null || cont == 0) {
            return nrParcelaInicial;
        }
        cont = cont + nrParcelaInicial;
        return cont.shortValue();
    }

    /**
     * Builds one single-entry map per existing installment, from the asset id to the installment
     * number, in item and installment order. The caller relies on that order because the first
     * matching map wins.
     */
    private List<HashMap> getItensParcelas(List<ItemCiapDepreciacaoBaixaBem> listItemDepreciacao) {
        List<HashMap> itens = new ArrayList<HashMap>();
        for (ItemCiapDepreciacaoBaixaBem bem : listItemDepreciacao) {
            for (CiapBem ciapBem : bem.getCiapBem()) {
                HashMap h = new HashMap<Long, Short>();
                h.put(bem.getBem().getIdentificador(), ciapBem.getNumeroParcela());
                itens.add(h);
            }
        }
        return itens;
    }

    /**
     * Recomputes PIS/COFINS in place for every depreciation entry of every item in the given CIAP
     * and returns the same object. It throws as soon as an asset lacks the required PIS/COFINS
     * data.
     */
    public DepreciacaoCiap recalcularPisCofinsDepreciacaoBem(DepreciacaoCiap vo) throws ExceptionService {
        for (ItemCiapDepreciacaoBaixaBem itemCiapDepreciacaoBaixaBem : vo.getItemCiapDepreciacaoBaixaBem()) {
            for (DepreciacaoBem depreciacaoBem : itemCiapDepreciacaoBaixaBem.getDepreciacaoBem()) {
                calcularPisCofinsDepreciacaoBem(depreciacaoBem);
            }
        }
        return vo;
    }
}
