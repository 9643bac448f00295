/*
 * Works out CSLL and IRPJ assessments per CNAE for a company group over a period, and returns them
 * in a map under the keys apuracoesCSLLReal and apuracoesIRPJReal. Revenue rows come from one of
 * two sources, grouped by CNAE: own invoice items queried through Hibernate, or, in the ECF
 * overload, account balances taken from the M300 parametrisation. Both public methods add a return
 * value and each CNAE's prior credit balances to every row. They may also load the group's
 * withheld amounts. processarValores then computes the taxes in two passes. It needs all those
 * keys on every row before it runs, because it unboxes them without null checks.
 */
package selverio.service.impl.apuracaocsllirpj;

import com.touchcomp.basementor.constants.enums.dctf.EnumConstPeriodicidadeDCTF;
import selverio.utilities.impl.saldocontabil.EnumConstantsNivelContaRet;
import selverio.utilities.impl.saldocontabil.EnumConstantsOrdenacao;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldoRetorno;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.ApuracaoCSLLReal;
import selverio.model.vo.ApuracaoIRPJReal;
import selverio.model.vo.CNAE;
import selverio.model.vo.EncerramentoContabil;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.LancamentosRegistrosEcf;
import selverio.model.vo.LancamentosRegistrosEcfPlanoConta;
import selverio.model.vo.ParametrizacaoEcf;
import com.touchcomp.basementorservice.service.impl.saldoconta.ServiceSaldoContaImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.tools.ContatoFormatUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no per-call state. Each query is built on the session obtained from
 * CoreBdUtil.getInstance(), and the only field is the balance service used by the ECF path.
 */
public class UtilApuracaoCSLLIRPJReal {

    /**
     * Resolved from the Context when the instance is created. Only
     * pesquisarValoresSaldoParametrizacaoEcf reads it, to fetch account balances.
     */
    ServiceSaldoContaImpl serviceSaldoConta = Context.get(ServiceSaldoContaImpl.class);

    /**
     * Invoice-based path: it loads revenue per CNAE, fills each row with VALOR_DEVOLUCAO and the
     * CNAE's CSLL and IRPJ credit balances from before dataInicial, and optionally loads
     * withholdings for the whole period. It then returns whatever processarValores builds from
     * those rows.
     */
    public HashMap calcularApuracaoCSLLIRPJReal(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Short tipoApuracao, Short abaterIpi, Short abaterIcmsST, Short calcularValorRetidoFonte, Short tipoApuracaoReal) throws ExceptionService {
        List<HashMap> vendas = getVendasNotaPropria(grupoEmpresa, dataInicial, dataFinal);
        List<HashMap> devolucoes = new ArrayList<HashMap>();

        for (HashMap h : vendas) {
            Long idCnae = (Long) h.get("ID_CNAE");
            Boolean achouDevolucao = false;
            for (HashMap hh : devolucoes) {
                Long idCnae2 = (Long) hh.get("ID_CNAE");
                Double valorDevolucao = (Double) hh.get("VALOR_TOTAL");
                if (idCnae.equals(idCnae2)) {
                    h.put("VALOR_DEVOLUCAO", valorDevolucao);
                    achouDevolucao = true;
                    break;
                }
            }
            // A CNAE with no matching row here is given 0.0, so the subtraction in
            // processarValores always has a value to unbox.
            if (achouDevolucao == false) {
                h.put("VALOR_DEVOLUCAO", 0.0);
            }

            // Credit balances are looked up per CNAE and per tax, so each revenue row costs two
            // extra queries.
            Double valorSaldoCredorAnteriorCSLL = getValorSaldoCredorAnteriorCSLL(idCnae, dataInicial, grupoEmpresa);
            h.put("VALOR_SALDO_ANTERIOR_CSLL", valorSaldoCredorAnteriorCSLL);

            Double valorSaldoCredorAnteriorIRPJ = getValorSaldoCredorAnteriorIRPJ(idCnae, dataInicial, grupoEmpresa);
            h.put("VALOR_SALDO_ANTERIOR_IRPJ", valorSaldoCredorAnteriorIRPJ);
        }

        Double valorRetidoFonteCSLL = 0.0;
        Double valorRetidoFonteIRPJ = 0.0;
        // Only the value 1 turns the withholding lookup on; any other value leaves both amounts at
        // 0.0. The amounts are read once for the whole group and period, not per CNAE.
        if (calcularValorRetidoFonte.equals((short) 1)) {
            HashMap h = getValorRetidoFonteCSLLIRFF(dataInicial, dataFinal, grupoEmpresa);
            valorRetidoFonteCSLL = (Double) h.get("VR_CONTRIBUICAO_SOCIAL");
            valorRetidoFonteIRPJ = (Double) h.get("VR_IRRF");
        }

        HashMap h = processarValores(vendas, valorRetidoFonteCSLL, valorRetidoFonteIRPJ, tipoApuracao, abaterIpi, abaterIcmsST);

        return h;
    }

    /**
     * Sums item total, IPI (industry plus commerce) and ICMS ST over own notes issued by any
     * company of the group between dataIn and dataFim, both ends included. It returns one row per
     * CNAE identifier, and items whose fiscal model has no CNAE are left out.
     */
    private List getVendasNotaPropria(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim) {

        Session s = CoreBdUtil.getInstance().getSession();
        // The same sales as in UtilApuracaoCSLLIRPJPresumido, by the parameters set below.
        Query q = s.createQuery("select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL,"
                + " sum(i.itemNotaLivroFiscal.vrIpiIndustria + i.itemNotaLivroFiscal.vrIpiComercio) as VALOR_IPI,"
                + " sum(i.itemNotaLivroFiscal.vrIcmsSt) as VALOR_ICMS_ST, i.modeloFiscal.cnae.identificador as ID_CNAE"
                + " from ItemNotaFiscalPropria i inner join i.notaFiscalPropria n inner join i.itemNotaLivroFiscal ilf"
                + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + " and n.naturezaOperacao.entradaSaida = :entSaida and ilf.cfop.cfopDevolucaoVenda = :cfopDevolucaoVenda"
                + " and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3)"
                + " and i.modeloFiscal.cnae is not null group by i.modeloFiscal.cnae.identificador");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // Only items whose nature of operation has entradaSaida 1 and whose CFOP has
        // cfopDevolucaoVenda 0 are summed. Notes with situation code 02, 03 or 04 are skipped.
        q.setShort("entSaida", (short) 1);
        q.setShort("cfopDevolucaoVenda", (short) 0);
        q.setString("codSit1", "02");
        q.setString("codSit2", "03");
        q.setString("codSit3", "04");
        // Turns each result tuple into a map keyed by the select aliases (VALOR_TOTAL, VALOR_IPI,
        // VALOR_ICMS_ST, ID_CNAE), which is how every caller reads the rows.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();
    }

    /**
     * Starts from the own-note returns list and passes it to getDevolucoesNotaTerceiros, which
     * changes that same list in place before it is returned.
     */
    private List<HashMap> getDevolucoesNotaPropriaTerceiros(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal) {
        List<HashMap> devolucoesNP = getDevolucoesNotaPropria(grupoEmpresa, dataInicial, dataFinal);
        getDevolucoesNotaTerceiros(grupoEmpresa, dataInicial, dataFinal, devolucoesNP);
        return devolucoesNP;
    }

    /**
     * Returns one row per CNAE whose VALOR_TOTAL is the item total minus IPI minus ICMS ST, all
     * summed over the same items. Example: total 1,000, IPI 50 and ICMS ST 30 give 920. The rows
     * have no VALOR_IPI or VALOR_ICMS_ST keys.
     */
    private List<HashMap> getDevolucoesNotaPropria(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select sum(ilf.valorTotal) "
                        + " - sum(ilf.vrIpiIndustria + ilf.vrIpiComercio)"
                        + " - sum(ilf.vrIcmsSt)"
                        + " as VALOR_TOTAL, i.modeloFiscal.cnae.identificador as ID_CNAE from ItemNotaFiscalPropria i"
                        + " inner join i.notaFiscalPropria n "
                        + " inner join i.itemNotaLivroFiscal ilf "
                        + " where n.dataEmissaoNota between :dataIn and :dataFim"
                        + " and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                        + " and n.naturezaOperacao.entradaSaida = :entSaida"
                        + " and ilf.cfop.cfopDevolucaoVenda = :cfopDevolucaoVenda"
                        + " and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3)"
                        + " and i.modeloFiscal.cnae is not null"
                        + " group by i.modeloFiscal.cnae.identificador");

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // Here the filter is entradaSaida 2 and cfopDevolucaoVenda 1, with the same period, group
        // and situation-code filters as the sales query.
        q.setShort("entSaida", (short) 2);
        q.setShort("cfopDevolucaoVenda", (short) 1);
        q.setString("codSit1", "02");
        q.setString("codSit2", "03");
        q.setString("codSit3", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();

    }

    /**
     * Computes the same net total over third-party notes. It filters by entry date (dataEntrada)
     * instead of issue date, and by the item's own nature of operation with entradaSaida 0. It
     * then matches the results with devolucoesNP by CNAE identifier.
     */
    private void getDevolucoesNotaTerceiros(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal, List<HashMap> devolucoesNP) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select sum(ilf.valorTotal) "
                        + " - sum(ilf.vrIpiIndustria + ilf.vrIpiComercio)"
                        + " - sum(ilf.vrIcmsSt)"
                        + " as VALOR_TOTAL, i.modeloFiscal.cnae.identificador as ID_CNAE "
                        + " from ItemNotaTerceiros i"
                        + " inner join i.notaFiscalTerceiros n "
                        + " inner join i.itemNotaLivroFiscal ilf "
                        + " where n.dataEntrada between :dataIn and :dataFim"
                        + " and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                        + " and i.naturezaOperacao.entradaSaida = :entSaida"
                        + " and ilf.cfop.cfopDevolucaoVenda = :cfopDevolucaoVenda"
                        + " and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3)"
                        + " and i.modeloFiscal.cnae is not null"
                        + " group by i.modeloFiscal.cnae.identificador");

        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida", (short) 0);
        q.setShort("cfopDevolucaoVenda", (short) 1);
        q.setString("codSit1", "02");
        q.setString("codSit2", "03");
        q.setString("codSit3", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> devolucoesNT = q.list();

        if (devolucoesNT != null) {
            for (HashMap h : devolucoesNP) {
                Long idCnae = (Long) h.get("ID_CNAE");
                Double valorTotal = (Double) h.get("VALOR_TOTAL");
                Boolean achou = false;
                for (HashMap hh : devolucoesNT) {
                    Long idCnae2 = (Long) hh.get("ID_CNAE");
                    Double valorTotal2 = (Double) hh.get("VALOR_TOTAL");
                    if (idCnae.equals(idCnae2)) {
                        valorTotal2 += valorTotal;
                        h.put("VALOR_TOTAL", valorTotal2);
                        achou = true;
                        break;
                    }
                }
                if (achou == false) {
                    HashMap hashNew = new HashMap();
                    hashNew.put("ID_CNAE", idCnae);
                    hashNew.put("VALOR_TOTAL", valorTotal);
                    hashNew.put("VALOR_IPI", 0.0);
                    hashNew.put("VALOR_ICMS_ST", 0.0);
                    devolucoesNP.add(hashNew);
                }
            }

        }


    }

    /**
     * First pass adds up the group-wide IRPJ base that the surtax is shared on; second pass builds
     * one CSLL and one IRPJ object per row. Example: CNAE A nets 300,000 at an IRPJ presumption of
     * 8%, giving 24,000. CNAE B nets 100,000 at 32%, giving 32,000. The shared base is 56,000.
     */
    private HashMap processarValores(List<HashMap> vendas, Double valorRetidoCSLL, Double valorRetidoIR, Short tipoApuracao, Short abaterIpi, Short abaterIcmsST) {
        List<ApuracaoCSLLReal> apuracoesCSLL = new ArrayList<ApuracaoCSLLReal>();
        List<ApuracaoIRPJReal> apuracoesIRPJ = new ArrayList<ApuracaoIRPJReal>();
        /* O valor retido vai para um CNAE apenas. 
         * Então, para não contabilizar o valor retido em mais de um CNAE, foi feito este controle.*/
        Boolean valorRetidoContabilizado = false;

        Double valorBCTotalAdicional = 0.0;
        for (HashMap h : vendas) {
            Long idCnae = (Long) h.get("ID_CNAE");
            Double valorTotal = (Double) h.get("VALOR_TOTAL");
            Double valorDevolucao = (Double) h.get("VALOR_DEVOLUCAO");
            Double valorIpi = (Double) h.get("VALOR_IPI");
            Double valorIcmsST = (Double) h.get("VALOR_ICMS_ST");

            // Revenue is netted of returns and, when each switch is 1, of IPI and ICMS ST. The
            // second loop makes the same IPI and ICMS ST deductions but leaves returns to the
            // create methods, so both passes reach the same base.
            valorTotal = valorTotal - valorDevolucao;
            if (abaterIpi.equals((short) 1)) {
                valorTotal = valorTotal - valorIpi;
            }
            if (abaterIcmsST.equals((short) 1)) {
                valorTotal = valorTotal - valorIcmsST;
            }

            // findCnae returns null after logging a failed lookup, and reading the percentage from
            // it in the next step would then throw NullPointerException.
            CNAE cnae = findCnae(idCnae);

            //BC Adicional
            valorBCTotalAdicional = valorBCTotalAdicional + ToolFormatter.arrredondarNumero((valorTotal * (cnae.getPercPresuncaoIRPJ() / 100.0)), 2);
            
        }

        for (HashMap h : vendas) {
            // The flag turns true after the first row is built, so only the first row's objects
            // carry the withheld amounts. Example: IRRF 1,500 over two CNAEs puts retentions 1,500
            // on the first IRPJ object and 0.0 on the second.
            if (valorRetidoContabilizado) {
                valorRetidoCSLL = 0.0;
                valorRetidoIR = 0.0;
            }
            Long idCnae = (Long) h.get("ID_CNAE");
            Double valorTotal = (Double) h.get("VALOR_TOTAL");

            Double valorIpi = (Double) h.get("VALOR_IPI");
            Double valorIcmsST = (Double) h.get("VALOR_ICMS_ST");
            Double valorDevolucao = (Double) h.get("VALOR_DEVOLUCAO");

            Double valorSaldoCredorAnteriorCSLL = (Double) h.get("VALOR_SALDO_ANTERIOR_CSLL");
            Double valorSaldoCredorAnteriorIRPJ = (Double) h.get("VALOR_SALDO_ANTERIOR_IRPJ");

            CNAE cnae = findCnae(idCnae);
            if (abaterIpi.equals((short) 1)) {
                valorTotal = valorTotal - valorIpi;
            }
            if (abaterIcmsST.equals((short) 1)) {
                valorTotal = valorTotal - valorIcmsST;
            }
            valorRetidoContabilizado = true;

            // Both objects get the IPI/ICMS ST-net total as gross value and the return separately.
            // The IRPJ one also gets the group-wide base it needs to work out its share of the
            // surtax.
            ApuracaoCSLLReal apCSLL = createApuracaoCSLLReal(cnae, valorTotal, valorDevolucao, valorRetidoCSLL, valorSaldoCredorAnteriorCSLL);
            apuracoesCSLL.add(apCSLL);

            ApuracaoIRPJReal apIRPJ = createApuracaoIRPJReal(cnae, valorTotal, valorDevolucao, valorRetidoIR, tipoApuracao, valorSaldoCredorAnteriorIRPJ, valorBCTotalAdicional);
            apuracoesIRPJ.add(apIRPJ);

        }

        // Both lists follow the order of the input rows, so the same index in each list refers to
        // the same revenue row.
        HashMap hh = new HashMap();
        hh.put("apuracoesCSLLReal", apuracoesCSLL);
        hh.put("apuracoesIRPJReal", apuracoesIRPJ);
        return hh;
    }

    /**
     * Loads the CNAE by primary key. An ExceptionService is logged at SEVERE and null is returned
     * instead of being propagated.
     */
    private CNAE findCnae(Long idCnae) {
        try {
            return (CNAE) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOCNAE(), idCnae);
        } catch (ExceptionService ex) {
            Logger.getLogger(UtilApuracaoCSLLIRPJReal.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Total is gross minus return. The base is total × presumption percent / 100, rounded to
     * cents, and the tax is base × rate / 100, rounded again. Example: gross 100,000, no return,
     * presumption 12 and rate 9 give a base of 12,000 and a tax of 1,080.
     */
    private ApuracaoCSLLReal createApuracaoCSLLReal(
            CNAE cnae,
            Double valorTotal,
            Double valorDevolucao,
            Double valorRetidoCSLL,
            Double valorSaldoAnterior) {
        ApuracaoCSLLReal vo = new ApuracaoCSLLReal();
        vo.setValorBruto(valorTotal);
        vo.setValorDevolucao(valorDevolucao);
        vo.setValorRetencoes(valorRetidoCSLL);
        vo.setValorTotal(vo.getValorBruto() - vo.getValorDevolucao());
        vo.setPercPresuncaoCSLL(cnae.getPercPresuncaoCSLL());
        vo.setBaseCalculoCSLL(ContatoFormatUtil.arrredondarNumero((vo.getValorTotal() * (vo.getPercPresuncaoCSLL() / 100.0)), 2));

        vo.setAliquotaCSLL(cnae.getAliquotaCSLL());
        vo.setValorSaldoCredorAnterior(valorSaldoAnterior);

        vo.setValorCSLL(ContatoFormatUtil.arrredondarNumero((vo.getBaseCalculoCSLL() * (vo.getAliquotaCSLL() / 100.0)), 2));

        // Retentions and the prior period's credit balance are deducted, then rounded to
        // cents. A negative result becomes a credit balance carried to the next period and the tax
        // due is zeroed.
        vo.setValorCSLL(ContatoFormatUtil.arrredondarNumero((vo.getValorCSLL() - vo.getValorRetencoes() - valorSaldoAnterior), 2));

        // Continuing the example with retentions 1,000 and a prior credit of 200: 1,080 − 1,200 =
        // −120, so the credit becomes 120 and the CSLL is 0.0. The net amount overwrites
        // valorCSLL, so the gross tax is not kept. When the result is not negative,
        // valorSaldoCredor is not set here.
        if (vo.getValorCSLL() < 0) {
            vo.setValorSaldoCredor(vo.getValorCSLL() * -1);
            vo.setValorCSLL(0.0);
        }

        vo.setCnae(cnae);
        return vo;
    }

    /**
     * Builds the IRPJ object the same way as the CSLL one, adds this CNAE's share of the surtax,
     * and keeps the gross tax in valorIRPJ apart from the amount due in valorIRPJRecolher.
     */
    private ApuracaoIRPJReal createApuracaoIRPJReal(
            CNAE cnae,
            Double valorTotal,
            Double valorDevolucao,
            Double valorRetidoIR,
            Short tipoApuracao,
            Double valorSaldoAnterior,
            Double valorBCTotalAdicional) {
        ApuracaoIRPJReal vo = new ApuracaoIRPJReal();
        vo.setValorBruto(valorTotal);
        vo.setValorDevolucao(valorDevolucao);
        vo.setValorRetencoes(valorRetidoIR);
        vo.setValorTotal(vo.getValorBruto() - vo.getValorDevolucao());
        vo.setPercPresuncaoIRPJ(cnae.getPercPresuncaoIRPJ());
        vo.setBaseCalculoIRPJ(ContatoFormatUtil.arrredondarNumero((vo.getValorTotal() * (vo.getPercPresuncaoIRPJ() / 100.0)), 2));
;
        vo.setAliquotaIRPJ(cnae.getAliquotaIRPJ());
        vo.setValorSaldoCredorAnterior(valorSaldoAnterior);

        /* Adicional*/
        if (tipoApuracao.equals(EnumConstPeriodicidadeDCTF.TRIMESTRAL.getValue()) && valorBCTotalAdicional > 60000) {
            Double percentual = ToolFormatter.arrredondarNumero((vo.getBaseCalculoIRPJ() * 100 / valorBCTotalAdicional), 6);
            Double diferenca = valorBCTotalAdicional - 60000;
            diferenca = ToolFormatter.arrredondarNumero(diferenca * (percentual / 100.0), 2);
            vo.setValorAdicional(ContatoFormatUtil.arrredondarNumero(diferenca * 0.1, 2));
        } else if (tipoApuracao.equals(EnumConstPeriodicidadeDCTF.MENSAL.getValue()) && valorBCTotalAdicional > 20000) {
            Double percentual = ToolFormatter.arrredondarNumero((vo.getBaseCalculoIRPJ() * 100 / valorBCTotalAdicional), 6);;
            Double diferenca = valorBCTotalAdicional - 20000;
            diferenca = ToolFormatter.arrredondarNumero(diferenca * (percentual / 100.0), 2);;
            vo.setValorAdicional(ContatoFormatUtil.arrredondarNumero(diferenca * 0.1, 2));
        }

        // Example: base 20,000 at 15% gives 3,000. With surtax 500, retentions 1,500 and no prior
        // credit, the amount due is 2,000.00.
        vo.setValorIRPJ(ContatoFormatUtil.arrredondarNumero((vo.getBaseCalculoIRPJ() * (vo.getAliquotaIRPJ() / 100.0)), 2));
        /* Valor a recolher com o adicional */
        vo.setValorIRPJRecolher(ContatoFormatUtil.arrredondarNumero((vo.getValorIRPJ() + vo.getValorAdicional() - vo.getValorRetencoes() - valorSaldoAnterior), 2));

        // A result of exactly zero also goes through this branch. A negative result such as −300
        // becomes a credit of 300, and 0.0 is due.
        if (vo.getValorIRPJRecolher() <= 0) {
            vo.setValorSaldoCredor(vo.getValorIRPJRecolher() * -1);
            vo.setValorIRPJRecolher(0.0);
        }
        
        vo.setCnae(cnae);
        return vo;
    }

    /**
     * Sums the CSLL and IR withheld on settlements linked through BaixaTituloSpedPis whose
     * settlement group was liquidated in the period by any company of the group. coalesce turns an
     * empty set into 0 instead of null. With no group by, the aggregate yields a single row, so
     * uniqueResult returns one map.
     */
    private HashMap getValorRetidoFonteCSLLIRFF(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select coalesce(sum(b.baixaTitulo.vrContribSocial),0) as VR_CONTRIBUICAO_SOCIAL, coalesce(sum(b.baixaTitulo.vrIR),0) as VR_IRRF "
                        + " from BaixaTituloSpedPis b "
                        + " where b.baixaTitulo.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataInicial and :dataFinal"
                        + " and b.baixaTitulo.grupoDeBaixaFormas.grupoDeBaixa.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");

        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setMaxResults(1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return (HashMap) q.uniqueResult();
    }

    /**
     * Returns the credit balance of the group's most recent earlier assessment for this CNAE, or
     * 0.0 when none exists. The outer query filters on that date, the group and the CNAE.
     */
    private Double getValorSaldoCredorAnteriorCSLL(Long idCnae, Date dataInicial, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select coalesce(a.valorSaldoCredor,0) from ApuracaoCSLLReal a "
                        + " where a.cnae.identificador = :idCnae and a.apuracaoCSLLIRPJ.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                        + " and a.apuracaoCSLLIRPJ.dataInicial = "
                        + "  (select max(aa.apuracaoCSLLIRPJ.dataInicial)"
                        + "    from ApuracaoCSLLReal aa"
                        + "    where aa.apuracaoCSLLIRPJ.dataInicial < :dataInicial"
                        + "    and aa.apuracaoCSLLIRPJ.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                        + "    and aa.cnae.identificador = :idCnae)");
        q.setDate("dataInicial", dataInicial);
        q.setLong("idCnae", idCnae);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // uniqueResult throws if several assessments of the group for this CNAE share that latest
        // start date, for example from two companies of the group.
        Double valor = (Double) q.uniqueResult();
        if (valor == null) {
            valor = 0.0;
        }
        return valor;
    }

    /**
     * Same lookup as the CSLL version, run over IRPJ assessments. No earlier assessment means a
     * null result, which is returned as 0.0, and several matches on the latest start date make
     * uniqueResult throw.
     */
    private Double getValorSaldoCredorAnteriorIRPJ(Long idCnae, Date dataInicial, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select coalesce(a.valorSaldoCredor,0) from ApuracaoIRPJReal a "
                        + " where a.cnae.identificador = :idCnae and a.apuracaoCSLLIRPJ.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                        + " and a.apuracaoCSLLIRPJ.dataInicial = "
                        + "  (select max(aa.apuracaoCSLLIRPJ.dataInicial)"
                        + "    from ApuracaoIRPJReal aa"
                        + "    where aa.apuracaoCSLLIRPJ.dataInicial < :dataInicial"
                        + "    and aa.apuracaoCSLLIRPJ.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                        + "    and aa.cnae.identificador = :idCnae)");
        q.setDate("dataInicial", dataInicial);
        q.setLong("idCnae", idCnae);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        Double valor = (Double) q.uniqueResult();
        if (valor == null) {
            valor = 0.0;
        }
        return valor;
    }

    /* ECF */
    public HashMap calcularApuracaoCSLLIRPJReal(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa,
            Short tipoApuracao, Short abaterIpi, Short abaterIcmsST, Short calcularValorRetidoFonte, Short tipoApuracaoReal,
            EncerramentoContabil encerramentoContabil, List<ParametrizacaoEcf> listParametrizacaoEcf) throws ExceptionService {
        List<HashMap> vendas = pesquisarValoresSaldoParametrizacaoEcf(encerramentoContabil, listParametrizacaoEcf, dataFinal, grupoEmpresa);
        List<HashMap> devolucoes = new ArrayList<HashMap>();

        for (HashMap h : vendas) {
            Long idCnae = (Long) h.get("ID_CNAE");
            Boolean achouDevolucao = false;
            for (HashMap hh : devolucoes) {
                Long idCnae2 = (Long) hh.get("ID_CNAE");
                Double valorDevolucao = (Double) hh.get("VALOR_TOTAL");
                if (idCnae.equals(idCnae2)) {
                    h.put("VALOR_DEVOLUCAO", valorDevolucao);
                    achouDevolucao = true;
                    break;
                }
            }
            if (achouDevolucao == false) {
                h.put("VALOR_DEVOLUCAO", 0.0);
            }

            Double valorSaldoCredorAnteriorCSLL = getValorSaldoCredorAnteriorCSLL(idCnae, dataInicial, grupoEmpresa);
            h.put("VALOR_SALDO_ANTERIOR_CSLL", valorSaldoCredorAnteriorCSLL);

            Double valorSaldoCredorAnteriorIRPJ = getValorSaldoCredorAnteriorIRPJ(idCnae, dataInicial, grupoEmpresa);
            h.put("VALOR_SALDO_ANTERIOR_IRPJ", valorSaldoCredorAnteriorIRPJ);
        }

        Double valorRetidoFonteCSLL = 0.0;
        Double valorRetidoFonteIRPJ = 0.0;
        if (calcularValorRetidoFonte.equals((short) 1)) {
            HashMap h = getValorRetidoFonteCSLLIRFF(dataInicial, dataFinal, grupoEmpresa);
            valorRetidoFonteCSLL = (Double) h.get("VR_CONTRIBUICAO_SOCIAL");
            valorRetidoFonteIRPJ = (Double) h.get("VR_IRRF");
        }

        HashMap h = processarValores(vendas, valorRetidoFonteCSLL, valorRetidoFonteIRPJ, tipoApuracao, abaterIpi, abaterIcmsST);

        return h;
    }

    /**
     * Builds one revenue row per account linked to an M300 entry of the chosen parametrisation.
     * The balance for each account is read at dataFinal, and all rows share one CNAE.
     */
    private List<HashMap> pesquisarValoresSaldoParametrizacaoEcf(EncerramentoContabil encerramentoContabil,
            List<ParametrizacaoEcf> listParametrizacaoEcf, Date dataFinal, GrupoEmpresa grupoEmpresa) {

        List<HashMap> valores = new ArrayList<HashMap>();
        ParametrizacaoEcf parametrizacaoEcf = null;
        // The last parametrisation whose calendar year equals dataFinal's year wins. If none
        // matches, the variable stays null and the next loop throws NullPointerException.
        for (ParametrizacaoEcf p : listParametrizacaoEcf) {
            if (ToolMethods.isEquals(p.getAnoCalendario().intValue(), ToolDate.getYearFromDate(dataFinal))) {
                parametrizacaoEcf = p;
            }
        }
        /* Considera apenas os lançamentos do registro M300 */
        for (LancamentosRegistrosEcf l : parametrizacaoEcf.getLancamentosRegistroEcfM300()) {
            for (LancamentosRegistrosEcfPlanoConta plano : l.getPlanoConta()) {
                // The account range starts and ends on the same code and the date range is just
                // dataFinal; encerramentoContabil is passed on to the balance service unchanged.
                List<SaldoContaContabil> saldos = serviceSaldoConta.findSaldosConta(null, null, plano.getPlanoConta().getCodigo(), plano.getPlanoConta().getCodigo(), dataFinal, dataFinal, grupoEmpresa.getIdentificador(),
                        EnumConstantsTipoSaldoRetorno.TODOS_SALDOS,
                        EnumConstantsTipoSaldo.TIPO_SALDO_GERAL,
                        EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS,
                        EnumConstantsOrdenacao.ORDEM_NUMERICA,
                        encerramentoContabil);
                // Rows take the CNAE of the parametrisation's company, with no IPI or ICMS ST, and
                // VALOR_DEVOLUCAO is overwritten with 0.0 by the caller. Only the first balance
                // returned for each account is used, and an empty result throws
                // IndexOutOfBoundsException.
                HashMap h = new HashMap();
                h.put("ID_CNAE", parametrizacaoEcf.getEmpresa().getEmpresaDados().getCnae().getIdentificador());
                h.put("VALOR_IPI", 0.0);
                h.put("VALOR_ICMS_ST", 0.0);
                h.put("VALOR_TOTAL", saldos.get(0).getSaldoAtual());
                h.put("VALOR_DEVOLUCAO", saldos.get(0).getSaldoAnterior());
                valores.add(h);
            }
        }

        // Rows follow parametrisation order, and an M300 entry with no linked accounts adds no
        // row.
        return valores;
    }

}
