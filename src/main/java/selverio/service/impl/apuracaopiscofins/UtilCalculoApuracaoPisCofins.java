/*
 * Builds the PIS and COFINS apuração records (the M blocks) for one company group over a date
 * range and returns them as one ApuracaoPisCofins holding an ApuracaoPis and an ApuracaoCofins.
 * calcularApuracaoPisCofins is the only non-private method: it copies the request attributes into
 * instance fields that every later helper reads, then takes the cumulative or the non-cumulative
 * path. Each path gathers sales rows as alias-keyed maps from fiscal books, F100 entries and,
 * optionally, RPS, and merges them by CST and rate. It then turns them into
 * M200/M210/M220/M400/M410 records for PIS and M600/M610/M620/M800/M810 records for COFINS, plus
 * payroll M350 rows. In the non-cumulative path it can also add M100/M105 and M500/M505 entry
 * credits and deduct them from the period contribution. All queries use the Hibernate session from
 * CoreBdUtil, and three HashMaps cache code lookups for the life of the instance.
 */
package selverio.service.impl.apuracaopiscofins;

import selverio.model.vo.ApuracaoCofins;
import selverio.model.vo.ApuracaoCofinsM500;
import selverio.model.vo.ApuracaoCofinsM505;
import selverio.model.vo.ApuracaoCofinsM600;
import selverio.model.vo.ApuracaoCofinsM605;
import selverio.model.vo.ApuracaoCofinsM610;
import selverio.model.vo.ApuracaoCofinsM620;
import selverio.model.vo.ApuracaoCofinsM800;
import selverio.model.vo.ApuracaoCofinsM810;
import selverio.model.vo.ApuracaoPis;
import selverio.model.vo.ApuracaoPisCofins;
import selverio.model.vo.ApuracaoPisM100;
import selverio.model.vo.ApuracaoPisM105;
import selverio.model.vo.ApuracaoPisM200;
import selverio.model.vo.ApuracaoPisM205;
import selverio.model.vo.ApuracaoPisM210;
import selverio.model.vo.ApuracaoPisM220;
import selverio.model.vo.ApuracaoPisM350;
import selverio.model.vo.ApuracaoPisM400;
import selverio.model.vo.ApuracaoPisM410;
import selverio.model.vo.BaixaTituloSpedCofins;
import selverio.model.vo.BaixaTituloSpedPis;
import selverio.model.vo.CodigoAjustePisCofins;
import selverio.model.vo.CodigoContribuicaoSocialPisCofins;
import selverio.model.vo.CodigoDCTF;
import selverio.model.vo.CodigoTipoCreditoPisCofins;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.IncidenciaPisCofins;
import selverio.model.vo.IndicadorIncidenciaTributaria;
import selverio.model.vo.IndicadorNaturezaPessoaJuridica;
import selverio.model.vo.NaturezaBCCredito;
import selverio.model.vo.NaturezaReceitaPisCofins;
import selverio.model.vo.ParamReceitaPisCofins;
import selverio.model.vo.ParamReceitaPisCofinsCST;
import selverio.model.vo.PlanoConta;
import com.touchcomp.basementorservice.service.impl.codigotipocreditopiscofins.ServiceCodigoTipoCreditoPisCofinsImpl;
import com.touchcomp.basementorservice.service.impl.incidenciapiscofins.ServiceIncidenciaPisCofinsImpl;
import com.touchcomp.basementorservice.service.impl.naturezabccredito.ServiceNaturezaBCCreditoImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Instances hold state. Each calcularApuracaoPisCofins call overwrites the date, group, indicator,
 * flag and account fields, and every helper reads them, so helpers give meaningful results only
 * after that method has set them. The three lookup caches are never cleared and keep entities
 * between calls on the same instance.
 */
class UtilCalculoApuracaoPisCofins {

    /**
     * Period bounds taken from the request and bound as the ends of every between filter.
     * dataInicial is also the cut-off used to find the group's previous apuração period when a
     * DCTF code is reused.
     */
    private Date dataInicial;
    private Date dataFinal;

    /**
     * Company group whose companies' documents are summed; every query binds it as an entity
     * parameter through empresa.empresaDados.grupoEmpresa.
     */
    private GrupoEmpresa grupoEmpresa;
    /**
     * Its codigo selects the path in calcularApuracaoPisCofins: "2" runs the cumulative
     * calculation and any other code runs the non-cumulative one. If the attribute is missing,
     * getCodigo() on the null field throws NullPointerException before any query runs.
     */
    private IndicadorIncidenciaTributaria indicadorIncTrib;
    /**
     * Only codes 01, 02 and 04 enable the payroll M350 query in gerarBlocoM350. Any other code, or
     * a null indicator, yields an empty M350 list.
     */
    private IndicadorNaturezaPessoaJuridica indicadorNaturezaPessoaJuridica;
    /**
     * One ParamReceitaPisCofins row loaded per call, or null when the table is empty. When
     * present, its CST list decides which CSTs 04–09 get M410/M810 detail rows per revenue nature,
     * and which account those detail rows carry.
     */
    private ParamReceitaPisCofins paramReceitaIsenta=null;
    /**
     * Read only by the non-cumulative path. A value of 1 adds entry credits (M100/M500) and the
     * deduction step. A value of 0 makes each new M210/M610 look up its M220/M620 adjustment
     * instead.
     */
    private Short apurarCreditoRegimeNaoCumulativo=null;
    /**
     * When equal to 1, RPS documents are merged into the sales rows of either path after the
     * fiscal-book and F100 rows.
     */
    private Short apurarRps=null;
    /**
     * Default accounts placed on M400/M410 and M800/M810 records. They are replaced only when a
     * matching parameter CST entry supplies its own account in gerarApuracaoPisM410 or
     * gerarApuracaoCofinsM810.
     */
    private PlanoConta planoContaPis;
    private PlanoConta planoContaCofins;

    /**
     * Caches keyed by code string for credit-base natures, CST incidências and credit types. An
     * entry is stored only when the service finds the entity, so a code with no match is queried
     * again on every use.
     */
    private HashMap hashNaturezas = new HashMap();
    private HashMap hashIncidencias = new HashMap();
    private HashMap hashCodigoTipoCreditoPisCofins = new HashMap();

    /**
     * Entry point. It reads every attribute into the shared fields and loads paramReceitaIsenta,
     * so that parameter is refreshed on each call. Missing attributes leave their fields null.
     * ExceptionService comes from the criteria searches inside the chosen path.
     */
    public ApuracaoPisCofins calcularApuracaoPisCofins(CoreRequestContext r) throws ExceptionService {
        dataInicial = (Date) r.getAttribute("dataInicial");
        dataFinal = (Date) r.getAttribute("dataFinal");
        grupoEmpresa = (GrupoEmpresa) r.getAttribute("grupoEmpresa");
        indicadorIncTrib = (IndicadorIncidenciaTributaria) r.getAttribute("indicadorIncidenciaTributaria");
        indicadorNaturezaPessoaJuridica = (IndicadorNaturezaPessoaJuridica) r.getAttribute("indicadorNaturezaPessoaJuridica");
        paramReceitaIsenta = findParamReceitaPisCofinsIsentaAliquotaZero();
        apurarCreditoRegimeNaoCumulativo = (Short) r.getAttribute("apurarCreditoRegimeNaoCumulativo");
        apurarRps = (Short) r.getAttribute("apurarRps");
        planoContaPis = (PlanoConta) r.getAttribute("planoContaPis");
        planoContaCofins = (PlanoConta) r.getAttribute("planoContaCofins");

        // Exact string comparison: any other code, including one that is not a valid indicator,
        // goes to the non-cumulative branch.
        if (indicadorIncTrib.getCodigo().equals("2")) {     //Regime Cumulativo
            return getDadosRegimeCumulativo(dataInicial, dataFinal, grupoEmpresa);
        } else {    //Caso for regime não cumulativo ou misto
            return getDadosRegimeNaoCumulativo(dataInicial, dataFinal, grupoEmpresa);
        }
    }

    //REGIME CUMULATIVO
    private ApuracaoPisCofins getDadosRegimeCumulativo(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        // One merged list feeds both generators. Each map carries the PIS and COFINS CST, rate and
        // amounts side by side, and the PIS and COFINS sides read different keys of the same map.
        List<HashMap> dados = getVendasRegimeCumulativo(grupoEmpresa, dataInicial, dataFinal);
        HashMap h = gerarBlocoMPisCumulativo(dados);
        //PIS
        ApuracaoPis pis = new ApuracaoPis();
        // gerarBlocoMPisCumulativo puts BLOCO_M200 only when the period contribution is positive.
        // Otherwise a blank M200 is added, so the ApuracaoPis always holds at least one M200.
        if (h.get("BLOCO_M200") != null && !((List) h.get("BLOCO_M200")).isEmpty()) {
            pis.setApuracaoPisM200((List) h.get("BLOCO_M200"));
        } else {
            // getApuracaoPisM200(), and getApuracaoCofinsM600() below, are expected to return live
            // lists on a new entity, since items are added to them directly.
            pis.getApuracaoPisM200().add(getApuracaoPisM200Zerada());
        }
        // The generator always puts BLOCO_M400 and BLOCO_M350, possibly as empty lists, so these
        // two null checks pass whenever it returns normally.
        if (h.get("BLOCO_M400") != null) {
            pis.setApuracaoPisM400((List) h.get("BLOCO_M400"));
        }
        if (h.get("BLOCO_M350") != null) {
            pis.setApuracaoPisM350((List) h.get("BLOCO_M350"));
        }
        //COFINS
        h = gerarBlocoMCofinsCumulativo(dados);
        // The COFINS side has no payroll block, so only M600 and M800 are taken from the second
        // result map.
        ApuracaoCofins cofins = new ApuracaoCofins();
        if (h.get("BLOCO_M600") != null && !((List) h.get("BLOCO_M600")).isEmpty()) {
            cofins.setApuracaoCofinsM600((List) h.get("BLOCO_M600"));
        } else {
            // Same fallback as for PIS: a blank M600 keeps the COFINS record from having an empty
            // M600 list when no positive contribution was found.
            cofins.getApuracaoCofinsM600().add(getApuracaoCofinsM600Zerada());
        }
        if (h.get("BLOCO_M800") != null) {
            cofins.setApuracaoCofinsM800((List) h.get("BLOCO_M800"));
        }
        //-------------
        ApuracaoPisCofins pisCofins = new ApuracaoPisCofins();
        // Both halves are attached to a new ApuracaoPisCofins. Period, group and other header
        // fields are not set here.
        pisCofins.setApuracaoPis(pis);
        pisCofins.setApuracaoCofins(cofins);
        return pisCofins;
    }

    /**
     * Starts from the fiscal-book rows and merges F100 rows, then RPS rows when apurarRps is 1,
     * into that same list in place. A later source with the same four keys adds to the existing
     * map instead of creating a second one.
     */
    private List getVendasRegimeCumulativo(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim) {
        List<HashMap> dados = getVendasRegimeCumulativoLivrosFiscais(grupoEmpresa, dataIn, dataFim);
        getVendasRegimeCumulativoF100(grupoEmpresa, dataIn, dataFim, dados);
        if (ToolMethods.isEquals(apurarRps, Short.valueOf("1"))) {
            getVendasRPSRegimeCumulativo(grupoEmpresa, dataIn, dataFim, dados);
        }
        return dados;
    }

    /**
     * Walks each sales row once. A PIS CST from 04 to 09 goes to the M400 side, keyed by CST. Any
     * other CST with a positive PIS rate is folded into one M210 per rate. A row with another CST
     * and a zero rate adds nothing. The M200 summary and its M205 are built only when the M210
     * totals sum above zero, so BLOCO_M200 may be missing from the result while BLOCO_M400 and
     * BLOCO_M350 are always present.
     */
    private HashMap gerarBlocoMPisCumulativo(List<HashMap> dados) throws ExceptionService {
        List<ApuracaoPisM400> blocoM400 = new ArrayList<>();
        List<ApuracaoPisM210> blocoM210 = new ArrayList<>();
        List<ApuracaoPisM200> blocoM200 = new ArrayList<>();
        HashMap hh = new HashMap();
        for (HashMap h : dados) {
            String codIncPis = (String) h.get("COD_INC_PIS");
            Double valorReceita = (Double) h.get("VALOR_REC_AUFERIDA");
            Double valorPis = (Double) h.get("VALOR_PIS");
            Double valorBCPis = (Double) h.get("VALOR_BC_PIS");
            Double aliqPis = (Double) h.get("ALIQ_PIS");
            //M400
            if (getIncidenciaIsentaAliquotaZeroSuspensao(codIncPis)) {
                // Rows are grouped by both CSTs and both rates, so the same PIS CST can appear in
                // several rows, for example at two COFINS rates. Later rows only add their revenue
                // to the first M400, keeping one M400 per CST.
                if (somarBlocoM400Existente(blocoM400, codIncPis, valorReceita)) {
                    continue;
                }
                ApuracaoPisM400 ap = gerarBlocoM400(codIncPis, valorReceita);
                blocoM400.add(ap);
                // Nature detail is fetched only when the CST's M400 is first created. It covers
                // the whole period for that CST, independent of the row that triggered it, and
                // replaces the single M410 made by gerarBlocoM400.
                if (paramReceitaIsenta != null && existsParamReceitaIsentaAliquotaZeroSuspensaoFromCodigo(codIncPis)) {
                    List<HashMap> dadosM410 = findDetalhamentoReceitasIsentasAliquotaZeroSuspensao(codIncPis);
                    gerarApuracaoPisM410(ap,dadosM410,codIncPis);
                }
            } else {
                //M210 e M200Cumulativo M205 e M220 e M350
                if (aliqPis > 0) {
                    gerarBlocoM210Cumulativo(codIncPis, valorReceita, valorPis, valorBCPis, aliqPis, dataInicial, dataFinal, grupoEmpresa, blocoM210);
                }
            }
        }
        // Adds the M210 totals, which are already net of reductions. For example, totals of 650.00
        // and 120.00 give 770.00.
        Double valorContribCumulativa = getValorContribuicaoCumulativaM210(blocoM210);
        if (valorContribCumulativa > 0) {
            ApuracaoPisM200 a = new ApuracaoPisM200();
            a.setValorContribCumulativaPeriodo(valorContribCumulativa);
            // Retained PIS comes from the whole period's settlements, not per rate. With 770.00 of
            // contribution and 70.00 retained, both the cumulative amount to pay and the total to
            // pay become 700.00.
            a.setValorRetidoFonteCumulativo(getValorRetidoFontePis(dataInicial, dataFinal, grupoEmpresa));
            a.setValorContribCumulativaRecolher(a.getValorContribCumulativaPeriodo() - a.getValorRetidoFonteCumulativo());
            a.setValorTotalRecolher(a.getValorContribCumulativaPeriodo() - a.getValorRetidoFonteCumulativo());
            a.setApuracaoPisM210(blocoM210);
            blocoM200.add(a);
            // The M210 list is attached to the M200, then each M210 gets the back-reference, so
            // parent and children point to each other.
            for (ApuracaoPisM210 m : blocoM210) {
                m.setApuracaoPisM200(a);
            }
            // One M205 per M200, of tipo 1 in this path; the non-cumulative path uses 0. Its debit
            // is the full total to pay, and its DCTF code is copied from the group's previous
            // period, which may be null.
            ApuracaoPisM205 aa = new ApuracaoPisM205();
            aa.setTipo(Short.valueOf("1"));
            aa.setValorDebito(a.getValorTotalRecolher());
            aa.setCodigoDCTF(getCodigoDCTFPeriodoAnteriorPis());
            aa.setApuracaoPisM200(a);
            a.getApuracaoPisM205().add(aa);
            // Put only inside this branch, which is why the caller must handle a missing
            // BLOCO_M200 key.
            hh.put("BLOCO_M200", blocoM200);
        }
        hh.put("BLOCO_M400", blocoM400);
        // M350 is generated on the PIS side only, so the payroll query runs once per PIS block
        // build.
        hh.put("BLOCO_M350", gerarBlocoM350());
        return hh;
    }

    /**
     * True only for the exact strings 04 through 09. A code such as "4" returns false, and a null
     * code throws NullPointerException on the first equals call.
     */
    private boolean getIncidenciaIsentaAliquotaZeroSuspensao(String codIncPis) {
        if (codIncPis.equals("04") || codIncPis.equals("05") || codIncPis.equals("06") || codIncPis.equals("07") || codIncPis.equals("08") || codIncPis.equals("09")) {
            return true;
        }
        return false;
    }

    /**
     * Builds the M400 for one CST with its revenue and the default PIS account. It adds one M410
     * holding the same amount and account, so the pair stays equal until detail rows replace the
     * M410. The CST entity is searched in the database on each call; hashIncidencias is not used.
     */
    private ApuracaoPisM400 gerarBlocoM400(String codIncPis, Double valorReceita) throws ExceptionService {
        ApuracaoPisM400 a = new ApuracaoPisM400();
        a.setIncidenciaPis(getIncidenciaPisCofinsPorCodigo(codIncPis));
        a.setValorTotalReceitaBruta(valorReceita);
        a.setPlanoConta(planoContaPis);
        ApuracaoPisM410 aa = new ApuracaoPisM410();
        aa.setApuracaoPisM400(a);
        aa.setValorReceitaBruta(valorReceita);
        aa.setPlanoConta(planoContaPis);
        a.getApuracaoPisM410().add(aa);
        return a;
    }

    /**
     * Uncached criteria search by codigo through CoreService, so each new M400/M800 costs one
     * query.
     */
    private IncidenciaPisCofins getIncidenciaPisCofinsPorCodigo(String codIncPis) throws ExceptionService {
        BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOIncidenciaPisCofins().getVOClass());
        b.and().equal("codigo", codIncPis);
        IncidenciaPisCofins inc = (IncidenciaPisCofins) CoreService.executeSearchUniqueResult(b);
        return inc;
    }

    /**
     * Merges one sales row into the M210 whose rate equals aliquotaPis by Double.equals, so 0.65
     * and 0.6500001 count as different rates. An existing M210 gains revenue, base and
     * contribution, and its total is recomputed. A new M210 also looks up its one M220 adjustment,
     * so each rate's adjustment is counted once. For example, rows of 65.00 and 35.00 at 0.65 with
     * a 10.00 adjustment give 100.00 apurado and a 90.00 total.
     */
    private void gerarBlocoM210Cumulativo(String codIncPis, Double valorReceita, Double valorPis, Double valorBCPis, Double aliquotaPis, Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, List<ApuracaoPisM210> blocoM210) throws ExceptionService {
        Boolean achou = false;
        //Buscar aliquotas ja existentes
        for (ApuracaoPisM210 a : blocoM210) {
            if (a.getAliquotaPis().equals(aliquotaPis)) {
                achou = true;
                a.setValorReceitaBruta(a.getValorReceitaBruta() + valorReceita);
                a.setValorBCContribuicao(a.getValorBCContribuicao() + valorBCPis);
                a.setValorContribuicaoApurado(a.getValorContribuicaoApurado() + valorPis);
                // The reduction is the one set when this M210 was created, so recomputing after
                // each addition keeps the total equal to apurado minus that single adjustment.
                a.setValorTotalContribuicao(a.getValorContribuicaoApurado() - a.getValorAjustesReducao());
            }
        }
        //Não encontrou itens para aliquota setada, gerar novo
        if (!achou) {
            ApuracaoPisM210 a = new ApuracaoPisM210();
            a.setAliquotaPis(aliquotaPis);
            a.setValorReceitaBruta(valorReceita);
            a.setValorBCContribuicao(valorBCPis);
            a.setValorContribuicaoApurado(valorPis);
            // Deferral, earlier deferral and addition amounts start at zero, and nothing else in
            // this class changes them.
            a.setValorContribuicaoDiferir(0.0);
            a.setValorContribuicaoDiferirAnterior(0.0);
            a.setValorAjustesAcrescimo(0.0);
            // Contribution code 51 is searched again for every new rate, since this lookup is not
            // cached.
            a.setCodigoContribuicaoSocialPisCofins(getCodigoContribuicaoSocialCumulativoBasico());
            ApuracaoPisM220 ajusteDebito = gerarBlocoM220Cumulativo(aliquotaPis, dataInicial, dataFinal, grupoEmpresa);
            if (ajusteDebito != null) {
                // The reduction is set only when an adjustment was found. The M220 is linked both
                // ways before it is added to the M210.
                a.setValorAjustesReducao(ajusteDebito.getValorAjuste());
                ajusteDebito.setApuracaoPisM210(a);
                a.getApuracaoPisM220().add(ajusteDebito);
            }
            a.setValorTotalContribuicao(a.getValorContribuicaoApurado() - a.getValorAjustesReducao());
            blocoM210.add(a);
        }
    }

    /**
     * Sums valorPis of the group's fiscal-book rows in the period that have entradaSaidaNaturezaOp
     * 2 or 0, a cancelado flag of 0, a CFOP flagged cfopDevolucaoVenda, and a PIS rate equal to
     * aliquotaPis. A positive sum becomes an M220 of tipo 0 with adjustment code 06. A null or
     * non-positive sum returns null.
     */
    private ApuracaoPisM220 gerarBlocoM220Cumulativo(Double aliquotaPis, Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct sum(lv.valorPis) as VALOR_PIS "
                + " from LivroFiscal lv where "
                + "lv.dataLivro between :dataIn and :dataFim and "
                + "lv.empresa.empresaDados.grupoEmpresa=:grupoEmpresa and "
                + "(lv.entradaSaidaNaturezaOp = :entSaida1 or lv.entradaSaidaNaturezaOp = :entSaida2) and lv.cancelado = :cancelado and lv.cfop.cfopDevolucaoVenda = :cfopDevolucaoVenda and lv.aliquotaPis = :aliquotaPis");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida1", Short.valueOf("2"));
        q.setShort("entSaida2", Short.valueOf("0"));
        q.setShort("cancelado", Short.valueOf("0"));
        q.setShort("cfopDevolucaoVenda", Short.valueOf("1"));
        q.setDouble("aliquotaPis", aliquotaPis);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // The aggregate without group by yields a single row, which
        // AliasToEntityMapResultTransformer turns into a map keyed by the alias VALOR_PIS. When no
        // book row matches, the sum inside that map is null.
        HashMap h = (HashMap) q.uniqueResult();
        if (h != null && h.get("VALOR_PIS") != null && (Double) h.get("VALOR_PIS") > 0) {
            ApuracaoPisM220 a = new ApuracaoPisM220();
            a.setTipoAjuste(new Short("0"));
            a.setValorAjuste((Double) h.get("VALOR_PIS"));
            a.setCodigoAjustePisCofins(getCodigoAjustePisCofinsEstorno());
            return a;
        }
        return null;
    }

    /**
     * Adds valorTotalContribuicao of every M210. An empty list gives 0.0, which makes the caller
     * skip the M200 and its M205.
     */
    private Double getValorContribuicaoCumulativaM210(List<ApuracaoPisM210> blocoM210) {
        Double valor = 0.0;
        for (ApuracaoPisM210 a : blocoM210) {
            valor += a.getValorTotalContribuicao();
        }
        return valor;
    }

    /**
     * COFINS counterpart of gerarBlocoMPisCumulativo, reading the COFINS CST, rate and amounts
     * from the same rows. CSTs 04–09 become M800/M810; other positive rates fold into one M610 per
     * rate. An M600 with one M605 appears only for a positive total. No payroll block is produced,
     * and BLOCO_M600 is absent when the total is not positive.
     */
    private HashMap gerarBlocoMCofinsCumulativo(List<HashMap> dados) throws ExceptionService {
        List<ApuracaoCofinsM800> blocoM800 = new ArrayList<>();
        List<ApuracaoCofinsM610> blocoM610 = new ArrayList<>();
        List<ApuracaoCofinsM600> blocoM600 = new ArrayList<>();
        HashMap hh = new HashMap();
        for (HashMap h : dados) {
            String codIncCofins = (String) h.get("COD_INC_COFINS");
            Double valorReceita = (Double) h.get("VALOR_REC_AUFERIDA");
            Double valorCofins = (Double) h.get("VALOR_COFINS");
            Double valorBCCofins = (Double) h.get("VALOR_BC_COFINS");
            Double aliqCofins = (Double) h.get("ALIQ_COFINS");
            //M800
            if (getIncidenciaIsentaAliquotaZeroSuspensao(codIncCofins)) {
                if (somarBlocoM800Existente(blocoM800, codIncCofins, valorReceita)) {
                    continue;
                }
                ApuracaoCofinsM800 ap = gerarBlocoM800(codIncCofins, valorReceita);
                blocoM800.add(ap);
                if (paramReceitaIsenta != null && existsParamReceitaIsentaAliquotaZeroSuspensaoFromCodigo(codIncCofins)) {
                    List<HashMap> dadosM810 = findDetalhamentoReceitasIsentasAliquotaZeroSuspensao(codIncCofins);
                    gerarApuracaoCofinsM810(ap,dadosM810,codIncCofins);
                }
            } //M610 e M600Cumulativo M605 e M620
            else {
                // As on the PIS side, aliqCofins is unboxed, and a zero COFINS rate outside CSTs
                // 04–09 drops the row from the COFINS totals.
                if (aliqCofins > 0) {
                    gerarBlocoM610Cumulativo(codIncCofins, valorReceita, valorCofins, valorBCCofins, aliqCofins, dataInicial, dataFinal, grupoEmpresa, blocoM610);
                }
            }
        }
        Double valorContribCumulativa = getValorContribuicaoCumulativaM610(blocoM610);
        if (valorContribCumulativa > 0) {
            ApuracaoCofinsM600 a = new ApuracaoCofinsM600();
            a.setValorContribCumulativaPeriodo(valorContribCumulativa);
            // Retained COFINS for the whole period is subtracted. For example, 3000.00 of
            // contribution and 300.00 retained give 2700.00 to pay, which also becomes the M605
            // debit.
            a.setValorRetidoFonteCumulativo(getValorRetidoFonteCofins(dataInicial, dataFinal, grupoEmpresa));
            a.setValorContribCumulativaRecolher(a.getValorContribCumulativaPeriodo() - a.getValorRetidoFonteCumulativo());
            a.setValorTotalRecolher(a.getValorContribCumulativaPeriodo() - a.getValorRetidoFonteCumulativo());
            a.setApuracaoCofinsM610(blocoM610);
            for (ApuracaoCofinsM610 m : blocoM610) {
                m.setApuracaoCofinsM600(a);
            }
            // Tipo 1 matches the cumulative PIS M205. The DCTF code comes from the previous
            // period's M605 records of the group.
            ApuracaoCofinsM605 aa = new ApuracaoCofinsM605();
            aa.setTipo(Short.valueOf("1"));
            aa.setValorDebito(a.getValorTotalRecolher());
            aa.setApuracaoCofinsM600(a);
            aa.setCodigoDCTF(getCodigoDCTFPeriodoAnteriorCofins());
            a.getApuracaoCofinsM605().add(aa);
            blocoM600.add(a);
            hh.put("BLOCO_M600", blocoM600);
        }
        hh.put("BLOCO_M800", blocoM800);
        return hh;
    }

    /**
     * Same shape as gerarBlocoM400, using the COFINS account. The parameter named codIncPis
     * receives the COFINS CST from every caller.
     */
    private ApuracaoCofinsM800 gerarBlocoM800(String codIncPis, Double valorReceita) throws ExceptionService {
        ApuracaoCofinsM800 a = new ApuracaoCofinsM800();
        a.setIncidenciaCofins(getIncidenciaPisCofinsPorCodigo(codIncPis));
        a.setValorTotalReceitaBruta(valorReceita);
        a.setPlanoConta(planoContaCofins);
        ApuracaoCofinsM810 aa = new ApuracaoCofinsM810();
        aa.setApuracaoCofinsM800(a);
        aa.setValorReceitaBruta(valorReceita);
        aa.setPlanoConta(planoContaCofins);
        a.getApuracaoCofinsM810().add(aa);
        return a;
    }

    /**
     * Same exact-rate merge as gerarBlocoM210Cumulativo, with COFINS amounts, stopping at the
     * first M610 with that rate. The adjustment from gerarBlocoM620Cumulativo is looked up only
     * when a rate's M610 is created. For example, 300.00 then 200.00 at 3.0 with a 50.00
     * adjustment give 500.00 apurado and a 450.00 total.
     */
    private void gerarBlocoM610Cumulativo(String codIncPis, Double valorReceita, Double valorCofins, Double valorBCCofins, Double aliquotaCofins, Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, List<ApuracaoCofinsM610> blocoM610) throws ExceptionService {
        Boolean achou = false;
        //Buscar aliquotas ja existentes
        for (ApuracaoCofinsM610 a : blocoM610) {
            if (a.getAliquotaCofins().equals(aliquotaCofins)) {
                achou = true;
                a.setValorReceitaBruta(a.getValorReceitaBruta() + valorReceita);
                a.setValorBCContribuicao(a.getValorBCContribuicao() + valorBCCofins);
                a.setValorContribuicaoApurado(a.getValorContribuicaoApurado() + valorCofins);
                a.setValorTotalContribuicao(a.getValorContribuicaoApurado() - a.getValorAjustesReducao());
                break;
            }
        }
        //Não encontrou itens para aliquota setada, gerar novo
        if (!achou) {
            ApuracaoCofinsM610 a = new ApuracaoCofinsM610();
            a.setAliquotaCofins(aliquotaCofins);
            a.setValorReceitaBruta(valorReceita);
            a.setValorBCContribuicao(valorBCCofins);
            a.setValorContribuicaoApurado(valorCofins);
            a.setValorContribuicaoDiferir(0.0);
            a.setValorContribuicaoDiferirAnterior(0.0);
            a.setValorAjustesAcrescimo(0.0);
            a.setCodigoContribuicaoSocialPisCofins(getCodigoContribuicaoSocialCumulativoBasico());
            ApuracaoCofinsM620 ajusteDebito = gerarBlocoM620Cumulativo(aliquotaCofins, dataInicial, dataFinal, grupoEmpresa);
            if (ajusteDebito != null) {
                a.setValorAjustesReducao(ajusteDebito.getValorAjuste());
                ajusteDebito.setApuracaoCofinsM610(a);
                a.getApuracaoCofinsM620().add(ajusteDebito);
            }
            a.setValorTotalContribuicao(a.getValorContribuicaoApurado() - a.getValorAjustesReducao());
            blocoM610.add(a);
        }
    }

    /**
     * Same filters as gerarBlocoM220Cumulativo, but summing valorCofins and matching the COFINS
     * rate. It returns an M620 of tipo 0 with code 06 for a positive sum, and null otherwise.
     */
    private ApuracaoCofinsM620 gerarBlocoM620Cumulativo(Double aliquotaCofins, Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct sum(lv.valorCofins) as VALOR_COFINS "
                + " from LivroFiscal lv where "
                + "lv.dataLivro between :dataIn and :dataFim and "
                + "lv.empresa.empresaDados.grupoEmpresa=:grupoEmpresa and "
                + "(lv.entradaSaidaNaturezaOp = :entSaida1 or lv.entradaSaidaNaturezaOp = :entSaida2) and lv.cancelado = :cancelado and lv.cfop.cfopDevolucaoVenda = :cfopDevolucaoVenda and lv.aliquotaCofins = :aliquotaCofins");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida1", Short.valueOf("2"));
        q.setShort("entSaida2", Short.valueOf("0"));
        q.setShort("cancelado", Short.valueOf("0"));
        q.setShort("cfopDevolucaoVenda", Short.valueOf("1"));
        q.setDouble("aliquotaCofins", aliquotaCofins);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // A single aggregated row is mapped by alias, so uniqueResult yields one map whose
        // VALOR_COFINS is null when no book row matched.
        HashMap h = (HashMap) q.uniqueResult();
        if (h != null && h.get("VALOR_COFINS") != null && (Double) h.get("VALOR_COFINS") > 0) {
            ApuracaoCofinsM620 a = new ApuracaoCofinsM620();
            a.setTipoAjuste(new Short("0"));
            a.setValorAjuste((Double) h.get("VALOR_COFINS"));
            a.setCodigoAjustePisCofins(getCodigoAjustePisCofinsEstorno());
            return a;
        }
        return null;
    }

    /**
     * Sums the net M610 totals. An empty list returns 0.0, and no M600 is built.
     */
    private Double getValorContribuicaoCumulativaM610(List<ApuracaoCofinsM610> blocoM610) {
        Double valor = 0.0;
        for (ApuracaoCofinsM610 a : blocoM610) {
            valor += a.getValorTotalContribuicao();
        }
        return valor;
    }

    /**
     * Groups the group's fiscal-book rows in the period by PIS CST, PIS rate, COFINS CST and
     * COFINS rate, summing total value as revenue plus tax and base for each tax. It keeps rows
     * with entradaSaidaNaturezaOp 1 and cancelado 0, a CFOP not flagged as devolução but flagged
     * cfopReceitaVendaSped, and a COFINS CST other than 49. Each result is a map keyed by the
     * select aliases, and every merge step and generator reads those keys.
     */
    private List getVendasRegimeCumulativoLivrosFiscais(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct sum(lv.valorTotal) as VALOR_REC_AUFERIDA, lv.incidenciaPis.codigo as COD_INC_PIS, sum(lv.valorPis) as VALOR_PIS,  sum(lv.vrBCPis) as VALOR_BC_PIS,  lv.aliquotaPis as ALIQ_PIS, lv.incidenciaCofins.codigo as COD_INC_COFINS, sum(lv.valorCofins) as VALOR_COFINS,  sum(lv.vrBCCofins) as VALOR_BC_COFINS,  lv.aliquotaCofins as ALIQ_COFINS from LivroFiscal lv where "
                + "lv.dataLivro between :dataIn and :dataFim and "
                + "lv.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and "
                + "lv.entradaSaidaNaturezaOp = :entSaida and lv.cancelado = :cancelado and "
                + "lv.cfop.cfopDevolucaoVenda = :nao and lv.cfop.cfopReceitaVendaSped = :sim and lv.incidenciaCofins.codigo <> :incidenciaNaoGeradorCredito group by lv.incidenciaPis.codigo, lv.aliquotaPis, lv.incidenciaCofins.codigo, lv.aliquotaCofins");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida", Short.valueOf("1"));
        q.setShort("cancelado", Short.valueOf("0"));
        q.setShort("nao", Short.valueOf("0"));
        q.setShort("sim", Short.valueOf("1"));
        q.setString("incidenciaNaoGeradorCredito", "49");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // The returned list is extended in place by the F100 and RPS merges, so it must stay a
        // modifiable list.
        return q.list();
    }

    /**
     * Groups LancamentoSpedPisCofins entries with indOper 1 or 2 by the same four keys and merges
     * them into dados. A matching map gets its five amounts added; otherwise the entry map is
     * appended. For example, a book row of 5000.00 with 32.50 PIS plus an F100 row of 1000.00 with
     * 6.50 PIS under the same keys becomes 6000.00 and 39.00.
     */
    private void getVendasRegimeCumulativoF100(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim, List<HashMap> dados) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct sum(lv.vrOper) as VALOR_REC_AUFERIDA, lv.cstPis.codigo as COD_INC_PIS, sum(lv.vrPis) as VALOR_PIS,  sum(lv.vrBcPis) as VALOR_BC_PIS,  lv.aliqPis as ALIQ_PIS, lv.cstCofins.codigo as COD_INC_COFINS, sum(lv.vrCofins) as VALOR_COFINS,  sum(lv.vrBcCofins) as VALOR_BC_COFINS,  lv.aliqCofins as ALIQ_COFINS from LancamentoSpedPisCofins lv where "
                + "lv.dataOper between :dataIn and :dataFim and "
                + " lv.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and (lv.indOper = :cod1 or lv.indOper = :cod2)"
                + " group by lv.cstPis.codigo, lv.aliqPis, lv.cstCofins.codigo, lv.aliqCofins");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("cod1", Short.valueOf("1"));
        q.setShort("cod2", Short.valueOf("2"));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lancamentos = (List<HashMap>) q.list();
        for (HashMap lanc : lancamentos) {
            String codPis = (String) lanc.get("COD_INC_PIS");
            String codCofins = (String) lanc.get("COD_INC_COFINS");
            Double aliqPis = (Double) lanc.get("ALIQ_PIS");
            Double aliqCofins = (Double) lanc.get("ALIQ_COFINS");
            Boolean achou = false;
            for (HashMap h : dados) {
                String codPis2 = (String) h.get("COD_INC_PIS");
                String codCofins2 = (String) h.get("COD_INC_COFINS");
                Double aliqPis2 = (Double) h.get("ALIQ_PIS");
                Double aliqCofins2 = (Double) h.get("ALIQ_COFINS");
                // Match requires equal codes and identical Double rates. The F100 row's codes and
                // rates are dereferenced, so those grouped keys must be non-null.
                if (codPis.equals(codPis2) && codCofins.equals(codCofins2) && aliqPis.equals(aliqPis2) && aliqCofins.equals(aliqCofins2)) {
                    //Somar valores
                    h.put("VALOR_REC_AUFERIDA", (Double) h.get("VALOR_REC_AUFERIDA") + (Double) lanc.get("VALOR_REC_AUFERIDA"));
                    h.put("VALOR_PIS", (Double) h.get("VALOR_PIS") + (Double) lanc.get("VALOR_PIS"));
                    h.put("VALOR_BC_PIS", (Double) h.get("VALOR_BC_PIS") + (Double) lanc.get("VALOR_BC_PIS"));
                    h.put("VALOR_COFINS", (Double) h.get("VALOR_COFINS") + (Double) lanc.get("VALOR_COFINS"));
                    h.put("VALOR_BC_COFINS", (Double) h.get("VALOR_BC_COFINS") + (Double) lanc.get("VALOR_BC_COFINS"));
                    achou = true;
                    // The break is enough because each key set occurs at most once in dados: the
                    // book query groups by these keys, and every merge step adds to an existing
                    // map rather than appending a duplicate.
                    break;
                }
            }
            if (!achou) {
                dados.add(lanc);
            }
        }
    }

    /**
     * Adjustment code 06 attached to every M220/M620. It is searched on each call, once per
     * adjustment created.
     */
    private CodigoAjustePisCofins getCodigoAjustePisCofinsEstorno() throws ExceptionService {
        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOCodigoAjustePisCofins().getVOClass());
        bc.and().equal("codigo", "06");
        return (CodigoAjustePisCofins) CoreService.executeSearchUniqueResult(bc);
    }

    /**
     * Contribution code 51 for the cumulative M210/M610 records, searched each time a new rate's
     * record is created.
     */
    private CodigoContribuicaoSocialPisCofins getCodigoContribuicaoSocialCumulativoBasico() throws ExceptionService {
        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOCodigoContribuicaoSocialPisCofins().getVOClass());
        bc.and().equal("codigo", "51");
        return (CodigoContribuicaoSocialPisCofins) CoreService.executeSearchUniqueResult(bc);
    }

    /**
     * Contribution code 01 for the non-cumulative M210/M610 records; like code 51, it is not
     * cached.
     */
    private CodigoContribuicaoSocialPisCofins getCodigoContribuicaoSocialNaoCumulativoBasico() throws ExceptionService {
        BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOCodigoContribuicaoSocialPisCofins().getVOClass());
        bc.and().equal("codigo", "01");
        return (CodigoContribuicaoSocialPisCofins) CoreService.executeSearchUniqueResult(bc);
    }

    /**
     * When the group has no earlier period, or that period has no M205, the result is null and the
     * new M205 is saved without a DCTF code.
     */
    private CodigoDCTF getCodigoDCTFPeriodoAnteriorPis() {
        Session s = CoreBdUtil.getInstance().getSession();
        // Reuses the DCTF code of the group's latest earlier apuracao period. uniqueResult throws
        // if that period has more than one M205.
        Query q = s.createQuery("select a.codigoDCTF from ApuracaoPisM205 a where a.apuracaoPisM200.apuracaoPis.apuracaoPisCofins.grupoEmpresa = :grupoEmpresa"
                + " and a.apuracaoPisM200.apuracaoPis.apuracaoPisCofins.periodo = ("
                + "    select max(ap.periodo) from ApuracaoPisCofins ap where ap.periodo < :periodoAtual and ap.grupoEmpresa = :grupoEmpresa)");
        // The cut-off is the dataInicial field, so the method depends on calcularApuracaoPisCofins
        // having set it.
        q.setDate("periodoAtual", dataInicial);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        CodigoDCTF c = (CodigoDCTF) q.uniqueResult();
        return c;
    }

    /**
     * COFINS counterpart: takes the DCTF code from the M605 of the group's latest period before
     * dataInicial. It returns null when none exists, and uniqueResult throws if that period has
     * more than one M605.
     */
    private CodigoDCTF getCodigoDCTFPeriodoAnteriorCofins() {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select a.codigoDCTF from ApuracaoCofinsM605 a where a.apuracaoCofinsM600.apuracaoCofins.apuracaoPisCofins.grupoEmpresa = :grupoEmpresa"
                + " and a.apuracaoCofinsM600.apuracaoCofins.apuracaoPisCofins.periodo = ("
                + "    select max(ap.periodo) from ApuracaoPisCofins ap where ap.periodo < :periodoAtual and ap.grupoEmpresa = :grupoEmpresa)");
        q.setDate("periodoAtual", dataInicial);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        CodigoDCTF c = (CodigoDCTF) q.uniqueResult();
        return c;
    }

    /**
     * Sums vrPis of the BaixaTitulo behind each BaixaTituloSpedPis whose grupo de baixa was
     * liquidated in the period by a company of the group; no match gives 0.0. The parameters
     * shadow the fields of the same name, and callers pass those fields.
     */
    private Double getValorRetidoFontePis(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        List lista = null;
        Double valor = 0d;
        try {
            BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOBaixaTituloSpedPis().getVOClass());
            b.and().between("baixaTitulo.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao", dataInicial, dataFinal);
            b.and().equal("baixaTitulo.grupoDeBaixaFormas.grupoDeBaixa.empresa.empresaDados.grupoEmpresa", grupoEmpresa);
            lista = CoreService.executeSearch(b);
        } catch (ExceptionService ex) {
            throw new ExceptionService("Erro ao pesquisar as baixas de sped pis/cofins");
        }
        if (lista != null && !lista.isEmpty()) {
            for (Object o : lista) {
                BaixaTituloSpedPis b = (BaixaTituloSpedPis) o;
                valor += b.getBaixaTitulo().getVrPis();
            }
        }
        return valor;
    }

    /**
     * Same sum for COFINS: vrConfins of each BaixaTitulo linked to a BaixaTituloSpedCofins
     * liquidated in the period by the group. It returns 0.0 when nothing matches.
     */
    private Double getValorRetidoFonteCofins(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        List lista = null;
        Double valor = 0d;
        try {
            BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOBaixaTituloSpedCofins().getVOClass());
            b.and().between("baixaTitulo.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao", dataInicial, dataFinal);
            b.and().equal("baixaTitulo.grupoDeBaixaFormas.grupoDeBaixa.empresa.empresaDados.grupoEmpresa", grupoEmpresa);
            lista = CoreService.executeSearch(b);
        } catch (ExceptionService ex) {
            throw new ExceptionService("Erro ao pesquisar os valores retidos na fonte de cofins");
        }
        if (lista != null && !lista.isEmpty()) {
            for (Object o : lista) {
                BaixaTituloSpedCofins b = (BaixaTituloSpedCofins) o;
                valor += b.getBaixaTitulo().getVrConfins();
            }
        }
        return valor;
    }

    /**
     * Adds the revenue to an M400 already built for this CST. Returns false when there is none.
     */
    private boolean somarBlocoM400Existente(List<ApuracaoPisM400> blocoM400, String codIncPis, Double valorReceita) {
        // Matches on the codigo of the M400's incidência and skips M400s without one. For example,
        // an M400 at 1000.00 receiving 250.00 goes to 1250.00; when the CST has no parameter
        // entry, its single M410 also goes from 1000.00 to 1250.00.
        for (ApuracaoPisM400 a : blocoM400) {
            if (a.getIncidenciaPis() != null && codIncPis.equals(a.getIncidenciaPis().getCodigo())) {
                a.setValorTotalReceitaBruta(a.getValorTotalReceitaBruta() + valorReceita);
                // With a parameter entry, the M410s came from the nature-detail queries, which
                // already cover the whole period for that CST, so they are left as they are.
                // Without one, the lone M410 from gerarBlocoM400 is kept equal to the M400 total.
                if (!(paramReceitaIsenta != null && existsParamReceitaIsentaAliquotaZeroSuspensaoFromCodigo(codIncPis))) {
                    ApuracaoPisM410 m = a.getApuracaoPisM410().get(0);
                    m.setValorReceitaBruta(m.getValorReceitaBruta() + valorReceita);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the revenue to an M800 already built for this CST. Returns false when there is none.
     */
    private boolean somarBlocoM800Existente(List<ApuracaoCofinsM800> blocoM800, String codIncCofins, Double valorReceita) {
        // Same rule for COFINS. The M800 total always grows, and its first M810 grows with it only
        // when the CST has no parameter entry and so still holds the single M810 built by
        // gerarBlocoM800.
        for (ApuracaoCofinsM800 a : blocoM800) {
            if (a.getIncidenciaCofins() != null && codIncCofins.equals(a.getIncidenciaCofins().getCodigo())) {
                a.setValorTotalReceitaBruta(a.getValorTotalReceitaBruta() + valorReceita);
                if (!(paramReceitaIsenta != null && existsParamReceitaIsentaAliquotaZeroSuspensaoFromCodigo(codIncCofins))) {
                    ApuracaoCofinsM810 m = a.getApuracaoCofinsM810().get(0);
                    m.setValorReceitaBruta(m.getValorReceitaBruta() + valorReceita);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds payroll M350 rows only for nature codes 01, 02 and 04. Payroll movements of the group
     * whose periodoApuracao falls in the range are grouped by PIS rate, and each group with a
     * positive rate gives one M350. Total payroll is base plus excluded base, for example 8000.00
     * + 2000.00 = 10000.00. The declared type is Object, but the value is always a List of
     * ApuracaoPisM350.
     */
    private Object gerarBlocoM350() {
        List<ApuracaoPisM350> apuracoes = new ArrayList<>();
        if (indicadorNaturezaPessoaJuridica != null && (indicadorNaturezaPessoaJuridica.getCodigo().equals("01")
                || indicadorNaturezaPessoaJuridica.getCodigo().equals("02") || indicadorNaturezaPessoaJuridica.getCodigo().equals("04"))) {
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(" select  coalesce(sum(mov.basePis),0) as BASE_CALCULO, coalesce(sum(mov.baseNaoPis),0) as EXCLUSAO_BASE_CALCULO, "
                    + "coalesce(sum(mov.valorPis),0) AS VALOR_PIS, coalesce(mov.aliquotaPis,0) as ALIQUOTA_PIS "
                    + "from MovimentoFolha mov  where  mov.aberturaPeriodo.empresa.empresaDados.grupoEmpresa = :grupoEmpresa  and  mov.aberturaPeriodo.periodoApuracao between :dataInicial and :dataFinal  group by mov.aliquotaPis");
            q.setDate("dataInicial", dataInicial);
            q.setDate("dataFinal", dataFinal);
            q.setEntity("grupoEmpresa", grupoEmpresa);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List<HashMap> lista = q.list();
            if (lista != null) {
                for (HashMap h : lista) {
                    Double baseCalculo = (Double) h.get("BASE_CALCULO");
                    Double exclusaoBaseCalculo = (Double) h.get("EXCLUSAO_BASE_CALCULO");
                    Double valorPis = (Double) h.get("VALOR_PIS");
                    Double aliquotaPis = (Double) h.get("ALIQUOTA_PIS");
                    // A group whose rate is null comes back as 0 through coalesce and is dropped
                    // here, together with groups whose rate really is zero.
                    if (aliquotaPis != null && aliquotaPis > 0) {
                        ApuracaoPisM350 a = new ApuracaoPisM350();
                        a.setValorTotalFolha(baseCalculo + exclusaoBaseCalculo);
                        a.setValorBaseCalculo(baseCalculo);
                        a.setValorExclusaoBaseCalculo(exclusaoBaseCalculo);
                        a.setAliquotaPis(aliquotaPis);
                        a.setValorContribuicaoSocialFolha(valorPis);
                        apuracoes.add(a);
                    }
                }
            }
        }
        return apuracoes;
    }

    //Blocos zerados
    private ApuracaoPisM200 getApuracaoPisM200Zerada() {
        // Blank M200 with only what a new entity holds. It is used when no positive contribution
        // exists, so the PIS record still carries one M200.
        ApuracaoPisM200 a = new ApuracaoPisM200();
        return a;
    }

    private ApuracaoCofinsM600 getApuracaoCofinsM600Zerada() {
        // Blank M600 for the same purpose on the COFINS side.
        ApuracaoCofinsM600 a = new ApuracaoCofinsM600();
        return a;
    }

    /**
     * Loads one ParamReceitaPisCofins, limited by setMaxResults(1). With several rows, which one
     * is returned is not fixed, since the query has no order. With none, the result is null and no
     * nature detail is built.
     */
    private ParamReceitaPisCofins findParamReceitaPisCofinsIsentaAliquotaZero() {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select distinct p from ParamReceitaPisCofins p");
        q.setMaxResults(1);
        return (ParamReceitaPisCofins) q.uniqueResult();
    }

    /**
     * True when any CST entry of the parameter has the given code. paramReceitaIsenta must be
     * non-null, and every call site in this class checks that first.
     */
    private boolean existsParamReceitaIsentaAliquotaZeroSuspensaoFromCodigo(String codIncPis) {
        for (ParamReceitaPisCofinsCST p : paramReceitaIsenta.getCst()) {
            if (p.getIncidenciaPisCofins().getCodigo().equals(codIncPis)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines nature-detail rows from own invoices and NFC-e for one CST, then merges rows with
     * the same nature identificador so each nature appears once in the M410/M810 list.
     */
    private List<HashMap> findDetalhamentoReceitasIsentasAliquotaZeroSuspensao(String codIncPisCofins) {
        List<HashMap> lista = new ArrayList<>();
        lista.addAll(findDetalhamentoReceitasIsentasAliquotaZeroSuspensaoNotaPropria(codIncPisCofins));
        lista.addAll(findDetalhamentoReceitasIsentasAliquotaZeroSuspensaoNFCe(codIncPisCofins));
        lista = agruparDetalhamentoReceitasIsentasAliquotaZeroSuspensao(lista);
        return lista;
    }

    /**
     * Sums the book value of own-invoice items issued in the period by the group. It requires
     * natureza de operação entradaSaida 1, a document situation code other than 02, 03 and 04, a
     * CFOP not flagged as devolução but flagged cfopReceitaVendaSped, a revenue nature on the
     * item, and the given CST. Results are grouped per nature identificador.
     */
    private List<HashMap> findDetalhamentoReceitasIsentasAliquotaZeroSuspensaoNotaPropria(String codIncPisCofins) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select sum(lv.valorTotal) as VALOR_REC_AUFERIDA, i.natReceitaPisCofins.identificador as ID_NAT_RECEITA_PIS_COFINS "
                + "from NotaFiscalPropria np "
                + "inner join np.itensNotaPropria i "
                + "inner join i.itemNotaLivroFiscal lv "
                + " where np.dataEmissaoNota between :dataIn and :dataFim and "
                + "np.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and "
                + "np.naturezaOperacao.entradaSaida = :entSaida and (np.situacaoDocumento.codigo <> :cod1 and np.situacaoDocumento.codigo <> :cod2 and np.situacaoDocumento.codigo <> :cod3) and "
                + "lv.cfop.cfopDevolucaoVenda = :nao and lv.cfop.cfopReceitaVendaSped = :sim and i.natReceitaPisCofins is not null and i.incidenciaPisCofins.codigo = :incidenciaPisCofins "
                + "group by  i.natReceitaPisCofins.identificador");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida", Short.valueOf("1"));
        q.setShort("nao", Short.valueOf("0"));
        q.setShort("sim", Short.valueOf("1"));
        q.setString("cod1", "02");
        q.setString("cod2", "03");
        q.setString("cod3", "04");
        q.setString("incidenciaPisCofins", codIncPisCofins);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (List<HashMap>) q.list();
    }

    /**
     * Same grouping for NFC-e items, read through each item's pis record. It applies the same
     * date, group, operation, situation and CFOP filters, and also requires item status 1 and a
     * revenue nature on the pis record.
     */
    private List<HashMap> findDetalhamentoReceitasIsentasAliquotaZeroSuspensaoNFCe(String codIncPisCofins) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select sum(i.valorTotal) as VALOR_REC_AUFERIDA, p.natReceitaPisCofins.identificador as ID_NAT_RECEITA_PIS_COFINS "
                + "from NFCe np "
                + "inner join np.itens i "
                + "inner join i.pis p "
                + " where np.dataEmissao between :dataIn and :dataFim and "
                + "np.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and "
                + "np.naturezaOperacao.entradaSaida = :entSaida and (np.situacaoDocumento.codigo <> :cod1 and np.situacaoDocumento.codigo <> :cod2 and np.situacaoDocumento.codigo <> :cod3) and "
                + "i.cfop.cfopDevolucaoVenda = :nao and i.cfop.cfopReceitaVendaSped = :sim and "
                + "p.incidenciaPisCofins.codigo = :incidenciaPisCofins and "
                + "i.status = :naoCancelado and p.natReceitaPisCofins is not null "
                + "group by  p.natReceitaPisCofins.identificador");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida", Short.valueOf("1"));
        q.setShort("nao", Short.valueOf("0"));
        q.setShort("naoCancelado", Short.valueOf("1"));
        q.setShort("sim", Short.valueOf("1"));
        q.setString("cod1", "02");
        q.setString("cod2", "03");
        q.setString("cod3", "04");
        q.setString("incidenciaPisCofins", codIncPisCofins);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (List<HashMap>) q.list();
    }

    /**
     * Replaces the M400's M410 list with one M410 per revenue nature in lista. The account comes
     * from the parameter CST entries matching codIncidencia; the last match wins when several
     * exist, and planoContaPis is used when none does. An empty lista leaves the M400 with no
     * M410, while its total keeps the full revenue of the sales rows.
     */
    private void gerarApuracaoPisM410(ApuracaoPisM400 ap, List<HashMap> lista,String codIncidencia) {
        List<ApuracaoPisM410> registrosM410 = new ArrayList<>();
        PlanoConta pc=null;
        for(ParamReceitaPisCofinsCST paramCst : paramReceitaIsenta.getCst()){
            if(ToolMethods.isEquals(paramCst.getIncidenciaPisCofins().getCodigo(),codIncidencia)){
                pc = paramCst.getPlanoConta();
            }
        }
        for (HashMap h : lista) {
            Long idNatReceita = (Long) h.get("ID_NAT_RECEITA_PIS_COFINS");
            Double valor = (Double) h.get("VALOR_REC_AUFERIDA");
            ApuracaoPisM410 m = new ApuracaoPisM410();
            // One nature query per detail row; getNatReceitaPisCofins does not use the hash
            // caches.
            m.setNaturezaReceitaPisCofins(getNatReceitaPisCofins(idNatReceita));
            m.setValorReceitaBruta(valor);
            if(pc!=null){
                m.setPlanoConta(pc);
            } else {
                m.setPlanoConta(planoContaPis);
            }
            registrosM410.add(m);
        }
        ap.setApuracaoPisM410(registrosM410);
    }

    /**
     * COFINS counterpart of gerarApuracaoPisM410: the M810 list is replaced with one row per
     * nature, using the last matching parameter account or planoContaCofins.
     */
    private void gerarApuracaoCofinsM810(ApuracaoCofinsM800 ap, List<HashMap> lista,String codIncidencia) {
        List<ApuracaoCofinsM810> registrosM810 = new ArrayList<>();
        PlanoConta pc = null;
        for(ParamReceitaPisCofinsCST paramCst : paramReceitaIsenta.getCst()){
            if(ToolMethods.isEquals(paramCst.getIncidenciaPisCofins().getCodigo(),codIncidencia)){
                pc = paramCst.getPlanoConta();
            }
        }
        for (HashMap h : lista) {
            Long idNatReceita = (Long) h.get("ID_NAT_RECEITA_PIS_COFINS");
            Double valor = (Double) h.get("VALOR_REC_AUFERIDA");
            ApuracaoCofinsM810 m = new ApuracaoCofinsM810();
            m.setNaturezaReceitaPisCofins(getNatReceitaPisCofins(idNatReceita));
            m.setValorReceitaBruta(valor);
            if(pc!=null){
                m.setPlanoConta(pc);
            } else {
                m.setPlanoConta(planoContaCofins);
            }
            registrosM810.add(m);
        }
        ap.setApuracaoCofinsM810(registrosM810);
    }

    /**
     * Loads the first nature with the given identificador, or null when none exists. Nothing is
     * cached, so each M410 and each M810 costs one query.
     */
    private NaturezaReceitaPisCofins getNatReceitaPisCofins(Long idNatReceita) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct np from NaturezaReceitaPisCofins np where np.identificador = :idNatureza");
        q.setLong("idNatureza",idNatReceita);
        q.setMaxResults(1);
        return (NaturezaReceitaPisCofins) q.uniqueResult();
    }

    //REGIME NÃO CUMULATIVO
    private ApuracaoPisCofins getDadosRegimeNaoCumulativo(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        // Same merged sales rows as the cumulative path. The PIS side reads them first, then the
        // COFINS side.
        List<HashMap> dadosVendas = getVendasRegimeNaoCumulativo(grupoEmpresa, dataInicial, dataFinal);
        HashMap h = gerarBlocoMPisNaoCumulativo(dadosVendas);
        //PIS
        ApuracaoPis pis = new ApuracaoPis();
        if (h.get("BLOCO_M200") != null && !((List) h.get("BLOCO_M200")).isEmpty()) {
            pis.setApuracaoPisM200((List) h.get("BLOCO_M200"));
        } else {
            pis.getApuracaoPisM200().add(getApuracaoPisM200Zerada());
        }
        if (h.get("BLOCO_M400") != null) {
            pis.setApuracaoPisM400((List) h.get("BLOCO_M400"));
        }
        if (h.get("BLOCO_M350") != null) {
            pis.setApuracaoPisM350((List) h.get("BLOCO_M350"));
        }
        // Credits run after the M200 list is set on pis because abaterCreditosPeriodoApurado reads
        // pis.getApuracaoPisM200(). With the flag at 1, gerarBlocoM210NaoCumulativo skipped the
        // M220 adjustments, so credits take their place.
        if(ToolMethods.isEquals(apurarCreditoRegimeNaoCumulativo,Short.valueOf("1"))) {
            List<HashMap> dadosEntradas = getCreditosEntradasRegimeNaoCumulativoPis(grupoEmpresa,dataInicial,dataFinal);
            gerarBlocoMPisNaoCumulativoCreditos(pis,dadosEntradas);
        }
        h = gerarBlocoMCofinsNaoCumulativo(dadosVendas);
        //COFINS
        ApuracaoCofins cofins = new ApuracaoCofins();
        if (h.get("BLOCO_M600") != null && !((List) h.get("BLOCO_M600")).isEmpty()) {
            cofins.setApuracaoCofinsM600((List) h.get("BLOCO_M600"));
        } else {
            cofins.getApuracaoCofinsM600().add(getApuracaoCofinsM600Zerada());
        }
        if (h.get("BLOCO_M800") != null) {
            cofins.setApuracaoCofinsM800((List) h.get("BLOCO_M800"));
        }
        // Same order for COFINS: the M600 list must already be on cofins before
        // abaterCreditosPeriodoApuradoCofins distributes the M500 credits.
        if(ToolMethods.isEquals(apurarCreditoRegimeNaoCumulativo,Short.valueOf("1"))) {
            List<HashMap> dadosEntradasCofins = getCreditosEntradasRegimeNaoCumulativoCofins(grupoEmpresa,dataInicial,dataFinal);
            gerarBlocoMCofinsNaoCumulativoCreditos(cofins,dadosEntradasCofins);
        }
        //-------------------
        ApuracaoPisCofins pisCofins = new ApuracaoPisCofins();
        pisCofins.setApuracaoPis(pis);
        pisCofins.setApuracaoCofins(cofins);
        return pisCofins;
    }

    /**
     * Identical merge sequence to getVendasRegimeCumulativo: fiscal books, then F100, then RPS
     * when apurarRps is 1, all added into the first list.
     */
    private List getVendasRegimeNaoCumulativo(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim) {
        List<HashMap> dados = getVendasRegimeNaoCumulativoLivrosFiscais(grupoEmpresa, dataIn, dataFim);
        getVendasRegimeNaoCumulativoF100(grupoEmpresa, dataIn, dataFim, dados);
        if (ToolMethods.isEquals(apurarRps, Short.valueOf("1"))) {
            getVendasRPSRegimeNaoCumulativo(grupoEmpresa, dataIn, dataFim, dados);
        }
        return dados;
    }

    /**
     * Same query, filters and grouping as getVendasRegimeCumulativoLivrosFiscais. The result is
     * likewise a modifiable list of alias-keyed maps.
     */
    private List getVendasRegimeNaoCumulativoLivrosFiscais(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct sum(lv.valorTotal) as VALOR_REC_AUFERIDA, lv.incidenciaPis.codigo as COD_INC_PIS, sum(lv.valorPis) as VALOR_PIS,  sum(lv.vrBCPis) as VALOR_BC_PIS,  lv.aliquotaPis as ALIQ_PIS, lv.incidenciaCofins.codigo as COD_INC_COFINS, sum(lv.valorCofins) as VALOR_COFINS,  sum(lv.vrBCCofins) as VALOR_BC_COFINS,  lv.aliquotaCofins as ALIQ_COFINS from LivroFiscal lv where "
                + "lv.dataLivro between :dataIn and :dataFim and "
                + "lv.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and "
                + "lv.entradaSaidaNaturezaOp = :entSaida and lv.cancelado = :cancelado and "
                + "lv.cfop.cfopDevolucaoVenda = :nao and lv.cfop.cfopReceitaVendaSped = :sim and lv.incidenciaCofins.codigo <> :incidenciaNaoGeradorCredito group by lv.incidenciaPis.codigo, lv.aliquotaPis, lv.incidenciaCofins.codigo, lv.aliquotaCofins");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida", Short.valueOf("1"));
        q.setShort("cancelado", Short.valueOf("0"));
        q.setShort("nao", Short.valueOf("0"));
        q.setShort("sim", Short.valueOf("1"));
        q.setString("incidenciaNaoGeradorCredito", "49");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Same F100 grouping and four-key merge as getVendasRegimeCumulativoF100: matching maps get
     * their five amounts added, and other entries are appended to dados.
     */
    private void getVendasRegimeNaoCumulativoF100(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim, List<HashMap> dados) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct sum(lv.vrOper) as VALOR_REC_AUFERIDA, lv.cstPis.codigo as COD_INC_PIS, sum(lv.vrPis) as VALOR_PIS,  sum(lv.vrBcPis) as VALOR_BC_PIS,  lv.aliqPis as ALIQ_PIS, lv.cstCofins.codigo as COD_INC_COFINS, sum(lv.vrCofins) as VALOR_COFINS,  sum(lv.vrBcCofins) as VALOR_BC_COFINS,  lv.aliqCofins as ALIQ_COFINS from LancamentoSpedPisCofins lv where "
                + "lv.dataOper between :dataIn and :dataFim and "
                + " lv.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and (lv.indOper = :cod1 or lv.indOper = :cod2)"
                + " group by lv.cstPis.codigo, lv.aliqPis, lv.cstCofins.codigo, lv.aliqCofins");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("cod1", Short.valueOf("1"));
        q.setShort("cod2", Short.valueOf("2"));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lancamentos = (List<HashMap>) q.list();
        for (HashMap lanc : lancamentos) {
            String codPis = (String) lanc.get("COD_INC_PIS");
            String codCofins = (String) lanc.get("COD_INC_COFINS");
            Double aliqPis = (Double) lanc.get("ALIQ_PIS");
            Double aliqCofins = (Double) lanc.get("ALIQ_COFINS");
            Boolean achou = false;
            for (HashMap h : dados) {
                String codPis2 = (String) h.get("COD_INC_PIS");
                String codCofins2 = (String) h.get("COD_INC_COFINS");
                Double aliqPis2 = (Double) h.get("ALIQ_PIS");
                Double aliqCofins2 = (Double) h.get("ALIQ_COFINS");
                if (codPis.equals(codPis2) && codCofins.equals(codCofins2) && aliqPis.equals(aliqPis2) && aliqCofins.equals(aliqCofins2)) {
                    //Somar valores
                    h.put("VALOR_REC_AUFERIDA", (Double) h.get("VALOR_REC_AUFERIDA") + (Double) lanc.get("VALOR_REC_AUFERIDA"));
                    h.put("VALOR_PIS", (Double) h.get("VALOR_PIS") + (Double) lanc.get("VALOR_PIS"));
                    h.put("VALOR_BC_PIS", (Double) h.get("VALOR_BC_PIS") + (Double) lanc.get("VALOR_BC_PIS"));
                    h.put("VALOR_COFINS", (Double) h.get("VALOR_COFINS") + (Double) lanc.get("VALOR_COFINS"));
                    h.put("VALOR_BC_COFINS", (Double) h.get("VALOR_BC_COFINS") + (Double) lanc.get("VALOR_BC_COFINS"));
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                dados.add(lanc);
            }
        }
    }

    /**
     * Fills the non-cumulative fields of M200 with the same row routing as the cumulative version.
     * Period and devida both start at the M210 total, retained PIS is subtracted for the amount to
     * pay, and the M205 is of tipo 0. When credits are enabled, abaterCreditosPeriodoApurado later
     * overwrites devida, the amounts to pay and the M205 debit.
     */
    private HashMap gerarBlocoMPisNaoCumulativo(List<HashMap> dados) throws ExceptionService {
        List<ApuracaoPisM400> blocoM400 = new ArrayList<>();
        List<ApuracaoPisM210> blocoM210 = new ArrayList<>();
        List<ApuracaoPisM200> blocoM200 = new ArrayList<>();
        HashMap hh = new HashMap();
        for (HashMap h : dados) {
            String codIncPis = (String) h.get("COD_INC_PIS");
            Double valorReceita = (Double) h.get("VALOR_REC_AUFERIDA");
            Double valorPis = (Double) h.get("VALOR_PIS");
            Double valorBCPis = (Double) h.get("VALOR_BC_PIS");
            Double aliqPis = (Double) h.get("ALIQ_PIS");
            //M400
            if (getIncidenciaIsentaAliquotaZeroSuspensao(codIncPis)) {
                if (somarBlocoM400Existente(blocoM400, codIncPis, valorReceita)) {
                    continue;
                }
                ApuracaoPisM400 ap = gerarBlocoM400(codIncPis, valorReceita);
                blocoM400.add(ap);
                if (paramReceitaIsenta != null && existsParamReceitaIsentaAliquotaZeroSuspensaoFromCodigo(codIncPis)) {
                    List<HashMap> dadosM410 = findDetalhamentoReceitasIsentasAliquotaZeroSuspensao(codIncPis);
                    gerarApuracaoPisM410(ap,dadosM410,codIncPis);
                }
            } else {
                //M210 e M200NaoCumulativo M205 e M220 e M350 - Regime nao cumulatico
                if (aliqPis > 0) {
                    gerarBlocoM210NaoCumulativo(codIncPis, valorReceita, valorPis, valorBCPis, aliqPis, dataInicial, dataFinal, grupoEmpresa, blocoM210);
                }
            }
        }
        Double valorContribNaoCumulativa = getValorContribuicaoNaoCumulativaM210(blocoM210);
        if (valorContribNaoCumulativa > 0) {
            ApuracaoPisM200 a = new ApuracaoPisM200();
            a.setValorContribNaoCumulativaPeriodo(valorContribNaoCumulativa);
            // Devida equals the period amount here, and only the credit step lowers it. For
            // example, 1650.00 with 150.00 retained gives 1500.00 to pay.
            a.setValorContribNaoCumulativaDevida(valorContribNaoCumulativa);
            a.setValorRetidoFonteNaoCumulativo(getValorRetidoFontePis(dataInicial, dataFinal, grupoEmpresa));
            a.setValorContribNaoCumulativaRecolher(a.getValorContribNaoCumulativaDevida()- a.getValorRetidoFonteNaoCumulativo());
            a.setValorTotalRecolher(a.getValorContribNaoCumulativaDevida()- a.getValorRetidoFonteNaoCumulativo());
            a.setApuracaoPisM210(blocoM210);
            blocoM200.add(a);
            for (ApuracaoPisM210 m : blocoM210) {
                m.setApuracaoPisM200(a);
            }
            ApuracaoPisM205 aa = new ApuracaoPisM205();
            aa.setTipo(Short.valueOf("0"));
            aa.setValorDebito(a.getValorTotalRecolher());
            aa.setCodigoDCTF(getCodigoDCTFPeriodoAnteriorPis());
            aa.setApuracaoPisM200(a);
            a.getApuracaoPisM205().add(aa);
            hh.put("BLOCO_M200", blocoM200);
        }
        hh.put("BLOCO_M400", blocoM400);
        hh.put("BLOCO_M350", gerarBlocoM350());
        return hh;
    }

    /**
     * Same exact-rate merge as the cumulative version, using contribution code 01. The M220 lookup
     * runs only when apurarCreditoRegimeNaoCumulativo is 0, so with credits enabled no new M210
     * gets a reduction from this method.
     */
    private void gerarBlocoM210NaoCumulativo(String codIncPis, Double valorReceita, Double valorPis, Double valorBCPis, Double aliquotaPis, Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, List<ApuracaoPisM210> blocoM210) throws ExceptionService {
        Boolean achou = false;
        //Buscar aliquotas ja existentes
        for (ApuracaoPisM210 a : blocoM210) {
            if (a.getAliquotaPis().equals(aliquotaPis)) {
                achou = true;
                a.setValorReceitaBruta(a.getValorReceitaBruta() + valorReceita);
                a.setValorBCContribuicao(a.getValorBCContribuicao() + valorBCPis);
                a.setValorContribuicaoApurado(a.getValorContribuicaoApurado() + valorPis);
                a.setValorTotalContribuicao(a.getValorContribuicaoApurado() - a.getValorAjustesReducao());
            }
        }
        //Não encontrou itens para aliquota setada, gerar novo
        if (!achou) {
            ApuracaoPisM210 a = new ApuracaoPisM210();
            a.setAliquotaPis(aliquotaPis);
            a.setValorReceitaBruta(valorReceita);
            a.setValorBCContribuicao(valorBCPis);
            a.setValorContribuicaoApurado(valorPis);
            a.setValorContribuicaoDiferir(0.0);
            a.setValorContribuicaoDiferirAnterior(0.0);
            a.setValorAjustesAcrescimo(0.0);
            a.setCodigoContribuicaoSocialPisCofins(getCodigoContribuicaoSocialNaoCumulativoBasico());
            if(ToolMethods.isEquals(apurarCreditoRegimeNaoCumulativo,Short.valueOf("0"))) {  //Apurar=Não
                ApuracaoPisM220 ajusteDebito = gerarBlocoM220NaoCumulativo(aliquotaPis, dataInicial, dataFinal, grupoEmpresa);
                if (ajusteDebito != null) {
                    a.setValorAjustesReducao(ajusteDebito.getValorAjuste());
                    ajusteDebito.setApuracaoPisM210(a);
                    a.getApuracaoPisM220().add(ajusteDebito);
                }
            }
            a.setValorTotalContribuicao(a.getValorContribuicaoApurado() - a.getValorAjustesReducao());
            blocoM210.add(a);
        }
    }

    /**
     * Same query and result rule as gerarBlocoM220Cumulativo: a positive PIS sum over the matching
     * books becomes an M220 of tipo 0 with code 06; otherwise null is returned.
     */
    private ApuracaoPisM220 gerarBlocoM220NaoCumulativo(Double aliquotaPis, Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct sum(lv.valorPis) as VALOR_PIS "
                + " from LivroFiscal lv where "
                + "lv.dataLivro between :dataIn and :dataFim and "
                + "lv.empresa.empresaDados.grupoEmpresa=:grupoEmpresa and "
                + "(lv.entradaSaidaNaturezaOp = :entSaida1 or lv.entradaSaidaNaturezaOp = :entSaida2) and lv.cancelado = :cancelado and lv.cfop.cfopDevolucaoVenda = :cfopDevolucaoVenda and lv.aliquotaPis = :aliquotaPis");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida1", Short.valueOf("2"));
        q.setShort("entSaida2", Short.valueOf("0"));
        q.setShort("cancelado", Short.valueOf("0"));
        q.setShort("cfopDevolucaoVenda", Short.valueOf("1"));
        q.setDouble("aliquotaPis", aliquotaPis);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        if (h != null && h.get("VALOR_PIS") != null && (Double) h.get("VALOR_PIS") > 0) {
            ApuracaoPisM220 a = new ApuracaoPisM220();
            a.setTipoAjuste(new Short("0"));
            a.setValorAjuste((Double) h.get("VALOR_PIS"));
            a.setCodigoAjustePisCofins(getCodigoAjustePisCofinsEstorno());
            return a;
        }
        return null;
    }

    /**
     * Sums the net M210 totals. A result of 0.0 from an empty list leaves BLOCO_M200 out of the
     * map.
     */
    private Double getValorContribuicaoNaoCumulativaM210(List<ApuracaoPisM210> blocoM210) {
        Double valor = 0.0;
        for (ApuracaoPisM210 a : blocoM210) {
            valor += a.getValorTotalContribuicao();
        }
        return valor;
    }

    /**
     * COFINS counterpart of gerarBlocoMPisNaoCumulativo. It routes rows by COFINS CST and rate,
     * fills the non-cumulative M600 fields, and adds one M605 of tipo 0. The credit step may later
     * rewrite those amounts.
     */
    private HashMap gerarBlocoMCofinsNaoCumulativo(List<HashMap> dados) throws ExceptionService {
        List<ApuracaoCofinsM800> blocoM800 = new ArrayList<>();
        List<ApuracaoCofinsM610> blocoM610 = new ArrayList<>();
        List<ApuracaoCofinsM600> blocoM600 = new ArrayList<>();
        HashMap hh = new HashMap();
        for (HashMap h : dados) {
            String codIncCofins = (String) h.get("COD_INC_COFINS");
            Double valorReceita = (Double) h.get("VALOR_REC_AUFERIDA");
            Double valorCofins = (Double) h.get("VALOR_COFINS");
            Double valorBCCofins = (Double) h.get("VALOR_BC_COFINS");
            Double aliqCofins = (Double) h.get("ALIQ_COFINS");
            //M800
            if (getIncidenciaIsentaAliquotaZeroSuspensao(codIncCofins)) {
                if (somarBlocoM800Existente(blocoM800, codIncCofins, valorReceita)) {
                    continue;
                }
                ApuracaoCofinsM800 ap = gerarBlocoM800(codIncCofins, valorReceita);
                blocoM800.add(ap);
                if (paramReceitaIsenta != null && existsParamReceitaIsentaAliquotaZeroSuspensaoFromCodigo(codIncCofins)) {
                    List<HashMap> dadosM810 = findDetalhamentoReceitasIsentasAliquotaZeroSuspensao(codIncCofins);
                    gerarApuracaoCofinsM810(ap,dadosM810,codIncCofins);
                }
            } //M610 e M600NaoCumulativo M605 e M620
            else {
                if (aliqCofins > 0) {
                    gerarBlocoM610NaoCumulativo(codIncCofins, valorReceita, valorCofins, valorBCCofins, aliqCofins, dataInicial, dataFinal, grupoEmpresa, blocoM610);
                }
            }
        }
        Double valorContribNaoCumulativa = getValorContribuicaoNaoCumulativaM610(blocoM610);
        if (valorContribNaoCumulativa > 0) {
            ApuracaoCofinsM600 a = new ApuracaoCofinsM600();
            a.setValorContribNaoCumulativaPeriodo(valorContribNaoCumulativa);
            a.setValorContribNaoCumulativaDevida(valorContribNaoCumulativa);
            // Retained COFINS lowers the amount to pay. For example, 7600.00 with 600.00 retained
            // gives 7000.00, copied to the M605 debit.
            a.setValorRetidoFonteNaoCumulativo(getValorRetidoFonteCofins(dataInicial, dataFinal, grupoEmpresa));
            a.setValorContribNaoCumulativaRecolher(a.getValorContribNaoCumulativaDevida() - a.getValorRetidoFonteNaoCumulativo());
            a.setValorTotalRecolher(a.getValorContribNaoCumulativaDevida() - a.getValorRetidoFonteNaoCumulativo());
            a.setApuracaoCofinsM610(blocoM610);
            for (ApuracaoCofinsM610 m : blocoM610) {
                m.setApuracaoCofinsM600(a);
            }
            ApuracaoCofinsM605 aa = new ApuracaoCofinsM605();
            aa.setTipo(Short.valueOf("0"));
            aa.setValorDebito(a.getValorTotalRecolher());
            aa.setApuracaoCofinsM600(a);
            aa.setCodigoDCTF(getCodigoDCTFPeriodoAnteriorCofins());
            a.getApuracaoCofinsM605().add(aa);
            blocoM600.add(a);
            hh.put("BLOCO_M600", blocoM600);
        }
        hh.put("BLOCO_M800", blocoM800);
        return hh;
    }

    /**
     * Exact-rate merge for M610 with code 01. The M620 adjustment is attached only with the flag
     * at 0, and only when the rate's M610 is first created, so later rows at that rate never add a
     * second adjustment.
     */
    private void gerarBlocoM610NaoCumulativo(String codIncPis, Double valorReceita, Double valorCofins, Double valorBCCofins, Double aliquotaCofins, Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, List<ApuracaoCofinsM610> blocoM610) throws ExceptionService {
        Boolean achou = false;
        //Buscar aliquotas ja existentes
        for (ApuracaoCofinsM610 a : blocoM610) {
            if (a.getAliquotaCofins().equals(aliquotaCofins)) {
                achou = true;
                a.setValorReceitaBruta(a.getValorReceitaBruta() + valorReceita);
                a.setValorBCContribuicao(a.getValorBCContribuicao() + valorBCCofins);
                a.setValorContribuicaoApurado(a.getValorContribuicaoApurado() + valorCofins);
                a.setValorTotalContribuicao(a.getValorContribuicaoApurado() - a.getValorAjustesReducao());
                break;
            }
        }
        //Não encontrou itens para aliquota setada, gerar novo
        if (!achou) {
            ApuracaoCofinsM610 a = new ApuracaoCofinsM610();
            a.setAliquotaCofins(aliquotaCofins);
            a.setValorReceitaBruta(valorReceita);
            a.setValorBCContribuicao(valorBCCofins);
            a.setValorContribuicaoApurado(valorCofins);
            a.setValorContribuicaoDiferir(0.0);
            a.setValorContribuicaoDiferirAnterior(0.0);
            a.setValorAjustesAcrescimo(0.0);
            a.setCodigoContribuicaoSocialPisCofins(getCodigoContribuicaoSocialNaoCumulativoBasico());
            if (ToolMethods.isEquals(apurarCreditoRegimeNaoCumulativo,Short.valueOf("0"))) {  //Apurar=Não, se for sim, outra routina ira ralizar
                ApuracaoCofinsM620 ajusteDebito = gerarBlocoM620NaoCumulativo(aliquotaCofins, dataInicial, dataFinal, grupoEmpresa);
                if (ajusteDebito != null) {
                    a.setValorAjustesReducao(ajusteDebito.getValorAjuste());
                    ajusteDebito.setApuracaoCofinsM610(a);
                    a.getApuracaoCofinsM620().add(ajusteDebito);
                }
            }
            a.setValorTotalContribuicao(a.getValorContribuicaoApurado() - a.getValorAjustesReducao());
            blocoM610.add(a);
        }
    }

    /**
     * Same filters as gerarBlocoM620Cumulativo, summing valorCofins at the given rate. A positive
     * sum returns an M620 of tipo 0 with code 06.
     */
    private ApuracaoCofinsM620 gerarBlocoM620NaoCumulativo(Double aliquotaCofins, Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct sum(lv.valorCofins) as VALOR_COFINS "
                + " from LivroFiscal lv where "
                + "lv.dataLivro between :dataIn and :dataFim and "
                + "lv.empresa.empresaDados.grupoEmpresa=:grupoEmpresa and "
                + "(lv.entradaSaidaNaturezaOp = :entSaida1 or lv.entradaSaidaNaturezaOp = :entSaida2) and lv.cancelado = :cancelado and lv.cfop.cfopDevolucaoVenda = :cfopDevolucaoVenda and lv.aliquotaCofins = :aliquotaCofins");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida1", Short.valueOf("2"));
        q.setShort("entSaida2", Short.valueOf("0"));
        q.setShort("cancelado", Short.valueOf("0"));
        q.setShort("cfopDevolucaoVenda", Short.valueOf("1"));
        q.setDouble("aliquotaCofins", aliquotaCofins);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        if (h != null && h.get("VALOR_COFINS") != null && (Double) h.get("VALOR_COFINS") > 0) {
            ApuracaoCofinsM620 a = new ApuracaoCofinsM620();
            a.setTipoAjuste(new Short("0"));
            a.setValorAjuste((Double) h.get("VALOR_COFINS"));
            a.setCodigoAjustePisCofins(getCodigoAjustePisCofinsEstorno());
            return a;
        }
        return null;
    }

    /**
     * Sums the net M610 totals. Zero or less means no M600 is built by the caller.
     */
    private Double getValorContribuicaoNaoCumulativaM610(List<ApuracaoCofinsM610> blocoM610) {
        Double valor = 0.0;
        for (ApuracaoCofinsM610 a : blocoM610) {
            valor += a.getValorTotalContribuicao();
        }
        return valor;
    }

    /**
     * PIS credit rows: third-party purchase rows come first, then own-invoice rows are merged into
     * them by CST, credit-base nature and rate.
     */
    private List getCreditosEntradasRegimeNaoCumulativoPis(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim) {
        List<HashMap> dados = getNotasTerceirosEntradasRegimeNaoCumulativoLivrosFiscaisPis(grupoEmpresa, dataIn, dataFim);
        dados = getNotasPropriasEntradasRegimeNaoCumulativoLivrosFiscaisPis(grupoEmpresa, dataIn, dataFim, dados);
        return dados;
    }

    /**
     * Groups third-party invoice items entered in the period by the group by CST, credit-base
     * nature code and PIS rate, summing PIS and base from the linked book rows. The nature is a
     * left join, so an item without one gives a null code. It keeps only CSTs 50–56 and 60–66,
     * CFOPs flagged cfopGeradorCredito other than 1.910 and 2.910, and groups with a positive PIS
     * sum, ordered by rate.
     */
    private List getNotasTerceirosEntradasRegimeNaoCumulativoLivrosFiscaisPis(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.incidenciaPisCofins.codigo as COD_INC_PIS, sum(lv.vrPis) as VALOR_PIS,  sum(lv.vrBCPis) as VALOR_BC_PIS,  lv.aliquotaPis as ALIQ_PIS, nb.codigo as COD_NAT_BC_CREDITO from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i inner join i.itemNotaLivroFiscal lv left join i.naturezaBCCredito nb where "
                + " n.dataEntrada between :dataIn and :dataFim and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and "
                + "(i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito1 or "
                + "      i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito2 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito3 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito4 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito5 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito6 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito7 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito8 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito9 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito10 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito11 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito12 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito13 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito14) and "
                + "(lv.cfop.codigo <> :cfopBonificacao1 and lv.cfop.codigo <> :cfopBonificacao2) and "
                + "lv.cfop.cfopGeradorCredito = :sim  group by  i.incidenciaPisCofins.codigo, nb.codigo, lv.aliquotaPis having sum(lv.vrPis) > 0  order by lv.aliquotaPis ");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        //CSTs geradores de crédito
        q.setString("incidenciaGeradorCredito1", "50");
        q.setString("incidenciaGeradorCredito2", "51");
        q.setString("incidenciaGeradorCredito3", "52");
        q.setString("incidenciaGeradorCredito4", "53");
        q.setString("incidenciaGeradorCredito5", "54");
        q.setString("incidenciaGeradorCredito6", "55");
        q.setString("incidenciaGeradorCredito7", "56");
        q.setString("incidenciaGeradorCredito8", "60");
        q.setString("incidenciaGeradorCredito9", "61");
        q.setString("incidenciaGeradorCredito10", "62");
        q.setString("incidenciaGeradorCredito11", "63");
        q.setString("incidenciaGeradorCredito12", "64");
        q.setString("incidenciaGeradorCredito13", "65");
        q.setString("incidenciaGeradorCredito14", "66");
        //Bonificação
        q.setString("cfopBonificacao1", "1.910");
        q.setString("cfopBonificacao2", "2.910");
        q.setShort("sim", Short.valueOf("1"));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Adds own invoices to the credit rows. It takes items of the same CSTs on CFOPs flagged both
     * cfopGeradorCredito and cfopDevolucaoVenda, operations with entradaSaida 0 or 2, and status
     * 100, excluding the same two CFOPs. dados is changed in place and also returned.
     */
    private List getNotasPropriasEntradasRegimeNaoCumulativoLivrosFiscaisPis(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim,List<HashMap> dados) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.incidenciaPisCofins.codigo as COD_INC_PIS, sum(lv.vrPis) as VALOR_PIS,  sum(lv.vrBCPis) as VALOR_BC_PIS,  lv.aliquotaPis as ALIQ_PIS from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i inner join i.itemNotaLivroFiscal lv where "
                + " n.dataEmissaoNota between :dataIn and :dataFim and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and "
                + "(i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito1 or "
                + "      i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito2 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito3 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito4 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito5 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito6 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito7 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito8 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito9 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito10 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito11 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito12 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito13 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito14) and "
                + "(lv.cfop.codigo <> :cfopBonificacao1 and lv.cfop.codigo <> :cfopBonificacao2) and "
                + "lv.cfop.cfopGeradorCredito = :sim  and lv.cfop.cfopDevolucaoVenda = :sim and (n.naturezaOperacao.entradaSaida = 0 OR n.naturezaOperacao.entradaSaida = 2) and (n.status = 100) group by  i.incidenciaPisCofins.codigo, lv.aliquotaPis having sum(lv.vrPis) > 0  order by lv.aliquotaPis ");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        //CSTs geradores de crédito
        q.setString("incidenciaGeradorCredito1", "50");
        q.setString("incidenciaGeradorCredito2", "51");
        q.setString("incidenciaGeradorCredito1", "50");
        q.setString("incidenciaGeradorCredito3", "52");
        q.setString("incidenciaGeradorCredito4", "53");
        q.setString("incidenciaGeradorCredito5", "54");
        q.setString("incidenciaGeradorCredito6", "55");
        q.setString("incidenciaGeradorCredito7", "56");
        q.setString("incidenciaGeradorCredito8", "60");
        q.setString("incidenciaGeradorCredito9", "61");
        q.setString("incidenciaGeradorCredito10", "62");
        q.setString("incidenciaGeradorCredito11", "63");
        q.setString("incidenciaGeradorCredito12", "64");
        q.setString("incidenciaGeradorCredito13", "65");
        q.setString("incidenciaGeradorCredito14", "66");
        //Bonificação
        q.setString("cfopBonificacao1", "1.910");
        q.setString("cfopBonificacao2", "2.910");
        q.setShort("sim", Short.valueOf("1"));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> temp = q.list();
        // These rows have no nature join, so each gets nature code 12 before the merge. That code
        // is part of the match key: a third-party row with CST 50, nature 12 and rate 1.65 absorbs
        // an own-invoice row with the same CST and rate.
        for(HashMap h : temp){
            h.put("COD_NAT_BC_CREDITO", "12");
        }
        //Efetuar validações do hash
        for(HashMap h : temp){
            String codigo = (String) h.get("COD_INC_PIS");
            String codNatBCCredito = (String) h.get("COD_NAT_BC_CREDITO");
            Double aliqPis = (Double) h.get("ALIQ_PIS");
            Double valorPis = (Double) h.get("VALOR_PIS");
            Double valorBCPis  = (Double) h.get("VALOR_BC_PIS");
            Boolean achou = false;
            for(HashMap h2 : dados){
                String codigo2 = (String) h2.get("COD_INC_PIS");
                String codNatBCCredito2 = (String) h2.get("COD_NAT_BC_CREDITO");
                Double aliqPis2 = (Double) h2.get("ALIQ_PIS");
                Double valorPis2 = (Double) h2.get("VALOR_PIS");
                Double valorBCPis2  = (Double) h2.get("VALOR_BC_PIS");
                // ToolMethods.isEquals is used for the key, and on a match only PIS and base are
                // added. An unmatched own-invoice map is appended as it is, keeping its own keys.
                if(ToolMethods.isEquals(codigo,codigo2) && ToolMethods.isEquals(codNatBCCredito,codNatBCCredito2) && ToolMethods.isEquals(aliqPis,aliqPis2)){
                    h2.put("VALOR_PIS",valorPis+valorPis2);
                    h2.put("VALOR_BC_PIS",valorBCPis+valorBCPis2);
                    achou = true;
                    break;
                }
            }
            if(!achou){
                dados.add(h);
            }
        }
        return dados;
    }

    /**
     * Credits come first and the deduction second, because abaterCreditosPeriodoApurado reads the
     * M100s this step has just added to pis.
     */
    private void gerarBlocoMPisNaoCumulativoCreditos(ApuracaoPis pis,List<HashMap> dadosEntradas) {
        //Blocos M100 e M105 (Detalhamento de créditos regime não cumulativo)
        gerarBlocoPisM100(pis,dadosEntradas);
        //Abatimento de créditos disponiveis x Contribuição do período
        abaterCreditosPeriodoApurado(pis);
    }

    /**
     * Groups the merged M105 rows into one M100 per PIS rate and credit type. A new M100 starts
     * with the M105 base and PIS value as credit apurado, disponível and desconto. Later M105s
     * with the same pair add to all four and are linked as children. For example, M105s of
     * 1000.00/16.50 and 500.00/8.25 at 1.65 with type 101 become one M100 with 1500.00 base and
     * 24.75 credit.
     */
    private void gerarBlocoPisM100(ApuracaoPis pis, List<HashMap> dadosEntradas) {
        List<ApuracaoPisM105> apuracoesM105 = gerarBlocoPisM105(dadosEntradas);
        List<ApuracaoPisM100> apuracoesM100 = new ArrayList<>();
        for(ApuracaoPisM105 apM105 : apuracoesM105) {
            Boolean achou= false;
            for(ApuracaoPisM100 apM100 : apuracoesM100){
                if(ToolMethods.isEquals(apM105.getAliquotaPis(), apM100.getAliquotaPis())
                        && ToolMethods.isEquals(apM105.getCodigoTipoCreditoPisCofins(),apM100.getCodigoTipoCreditoPisCofins())){
                    apM100.setValorBCCredito(apM100.getValorBCCredito()+apM105.getValorBCCredito());
                    apM100.setValorTotalCreditoApurado(apM100.getValorTotalCreditoApurado()+apM105.getValorPis());
                    apM100.setValorTotalCreditoDisponivel(apM100.getValorTotalCreditoDisponivel() +apM105.getValorPis());
                    apM100.setValorCreditoDesconto(apM100.getValorCreditoDesconto()+apM105.getValorPis());
                    apM100.getApuracaoPisM105().add(apM105);
                    apM105.setApuracaoPisM100(apM100);
                    achou=true;
                    break;
                }
            }
            if(!achou){
                ApuracaoPisM100 apM100 = new ApuracaoPisM100();
                String codTipoCredito = "";
                // Type follows the CST: 50 and 53 map to 101, 51 to 201 and 52 to 301, and any
                // other CST keeps an empty code string. gerarBlocoPisM105 already applied this
                // mapping to the M105.
                if(apM105.getIncidenciaPisCofins().getCodigo().equals("50") || apM105.getIncidenciaPisCofins().getCodigo().equals("53")) {
                    codTipoCredito="101";
                } else if(apM105.getIncidenciaPisCofins().getCodigo().equals("51")) {
                    codTipoCredito="201";
                } else if(apM105.getIncidenciaPisCofins().getCodigo().equals("52")) {
                    codTipoCredito="301";
                }
                apM100.setCodigoTipoCreditoPisCofins(getCodigoTipoCreditoPisCofinsFromCodigo(codTipoCredito));
                apM100.setAliquotaPis(apM105.getAliquotaPis());
                apM100.setValorBCCredito(apM105.getValorBCCredito());
                apM100.setValorTotalCreditoApurado(apM105.getValorPis());
                apM100.setValorTotalCreditoDisponivel(apM105.getValorPis());
                apM100.setValorCreditoDesconto(apM105.getValorPis());
                apM100.getApuracaoPisM105().add(apM105);
                apM105.setApuracaoPisM100(apM100);
                apuracoesM100.add(apM100);
            }
        }
        // Appended to any M100s already on pis rather than replacing them.
        pis.getApuracaoPisM100().addAll(apuracoesM100);
    }

    /**
     * Cached lookup of a credit-base nature through the Spring-managed service. A null code
     * returns null without a query. A code the service does not find is not cached, so it is
     * looked up again on the next call.
     */
    private NaturezaBCCredito getNaturezaBCCredFromCodigo(String codNatBCCred) {
        if(codNatBCCred!=null){
            if(hashNaturezas.get(codNatBCCred)!=null){    //Busca no hash
                return (NaturezaBCCredito) hashNaturezas.get(codNatBCCred);
            } else {   //Busca no banco de dados
                ServiceNaturezaBCCreditoImpl service = ConfApplicationContext.getBean(ServiceNaturezaBCCreditoImpl.class);
                NaturezaBCCredito nat = service.getByCodigo(codNatBCCred);
                if(nat!=null){
                    hashNaturezas.put(codNatBCCred,nat);
                    return nat;
                }
            }
        }
        return null;
    }

    /**
     * Same caching rule for CST incidências, keyed by CST code. These cached instances are the
     * ones later compared when M105/M505 rows are merged.
     */
    private IncidenciaPisCofins getIncidenciaPisCofinsFromCodigo(String codCST) {
        if(codCST!=null){
            if(hashIncidencias.get(codCST)!=null){    //Busca no hash
                return (IncidenciaPisCofins) hashIncidencias.get(codCST);
            } else {   //Busca no banco de dados
                ServiceIncidenciaPisCofinsImpl service = ConfApplicationContext.getBean(ServiceIncidenciaPisCofinsImpl.class);
                IncidenciaPisCofins inc = service.getByCodigo(codCST);
                if(inc!=null){
                    hashIncidencias.put(codCST,inc);
                    return inc;
                }
            }
        }
        return null;
    }

    /**
     * Same caching rule for credit types. Any code string passed in, including the empty one from
     * unmapped CSTs, is sent to the service on a cache miss.
     */
    private CodigoTipoCreditoPisCofins getCodigoTipoCreditoPisCofinsFromCodigo(String codigo) {
        if(codigo!=null){
            if(hashCodigoTipoCreditoPisCofins.get(codigo)!=null){    //Busca no hash
                return (CodigoTipoCreditoPisCofins) hashCodigoTipoCreditoPisCofins.get(codigo);
            } else {   //Busca no banco de dados
                ServiceCodigoTipoCreditoPisCofinsImpl service = ConfApplicationContext.getBean(ServiceCodigoTipoCreditoPisCofinsImpl.class);
                CodigoTipoCreditoPisCofins inc = service.getByCodigo(codigo);
                if(inc!=null){
                    hashCodigoTipoCreditoPisCofins.put(codigo,inc);
                    return inc;
                }
            }
        }
        return null;
    }

    /**
     * Spends the M100 credits, in list order, against the sum of the M200 non-cumulative period
     * amounts. An M100 whose credit exceeds what is left is cut to that remainder, with the excess
     * as saldo futuro and indicator 1. Otherwise its whole credit is used and its desconto keeps
     * the full amount. For example, contribution 100.00 with credits 60.00 then 70.00 deducts
     * 60.00 and 40.00, carrying 30.00 forward.
     */
    private void abaterCreditosPeriodoApurado(ApuracaoPis pis) {
        Double valorContribNaoCumulativa = 0d;
        for(ApuracaoPisM200 m200 : pis.getApuracaoPisM200()){
            valorContribNaoCumulativa+=m200.getValorContribNaoCumulativaPeriodo();
        }
        Double valorDeduzir = 0d;
        //Distribuição de créditos para zerar a contribuição não cumulativa
        for(ApuracaoPisM100 m100 : pis.getApuracaoPisM100()){
            Double valor = m100.getValorTotalCreditoDisponivel();
            // Strictly greater: a credit equal to the remainder is used whole and leaves 0.00. Any
            // later M100 then takes this branch with desconto 0.00 and its whole credit as saldo
            // futuro.
            if(valor>valorContribNaoCumulativa){
                Double dif = valor - valorContribNaoCumulativa;
                m100.setValorCreditoDesconto(valorContribNaoCumulativa);
                m100.setValorSaldoCreditoFuturo(dif);
                m100.setIndicadorDescontoCredito(new Short("1"));   //Valor descontado
                valorDeduzir+=valorContribNaoCumulativa;
                valorContribNaoCumulativa = 0d;
            } else {
                valorContribNaoCumulativa -= valor;
                valorDeduzir+=  valor;
            }
        }
        //Abatendo créditos
        for(ApuracaoPisM200 m200 : pis.getApuracaoPisM200()){
            m200.setValorCreditoDescontado(valorDeduzir);
            m200.setValorContribNaoCumulativaDevida(m200.getValorContribNaoCumulativaPeriodo() - m200.getValorCreditoDescontado() - m200.getValorCreditoDescontadoAnterior());
            m200.setValorContribNaoCumulativaRecolher(m200.getValorContribNaoCumulativaDevida() - m200.getValorRetidoFonteNaoCumulativo() - m200.getValorOutrasDeducoesNaoCumulativo());
            m200.setValorTotalRecolher(m200.getValorContribCumulativaRecolher()+m200.getValorContribNaoCumulativaRecolher());
            // Exact zero test on the unboxed Double. When nothing is left to pay, the M205 debits
            // are removed; any other value, including a negative one, is written to each M205
            // debit.
            if(m200.getValorTotalRecolher()==0){
                m200.getApuracaoPisM205().clear();
            } else {
                for(ApuracaoPisM205 m205 : m200.getApuracaoPisM205()){
                    m205.setValorDebito(m200.getValorTotalRecolher());
                }
            }
        }
    }

    /**
     * Turns each credit row into an M105. Amounts and rate are rounded to two decimals, then PIS
     * is recomputed as base × rate / 100 and rounded, replacing the queried PIS sum; for example,
     * base 1234.56 at 1.65 gives 20.37. Cumulative base is zero, so the non-cumulative base and
     * the credit base equal the whole base. Rows are then merged by aglutinarBlocoPisM105.
     */
    private List<ApuracaoPisM105> gerarBlocoPisM105(List<HashMap> dadosEntradas) {
        List<ApuracaoPisM105> apuracoesM105 = new ArrayList<>();
        for(HashMap h : dadosEntradas){
            String codCST = (String) h.get("COD_INC_PIS");
            String codNatBCCred = (String) h.get("COD_NAT_BC_CREDITO");
            Double valorPis = ToolFormatter.arrredondarNumero((Double) h.get("VALOR_PIS"),2);
            Double valorBCPis = ToolFormatter.arrredondarNumero((Double) h.get("VALOR_BC_PIS"),2);
            Double aliqPis = ToolFormatter.arrredondarNumero((Double) h.get("ALIQ_PIS"),2);
            valorPis = ToolFormatter.arrredondarNumero(valorBCPis * (aliqPis / 100),2);
            ApuracaoPisM105 ap = new ApuracaoPisM105();
            ap.setNaturezaBCCredito(getNaturezaBCCredFromCodigo(codNatBCCred));
            ap.setIncidenciaPisCofins(getIncidenciaPisCofinsFromCodigo(codCST));
            ap.setAliquotaPis(aliqPis);
            ap.setValorPis(valorPis);
            ap.setValorBCPis(valorBCPis);
            ap.setValorBCCumulativa(0d);
            ap.setValorBCNaoCumulativa(ap.getValorBCPis()-ap.getValorBCCumulativa());
            ap.setValorBCCredito(ap.getValorBCNaoCumulativa());
            String codTipoCredito = "";
            // Dereferences the CST entity, so a CST code the service cannot find makes this line
            // throw NullPointerException.
            if(ap.getIncidenciaPisCofins().getCodigo().equals("50") || ap.getIncidenciaPisCofins().getCodigo().equals("53")) {
                codTipoCredito="101";
            } else if(ap.getIncidenciaPisCofins().getCodigo().equals("51")) {
                codTipoCredito="201";
            } else if(ap.getIncidenciaPisCofins().getCodigo().equals("52")) {
                codTipoCredito="301";
            }
            ap.setCodigoTipoCreditoPisCofins(getCodigoTipoCreditoPisCofinsFromCodigo(codTipoCredito));
            apuracoesM105.add(ap);
        }
        return aglutinarBlocoPisM105(apuracoesM105);
    }

    /**
     * Merges M105s that share nature, CST entity, rate and credit type into new M105 objects,
     * summing the five amounts, so each key appears once. Two rows can share a key after rounding
     * or when a null nature repeats. For example, bases 1000.00 and 200.00 at 1.65 under the same
     * key give base 1200.00 and PIS 16.50 + 3.30 = 19.80.
     */
    private List<ApuracaoPisM105> aglutinarBlocoPisM105(List<ApuracaoPisM105> apuracoesM105) {
        List<ApuracaoPisM105> apuracoesNew = new ArrayList<>();
        for(ApuracaoPisM105 apOld : apuracoesM105){
            Boolean achou=false;
            for(ApuracaoPisM105 apNew : apuracoesNew){
                if(ToolMethods.isEquals(apOld.getNaturezaBCCredito(),apNew.getNaturezaBCCredito()) && ToolMethods.isEquals(apOld.getIncidenciaPisCofins(),apNew.getIncidenciaPisCofins()) && ToolMethods.isEquals(apOld.getAliquotaPis(),apNew.getAliquotaPis())
                        && ToolMethods.isEquals(apOld.getCodigoTipoCreditoPisCofins(),apNew.getCodigoTipoCreditoPisCofins())){
                    apNew.setValorBCCredito(apNew.getValorBCCredito()+apOld.getValorBCCredito());
                    apNew.setValorBCCumulativa(apNew.getValorBCCumulativa()+apOld.getValorBCCumulativa());
                    apNew.setValorBCNaoCumulativa(apNew.getValorBCNaoCumulativa()+apOld.getValorBCNaoCumulativa());
                    apNew.setValorBCPis(apNew.getValorBCPis()+apOld.getValorBCPis());
                    apNew.setValorPis(apNew.getValorPis()+apOld.getValorPis());
                    achou=true;
                    break;
                }
            }
            if(!achou){
                ApuracaoPisM105 ap = new ApuracaoPisM105();
                ap.setAliquotaPis(apOld.getAliquotaPis());
                ap.setValorPis(apOld.getValorPis());
                ap.setNaturezaBCCredito(apOld.getNaturezaBCCredito());
                ap.setIncidenciaPisCofins(apOld.getIncidenciaPisCofins());
                ap.setValorBCCredito(apOld.getValorBCCredito());
                ap.setValorBCCumulativa(apOld.getValorBCCumulativa());
                ap.setValorBCNaoCumulativa(apOld.getValorBCNaoCumulativa());
                ap.setValorBCPis(apOld.getValorBCPis());
                ap.setCodigoTipoCreditoPisCofins(apOld.getCodigoTipoCreditoPisCofins());
                apuracoesNew.add(ap);
            }
        }
        return  apuracoesNew;
    }

    //----------------------------------- COFINS -----------------------------------
    private List getCreditosEntradasRegimeNaoCumulativoCofins(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim) {
        List<HashMap> dados = getNotasTerceirosEntradasRegimeNaoCumulativoLivrosFiscaisCofins(grupoEmpresa, dataIn, dataFim);
        dados = getNotasPropriasEntradasRegimeNaoCumulativoLivrosFiscaisCofins(grupoEmpresa, dataIn, dataFim, dados);
        return dados;
    }

    /**
     * Third-party COFINS credit query with the same joins and filters as the PIS one, summing
     * vrCofins and vrBCCofins per CST, nature code and COFINS rate. It keeps positive COFINS sums
     * only, ordered by rate.
     */
    private List getNotasTerceirosEntradasRegimeNaoCumulativoLivrosFiscaisCofins(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.incidenciaPisCofins.codigo as COD_INC_COFINS, sum(lv.vrCofins) as VALOR_COFINS,  sum(lv.vrBCCofins) as VALOR_BC_COFINS,  lv.aliquotaCofins as ALIQ_COFINS, nb.codigo as COD_NAT_BC_CREDITO from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i inner join i.itemNotaLivroFiscal lv left join i.naturezaBCCredito nb where "
                + " n.dataEntrada between :dataIn and :dataFim and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and "
                + "(i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito1 or "
                + "      i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito2 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito3 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito4 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito5 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito6 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito7 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito8 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito9 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito10 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito11 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito12 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito13 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito14) and "
                + "(lv.cfop.codigo <> :cfopBonificacao1 and lv.cfop.codigo <> :cfopBonificacao2) and "
                + "lv.cfop.cfopGeradorCredito = :sim  group by  i.incidenciaPisCofins.codigo, nb.codigo, lv.aliquotaCofins having sum(lv.vrCofins) > 0  order by lv.aliquotaCofins ");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        //CSTs geradores de crédito
        q.setString("incidenciaGeradorCredito1", "50");
        q.setString("incidenciaGeradorCredito2", "51");
        q.setString("incidenciaGeradorCredito1", "50");
        q.setString("incidenciaGeradorCredito3", "52");
        q.setString("incidenciaGeradorCredito4", "53");
        q.setString("incidenciaGeradorCredito5", "54");
        q.setString("incidenciaGeradorCredito6", "55");
        q.setString("incidenciaGeradorCredito7", "56");
        q.setString("incidenciaGeradorCredito8", "60");
        q.setString("incidenciaGeradorCredito9", "61");
        q.setString("incidenciaGeradorCredito10", "62");
        q.setString("incidenciaGeradorCredito11", "63");
        q.setString("incidenciaGeradorCredito12", "64");
        q.setString("incidenciaGeradorCredito13", "65");
        q.setString("incidenciaGeradorCredito14", "66");
        //Bonificação
        q.setString("cfopBonificacao1", "1.910");
        q.setString("cfopBonificacao2", "2.910");
        q.setShort("sim", Short.valueOf("1"));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Own-invoice COFINS credit rows with the same filters as the PIS version. They are tagged
     * with nature 12 and merged into dados by CST, nature and COFINS rate, adding COFINS and base
     * on a match and appending otherwise.
     */
    private List getNotasPropriasEntradasRegimeNaoCumulativoLivrosFiscaisCofins(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim,List<HashMap> dados) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.incidenciaPisCofins.codigo as COD_INC_COFINS, sum(lv.vrCofins) as VALOR_COFINS,  sum(lv.vrBCCofins) as VALOR_BC_COFINS,  lv.aliquotaCofins as ALIQ_COFINS from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i inner join i.itemNotaLivroFiscal lv where "
                + " n.dataEmissaoNota between :dataIn and :dataFim and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and "
                + "(i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito1 or "
                + "      i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito2 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito3 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito4 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito5 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito6 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito7 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito8 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito9 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito10 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito11 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito12 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito13 or "
                + "     i.incidenciaPisCofins.codigo = :incidenciaGeradorCredito14) and "
                + "(lv.cfop.codigo <> :cfopBonificacao1 and lv.cfop.codigo <> :cfopBonificacao2) and "
                + "lv.cfop.cfopGeradorCredito = :sim  and lv.cfop.cfopDevolucaoVenda = :sim  and (n.naturezaOperacao.entradaSaida = 0 OR n.naturezaOperacao.entradaSaida = 2) and (n.status = 100) group by  i.incidenciaPisCofins.codigo, lv.aliquotaCofins having sum(lv.vrCofins) > 0  order by lv.aliquotaCofins ");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        //CSTs geradores de crédito
        q.setString("incidenciaGeradorCredito1", "50");
        q.setString("incidenciaGeradorCredito2", "51");
        q.setString("incidenciaGeradorCredito1", "50");
        q.setString("incidenciaGeradorCredito3", "52");
        q.setString("incidenciaGeradorCredito4", "53");
        q.setString("incidenciaGeradorCredito5", "54");
        q.setString("incidenciaGeradorCredito6", "55");
        q.setString("incidenciaGeradorCredito7", "56");
        q.setString("incidenciaGeradorCredito8", "60");
        q.setString("incidenciaGeradorCredito9", "61");
        q.setString("incidenciaGeradorCredito10", "62");
        q.setString("incidenciaGeradorCredito11", "63");
        q.setString("incidenciaGeradorCredito12", "64");
        q.setString("incidenciaGeradorCredito13", "65");
        q.setString("incidenciaGeradorCredito14", "66");
        //Bonificação
        q.setString("cfopBonificacao1", "1.910");
        q.setString("cfopBonificacao2", "2.910");
        q.setShort("sim", Short.valueOf("1"));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> temp = q.list();
        // The tag comes before the merge so that third-party rows with nature 12 can absorb
        // own-invoice rows of the same CST and COFINS rate.
        for(HashMap h : temp){
            h.put("COD_NAT_BC_CREDITO", "12");
        }
        //Efetuar validações do hash
        for(HashMap h : temp){
            String codigo = (String) h.get("COD_INC_COFINS");
            String codNatBCCredito = (String) h.get("COD_NAT_BC_CREDITO");
            Double aliqCofins = (Double) h.get("ALIQ_COFINS");
            Double valorCofins = (Double) h.get("VALOR_COFINS");
            Double valorBCCofins  = (Double) h.get("VALOR_BC_COFINS");
            Boolean achou = false;
            for(HashMap h2 : dados){
                String codigo2 = (String) h2.get("COD_INC_COFINS");
                String codNatBCCredito2 = (String) h2.get("COD_NAT_BC_CREDITO");
                Double aliqCofins2 = (Double) h2.get("ALIQ_COFINS");
                Double valorCofins2 = (Double) h2.get("VALOR_COFINS");
                Double valorBCCofins2  = (Double) h2.get("VALOR_BC_COFINS");
                if(ToolMethods.isEquals(codigo,codigo2) && ToolMethods.isEquals(codNatBCCredito,codNatBCCredito2) && ToolMethods.isEquals(aliqCofins,aliqCofins2)){
                    h2.put("VALOR_COFINS",valorCofins+valorCofins2);
                    h2.put("VALOR_BC_COFINS",valorBCCofins+valorBCCofins2);
                    achou = true;
                    break;
                }
            }
            if(!achou){
                dados.add(h);
            }
        }
        return dados;
    }

    /**
     * Same order as the PIS side: the M500s must be on cofins before
     * abaterCreditosPeriodoApuradoCofins reads them.
     */
    private void gerarBlocoMCofinsNaoCumulativoCreditos(ApuracaoCofins cofins, List<HashMap> dadosEntradas) {
        //Blocos M500 e M505 (Detalhamento de créditos regime não cumulativo)
        gerarBlocoCofinsM500(cofins,dadosEntradas);
        //Abatimento de créditos disponiveis x Contribuição do período
        abaterCreditosPeriodoApuradoCofins(cofins);

    }

    /**
     * Groups M505 rows into one M500 per COFINS rate and credit type, with the same four amounts
     * summed as on the PIS side. For example, M505s of 1000.00/76.00 and 250.00/19.00 at 7.6 with
     * type 101 give one M500 of 1250.00 base and 95.00 credit.
     */
    private void gerarBlocoCofinsM500(ApuracaoCofins cofins, List<HashMap> dadosEntradas) {
        List<ApuracaoCofinsM505> apuracoesM505 = gerarBlocoCofinsM505(dadosEntradas);
        List<ApuracaoCofinsM500> apuracoesM500 = new ArrayList<>();
        for(ApuracaoCofinsM505 apM505 : apuracoesM505) {
            Boolean achou= false;
            for(ApuracaoCofinsM500 apM500 : apuracoesM500){
                if(ToolMethods.isEquals(apM505.getAliquotaCofins(), apM500.getAliquotaCofins())
                        && ToolMethods.isEquals(apM505.getCodigoTipoCreditoPisCofins(),apM500.getCodigoTipoCreditoPisCofins())){
                    apM500.setValorBCCredito(apM500.getValorBCCredito()+apM505.getValorBCCredito());
                    apM500.setValorTotalCreditoApurado(apM500.getValorTotalCreditoApurado()+apM505.getValorCofins());
                    apM500.setValorTotalCreditoDisponivel(apM500.getValorTotalCreditoDisponivel() +apM505.getValorCofins());
                    apM500.setValorCreditoDesconto(apM500.getValorCreditoDesconto()+apM505.getValorCofins());
                    apM500.getApuracaoCofinsM505().add(apM505);
                    apM505.setApuracaoCofinsM500(apM500);
                    achou=true;
                    break;
                }
            }
            if(!achou){
                ApuracaoCofinsM500 apM500 = new ApuracaoCofinsM500();
                String codTipoCredito = "";
                // Same CST-to-type mapping as for M100: 50 and 53 map to 101, 51 to 201, 52 to
                // 301, and other CSTs keep an empty code string.
                if(apM505.getIncidenciaPisCofins().getCodigo().equals("50") || apM505.getIncidenciaPisCofins().getCodigo().equals("53")) {
                    codTipoCredito="101";
                } else if(apM505.getIncidenciaPisCofins().getCodigo().equals("51")) {
                    codTipoCredito="201";
                } else if(apM505.getIncidenciaPisCofins().getCodigo().equals("52")) {
                    codTipoCredito="301";
                }
                apM500.setCodigoTipoCreditoPisCofins(getCodigoTipoCreditoPisCofinsFromCodigo(codTipoCredito));
                apM500.setAliquotaCofins(apM505.getAliquotaCofins());
                apM500.setValorBCCredito(apM505.getValorBCCredito());
                apM500.setValorTotalCreditoApurado(apM505.getValorCofins());
                apM500.setValorTotalCreditoDisponivel(apM505.getValorCofins());
                apM500.setValorCreditoDesconto(apM505.getValorCofins());
                apM500.getApuracaoCofinsM505().add(apM505);
                apM505.setApuracaoCofinsM500(apM500);
                apuracoesM500.add(apM500);
            }
        }
        cofins.getApuracaoCofinsM500().addAll(apuracoesM500);
    }

    /**
     * Builds one M505 per credit row with two-decimal rounding. COFINS is recomputed from base and
     * rate, so base 1000.00 at 7.6 gives 76.00 regardless of the queried sum. The whole base is
     * non-cumulative and creditable, and rows are merged afterwards.
     */
    private List<ApuracaoCofinsM505> gerarBlocoCofinsM505(List<HashMap> dadosEntradas) {
        List<ApuracaoCofinsM505> apuracoesM505 = new ArrayList<>();
        for(HashMap h : dadosEntradas){
            String codCST = (String) h.get("COD_INC_COFINS");
            String codNatBCCred = (String) h.get("COD_NAT_BC_CREDITO");
            Double valorCofins = ToolFormatter.arrredondarNumero((Double) h.get("VALOR_COFINS"),2);
            Double valorBCCofins = ToolFormatter.arrredondarNumero((Double) h.get("VALOR_BC_COFINS"),2);
            Double aliqCofins = ToolFormatter.arrredondarNumero((Double) h.get("ALIQ_COFINS"),2);
            valorCofins = ToolFormatter.arrredondarNumero(valorBCCofins * (aliqCofins / 100),2);
            ApuracaoCofinsM505 ap = new ApuracaoCofinsM505();
            ap.setNaturezaBCCredito(getNaturezaBCCredFromCodigo(codNatBCCred));
            ap.setIncidenciaPisCofins(getIncidenciaPisCofinsFromCodigo(codCST));
            ap.setAliquotaCofins(aliqCofins);
            ap.setValorCofins(valorCofins);
            ap.setValorBCCofins(valorBCCofins);
            ap.setValorBCCumulativa(0d);
            ap.setValorBCNaoCumulativa(ap.getValorBCCofins()-ap.getValorBCCumulativa());
            ap.setValorBCCredito(ap.getValorBCNaoCumulativa());
            String codTipoCredito = "";
            if(ap.getIncidenciaPisCofins().getCodigo().equals("50") || ap.getIncidenciaPisCofins().getCodigo().equals("53")) {
                codTipoCredito="101";
            } else if(ap.getIncidenciaPisCofins().getCodigo().equals("51")) {
                codTipoCredito="201";
            } else if(ap.getIncidenciaPisCofins().getCodigo().equals("52")) {
                codTipoCredito="301";
            }
            ap.setCodigoTipoCreditoPisCofins(getCodigoTipoCreditoPisCofinsFromCodigo(codTipoCredito));
            apuracoesM505.add(ap);
        }
        return aglutinarBlocoCofinsM505(apuracoesM505);
    }

    /**
     * Merges M505s by nature, CST, COFINS rate and credit type into new objects, summing base,
     * cumulative base, non-cumulative base, credit base and COFINS.
     */
    private List<ApuracaoCofinsM505> aglutinarBlocoCofinsM505(List<ApuracaoCofinsM505> apuracoesM505) {
        List<ApuracaoCofinsM505> apuracoesNew = new ArrayList<>();
        for(ApuracaoCofinsM505 apOld : apuracoesM505){
            Boolean achou=false;
            for(ApuracaoCofinsM505 apNew : apuracoesNew){
                if(ToolMethods.isEquals(apOld.getNaturezaBCCredito(),apNew.getNaturezaBCCredito()) && ToolMethods.isEquals(apOld.getIncidenciaPisCofins(),apNew.getIncidenciaPisCofins()) && ToolMethods.isEquals(apOld.getAliquotaCofins(),apNew.getAliquotaCofins())
                        && ToolMethods.isEquals(apOld.getCodigoTipoCreditoPisCofins(),apNew.getCodigoTipoCreditoPisCofins())){
                    apNew.setValorBCCredito(apNew.getValorBCCredito()+apOld.getValorBCCredito());
                    apNew.setValorBCCumulativa(apNew.getValorBCCumulativa()+apOld.getValorBCCumulativa());
                    apNew.setValorBCNaoCumulativa(apNew.getValorBCNaoCumulativa()+apOld.getValorBCNaoCumulativa());
                    apNew.setValorBCCofins(apNew.getValorBCCofins()+apOld.getValorBCCofins());
                    apNew.setValorCofins(apNew.getValorCofins()+apOld.getValorCofins());
                    achou=true;
                    break;
                }
            }
            if(!achou){
                ApuracaoCofinsM505 ap = new ApuracaoCofinsM505();
                ap.setAliquotaCofins(apOld.getAliquotaCofins());
                ap.setValorCofins(apOld.getValorCofins());
                ap.setNaturezaBCCredito(apOld.getNaturezaBCCredito());
                ap.setIncidenciaPisCofins(apOld.getIncidenciaPisCofins());
                ap.setValorBCCredito(apOld.getValorBCCredito());
                ap.setValorBCCumulativa(apOld.getValorBCCumulativa());
                ap.setValorBCNaoCumulativa(apOld.getValorBCNaoCumulativa());
                ap.setValorBCCofins(apOld.getValorBCCofins());
                ap.setCodigoTipoCreditoPisCofins(apOld.getCodigoTipoCreditoPisCofins());
                apuracoesNew.add(ap);
            }
        }
        return  apuracoesNew;
    }

    /**
     * Spends the M500 credits in list order against the M600 non-cumulative period total. For
     * example, 760.00 of contribution with credits 500.00 then 400.00 uses 500.00 whole, cuts the
     * second to 260.00 with 140.00 carried forward, and deducts 760.00. Each M600 then gets that
     * deduction, recomputed amounts, and its M605 debits updated, or removed when exactly 0.00 is
     * left to pay.
     */
    private void abaterCreditosPeriodoApuradoCofins(ApuracaoCofins cofins) {
        Double valorContribNaoCumulativa = 0d;
        for(ApuracaoCofinsM600 m600 : cofins.getApuracaoCofinsM600()){
            valorContribNaoCumulativa+=m600.getValorContribNaoCumulativaPeriodo();
        }
        Double valorDeduzir = 0d;
        //Distribuição de créditos para zerar a contribuição não cumulativa
        for(ApuracaoCofinsM500 m500 : cofins.getApuracaoCofinsM500()){
            Double valor = m500.getValorTotalCreditoDisponivel();
            if(valor>valorContribNaoCumulativa){
                Double dif = valor - valorContribNaoCumulativa;
                m500.setValorCreditoDesconto(valorContribNaoCumulativa);
                m500.setValorSaldoCreditoFuturo(dif);
                m500.setIndicadorDescontoCredito(new Short("1"));   //Valor descontado
                valorDeduzir+=valorContribNaoCumulativa;
                valorContribNaoCumulativa = 0d;
            } else {
                valorContribNaoCumulativa -= valor;
                valorDeduzir+=  valor;
            }
        }
        //Abatendo créditos
        for(ApuracaoCofinsM600 m600 : cofins.getApuracaoCofinsM600()){
            m600.setValorCreditoDescontado(valorDeduzir);
            m600.setValorContribNaoCumulativaDevida(m600.getValorContribNaoCumulativaPeriodo() - m600.getValorCreditoDescontado() - m600.getValorCreditoDescontadoAnterior());
            m600.setValorContribNaoCumulativaRecolher(m600.getValorContribNaoCumulativaDevida() - m600.getValorRetidoFonteNaoCumulativo() - m600.getValorOutrasDeducoesNaoCumulativo());
            m600.setValorTotalRecolher(m600.getValorContribCumulativaRecolher()+m600.getValorContribNaoCumulativaRecolher());
            if(m600.getValorTotalRecolher()==0){
                m600.getApuracaoCofinsM605().clear();
            } else {
                for(ApuracaoCofinsM605 m605 : m600.getApuracaoCofinsM605()){
                    m605.setValorDebito(m600.getValorTotalRecolher());
                }
            }
        }
    }


    /**
     * Merges detail rows by nature identificador into new maps holding only the id and the summed
     * revenue. For example, own-invoice 800.00 and NFC-e 200.00 for the same nature give one row
     * of 1000.00. novaLista keeps one row per id, so the inner loop finds at most one match.
     */
    private List<HashMap> agruparDetalhamentoReceitasIsentasAliquotaZeroSuspensao(List<HashMap> lista) {
        List<HashMap> novaLista = new ArrayList<>();
        for(HashMap h : lista){
            Long idNatReceita = (Long) h.get("ID_NAT_RECEITA_PIS_COFINS");
            Double valor = (Double) h.get("VALOR_REC_AUFERIDA");
            Boolean achou = false;
            for(HashMap h2 : novaLista){
                Long idNatReceita2 = (Long) h2.get("ID_NAT_RECEITA_PIS_COFINS");
                Double valor2 = (Double) h2.get("VALOR_REC_AUFERIDA");
                if(ToolMethods.isEquals(idNatReceita,idNatReceita2)){
                    h2.put("VALOR_REC_AUFERIDA",valor+valor2);
                    achou = true;
                }
            }
            if(!achou){
                HashMap hh = new HashMap();
                hh.put("ID_NAT_RECEITA_PIS_COFINS",idNatReceita);
                hh.put("VALOR_REC_AUFERIDA",valor);
                novaLista.add(hh);
            }
        }
        return novaLista;
    }

    /**
     * Groups RPS issued in the period by the group with a status other than 2, the value bound as
     * cancelado, using net NFS-e value as revenue. The RPS has one incidência, so its code fills
     * both COD_INC_PIS and COD_INC_COFINS. Rows merge into dados under the same four-key rule as
     * the F100 merge.
     */
    private void getVendasRPSRegimeCumulativo(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim, List<HashMap> dados) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct sum(lv.valorLiquidoNfse) as VALOR_REC_AUFERIDA, lv.incidenciaPisCofins.codigo as COD_INC_PIS, sum(lv.valorPis) as VALOR_PIS,  sum(lv.bcPis) as VALOR_BC_PIS,  lv.aliquotaPis as ALIQ_PIS, lv.incidenciaPisCofins.codigo as COD_INC_COFINS, sum(lv.valorCofins) as VALOR_COFINS,  sum(lv.bcCofins) as VALOR_BC_COFINS,  lv.aliquotaCofins as ALIQ_COFINS from Rps lv where "
                + "lv.dataEmissao between :dataIn and :dataFim and "
                + " lv.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and lv.status <> :cancelado"
                + " group by lv.incidenciaPisCofins.codigo, lv.aliquotaPis, lv.incidenciaPisCofins.codigo, lv.aliquotaCofins");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("cancelado", Short.valueOf("2"));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lancamentos = (List<HashMap>) q.list();
        for (HashMap lanc : lancamentos) {
            String codPis = (String) lanc.get("COD_INC_PIS");
            String codCofins = (String) lanc.get("COD_INC_COFINS");
            Double aliqPis = (Double) lanc.get("ALIQ_PIS");
            Double aliqCofins = (Double) lanc.get("ALIQ_COFINS");
            Boolean achou = false;
            for (HashMap h : dados) {
                String codPis2 = (String) h.get("COD_INC_PIS");
                String codCofins2 = (String) h.get("COD_INC_COFINS");
                Double aliqPis2 = (Double) h.get("ALIQ_PIS");
                Double aliqCofins2 = (Double) h.get("ALIQ_COFINS");
                // An RPS row matches a book or F100 row only when both of that row's CSTs equal
                // the RPS code and both rates match exactly; otherwise it is appended as a
                // separate row.
                if (codPis.equals(codPis2) && codCofins.equals(codCofins2) && aliqPis.equals(aliqPis2) && aliqCofins.equals(aliqCofins2)) {
                    //Somar valores
                    h.put("VALOR_REC_AUFERIDA", (Double) h.get("VALOR_REC_AUFERIDA") + (Double) lanc.get("VALOR_REC_AUFERIDA"));
                    h.put("VALOR_PIS", (Double) h.get("VALOR_PIS") + (Double) lanc.get("VALOR_PIS"));
                    h.put("VALOR_BC_PIS", (Double) h.get("VALOR_BC_PIS") + (Double) lanc.get("VALOR_BC_PIS"));
                    h.put("VALOR_COFINS", (Double) h.get("VALOR_COFINS") + (Double) lanc.get("VALOR_COFINS"));
                    h.put("VALOR_BC_COFINS", (Double) h.get("VALOR_BC_COFINS") + (Double) lanc.get("VALOR_BC_COFINS"));
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                dados.add(lanc);
            }
        }
    }

    /**
     * Same query and merge as getVendasRPSRegimeCumulativo, used by the non-cumulative path when
     * apurarRps is 1.
     */
    private void getVendasRPSRegimeNaoCumulativo(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim, List<HashMap> dados) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct sum(lv.valorLiquidoNfse) as VALOR_REC_AUFERIDA, lv.incidenciaPisCofins.codigo as COD_INC_PIS, sum(lv.valorPis) as VALOR_PIS,  sum(lv.bcPis) as VALOR_BC_PIS,  lv.aliquotaPis as ALIQ_PIS, lv.incidenciaPisCofins.codigo as COD_INC_COFINS, sum(lv.valorCofins) as VALOR_COFINS,  sum(lv.bcCofins) as VALOR_BC_COFINS,  lv.aliquotaCofins as ALIQ_COFINS from Rps lv where "
                + "lv.dataEmissao between :dataIn and :dataFim and "
                + " lv.empresa.empresaDados.grupoEmpresa = :grupoEmpresa and lv.status <> :cancelado"
                + " group by lv.incidenciaPisCofins.codigo, lv.aliquotaPis, lv.incidenciaPisCofins.codigo, lv.aliquotaCofins");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("cancelado", Short.valueOf("2"));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lancamentos = (List<HashMap>) q.list();
        for (HashMap lanc : lancamentos) {
            String codPis = (String) lanc.get("COD_INC_PIS");
            String codCofins = (String) lanc.get("COD_INC_COFINS");
            Double aliqPis = (Double) lanc.get("ALIQ_PIS");
            Double aliqCofins = (Double) lanc.get("ALIQ_COFINS");
            Boolean achou = false;
            for (HashMap h : dados) {
                String codPis2 = (String) h.get("COD_INC_PIS");
                String codCofins2 = (String) h.get("COD_INC_COFINS");
                Double aliqPis2 = (Double) h.get("ALIQ_PIS");
                Double aliqCofins2 = (Double) h.get("ALIQ_COFINS");
                if (codPis.equals(codPis2) && codCofins.equals(codCofins2) && aliqPis.equals(aliqPis2) && aliqCofins.equals(aliqCofins2)) {
                    //Somar valores
                    h.put("VALOR_REC_AUFERIDA", (Double) h.get("VALOR_REC_AUFERIDA") + (Double) lanc.get("VALOR_REC_AUFERIDA"));
                    h.put("VALOR_PIS", (Double) h.get("VALOR_PIS") + (Double) lanc.get("VALOR_PIS"));
                    h.put("VALOR_BC_PIS", (Double) h.get("VALOR_BC_PIS") + (Double) lanc.get("VALOR_BC_PIS"));
                    h.put("VALOR_COFINS", (Double) h.get("VALOR_COFINS") + (Double) lanc.get("VALOR_COFINS"));
                    h.put("VALOR_BC_COFINS", (Double) h.get("VALOR_BC_COFINS") + (Double) lanc.get("VALOR_BC_COFINS"));
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                dados.add(lanc);
            }
        }
    }
}
