/*
 * Computes presumed-profit CSLL and IRPJ per CNAE for a company group over a date range. The
 * public entry method queries sales and devolution totals grouped by CNAE through Hibernate HQL,
 * attaches each CNAE's devolution and earlier credit balances to its sales row, optionally reads
 * withheld CSLL and IR from settled titles, and hands the rows to processarValores. That method
 * passes over the rows twice: the first pass sums group-wide net revenue and IRPJ base, which the
 * second needs to build one ApuracaoCSLLPresumido and one ApuracaoIRPJPresumido per CNAE.
 * Quarterly presumed-profit periods after the given cut-off dates also get limit and excess
 * figures.
 */
package selverio.service.impl.apuracaocsllirpj;

import com.touchcomp.basementor.constants.enums.dctf.EnumConstPeriodicidadeDCTF;
import com.touchcomp.basementor.constants.enums.dctf.EnumConstTipoRegimeApurDCTF;
import selverio.model.vo.ApuracaoCSLLIRPJ;
import selverio.model.vo.ApuracaoCSLLPresumido;
import selverio.model.vo.ApuracaoIRPJPresumido;
import selverio.model.vo.CNAE;
import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;
import com.touchcomp.basementorservice.service.impl.apuracaocsllirpj.ServiceApuracaoCSLLIRPJImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import static com.touchcomp.basementortools.tools.formatter.ToolFormatter.arrredondarNumero;
import static com.touchcomp.basementortools.tools.methods.ToolMethods.isEquals;
import static com.touchcomp.basementortools.tools.methods.ToolMethods.isNotNull;
import static com.touchcomp.basementortools.tools.methods.ToolMethods.isWithData;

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
 * Holds no fields; every value flows through parameters and the Hibernate session from CoreBdUtil,
 * so calls do not depend on one another.
 */
public class UtilApuracaoCSLLIRPJPresumido {

    /**
     * Rows from the queries are maps keyed by the HQL aliases, so VALOR_TOTAL, ID_CNAE and the
     * others must match the select clauses exactly. Only CNAEs with sales produce apurações: a
     * CNAE with devolutions but no sales in the period is dropped, because only the sales rows are
     * iterated. The returned map holds the two lists under apuracoesCSLLPresumido and
     * apuracoesIRPJPresumido.
     */
    public HashMap calcularApuracaoCSLLIRPJPresumido(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Short tipoApuracao,
            Short abaterIpi, Short abaterIcmsST, Short calcularValorRetidoFonte, Short tipoRegime, Empresa empresa, Date vigenciaExcedenteCSLL, Date vigenciaExcedenteIRPJ) throws ExceptionService {

        List<HashMap> vendas = getVendasNotaPropria(grupoEmpresa, dataInicial, dataFinal);
        // Own and third-party devolutions arrive merged, one row per CNAE, each VALOR_TOTAL
        // already net of IPI and ICMS ST.
        List<HashMap> devolucoes = getDevolucoesNotaPropriaTerceiros(grupoEmpresa, dataInicial, dataFinal);

        for (HashMap h : vendas) {
            Long idCnae = (Long) h.get("ID_CNAE");
            Double valorDevolucao;
            Boolean achouDevolucao = false;

            // Each CNAE appears at most once in devolucoes, so the first match is the only one and
            // the loop can stop there.
            for (HashMap hh : devolucoes) {
                Long idCnae2 = (Long) hh.get("ID_CNAE");
                valorDevolucao = (Double) hh.get("VALOR_TOTAL");
                if (idCnae.equals(idCnae2)) {
                    h.put("VALOR_DEVOLUCAO", valorDevolucao);
                    achouDevolucao = true;
                    break;
                }
            }

            // A CNAE with no devolution gets an explicit 0.0 because processarValores and the
            // create methods subtract VALOR_DEVOLUCAO unconditionally, and unboxing a missing
            // entry would fail.
            if (!achouDevolucao) {
                h.put("VALOR_DEVOLUCAO", 0.0);
            }
            // Each sales row costs two more queries: the credit left from the group's latest
            // earlier apuração, read separately for CSLL and IRPJ.
            Double valorSaldoCredorAnteriorCSLL = getValorSaldoCredorAnteriorCSLL(idCnae, dataInicial, grupoEmpresa);
            h.put("VALOR_SALDO_ANTERIOR_CSLL", valorSaldoCredorAnteriorCSLL);

            Double valorSaldoCredorAnteriorIRPJ = getValorSaldoCredorAnteriorIRPJ(idCnae, dataInicial, grupoEmpresa);
            h.put("VALOR_SALDO_ANTERIOR_IRPJ", valorSaldoCredorAnteriorIRPJ);
        }

        // Unless the flag is 1, both withheld amounts stay 0.0 and no retention reduces either
        // tax.
        Double valorRetidoFonteCSLL = 0.0;
        Double valorRetidoFonteIRPJ = 0.0;

        if (calcularValorRetidoFonte.equals((short) 1)) {
            HashMap h = getValorRetidoFonteCSLLIRFF(dataInicial, dataFinal, grupoEmpresa);
            valorRetidoFonteCSLL = (Double) h.get("VR_CONTRIBUICAO_SOCIAL");
            valorRetidoFonteIRPJ = (Double) h.get("VR_IRRF");

        }

        HashMap h = processarValores(vendas, valorRetidoFonteCSLL, valorRetidoFonteIRPJ, tipoApuracao, abaterIpi, abaterIcmsST, tipoRegime, dataInicial, empresa, vigenciaExcedenteCSLL, vigenciaExcedenteIRPJ);
        return h;
    }

    /**
     * Sales are own invoices whose operation nature has entradaSaida 1, whose CFOP is not marked
     * as sales devolution, whose situation code is none of the three excluded ones, and whose item
     * fiscal model has a CNAE. Each row carries summed total, IPI (industry plus commerce) and
     * ICMS ST kept apart, so the caller can subtract the taxes by option.
     */
    private List getVendasNotaPropria(GrupoEmpresa grupoEmpresa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL, "
                + " sum(i.itemNotaLivroFiscal.vrIpiIndustria + i.itemNotaLivroFiscal.vrIpiComercio) as VALOR_IPI, "
                + " sum(i.itemNotaLivroFiscal.vrIcmsSt) as VALOR_ICMS_ST, i.modeloFiscal.cnae.identificador as ID_CNAE"
                + " from ItemNotaFiscalPropria i "
                + " inner join i.notaFiscalPropria n "
                + " inner join i.itemNotaLivroFiscal ilf "
                + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and n.naturezaOperacao.entradaSaida = :entSaida and ilf.cfop.cfopDevolucaoVenda = :cfopDevolucaoVenda"
                + " and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3)"
                + " and i.modeloFiscal.cnae is not null "
                + " group by i.modeloFiscal.cnae.identificador");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida", (short) 1);
        q.setShort("cfopDevolucaoVenda", (short) 0);
        q.setString("codSit1", "02");
        q.setString("codSit2", "03");
        q.setString("codSit3", "04");

        // AliasToEntityMapResultTransformer turns each row into a map keyed by the select aliases,
        // which callers cast to HashMap and read by those keys.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Own devolutions form the base list and the third-party query merges into it in place, so the
     * returned list is the same object getDevolucoesNotaPropria built.
     */
    private List<HashMap> getDevolucoesNotaPropriaTerceiros(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal) {
        List<HashMap> devolucoesNP = getDevolucoesNotaPropria(grupoEmpresa, dataInicial, dataFinal);
        getDevolucoesNotaTerceiros(grupoEmpresa, dataInicial, dataFinal, devolucoesNP);
        return devolucoesNP;
    }

    /**
     * Own devolution invoices are those with entradaSaida 2 and a CFOP marked as sales devolution.
     * The select takes total minus IPI minus ICMS ST per CNAE, so devolutions are net of both
     * taxes whatever the abaterIpi and abaterIcmsST options say; coalesce turns a null difference
     * into 0.
     */
    private List<HashMap> getDevolucoesNotaPropria(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select coalesce(sum(ilf.valorTotal)  - sum(ilf.vrIpiIndustria + ilf.vrIpiComercio) - sum(ilf.vrIcmsSt),0) as VALOR_TOTAL, "
                + "i.modeloFiscal.cnae.identificador as ID_CNAE"
                + " from ItemNotaFiscalPropria i "
                + " inner join i.notaFiscalPropria n "
                + " inner join i.itemNotaLivroFiscal ilf "
                + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and n.naturezaOperacao.entradaSaida = :entSaida and ilf.cfop.cfopDevolucaoVenda = :cfopDevolucaoVenda"
                + " and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3)"
                + " and i.modeloFiscal.cnae is not null "
                + " group by i.modeloFiscal.cnae.identificador");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setShort("entSaida", (short) 2);
        q.setShort("cfopDevolucaoVenda", (short) 1);
        q.setString("codSit1", "02");
        q.setString("codSit2", "03");
        q.setString("codSit3", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Third-party devolutions are filtered on dataEntrada instead of emission date, and on the
     * item's operation nature (entradaSaida 0) instead of the invoice's. This select has no
     * coalesce.
     */
    private void getDevolucoesNotaTerceiros(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal,
            List<HashMap> devolucoesNP) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select sum(ilf.valorTotal)  - sum(ilf.vrIpiIndustria + ilf.vrIpiComercio) - sum(ilf.vrIcmsSt) as VALOR_TOTAL,"
                + " i.modeloFiscal.cnae.identificador as ID_CNAE "
                + " from ItemNotaTerceiros i"
                + " inner join i.notaFiscalTerceiros n "
                + " inner join i.itemNotaLivroFiscal ilf "
                + " where n.dataEntrada between :dataIn and :dataFim and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and i.naturezaOperacao.entradaSaida = :entSaida and ilf.cfop.cfopDevolucaoVenda = :cfopDevolucaoVenda"
                + " and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3)"
                + " and i.modeloFiscal.cnae is not null "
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

        // Merges by CNAE: an own row for CNAE 7 at 300.0 plus a third-party row for CNAE 7 at
        // 200.0 becomes 500.0, while a third-party CNAE 9 at 150.0 with no own row is appended
        // with zero IPI and ICMS ST. The list passed in must accept additions.
        if (devolucoesNT != null) {
            for (HashMap hh : devolucoesNT) {
                Long idCnae2 = (Long) hh.get("ID_CNAE");
                Double valorTotal2 = (Double) hh.get("VALOR_TOTAL");
                Double valorTotal;
                Boolean achou = false;
                for (HashMap h : devolucoesNP) {
                    Long idCnae = (Long) h.get("ID_CNAE");
                    valorTotal = (Double) h.get("VALOR_TOTAL");
                    if (idCnae.equals(idCnae2)) {
                        valorTotal += valorTotal2;
                        h.put("VALOR_TOTAL", valorTotal);
                        achou = true;
                        break;
                    }
                }

                if (!achou) {
                    HashMap hashNew = new HashMap();
                    hashNew.put("ID_CNAE", idCnae2);
                    hashNew.put("VALOR_TOTAL", valorTotal2);
                    hashNew.put("VALOR_IPI", 0.0);
                    hashNew.put("VALOR_ICMS_ST", 0.0);
                    devolucoesNP.add(hashNew);
                }
            }
        }
    }

    /**
     * Needs all sales rows before building any apuração, because both the IRPJ adicional and the
     * quarterly limit are split among CNAEs by their share of group totals.
     */
    private HashMap processarValores(
            List<HashMap> vendas, Double valorRetidoCSLL, Double valorRetidoIR, Short tipoApuracao, Short abaterIpi, Short abaterIcmsST, Short tipoRegime,
            Date dataInicial, Empresa empresa, Date vigenciaExcedenteCSLL, Date vigenciaExcedenteIRPJ) {
        List<ApuracaoCSLLPresumido> apuracoesCSLL = new ArrayList();
        List<ApuracaoIRPJPresumido> apuracoesIRPJ = new ArrayList();

        Boolean valorRetidoContabilizado = false;
        Double valorBCTotalAdicional = 0.0;
        Double valorTotalCnae = 0.0;
        // First pass gathers the group totals. Example: CNAE A net 100000.0 at IRPJ presumption 8
        // and CNAE B net 50000.0 at 32 give valorTotalCnae 150000.0 and valorBCTotalAdicional
        // 8000.0 + 16000.0 = 24000.0.
        for (HashMap h : vendas) {
            Long idCnae = (Long) h.get("ID_CNAE");
            Double valorTotal = (Double) h.get("VALOR_TOTAL");
            Double valorDevolucao = (Double) h.get("VALOR_DEVOLUCAO");
            Double valorIpi = (Double) h.get("VALOR_IPI");
            Double valorIcmsST = (Double) h.get("VALOR_ICMS_ST");

            // Devolution is subtracted here only for the totals; the second pass leaves it in,
            // since the create methods subtract it themselves.
            valorTotal = valorTotal - valorDevolucao;

            if (abaterIpi.equals((short) 1)) {
                valorTotal = valorTotal - valorIpi;
            }

            if (abaterIcmsST.equals((short) 1)) {
                valorTotal = valorTotal - valorIcmsST;
            }

            // Looked up again in the second pass; each call reads the CNAE through the DAO by
            // primary key.
            CNAE cnae = findCnae(idCnae);

            valorTotalCnae += valorTotal;
            // Each CNAE's IRPJ base is rounded to 2 decimals before being added, the same rounding
            // createApuracaoIRPJPresumido applies to its own base.
            valorBCTotalAdicional += arrredondarNumero(valorTotal * (cnae.getPercPresuncaoIRPJ() / 100.0), 2);

        }

        // Second pass builds one CSLL and one IRPJ apuração per sales row.
        for (HashMap h : vendas) {

            // The withheld amounts go entirely to the first row in list order: the flag is set at
            // the end of the first iteration, and from the second on both values are zeroed before
            // use. The sales query has no order by, so which CNAE receives them depends on the row
            // order returned.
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

            // Only IPI and ICMS ST are removed here; valorTotal reaches the create methods gross
            // of devolutions, which they subtract into valorTotal.
            if (abaterIpi.equals((short) 1)) {
                valorTotal = valorTotal - valorIpi;
            }

            if (abaterIcmsST.equals((short) 1)) {
                valorTotal = valorTotal - valorIcmsST;
            }
            valorRetidoContabilizado = true;
            ApuracaoCSLLPresumido apCSLL = createApuracaoCSLLPresumido(cnae, valorTotal, valorDevolucao, 
                    valorRetidoCSLL, valorSaldoCredorAnteriorCSLL, valorTotalCnae,tipoApuracao, tipoRegime, dataInicial, empresa, vigenciaExcedenteCSLL);
            apuracoesCSLL.add(apCSLL);

            ApuracaoIRPJPresumido apIRPJ = createApuracaoIRPJPresumido(cnae, valorTotal, valorDevolucao, valorRetidoIR, tipoApuracao, valorSaldoCredorAnteriorIRPJ,
                    valorBCTotalAdicional, valorTotalCnae, tipoRegime, dataInicial, empresa, vigenciaExcedenteIRPJ);
            apuracoesIRPJ.add(apIRPJ);
        }

        // The entry method's caller reads the two lists under these keys.
        HashMap hh = new HashMap();
        hh.put("apuracoesCSLLPresumido", apuracoesCSLL);
        hh.put("apuracoesIRPJPresumido", apuracoesIRPJ);

        return hh;
    }

    /**
     * Loads the CNAE by primary key for its presumption percentages and rates; an ExceptionService
     * is logged at SEVERE and the method returns null instead of rethrowing.
     */
    private CNAE findCnae(Long idCnae) {
        try {
            return (CNAE) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOCNAE(), idCnae);
        } catch (ExceptionService ex) {
            Logger.getLogger(UtilApuracaoCSLLIRPJPresumido.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Example: bruto 100000.0, devolução 10000.0, presumption 12 and rate 9 give total 90000.0,
     * base 10800.0 and gross CSLL 972.0; with 200.0 withheld and 100.0 earlier credit the net is
     * 672.0.
     */
    private ApuracaoCSLLPresumido createApuracaoCSLLPresumido(CNAE cnae, Double valorTotal, Double valorDevolucao,
            Double valorRetidoCSLL, Double valorSaldoAnterior, Double valorTotalCnae, Short tipoApuracao, Short tipoRegime,
            Date dataInicial, Empresa empresa, Date vigenciaExcedenteCSLL) {
        ApuracaoCSLLPresumido vo = new ApuracaoCSLLPresumido();

        vo.setValorBruto(valorTotal);
        vo.setValorDevolucao(valorDevolucao);
        vo.setValorRetencoes(valorRetidoCSLL);
        // The presumption base is taken from this net total, not from valorBruto.
        vo.setValorTotal(vo.getValorBruto() - vo.getValorDevolucao());

        vo.setPercPresuncaoCSLL(cnae.getPercPresuncaoCSLL());
        vo.setBaseCalculoCSLL(ContatoFormatUtil
                .arrredondarNumero((vo.getValorTotal()) * (vo.getPercPresuncaoCSLL() / 100), 2));

        vo.setAliquotaCSLL(cnae.getAliquotaCSLL());
        vo.setValorSaldoCredorAnterior(valorSaldoAnterior);

        vo.setValorCSLL(ContatoFormatUtil
                .arrredondarNumero(vo.getBaseCalculoCSLL() * (vo.getAliquotaCSLL() / 100), 2));
        // This overwrites the gross CSLL with the net value: gross minus withheld minus the
        // previous credit balance. A negative result becomes a credit balance carried to the next
        // period.
        vo.setValorCSLL(ContatoFormatUtil
                .arrredondarNumero(((vo.getValorCSLL() - vo.getValorRetencoes()) - valorSaldoAnterior), 2));

        // A negative net becomes a positive credit and CSLL is zeroed. A result of exactly 0
        // leaves valorSaldoCredor unset, unlike the IRPJ method, whose test uses <= and records a
        // zero credit.
        if (vo.getValorCSLL() < 0) {
            vo.setValorSaldoCredor(vo.getValorCSLL() * -1.0);
            vo.setValorCSLL(0.0);
        }
        vo.setCnae(cnae);

        // Limit and excess figures apply only to quarterly presumed-profit periods starting
        // strictly after vigenciaExcedenteCSLL; that date must be non-null once the first two
        // checks pass, because Date.after is called on it.
        if (isEquals(tipoApuracao, EnumConstPeriodicidadeDCTF.TRIMESTRAL.getValue())
                && isEquals(tipoRegime, EnumConstTipoRegimeApurDCTF.LUCRO_PRESUMIDO.getValue())
                && (dataInicial.after(vigenciaExcedenteCSLL))) {
            calcularNovosValoresPresumidosCSLL(vo, valorTotalCnae, tipoApuracao,
                    tipoRegime, dataInicial, empresa);
        }

        return vo;
    }

    /**
     * Builds one IRPJ row the same way as the CSLL one, adding the apportioned adicional before
     * withheld IR and the earlier credit are taken off.
     */
    private ApuracaoIRPJPresumido createApuracaoIRPJPresumido(CNAE cnae, Double valorTotal, Double valorDevolucao,
            Double valorRetidoIR, Short tipoApuracao, Double valorSaldoAnterior, Double valorBCTotalAdicional,
            Double valorTotalCnae, Short tipoRegime, Date dataInicial, Empresa empresa, Date vigenciaExcedenteIRPJ) {
        ApuracaoIRPJPresumido vo = new ApuracaoIRPJPresumido();

        vo.setValorBruto(valorTotal);
        vo.setValorDevolucao(valorDevolucao);
        vo.setValorRetencoes(valorRetidoIR);
        vo.setValorTotal(vo.getValorBruto() - vo.getValorDevolucao());

        vo.setPercPresuncaoIRPJ(cnae.getPercPresuncaoIRPJ());
        vo.setBaseCalculoIRPJ(ContatoFormatUtil
                .arrredondarNumero((vo.getValorTotal()) * (vo.getPercPresuncaoIRPJ() / 100), 2));

        vo.setAliquotaIRPJ(cnae.getAliquotaIRPJ());
        vo.setValorSaldoCredorAnterior(valorSaldoAnterior);

        // The adicional is split by each CNAE's share of the group-wide base. Quarterly example:
        // valorBCTotalAdicional 100000.0 and this CNAE's base 40000.0 give percentual 40.0; the
        // group excess over 60000.0 is 40000.0, this CNAE's part 16000.0, and the adicional a
        // tenth of that, 1600.0. A group base at or below the threshold sets no adicional.
        if (tipoApuracao.equals(EnumConstPeriodicidadeDCTF.TRIMESTRAL.getValue()) && valorBCTotalAdicional > 60000.0) {

            Double percentual = arrredondarNumero((vo.getBaseCalculoIRPJ() * 100) / (valorBCTotalAdicional), 6);
            Double diferenca = valorBCTotalAdicional - 60000.0;
            diferenca = arrredondarNumero(diferenca * (percentual / 100), 2);
            vo.setValorAdicional(ContatoFormatUtil.arrredondarNumero(diferenca * 0.1, 2));
        } else if (tipoApuracao.equals(EnumConstPeriodicidadeDCTF.MENSAL.getValue()) && valorBCTotalAdicional > 20000.0) {

            // Same split with the monthly threshold: group base 30000.0 and this CNAE's base
            // 6000.0 give 20.0 percent of 10000.0, so 2000.0 and an adicional of 200.0.
            Double percentual = arrredondarNumero((vo.getBaseCalculoIRPJ() * 100) / (valorBCTotalAdicional), 6);
            Double diferenca = valorBCTotalAdicional - 20000.0;
            diferenca = arrredondarNumero(diferenca * (percentual / 100), 2);
            vo.setValorAdicional(ContatoFormatUtil.arrredondarNumero(diferenca * 0.1, 2));
        }

        vo.setValorIRPJ(ContatoFormatUtil
                .arrredondarNumero(vo.getBaseCalculoIRPJ() * (vo.getAliquotaIRPJ() / 100), 2));
        // Amount due is IRPJ plus adicional minus withheld IR minus the earlier credit, rounded to
        // 2 decimals.
        vo.setValorIRPJRecolher(ContatoFormatUtil
                .arrredondarNumero(((vo.getValorIRPJ() + vo.getValorAdicional()) - vo.getValorRetencoes()) - valorSaldoAnterior, 2));
        // Zero or below moves into valorSaldoCredor as a positive amount and the amount due
        // becomes 0.0.
        if (vo.getValorIRPJRecolher() <= 0.0) {
            vo.setValorSaldoCredor(vo.getValorIRPJRecolher() * -1.0);
            vo.setValorIRPJRecolher(0.0);
        }
        vo.setCnae(cnae);

        // Same gate as the CSLL side, using vigenciaExcedenteIRPJ.
        if (isEquals(tipoApuracao, EnumConstPeriodicidadeDCTF.TRIMESTRAL.getValue())
                && isEquals(tipoRegime, EnumConstTipoRegimeApurDCTF.LUCRO_PRESUMIDO.getValue())
                && (dataInicial.after(vigenciaExcedenteIRPJ))) {
            calcularNovosValoresPresumidosIRPJ(vo, valorTotalCnae, tipoApuracao,
                    tipoRegime, dataInicial, empresa);
        }
        return vo;
    }

    /**
     * Sums social contribution and IR withheld on settled titles whose settlement group was
     * liquidated in the period for the company group. The aggregate-only select yields one row,
     * and coalesce makes both values 0 when nothing matched.
     */
    public HashMap getValorRetidoFonteCSLLIRFF(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select coalesce(sum(b.baixaTitulo.vrContribSocial),0) as VR_CONTRIBUICAO_SOCIAL, coalesce(sum(b.baixaTitulo.vrIR),0) as VR_IRRF "
                + " from BaixaTituloSpedPis b "
                + " where b.baixaTitulo.grupoDeBaixaFormas.grupoDeBaixa.dataLiquidacao between :dataInicial and :dataFinal and b.baixaTitulo.grupoDeBaixaFormas.grupoDeBaixa.empresa.empresaDados.grupoEmpresa = :grupoEmpresa");
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setMaxResults(1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (HashMap) q.uniqueResult();
    }

    private Double getValorSaldoCredorAnteriorCSLL(Long idCnae, Date dataInicial, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // This reads the credit balance from the group's latest earlier apuração that has this
        // CNAE. A missing row, or no earlier period, gives 0.0.
        Query q = s.createQuery(""
                + "select coalesce(a.valorSaldoCredor,0) from ApuracaoCSLLPresumido a "
                + " where a.cnae.identificador = :idCnae   "
                + " and a.apuracaoCSLLIRPJ.empresa.empresaDados.grupoEmpresa = :grupoEmpresa   "
                + " and a.apuracaoCSLLIRPJ.dataInicial = "
                + "  (select max(aa.apuracaoCSLLIRPJ.dataInicial)   "
                + "  from ApuracaoCSLLPresumido aa   "
                + "  where aa.apuracaoCSLLIRPJ.dataInicial < :dataInicial   "
                + "  and aa.apuracaoCSLLIRPJ.empresa.empresaDados.grupoEmpresa = :grupoEmpresa   "
                + "  and aa.cnae.identificador = :idCnae)");

        q.setDate("dataInicial", dataInicial);
        q.setLong("idCnae", idCnae);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // uniqueResult expects at most one row: several apurações of the group with this CNAE on
        // the same latest dataInicial make Hibernate throw instead of picking one.
        Double valor = (Double) q.uniqueResult();
        if (valor == null) {
            valor = 0.0;
        }
        return valor;
    }

    /**
     * Same lookup as the CSLL method but over the IRPJ rows, so the two credits carry forward
     * independently.
     */
    private Double getValorSaldoCredorAnteriorIRPJ(Long idCnae, Date dataInicial, GrupoEmpresa grupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select coalesce(a.valorSaldoCredor,0) from ApuracaoIRPJPresumido a "
                + " where a.cnae.identificador = :idCnae"
                + " and a.apuracaoCSLLIRPJ.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + " and a.apuracaoCSLLIRPJ.dataInicial = "
                + "  (select max(aa.apuracaoCSLLIRPJ.dataInicial)   "
                + "  from ApuracaoIRPJPresumido aa   "
                + "  where aa.apuracaoCSLLIRPJ.dataInicial < :dataInicial   "
                + "  and aa.apuracaoCSLLIRPJ.empresa.empresaDados.grupoEmpresa = :grupoEmpresa   "
                + "  and aa.cnae.identificador = :idCnae)");
        q.setDate("dataInicial", dataInicial);
        q.setLong("idCnae", idCnae);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        Double valor = (Double) q.uniqueResult();
        if (valor == null) {
            valor = 0.0;
        }
        return valor;
    }

    /**
     * Splits the quarterly limit among CNAEs by revenue share, adds a share of the leftover room
     * from an earlier apuração, and taxes any excess at a raised presumption percentage.
     */
    private void calcularNovosValoresPresumidosCSLL(ApuracaoCSLLPresumido vo, Double valorTotalCnae,
            Short tipoApuracao, Short tipoRegime, Date dataInicial, Empresa empresa) {

        final ApuracaoCSLLIRPJ apuracaoCSLLIRPJ = ConfApplicationContext.getBean(ServiceApuracaoCSLLIRPJImpl.class)
                .pesquisarUltimaApuracaoMesmoAnoPeloDataInicial(dataInicial, empresa, tipoApuracao, tipoRegime);
        // When the service finds an apuração, the leftover is summed across all of its CSLL rows;
        // otherwise it starts at 0.00.
        Double sobraLimiteTrim = isNotNull(apuracaoCSLLIRPJ) ? apuracaoCSLLIRPJ.getApuracaoCSLLPresumido()
                .stream().mapToDouble(ApuracaoCSLLPresumido::getValorSobraTrim).sum() : 0.00;

        // The CNAE's share of total net revenue is rounded to 2 decimals. valorTotal here already
        // has IPI and ICMS ST removed when those options are on, and devolutions subtracted, like
        // valorTotalCnae. A zero valorTotalCnae yields NaN or Infinity.
        Double porcentagemLimiteTrimestre = arrredondarNumero(vo.getValorTotal() / valorTotalCnae * 100, 2);
        // Example: valorTotal 500000.0 of valorTotalCnae 2000000.0 gives 25.00 percent and a limit
        // of 312500.0 out of 1250000; with 100000.0 left over from before, the carried share is
        // 25000.0 and the adjusted limit 337500.0.
        vo.setValorLimiteTrimestre(arrredondarNumero((1250000 * porcentagemLimiteTrimestre) / 100, 2));
        vo.setValorSobraTrimAnt(arrredondarNumero((sobraLimiteTrim * porcentagemLimiteTrimestre) / 100, 2));
        vo.setValorLimiteAjustado(vo.getValorLimiteTrimestre() + vo.getValorSobraTrimAnt());

        // Only one of leftover or excess is set per call: 500000.0 against 337500.0 gives an
        // excess of 162500.0, while a total within the limit stores the unused room that a later
        // apuração reads back as its leftover.
        if (vo.getValorTotal() <= vo.getValorLimiteAjustado()) {
            vo.setValorSobraTrim(vo.getValorLimiteAjustado() - vo.getValorTotal());
        } else {
            vo.setValorExcessoTrimestre(vo.getValorTotal() - vo.getValorLimiteAjustado());
        }

        // The presumption percentage rises by a tenth for the excess only: 12 becomes 13.2, and
        // the 162500.0 excess adds a base of 21450.0, left unrounded.
        if (isWithData(vo.getValorExcessoTrimestre())) {
            vo.setPercPresuncaoMajoradoCSLL(vo.getPercPresuncaoCSLL() + (vo.getPercPresuncaoCSLL() * 0.1));
            vo.setBaseCalculoExcedente(vo.getValorExcessoTrimestre() * vo.getPercPresuncaoMajoradoCSLL() / 100);
        }

        // Only limit and base fields change here; valorCSLL and valorSaldoCredor, already set by
        // the caller, are not recomputed from baseCalculoTotal.
        vo.setBaseCalculoTotal(vo.getBaseCalculoCSLL() + vo.getBaseCalculoExcedente());
    }

    /**
     * Mirrors the CSLL method over the IRPJ rows, using percPresuncaoIRPJ and the leftover summed
     * from the earlier apuração's IRPJ rows.
     */
    private void calcularNovosValoresPresumidosIRPJ(ApuracaoIRPJPresumido vo, Double valorTotalCnae,
            Short tipoApuracao, Short tipoRegime, Date dataInicial, Empresa empresa) {

        final ApuracaoCSLLIRPJ apuracaoCSLLIRPJ = ConfApplicationContext.getBean(ServiceApuracaoCSLLIRPJImpl.class)
                .pesquisarUltimaApuracaoMesmoAnoPeloDataInicial(dataInicial, empresa, tipoApuracao, tipoRegime);
        Double sobraLimiteTrim = isNotNull(apuracaoCSLLIRPJ) ? apuracaoCSLLIRPJ.getApuracaoIRPJPresumido()
                .stream().mapToDouble(ApuracaoIRPJPresumido::getValorSobraTrim).sum() : 0.00;

        // valorTotal and valorTotalCnae are the same net figures the CSLL method receives, so both
        // taxes split the limit in the same proportions.
        Double porcentagemLimiteTrimestre = arrredondarNumero(vo.getValorTotal() / valorTotalCnae * 100, 2);
        vo.setValorLimiteTrimestre(arrredondarNumero((1250000 * porcentagemLimiteTrimestre) / 100, 2));
        vo.setValorSobraTrimAnt(arrredondarNumero((sobraLimiteTrim * porcentagemLimiteTrimestre) / 100, 2));
        vo.setValorLimiteAjustado(vo.getValorLimiteTrimestre() + vo.getValorSobraTrimAnt());

        if (vo.getValorTotal() <= vo.getValorLimiteAjustado()) {
            vo.setValorSobraTrim(vo.getValorLimiteAjustado() - vo.getValorTotal());
        } else {
            vo.setValorExcessoTrimestre(vo.getValorTotal() - vo.getValorLimiteAjustado());
        }

        if (isWithData(vo.getValorExcessoTrimestre())) {
            vo.setPercPresuncaoMajoradoIRPJ((vo.getPercPresuncaoIRPJ() + (vo.getPercPresuncaoIRPJ() * 0.1)));
            vo.setBaseCalculoExcedente(vo.getValorExcessoTrimestre() * vo.getPercPresuncaoMajoradoIRPJ() / 100);
        }

        // As with CSLL, valorIRPJ, valorAdicional and valorIRPJRecolher keep the values computed
        // before this call.
        vo.setBaseCalculoTotal(vo.getBaseCalculoIRPJ() + vo.getBaseCalculoExcedente());
    }
}
