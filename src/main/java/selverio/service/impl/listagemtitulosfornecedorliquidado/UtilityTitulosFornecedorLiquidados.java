/*
 * Builds a native SQL listing of settled titles, binds the filters, runs it through Hibernate and
 * turns the rows into a compiled Jasper report. The package-level method assembles the query text
 * in order: the fixed select and where, a supplier clause sized to the list, the group by, and an
 * order by that ends in the caller's sort text. It then binds every named parameter and passes the
 * resulting map rows to the private method. That method copies the filters into the report
 * parameters, applies the report options and asks the core report service for the JasperPrint.
 */
package selverio.service.impl.listagemtitulosfornecedorliquidado;

import selverio.model.vo.Empresa;
import selverio.model.vo.Fornecedor;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilityTitulosFornecedorLiquidados {

    /**
     * fornecedores, empresaInicial and empresaFinal must be non-null even when their filters are
     * off, because the list is always iterated or checked and both company ids are always bound.
     */
    JasperPrint gerarListagemTitulosFornecedorLiquidados(Integer filtrarData, Date dataInicial, Date dataFinal,
            Integer filtrarEmpresa, Empresa empresaInicial, Empresa empresaFinal, Short cheque,
            Short agenciaValor, Short devolucao, Short faltaPagamento, Short chequeTerceiros, Short borderoCobranca,
            Short antecipado, Short renegociacao, Short cartaoDebito, Short cartaoCredito, String ordenacao, List<Fornecedor> fornecedores,
            Integer filtrarPessoa, HashMap parametros) throws ExceptionService {
        // A flag value of 1 turns on the company, date and person filters, and any other value
        // disables them. Each nonzero payment flag admits one forma_pagamento code. valor_recebido
        // is baixa plus juros minus desconto plus multa, so 100 + 5 - 2 + 1 gives 104. diasAtrazo
        // is positive when the due date is after the settlement, for example 5 when due on the
        // 15th and settled on the 10th.
        String sql = "" +
                "  select      distinct " +
                "      cv.id_conta_valor, " +
                "      pes.nome         \t\t        as contavalor, " +
                "      g.data_liquidacao, " +
                "      t.ID_FATURA_CTE, " +
                "      t.id_titulo, " +
                "      t.valor          \t\t        as valor, " +
                "      t.id_pessoa, " +
                "      t.data_emissao, " +
                "      t.data_vencimento, " +
                "      t.data_vencimento_base, " +
                "      sum(B.vr_juros) \t        as vr_juros, " +
                "      sum(B.vr_desconto) \t        as vr_desconto, " +
                "      sum(B.vr_atualizacao_monetaria) as vr_atualizacao_monetaria, " +
                "      sum(B.VALOR) \t\t        AS VALOR_BAIXA, " +
                "      sum(B.VR_MULTA) \t        as vr_multa, " +
                "      SUM(B.vr_despesa_cartorio)      as vr_cartorio, " +
                "      p.nome, " +
                "np.numero_nota \t        as propria, " +
                "      nt.numero_nota \t        as terceiro, " +
                "      cast(r.numero_nfe_se as VARCHAR(30)) as NUMERO_NFSE, " +
                "     CHAR_LENGTH(r.numero_nfe_se) AS tamanho_nfse, " +
                "      t.observacao, " +
                "     sum(b.valor) + sum(b.vr_juros) - sum(b.vr_desconto) + sum(b.vr_multa) as valor_recebido, " +
                "      datediff(day, g.data_liquidacao, t.data_vencimento) as diasAtrazo, " +
                "      TI.nome DOC_FINANCEIRO, " +
                "      gbf.FORMA_PAGAMENTO " +
                "      from titulo                t inner join baixa_titulo          b on (b.id_titulo               = t.id_titulo) inner join grupo_de_baixa_formas gbf on (b.ID_GRUPO_BAIXA_FORMAS = gbf.id_grupo_de_baixa_formas) inner join grupo_de_baixa        g on (g.id_grupo_de_baixa       = gbf.id_grupo_de_baixa) left  join carteira_cobranca     c on (c.id_carteira_cobranca    = t.id_carteira_cobranca) inner join pessoa                p on (p.id_pessoa               = t.id_pessoa) left  join nota_propria         np on (np.id_nota_propria        = t.id_nota_fiscal_propria) left  join nota_terceiros       nt on (nt.id_nota_terceiros      = t.id_nota_terceiros) left  JOIN tipo_doc_financeiro  tI ON (TI.id_tipo_doc_financeiro = T.id_doc_financeiro) left  join conta_valores        cv on (cv.id_conta_valor         = gbf.id_conta_valor) left  join agencia_valores       a on (cv.id_agencia_valor       = a.id_agencia_valor) left  join pessoa              pes on (pes.id_pessoa             = a.id_pessoa) left  join rps                   r on (r.id_rps\t\t   = t.id_rps) where (:FILTRAR_EMPRESA <>1 OR g.ID_EMPRESA between :ID_EMPRESA_INICIAL AND :ID_EMPRESA_FINAL) AND " +
                "   ((:FILTRAR_CHEQUE <> 0 and gbf.forma_pagamento = 0) " +
                " OR (:FILTRAR_AGENCIA_VALORES<>0 and gbf.forma_pagamento = 1) " +
                " OR (:FILTRAR_DEVOLUCAO <>0 and gbf.forma_pagamento = 2) " +
                "OR (:FILTRAR_FALTA_PAGAMENTO<>0 and gbf.forma_pagamento = 3) " +
                "OR (:FILTRAR_CHEQUE_TERCEIROS <>0 and gbf.forma_pagamento = 4) " +
                "OR (:FILTRAR_BORDERO_COBRANCA <>0 and gbf.forma_pagamento = 5) " +
                "OR (:FILTRAR_ANTECIPADO <>0 and gbf.forma_pagamento = 7) " +
                "OR (:FILTRAR_RENEGOCIACAO <>0 and gbf.forma_pagamento = 8) " +
                "OR (:FILTRAR_CARTAO_DEBITO <>0 and gbf.forma_pagamento = 9) " +
                "OR (:FILTRAR_CARTAO_CREDITO <>0 and gbf.forma_pagamento = 10)) AND " +
                "(:FILTRAR_DATA <>1 OR g.data_liquidacao between :DATA_INICIAL AND :DATA_FINAL) and t.pag_rec = :PAG_REC and (:FILTRAR_PESSOA <>1 ";
        // one numbered parameter per supplier, bound below
        if (fornecedores.isEmpty()) {
            // With filtrarPessoa equal to 1 and an empty list, the clause closes as "(1 <> 1 )",
            // which is false, so no rows come back.
            sql += " )";
        } else {
            // For two suppliers the clause becomes "(:FILTRAR_PESSOA <>1 or t.id_pessoa =
            // :idpessoa1 or t.id_pessoa = :idpessoa2)". The separator is skipped after the last
            // name.
            sql += " or ";
            Integer count = 1;
            Integer tam = fornecedores.size();
            for (Fornecedor f : fornecedores) {
                sql += " t.id_pessoa = :idpessoa" + count.toString();
                if (count < tam) {
                    sql += " or ";
                }
                count++;
            }
            sql += ")";
        }
        // Every non-aggregated select expression, including the cast and CHAR_LENGTH of the NFS-e
        // number, is repeated here so that the baixa sums are grouped per title and settlement.
        sql += " group by "
                + "       cv.id_conta_valor, "
                + "       pes.nome, "
                + "       g.data_liquidacao,"
                + "    t.id_titulo, "
                + "         t.id_pessoa, "
                + "  p.nome, "
                + "t.data_emissao, "
                + "  t.data_vencimento, "
                + "  t.data_vencimento_base, "
                + "  nt.numero_nota, "
                + "  np.numero_nota,     "
                + "  t.ID_FATURA_CTE,     "
                + "t.observacao, "
                + "TI.nome, "
                + "t.valor, "
                + "g.data_liquidacao, "
                + "      gbf.FORMA_PAGAMENTO, "
                + "cast(r.numero_nfe_se as VARCHAR(30)),"
                + "CHAR_LENGTH(r.numero_nfe_se) order by "
                + "       gbf.FORMA_PAGAMENTO, "
                + "       cv.id_conta_valor, "
                + "       g.data_liquidacao, "
                + ordenacao;

        // The same singleton session is fetched again later and handed to the report.
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createSQLQuery(sql);
        query.setInteger("FILTRAR_EMPRESA", filtrarEmpresa);
        // Both ids are bound even when FILTRAR_EMPRESA turns the range off, so neither Empresa may
        // be null.
        query.setLong("ID_EMPRESA_INICIAL", empresaInicial.getIdentificador());
        query.setLong("ID_EMPRESA_FINAL", empresaFinal.getIdentificador());
        query.setShort("FILTRAR_CHEQUE", cheque);
        query.setShort("FILTRAR_AGENCIA_VALORES", agenciaValor);
        query.setShort("FILTRAR_DEVOLUCAO", devolucao);
        query.setShort("FILTRAR_FALTA_PAGAMENTO", faltaPagamento);
        query.setShort("FILTRAR_CHEQUE_TERCEIROS", chequeTerceiros);
        query.setShort("FILTRAR_BORDERO_COBRANCA", borderoCobranca);
        query.setShort("FILTRAR_ANTECIPADO", antecipado);
        query.setShort("FILTRAR_RENEGOCIACAO", renegociacao);
        query.setShort("FILTRAR_CARTAO_DEBITO", cartaoDebito);
        query.setShort("FILTRAR_CARTAO_CREDITO", cartaoCredito);
        query.setInteger("FILTRAR_PESSOA", filtrarPessoa);
        query.setInteger("FILTRAR_DATA", filtrarData);
        query.setDate("DATA_INICIAL", dataInicial);
        // This restricts rows to titles whose pag_rec is 0, and the same 0 is passed on to the
        // report as PAG_REC.
        query.setShort("PAG_REC", (short) 0);
        query.setDate("DATA_FINAL", dataFinal);

        // These parameter names must match the ones generated while building the SQL. Both loops
        // start the counter at 1 and walk the list in the same order.
        if (!fornecedores.isEmpty()) {
            Integer count = 1;
            for (Fornecedor f : fornecedores) {
                // Each supplier must carry a non-null Pessoa, since its id is what t.id_pessoa is
                // compared with.
                query.setLong("idpessoa" + count.toString(), f.getPessoa().getIdentificador());
                count++;
            }
        }

        // Each row becomes a map keyed by the column aliases in the select, and these are the
        // names the report's fields read.
        List<HashMap> dados = query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();

        return gerarJasperTitulosFornecedorLiquidados(dados, filtrarData, dataInicial, dataFinal, filtrarEmpresa,
                filtrarPessoa, empresaInicial.getIdentificador(), empresaFinal.getIdentificador(), (short) 0, parametros);
    }

    /**
     * Runs only after the query, with its rows in dados.
     */
    private JasperPrint gerarJasperTitulosFornecedorLiquidados(List<HashMap> dados, Integer filtrarData, Date dataInicial, Date dataFinal,
            Integer filtrarEmpresa, Integer filtrarPessoa, Long empresaInicial, Long empresaFinal, Short pagamento, HashMap parametros) throws ExceptionService {
        // Writes into the caller's map, overwriting any entries that already have these keys.
        parametros.put("FILTRAR_DATA", filtrarData);
        parametros.put("FILTRAR_PESSOA", filtrarPessoa);
        parametros.put("DATA_INICIAL", dataInicial);
        parametros.put("DATA_FINAL", dataFinal);
        parametros.put("FILTRAR_EMPRESA", filtrarEmpresa);
        parametros.put("ID_EMPRESA_INICIAL", empresaInicial);
        parametros.put("ID_EMPRESA_FINAL", empresaFinal);
        // This is stored as an Integer rather than the Short received.
        parametros.put("PAG_REC", pagamento.intValue());
        // The report gets the live Hibernate session, so the session must stay open until the
        // print is filled.
        parametros.put("HIBERNATE_SESSION", CoreBdUtil.getInstance().getSession());
        // Report options are applied to the same map before it goes to the report service, in
        // portrait orientation.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(
                CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("isPaisagem", false), "setarParametrosRelatorio");

        // The compiled .jasper file is looked up under the financeiro folder of the configured
        // reports path.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "financeiro" + File.separator +
                "listagemtitulosliquidadosfornecedor" + File.separator + "LISTAGEM_TITULOS_LIQUIDADOS_FORNCEDOR.jasper";

        CoreRequestContext reportRequest = new CoreRequestContext();
        reportRequest.setAttribute("path", path);
        reportRequest.setAttribute("parametros", parametros);
        reportRequest.setAttribute("dados", dados);

        // The service fills the report from the row maps and the parameters. Its untyped result is
        // cast to JasperPrint.
        JasperPrint jasper = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(reportRequest, "getJasperPrintDataSource");

        return jasper;
    }
}
