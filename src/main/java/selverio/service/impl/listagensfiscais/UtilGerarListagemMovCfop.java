/*
 * Builds a Jasper print that lists invoice movements per CFOP. gerarListagemMovCFOP chooses, from
 * tipoRelatorio, which HQL queries to run: getNFTerceiros over NotaFiscalTerceiros, and
 * getNFProprias over NotaFiscalPropria once per entradaSaida value (2, 1 or both). It appends
 * their rows into one list and sorts that list by CFOP code with ordenarMovimentos. It then lets
 * the report options service work on params and passes path, params and rows to the core report
 * service. Both queries take the same filter flags; a filter applies only when its flag is 1, and
 * otherwise its bound values are placeholders.
 */
package selverio.service.impl.listagensfiscais;

import selverio.model.vo.Cfop;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Package-private and keeps no fields, so every call works only on its arguments and on the
 * session returned by CoreBdUtil.
 */
class UtilGerarListagemMovCfop {

    /**
     * tipoRelatorio and every filter flag must be non-null, since they are unboxed for comparison.
     * With tipoRelatorio 0 the list holds third-party notes plus own notes with entradaSaida 2;
     * with 1 it holds only own notes with entradaSaida 1; with 2 it holds all three sets. Any
     * other value leaves the list empty and the report gets no rows.
     */
    JasperPrint gerarListagemMovCFOP(
            Short tipoRelatorio,
            Short filtrarData,
            Date dataIn,
            Date dataFim,
            Short filtrarOpcoesCfop,
            Short cfopDevolVenda,
            Short cfopDevolCompra,
            Short cfopIndustria,
            Short cfopReceitaVEnda,
            Short filtrarCfop,
            Cfop cfop,
            Short filtrarEmpresa,
            Long empInicial,
            Long empFinal,
            Short filtrarProduto,
            Long produtoInicial,
            Long produtoFinal,
            Short filtrarNaturezaOperacao,
            Long naturezaOperacaoInicial,
            Long naturezaOperacaoFinal,
            Short filtrarClassificacaoCliente,
            ClassificacaoClientes classificacaoCliente,
            Nodo nodo,
            HashMap params) throws ExceptionService {

        // Raw list of row maps keyed by query alias; both queries select the same aliases
        // (NUMERO_NOTA, CODIGO_CFOP, VALOR_TOTAL and so on), so the report reads every row alike.
        LinkedList movimentos = new LinkedList();
        if (tipoRelatorio == 0 || tipoRelatorio == 2) {
            movimentos.addAll(getNFTerceiros(filtrarData, dataIn, dataFim, filtrarOpcoesCfop, cfopDevolCompra, cfopDevolVenda, cfopIndustria, cfopReceitaVEnda, filtrarCfop, cfop, filtrarEmpresa, empInicial, empFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarNaturezaOperacao, naturezaOperacaoInicial, naturezaOperacaoFinal, filtrarClassificacaoCliente, classificacaoCliente));
            // The literal 2 becomes the entradaSaida condition inside getNFProprias, so only own
            // notes whose natureza carries that value join the third-party rows here.
            movimentos.addAll(getNFProprias(filtrarData, dataIn, dataFim, filtrarOpcoesCfop, cfopDevolCompra, cfopDevolVenda, cfopIndustria, cfopReceitaVEnda, filtrarCfop, cfop, filtrarEmpresa, empInicial, empFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarNaturezaOperacao, naturezaOperacaoInicial, naturezaOperacaoFinal, (short) 2, filtrarClassificacaoCliente, classificacaoCliente));
        }
        if (tipoRelatorio == 1 || tipoRelatorio == 2) {
            movimentos.addAll(getNFProprias(filtrarData, dataIn, dataFim, filtrarOpcoesCfop, cfopDevolCompra, cfopDevolVenda, cfopIndustria, cfopReceitaVEnda, filtrarCfop, cfop, filtrarEmpresa, empInicial, empFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarNaturezaOperacao, naturezaOperacaoInicial, naturezaOperacaoFinal, (short) 1, filtrarClassificacaoCliente, classificacaoCliente));
        }
        // Each query orders its own rows by CFOP code and date, but the appended list is not
        // ordered as a whole. Collections.sort is stable, so after sorting by CODIGO_CFOP the rows
        // for one code keep their appended order: third-party rows, then entradaSaida 2, then
        // entradaSaida 1, each still by date.
        ordenarMovimentos(movimentos);

        // This must run before the report call below, because the options service is handed the
        // same params map that is later passed as "parametros", along with nodo and isPaisagem set
        // to true.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", params).setAttribute("nodo", nodo).setAttribute("isPaisagem", true), "setarParametrosRelatorio");

        // Report file under the configured report root, built with the platform separator, for
        // example
        // root/controladoria/gestaotributos/listagens/listagemmovimentoscfop/LISTAGEM_MOVIMENTOS_CFOP.jasper.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "controladoria" + File.separator + "gestaotributos" + File.separator + "listagens"
                + File.separator + "listagemmovimentoscfop" + File.separator + "LISTAGEM_MOVIMENTOS_CFOP.jasper";
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", params);
        relatorio.setAttribute("dados", movimentos);
        // The report service receives path, parameters and the sorted rows under these attribute
        // names, and its result is cast to JasperPrint.
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

        return jasperPrint;
    }

    /**
     * Inner joins run from the note through the supplier's pessoa and complemento to items,
     * products, fiscal book lines, their CFOP and the item's natureza, so a note missing any of
     * these links yields no row. Dates are checked on dataEntrada. Unlike getNFProprias, there is
     * no entradaSaida or situacao condition.
     */
    private Collection getNFTerceiros(
            Short filtrarData,
            Date dataIn,
            Date dataFim,
            Short filtrarOpcoesCfop,
            Short cfopDevolCompra,
            Short cfopDevolVenda,
            Short cfopIndustria,
            Short cfopReceitaVEnda,
            Short filtrarCfop,
            Cfop cfop,
            Short filtrarEmpresa,
            Long empInicial,
            Long empFinal,
            Short filtrarProduto,
            Long produtoInicial,
            Long produtoFinal,
            Short filtrarNaturezaOperacao,
            Long naturezaOperacaoInicial,
            Long naturezaOperacaoFinal,
            Short filtrarClassificacaoCliente,
            ClassificacaoClientes classificacaoCliente) {
        // Each condition has the form (:flag <> 1 or test), so a filter whose flag is not 1 is
        // true for every row and its other parameters cannot change the result. Sums are taken per
        // group, so fiscal book lines that agree on every grouped column are added into one row.
        // For example, two items of the same product and quantity in one note under one CFOP
        // become a single row.
        Query q = CoreBdUtil.getInstance().getSession().createQuery(""
                + "select n.numeroNota as                 NUMERO_NOTA,"
                + "n.serie as                           SERIE,"
                + "n.dataEntrada as                     DATA_MOVIMENTO,"
                + "f.identificador as                   ID_PARCEIRO,"
                + "ps.nome as                           NOME,"
                + "cl.cnpj as                           CNPJ,"
                + "p.identificador as                   ID_PRODUTO,"
                + "p.nome as                            PRODUTO,"
                + "i.quantidadeTotal as                 QUANTIDADE_TOTAL_PRODUTOS,"
                + "p.codigoAuxiliar as                  CODIGO_AUXILIAR,"
                + "c.codigo as                          CODIGO_CFOP,"
                + "c.descricao as                       CFOP,"
                + "c.cfopDevolucaoVenda as              CFOP_DEVOL_VENDA,"
                + "c.cfopDevolucaoCompra as             CFOP_DEVOL_COMPRA,"
                + "c.cfopReceitaVenda AS                CFOP_RECEITA_VENDA,"
                + "c.cfopIndustrializacao as            CFOP_INDUSTRIALIZACAO,"
                + "sum(il.valorTotal) as                VALOR_TOTAL,"
                + "sum(il.vrIcms) as                    VALOR_ICMS,"
                + "sum(i.vrProduto + i.vrServico) as    VALOR_PROD_SERVICO "
                + "from NotaFiscalTerceiros            n "
                + "inner join n.unidadeFatFornecedor   u "
                + "inner join u.fornecedor             f "
                + "inner join f.pessoa                 ps "
                + "inner join ps.complemento           cl "
                + "inner join n.empresa                e "
                + "inner join n.itemNotaTerceiros      i "
                + "inner join i.produto                p "
                + "inner join i.itemNotaLivroFiscal    il "
                + "inner join il.cfop                  c "
                + "inner join i.naturezaOperacao       no "
                + "where (:filtrarData<>1 or n.dataEntrada between :dataIn and :dataFim) and "
                + "(:filtrarOpcoesCfop <> 1 or (c.cfopDevolucaoCompra=:cfopDevolCompra or c.cfopDevolucaoVenda=:cfopDevolVenda or c.cfopReceitaVenda=:cfopReceitaVEnda or c.cfopIndustrializacao=:cfopIndustria)) and "
                + "(:filtrarEmpresa <> 1 or e.identificador between :empInicial and :empFinal) and "
                + "(:filtrarCfop <> 1 or c.identificador = :idCfop) and "
                + "(:filtrarProduto <> 1 or p.identificador between :produtoInicial and :produtoFinal) and "
                + "(:filtrarNaturezaOperacao <> 1 or no.identificador between :naturezaOperacaoInicial and :naturezaOperacaoFinal) and "
                + "(:filtrarClassificacaoCliente <> 1 or n.classificacaoPessoas = :classificacaoCliente) "
                + "group by n.numeroNota , n.serie , n.dataEntrada , f.identificador, ps.nome, cl.cnpj, p.identificador , p.nome , i.quantidadeTotal , p.codigoAuxiliar , c.codigo , c.descricao,  c.descricao, c.cfopDevolucaoVenda, c.cfopDevolucaoCompra , c.cfopReceitaVenda , c.cfopIndustrializacao "
                + "order by c.codigo, n.dataEntrada ");
        // Every named parameter is bound on each call, because Hibernate will not run a query that
        // leaves one unbound; the values for disabled filters are made inert by the or clause.
        q.setShort("filtrarData", filtrarData);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("filtrarOpcoesCfop", filtrarOpcoesCfop);
        //Check se valor 1
        q.setShort("cfopDevolCompra", (cfopDevolCompra == 1) ? (short) 1 : Short.valueOf("-1"));
        q.setShort("cfopDevolVenda", (cfopDevolVenda == 1) ? (short) 1 : Short.valueOf("-1"));
        q.setShort("cfopReceitaVEnda", (cfopReceitaVEnda == 1) ? (short) 1 : Short.valueOf("-1"));
        q.setShort("cfopIndustria", (cfopIndustria == 1) ? (short) 1 : Short.valueOf("-1"));
        q.setShort("filtrarEmpresa", filtrarEmpresa);
        // When a range filter is on, both of its bounds must be non-null, because setLong unboxes
        // them. When it is off, 0 is bound only to satisfy the parameter; the same pattern repeats
        // for produto and natureza below.
        if (filtrarEmpresa != null && filtrarEmpresa == 1) {
            q.setLong("empInicial", empInicial);
            q.setLong("empFinal", empFinal);
        } else {
            q.setLong("empInicial", 0);
            q.setLong("empFinal", 0);
        }
        q.setShort("filtrarProduto", filtrarProduto);
        if (filtrarProduto != null && filtrarProduto == 1) {
            q.setLong("produtoInicial", produtoInicial);
            q.setLong("produtoFinal", produtoFinal);
        } else {
            q.setLong("produtoInicial", 0);
            q.setLong("produtoFinal", 0);
        }
        q.setShort("filtrarNaturezaOperacao", filtrarNaturezaOperacao);
        if (filtrarNaturezaOperacao != null && filtrarNaturezaOperacao == 1) {
            q.setLong("naturezaOperacaoInicial", naturezaOperacaoInicial);
            q.setLong("naturezaOperacaoFinal", naturezaOperacaoFinal);
        } else {
            q.setLong("naturezaOperacaoInicial", 0);
            q.setLong("naturezaOperacaoFinal", 0);
        }
        q.setShort("filtrarCfop", filtrarCfop);
        if (filtrarCfop != null && filtrarCfop == 1) {
            // When filtrarCfop is 1, cfop must be non-null; its identificador is matched against
            // c.identificador.
            q.setLong("idCfop", cfop.getIdentificador());
        } else {
            q.setLong("idCfop", 0);
        }
        q.setShort("filtrarClassificacaoCliente", filtrarClassificacaoCliente);
        // Bound as given and compared with the note's classificacaoPessoas; it affects the result
        // only when filtrarClassificacaoCliente is 1.
        q.setParameter("classificacaoCliente", classificacaoCliente);
        // Turns each result tuple into a map from alias to value, which ordenarMovimentos and the
        // report read by alias.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Same shape and aliases as getNFTerceiros, over own notes reached through the customer
     * instead of the supplier. Rows are dated by dataEmissaoNota, and natureza is taken from the
     * note rather than the item. There are two extra conditions: the natureza must have
     * entradaSaida equal to tipoNaturezaOperacao, and notes whose situacao code is one of three
     * values are left out.
     */
    private Collection getNFProprias(
            Short filtrarData,
            Date dataIn,
            Date dataFim,
            Short filtrarOpcoesCfop,
            Short cfopDevolCompra,
            Short cfopDevolVenda,
            Short cfopIndustria,
            Short cfopReceitaVEnda,
            Short filtrarCfop,
            Cfop cfop,
            Short filtrarEmpresa,
            Long empInicial,
            Long empFinal,
            Short filtrarProduto,
            Long produtoInicial,
            Long produtoFinal,
            Short filtrarNaturezaOperacao,
            Long naturezaOperacaoInicial,
            Long naturezaOperacaoFinal,
            short tipoNaturezaOperacao,
            Short filtrarClassificacaoCliente,
            ClassificacaoClientes classificacaoCliente) {
        // n.situacaoDocumento.codigo is an implicit join on the note's situacao. The client
        // classification is compared with n.classificacaoCliente here, not classificacaoPessoas as
        // in the third-party query.
        Query q = CoreBdUtil.getInstance().getSession().createQuery(""
                + "select n.numeroNota                as NUMERO_NOTA,"
                + "n.serie                          as SERIE,"
                + "n.dataEmissaoNota                as DATA_MOVIMENTO,"
                + "f.identificador                  as ID_PARCEIRO,"
                + "ps.nome                          as NOME,"
                + "cl.cnpj                          as CNPJ,"
                + "p.identificador                  as ID_PRODUTO,"
                + "p.nome                           as PRODUTO,"
                + "i.quantidadeTotal                as QUANTIDADE_TOTAL_PRODUTOS,"
                + "p.codigoAuxiliar                 as CODIGO_AUXILIAR,"
                + "c.codigo                         as CODIGO_CFOP,"
                + "c.descricao                      as CFOP,"
                + "c.cfopDevolucaoVenda             as CFOP_DEVOL_VENDA,"
                + "c.cfopDevolucaoCompra            as CFOP_DEVOL_COMPRA,"
                + "c.cfopReceitaVenda               AS CFOP_RECEITA_VENDA,"
                + "c.cfopIndustrializacao           as CFOP_INDUSTRIALIZACAO,"
                + "sum(il.valorTotal)               as VALOR_TOTAL,"
                + "sum(il.vrIcms)                   as VALOR_ICMS,"
                + "sum(i.vrProduto + i.vrServico)   as VALOR_PROD_SERVICO "
                + "from NotaFiscalPropria              n "
                + "inner join n.naturezaOperacao       no "
                + "inner join n.unidadeFatCliente      u "
                + "inner join u.cliente                f "
                + "inner join f.pessoa                 ps "
                + "inner join ps.complemento           cl "
                + "inner join n.empresa                e "
                + "inner join n.itensNotaPropria       i "
                + "inner join i.produto                p "
                + "inner join i.itemNotaLivroFiscal    il "
                + "inner join il.cfop                  c "
                + "where   (:filtrarData<>1 or n.dataEmissaoNota between :dataIn and :dataFim) and "
                + "(:filtrarOpcoesCfop <> 1 or (c.cfopDevolucaoCompra=:cfopDevolCompra or c.cfopDevolucaoVenda=:cfopDevolVenda or c.cfopReceitaVenda=:cfopReceitaVEnda or c.cfopIndustrializacao=:cfopIndustria)) and "
                + "(:filtrarEmpresa<>1 or e.identificador between :empInicial and :empFinal) and "
                + "(:filtrarCfop<>1 or c.identificador = :idCfop) and "
                + "(:filtrarProduto <> 1 or p.identificador between :produtoInicial and :produtoFinal) and "
                + "(:filtrarNaturezaOperacao <> 1 or no.identificador between :naturezaOperacaoInicial and :naturezaOperacaoFinal) and "
                + "(:filtrarClassificacaoCliente <> 1 or n.classificacaoCliente = :classificacaoCliente) and "
                + "no.entradaSaida = :entradaSaida and "
                + "(n.situacaoDocumento.codigo <> :cod1 and n.situacaoDocumento.codigo <> :cod2 and n.situacaoDocumento.codigo <> :cod3) "
                + "group by n.numeroNota , n.serie , n.dataEmissaoNota , f.identificador, ps.nome, cl.cnpj, p.identificador , p.nome , i.quantidadeTotal , p.codigoAuxiliar , c.codigo , c.descricao,  c.descricao, c.cfopDevolucaoVenda, c.cfopDevolucaoCompra , c.cfopReceitaVenda , c.cfopIndustrializacao "
                + "order by c.codigo, n.dataEmissaoNota");
        q.setShort("filtrarData", filtrarData);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setShort("filtrarOpcoesCfop", filtrarOpcoesCfop);
        //Check se valor 1
        q.setShort("cfopDevolCompra", (cfopDevolCompra == 1) ? (short) 1 : Short.valueOf("-1"));
        q.setShort("cfopDevolVenda", (cfopDevolVenda == 1) ? (short) 1 : Short.valueOf("-1"));
        q.setShort("cfopReceitaVEnda", (cfopReceitaVEnda == 1) ? (short) 1 : Short.valueOf("-1"));
        q.setShort("cfopIndustria", (cfopIndustria == 1) ? (short) 1 : Short.valueOf("-1"));
        // entradaSaida is the only condition with no on/off flag, so each call returns rows for
        // exactly one entradaSaida value.
        q.setShort("entradaSaida", tipoNaturezaOperacao);
        q.setShort("filtrarEmpresa", filtrarEmpresa);
        if (filtrarEmpresa != null && filtrarEmpresa == 1) {
            q.setLong("empInicial", empInicial);
            q.setLong("empFinal", empFinal);
        } else {
            q.setLong("empInicial", 0);
            q.setLong("empFinal", 0);
        }
        q.setShort("filtrarProduto", filtrarProduto);
        if (filtrarProduto != null && filtrarProduto == 1) {
            q.setLong("produtoInicial", produtoInicial);
            q.setLong("produtoFinal", produtoFinal);
        } else {
            q.setLong("produtoInicial", 0);
            q.setLong("produtoFinal", 0);
        }
        q.setShort("filtrarNaturezaOperacao", filtrarNaturezaOperacao);
        if (filtrarNaturezaOperacao != null && filtrarNaturezaOperacao == 1) {
            q.setLong("naturezaOperacaoInicial", naturezaOperacaoInicial);
            q.setLong("naturezaOperacaoFinal", naturezaOperacaoFinal);
        } else {
            q.setLong("naturezaOperacaoInicial", 0);
            q.setLong("naturezaOperacaoFinal", 0);
        }
        q.setShort("filtrarCfop", filtrarCfop);
        if (filtrarCfop != null && filtrarCfop == 1) {
            q.setLong("idCfop", cfop.getIdentificador());
        } else {
            q.setLong("idCfop", 0);
        }
        q.setShort("filtrarClassificacaoCliente", filtrarClassificacaoCliente);
        q.setParameter("classificacaoCliente", classificacaoCliente);
        //Situacoes de documento desconsideradas
        q.setString("cod1", "02");
        q.setString("cod2", "03");
        q.setString("cod3", "04");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Sorts the combined rows in place by the CODIGO_CFOP string, so codes compare character by
     * character; for example "1.102" comes before "5.102". Every row must carry a non-null code,
     * because compareTo is called on it.
     */
    private void ordenarMovimentos(LinkedList movimentos) {
        Collections.sort(movimentos, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                HashMap h1 = (HashMap) o1;
                HashMap h2 = (HashMap) o2;
                String codCFOP1 = (String) h1.get("CODIGO_CFOP");
                String codCFOP2 = (String) h2.get("CODIGO_CFOP");
                return codCFOP1.compareTo(codCFOP2);
            }
        });
    }
}
