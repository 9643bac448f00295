/*
 * Computes how a distribution amount is split among cooperados in proportion to the net value of
 * their documents in a date range, and builds a payable title for the income tax withheld on those
 * shares. Several HQL queries each sum one kind of value per person CNPJ, scoped to one company or
 * to its whole company group, and merge the sums into one shared list of maps keyed by CNPJ. Each
 * map carries VALOR_VENDA, VALOR_DEVOLUCAO, VALOR_BONIFICACAO, VALOR_FAT_ENTRADA and VALOR_RPS.
 * The list is then matched to cooperados through their client units' CNPJ, netted into one item
 * per cooperado, and given a percentage, a share and an IRRF value. Title generation is a separate
 * entry point that reads only the IRRF already stored on the items.
 */
package selverio.service.impl.distribuicaosobracooperado;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.opcoescontabeis.EnumConstImpostosRetidos;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import selverio.model.vo.CfopBonificacaoDistSobraCoop;
import selverio.model.vo.CfopFatEntradaDistSobraCoop;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Cooperado;
import selverio.model.vo.DistribuicaoSobraCooperado;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemDistribuicaoSobraCooperado;
import selverio.model.vo.ItemTabelaIRRFPlr;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesContabeisImpostosRetidos;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.TabelaIRRFPlr;
import selverio.model.vo.Titulo;
import selverio.model.vo.UnidadeFatCliente;
import com.touchcomp.basementorservice.components.opcoes.CompOpcoesContabeis;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.tools.ContatoFormatUtil;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Package-private helper whose instances hold only the two classification selector fields; every
 * query opens its HQL through the session returned by CoreBdUtil.
 */
class UtilCalculoDistribuicaoSobraCooperado {

    /**
     * Selectors compared against tipoClassificacao: DOC filters on the classification stored on
     * the document, CLIENTE filters on the classification of the client of the billing unit. Any
     * other value adds no classification clause to the queries that check it.
     */
    Short TIPO_CLASSIFICACAO_DOC = 1;
    Short TIPO_CLASSIFICACAO_CLIENTE = 0;

    /**
     * Runs the collectors in a fixed order over one shared list, then turns the list into items
     * and applies the split. The NF-própria sales query must run first, because it creates the
     * list and gives every entry all five counters. Bonus values must be merged last, because that
     * merge only updates CNPJs already present. The caller receives items whose totals,
     * percentages, shares and IRRF are already set.
     */
    List<ItemDistribuicaoSobraCooperado> calcularValoresDistribuicaoSobraCooperado(Date dataInicial, Date dataFinal, Empresa empresa, Double valorDistribuicao, List<CfopBonificacaoDistSobraCoop> listCfopsBonificacao, Short calcularIrrf, Short filtrarGrupoEmpresa, List<CfopFatEntradaDistSobraCoop> listCfopsFatEntrada, ClassificacaoClientes classificacaoClientes, Short tipoClassificacao) throws ExceptionService {
        // Creates the shared list; each following step adds to matching CNPJ entries or appends
        // new ones.
        List<HashMap> lista = getValoresVendasNFProprias(dataInicial, dataFinal, empresa, filtrarGrupoEmpresa, classificacaoClientes, tipoClassificacao);
        getValoresVendasNFCe(dataInicial, dataFinal, empresa, lista, filtrarGrupoEmpresa, classificacaoClientes, tipoClassificacao);
        getValoresFatEntradaNFProprias(dataInicial, dataFinal, empresa, lista, filtrarGrupoEmpresa, listCfopsFatEntrada, classificacaoClientes, tipoClassificacao);
        getValoresRPS(dataInicial, dataFinal, empresa, lista, filtrarGrupoEmpresa, classificacaoClientes);
        getValoresDevolucoesNFPropria(dataInicial, dataFinal, empresa, lista, filtrarGrupoEmpresa, classificacaoClientes, tipoClassificacao);
        getValoresDevolucoesNFTerceiros(dataInicial, dataFinal, empresa, lista, filtrarGrupoEmpresa);
        // Must stay after the sales, billing-entry, RPS and return steps so that bonus values can
        // attach to the CNPJs those steps added.
        getValoresBonificacaoPorCfops(dataInicial, dataFinal, empresa, lista, listCfopsBonificacao, filtrarGrupoEmpresa, classificacaoClientes, tipoClassificacao);
        List<ItemDistribuicaoSobraCooperado> itens = criarItensDistribuicao(lista);
        // Mutates the items in place and also reorders them by total.
        aplicarPercentualDistribuicao(itens, valorDistribuicao, dataInicial, dataFinal, calcularIrrf);
        return itens;
    }

    /**
     * Sums own-issued invoice item values per customer CNPJ for items whose CFOP is a revenue sale
     * and not a sales return. The result rows become the base of the shared list.
     */
    private List getValoresVendasNFProprias(Date dataInicial, Date dataFinal, Empresa empresa, Short filtrarGrupoEmpresa, ClassificacaoClientes classificacaoClientes, Short tipoClassificacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_VENDA, n.unidadeFatCliente.pessoa.complemento.cnpj as CNPJ "
                + " from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + " inner join i.itemNotaLivroFiscal ilf "
                + " where n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.naturezaOperacao.entradaSaida = :entSaida "
                + "and ilf.cfop.cfopDevolucaoVenda = :nao "
                + "and ilf.cfop.cfopReceitaVenda = :sim "
                + "and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3) "
                + "and (n.unidadeFatCliente is not null)";
        // When filtrarGrupoEmpresa is SIM, every company in the group of the given company counts;
        // otherwise only the given company does. The same parameter is bound below under the same
        // condition, so the clause and the binding must stay paired.
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            query += " and n.empresa.empresaDados.grupoEmpresa.identificador = :idGrupoEmpresa";
        } else {
            query += " and n.empresa.identificador = :idEmpresa";
        }
        // The classification clause is added only when a classification is given and
        // tipoClassificacao matches one of the two selector fields.
        if ((classificacaoClientes != null) && ToolMethods.isEquals(tipoClassificacao, TIPO_CLASSIFICACAO_DOC)) {
            query += " and n.classificacaoCliente = :classificacao";
        } else if ((classificacaoClientes != null) && ToolMethods.isEquals(tipoClassificacao, TIPO_CLASSIFICACAO_CLIENTE)) {
            query += " and n.unidadeFatCliente.cliente.classificacaoClientes = :classificacao";
        }
        // Grouping by the person's CNPJ means several billing units or persons that share a CNPJ
        // end up in a single row, and the CNPJ becomes the merge key for all later steps.
        query += " group by n.unidadeFatCliente.pessoa.complemento.cnpj";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        // The sales and bonus queries bind 1 here, while the billing-entry and own-return queries
        // bind 2 and the third-party return query binds 0.
        q.setShort("entSaida", (short) 1);
        q.setShort("nao", EnumConstantsMentorSimNao.NAO.getValue());
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.getValue());
        // Documents whose situation code is any of these three values are left out; every query on
        // invoices and NFCe uses the same three codes.
        q.setString("codSit1", "02");
        q.setString("codSit2", "03");
        q.setString("codSit3", "04");
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            q.setLong("idGrupoEmpresa", empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador());
        } else {
            q.setLong("idEmpresa", empresa.getIdentificador());
        }
        if (classificacaoClientes != null) {
            q.setEntity("classificacao", classificacaoClientes);
        }
        // The transformer returns each row as a map keyed by the HQL aliases, which is why later
        // code reads "CNPJ" and "VALOR_VENDA" as map keys.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> valores = q.list();
        // Seeds the other four counters with zero so that later merges can add to them without
        // null checks.
        for (HashMap h : valores) {
            h.put("VALOR_DEVOLUCAO", 0.0d);
            h.put("VALOR_BONIFICACAO", 0.0d);
            h.put("VALOR_FAT_ENTRADA", 0.0d);
            h.put("VALOR_RPS", 0.0d);
        }
        return valores;
    }

    /**
     * Sums active NFCe item values per customer CNPJ with the same CFOP, situation, scope and
     * classification rules as the own-invoice sales, and adds them into VALOR_VENDA of the shared
     * list.
     */
    private List getValoresVendasNFCe(Date dataInicial, Date dataFinal, Empresa empresa, List<HashMap> lista, Short filtrarGrupoEmpresa, ClassificacaoClientes classificacaoClientes, Short tipoClassificacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select sum(i.valorTotal) as VALOR_VENDA, n.unidadeFatCliente.pessoa.complemento.cnpj as CNPJ "
                + " from NFCe n "
                + "inner join n.itens i  "
                + " where n.dataEmissao between :dataIn and :dataFim "
                + "and n.naturezaOperacao.entradaSaida = :entSaida "
                + "and i.cfop.cfopDevolucaoVenda = :nao "
                + "and i.cfop.cfopReceitaVenda = :sim "
                + "and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3) "
                + "and (n.unidadeFatCliente is not null)"
                + " and i.status = :ativo";
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            query += " and n.empresa.empresaDados.grupoEmpresa.identificador = :idGrupoEmpresa";
        } else {
            query += " and n.empresa.identificador = :idEmpresa";
        }
        if ((classificacaoClientes != null) && ToolMethods.isEquals(tipoClassificacao, TIPO_CLASSIFICACAO_DOC)) {
            query += " and n.classificacaoCliente = :classificacao";
        } else if ((classificacaoClientes != null) && ToolMethods.isEquals(tipoClassificacao, TIPO_CLASSIFICACAO_CLIENTE)) {
            query += " and n.unidadeFatCliente.cliente.classificacaoClientes = :classificacao";
        }
        query += " group by n.unidadeFatCliente.pessoa.complemento.cnpj";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setShort("entSaida", (short) 1);
        q.setShort("nao", EnumConstantsMentorSimNao.NAO.getValue());
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.getValue());
        // Only items whose status equals SIM are summed; the same rule applies to the NFCe bonus
        // query.
        q.setShort("ativo", EnumConstantsMentorSimNao.SIM.getValue());
        q.setString("codSit1", "02");
        q.setString("codSit2", "03");
        q.setString("codSit3", "04");
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            q.setLong("idGrupoEmpresa", empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador());
        } else {
            q.setLong("idEmpresa", empresa.getIdentificador());
        }
        if (classificacaoClientes != null) {
            q.setEntity("classificacao", classificacaoClientes);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> valores = q.list();
        // For each NFCe row, a linear search finds the entry with the same CNPJ and adds to its
        // sales value. For example, 500.00 already in the list plus 120.00 from NFCe gives 620.00.
        for (HashMap h : valores) {
            String cnpjPessoa = (String) h.get("CNPJ");
            Double valorVenda = (Double) h.get("VALOR_VENDA");

            Boolean achou = false;
            for (HashMap hh : lista) {
                String cnpjPessoa2 = (String) hh.get("CNPJ");
                if (cnpjPessoa.equals(cnpjPessoa2)) {
                    Double valorVenda2 = (Double) hh.get("VALOR_VENDA");
                    hh.put("VALOR_VENDA", valorVenda + valorVenda2);
                    achou = true;
                    break;
                }
            }
            // A CNPJ seen only in NFCe gets a new entry with all five counters, so later steps can
            // treat every entry alike.
            if (!achou) {
                HashMap hh = new HashMap();
                hh.put("VALOR_VENDA", valorVenda);
                hh.put("VALOR_DEVOLUCAO", 0.0d);
                hh.put("VALOR_BONIFICACAO", 0.0d);
                hh.put("VALOR_FAT_ENTRADA", 0.0d);
                hh.put("VALOR_RPS", 0.0d);
                hh.put("CNPJ", cnpjPessoa);
                lista.add(hh);
            }
        }
        return valores;
    }

    /**
     * Sums own-issued invoice item values per customer CNPJ for the configured billing-entry CFOPs
     * and adds them into VALOR_FAT_ENTRADA. Nothing is queried when the CFOP list is empty.
     */
    private List getValoresFatEntradaNFProprias(Date dataInicial, Date dataFinal, Empresa empresa, List<HashMap> lista, Short filtrarGrupoEmpresa, List<CfopFatEntradaDistSobraCoop> listCfopFatEntrada, ClassificacaoClientes classificacaoClientes, Short tipoClassificacao) {
        // The emptiness check also guarantees that getStringCfop receives at least one element.
        if (ToolMethods.isWithData(listCfopFatEntrada)) {
            // The CFOP identifiers are placed straight into the HQL text as an IN list, not bound
            // as a parameter.
            String listaCfop = getStringCfop(listCfopFatEntrada);
            Session s = CoreBdUtil.getInstance().getSession();
            String query = "select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_FAT_ENTRADA, n.unidadeFatCliente.pessoa.complemento.cnpj as CNPJ "
                    + " from NotaFiscalPropria n "
                    + "inner join n.itensNotaPropria i "
                    + " inner join i.itemNotaLivroFiscal ilf "
                    + " where n.dataEmissaoNota between :dataIn and :dataFim "
                    + "and n.naturezaOperacao.entradaSaida = :entSaida "
                    + "and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3) "
                    + "and (n.unidadeFatCliente is not null)"
                    + " and ilf.cfop.identificador in " + listaCfop;
            if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
                query += " and n.empresa.empresaDados.grupoEmpresa.identificador = :idGrupoEmpresa";
            } else {
                query += " and n.empresa.identificador = :idEmpresa";
            }
            if ((classificacaoClientes != null) && ToolMethods.isEquals(tipoClassificacao, TIPO_CLASSIFICACAO_DOC)) {
                query += " and n.classificacaoCliente = :classificacao";
            } else if ((classificacaoClientes != null) && ToolMethods.isEquals(tipoClassificacao, TIPO_CLASSIFICACAO_CLIENTE)) {
                query += " and n.unidadeFatCliente.cliente.classificacaoClientes = :classificacao";
            }
            query += " group by n.unidadeFatCliente.pessoa.complemento.cnpj";
            Query q = s.createQuery(query);
            q.setDate("dataIn", dataInicial);
            q.setDate("dataFim", dataFinal);
            // Unlike the sales query, there is no CFOP revenue or return flag filter here;
            // membership in the configured CFOP list alone selects the items.
            q.setShort("entSaida", (short) 2);
            q.setString("codSit1", "02");
            q.setString("codSit2", "03");
            q.setString("codSit3", "04");
            if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
                q.setLong("idGrupoEmpresa", empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador());
            } else {
                q.setLong("idEmpresa", empresa.getIdentificador());
            }
            if (classificacaoClientes != null) {
                q.setEntity("classificacao", classificacaoClientes);
            }
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List<HashMap> valores = q.list();
            for (HashMap h : valores) {
                String cnpjPessoa = (String) h.get("CNPJ");
                Double valorFatEntrada = (Double) h.get("VALOR_FAT_ENTRADA");
                Boolean achou = false;
                for (HashMap hh : lista) {
                    String cnpjPessoa2 = (String) hh.get("CNPJ");
                    if (cnpjPessoa.equals(cnpjPessoa2)) {
                        Double valorFatEntrada2 = (Double) hh.get("VALOR_FAT_ENTRADA");
                        hh.put("VALOR_FAT_ENTRADA", valorFatEntrada + valorFatEntrada2);
                        achou = true;
                        break;
                    }
                }
                if (!achou) {
                    HashMap hh = new HashMap();
                    hh.put("VALOR_VENDA", 0.0d);
                    hh.put("VALOR_DEVOLUCAO", 0.0d);
                    hh.put("VALOR_BONIFICACAO", 0.0d);
                    hh.put("VALOR_FAT_ENTRADA", valorFatEntrada);
                    hh.put("VALOR_RPS", 0.0d);
                    hh.put("CNPJ", cnpjPessoa);
                    lista.add(hh);
                }
            }
        }
        return lista;
    }

    /**
     * Sums own-issued invoice item values per customer CNPJ for CFOPs that are sales returns and
     * not revenue sales, and adds them into VALOR_DEVOLUCAO, which is later subtracted from the
     * total.
     */
    private void getValoresDevolucoesNFPropria(Date dataInicial, Date dataFinal, Empresa empresa, List<HashMap> lista, Short filtrarGrupoEmpresa, ClassificacaoClientes classificacaoClientes, Short tipoClassificacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_DEVOLUCAO, n.unidadeFatCliente.pessoa.complemento.cnpj as CNPJ "
                + " from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + " inner join i.itemNotaLivroFiscal ilf "
                + " where n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.naturezaOperacao.entradaSaida = :entSaida "
                + "and ilf.cfop.cfopDevolucaoVenda = :sim "
                + "and ilf.cfop.cfopReceitaVenda = :nao "
                + "and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3) "
                + "and (n.unidadeFatCliente is not null)";
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            query += " and n.empresa.empresaDados.grupoEmpresa.identificador = :idGrupoEmpresa";
        } else {
            query += " and n.empresa.identificador = :idEmpresa";
        }
        if ((classificacaoClientes != null) && ToolMethods.isEquals(tipoClassificacao, TIPO_CLASSIFICACAO_DOC)) {
            query += " and n.classificacaoCliente = :classificacao";
        } else if ((classificacaoClientes != null) && ToolMethods.isEquals(tipoClassificacao, TIPO_CLASSIFICACAO_CLIENTE)) {
            query += " and n.unidadeFatCliente.cliente.classificacaoClientes = :classificacao";
        }
        query += " group by n.unidadeFatCliente.pessoa.complemento.cnpj";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        // Uses the same direction value as the billing-entry query, with the CFOP flags reversed
        // relative to the sales query.
        q.setShort("entSaida", (short) 2);
        q.setShort("nao", EnumConstantsMentorSimNao.NAO.getValue());
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.getValue());
        q.setString("codSit1", "02");
        q.setString("codSit2", "03");
        q.setString("codSit3", "04");
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            q.setLong("idGrupoEmpresa", empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador());
        } else {
            q.setLong("idEmpresa", empresa.getIdentificador());
        }
        if (classificacaoClientes != null) {
            q.setEntity("classificacao", classificacaoClientes);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> devolucoes = q.list();
        // Merges by CNPJ exactly as the sales and billing-entry steps do; an unseen CNPJ gets a
        // new entry with only its return value set.
        for (HashMap h : devolucoes) {
            String cnpjPessoa = (String) h.get("CNPJ");
            Double valorDevolucao = (Double) h.get("VALOR_DEVOLUCAO");
            Boolean achou = false;
            for (HashMap hh : lista) {
                String cnpjPessoa2 = (String) hh.get("CNPJ");
                if (cnpjPessoa.equals(cnpjPessoa2)) {
                    Double valorDevolucao2 = (Double) hh.get("VALOR_DEVOLUCAO");
                    hh.put("VALOR_DEVOLUCAO", valorDevolucao + valorDevolucao2);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                HashMap hh = new HashMap();
                hh.put("VALOR_VENDA", 0.0d);
                hh.put("VALOR_DEVOLUCAO", valorDevolucao);
                hh.put("VALOR_BONIFICACAO", 0.0d);
                hh.put("VALOR_FAT_ENTRADA", 0.0d);
                hh.put("VALOR_RPS", 0.0d);
                hh.put("CNPJ", cnpjPessoa);
                lista.add(hh);
            }
        }
    }

    /**
     * Sums third-party invoice item values per supplier-person CNPJ for return CFOPs and adds them
     * into the same VALOR_DEVOLUCAO counter. Because the key is only the CNPJ string, a supplier
     * CNPJ that equals a customer CNPJ nets against that customer's sales. No classification
     * filter applies here.
     */
    private void getValoresDevolucoesNFTerceiros(Date dataInicial, Date dataFinal, Empresa empresa, List<HashMap> lista, Short filtrarGrupoEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select sum(ilf.valorTotal) as VALOR_DEVOLUCAO, n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj as CNPJ "
                + " from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros i "
                + " inner join i.itemNotaLivroFiscal ilf "
                + " where n.dataEntrada between :dataIn and :dataFim "
                + "and i.naturezaOperacao.entradaSaida = :entSaida "
                + "and ilf.cfop.cfopDevolucaoVenda = :sim "
                + "and ilf.cfop.cfopReceitaVenda = :nao "
                + "and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3) "
                + "and (n.unidadeFatFornecedor is not null)";
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            query += " and n.empresa.empresaDados.grupoEmpresa.identificador = :idGrupoEmpresa";
        } else {
            query += " and n.empresa.identificador = :idEmpresa";
        }
        query += " group by n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        // Here the direction value 0 is checked on each item's natureza, and the period is taken
        // from the entry date rather than the issue date.
        q.setShort("entSaida", (short) 0);
        q.setShort("nao", EnumConstantsMentorSimNao.NAO.getValue());
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.getValue());
        q.setString("codSit1", "02");
        q.setString("codSit2", "03");
        q.setString("codSit3", "04");
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            q.setLong("idGrupoEmpresa", empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador());
        } else {
            q.setLong("idEmpresa", empresa.getIdentificador());
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> devolucoes = q.list();
        for (HashMap h : devolucoes) {
            String cnpjPessoa = (String) h.get("CNPJ");
            Double valorDevolucao = (Double) h.get("VALOR_DEVOLUCAO");
            Boolean achou = false;
            for (HashMap hh : lista) {
                String cnpjPessoa2 = (String) hh.get("CNPJ");
                if (cnpjPessoa.equals(cnpjPessoa2)) {
                    Double valorDevolucao2 = (Double) hh.get("VALOR_DEVOLUCAO");
                    hh.put("VALOR_DEVOLUCAO", valorDevolucao + valorDevolucao2);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                HashMap hh = new HashMap();
                hh.put("VALOR_VENDA", 0.0d);
                hh.put("VALOR_DEVOLUCAO", valorDevolucao);
                hh.put("VALOR_BONIFICACAO", 0.0d);
                hh.put("VALOR_FAT_ENTRADA", 0.0d);
                hh.put("VALOR_RPS", 0.0d);
                hh.put("CNPJ", cnpjPessoa);
                lista.add(hh);
            }
        }
    }

    /**
     * Turns each CNPJ entry into at most one item by finding the first cooperado with a client
     * billing unit of that CNPJ. Entries with no matching cooperado produce no item. The returned
     * list is in the same order as the shared list.
     */
    private List<ItemDistribuicaoSobraCooperado> criarItensDistribuicao(List<HashMap> lista) throws ExceptionService {
        List<ItemDistribuicaoSobraCooperado> itens = new ArrayList<ItemDistribuicaoSobraCooperado>();
        // Loads every cooperado once and scans them for each entry, so the cost grows with entries
        // times cooperados times their billing units.
        List<Cooperado> cooperados = (List) CoreService.simpleFindAll(CoreDAOFactory.getInstance().getDAOCooperado());
        for (HashMap h : lista) {
            String cnpjPessoa = (String) h.get("CNPJ");
            // Each counter falls back to zero when the map holds null, for example when a database
            // sum produced no value.
            Double valorVenda = (Double) h.get("VALOR_VENDA") != null ? (Double) h.get("VALOR_VENDA") : 0d;
            Double valorDevolucao = (Double) h.get("VALOR_DEVOLUCAO") != null ? (Double) h.get("VALOR_DEVOLUCAO") : 0d;
            Double valorBonificacao = (Double) h.get("VALOR_BONIFICACAO") != null ? (Double) h.get("VALOR_BONIFICACAO") : 0d;
            Double valorFatEntrada = (Double) h.get("VALOR_FAT_ENTRADA") != null ? (Double) h.get("VALOR_FAT_ENTRADA") : 0d;
            Double valorRps = (Double) h.get("VALOR_RPS") != null ? (Double) h.get("VALOR_RPS") : 0d;
            // The outer break after a match stops at the first cooperado found, so a CNPJ shared
            // by two cooperados is credited only to the one that comes first in the loaded list.
            for (Cooperado c : cooperados) {
                Boolean achou = false;
                for (UnidadeFatCliente unidFatCliente : c.getCliente().getUnidadeFatClientes()) {
                    if (ToolMethods.isEquals(unidFatCliente.getPessoa().getComplemento().getCnpj(), cnpjPessoa)) {
                        ItemDistribuicaoSobraCooperado i = new ItemDistribuicaoSobraCooperado();
                        i.setCooperado(c);
                        i.setValorDevolucao(ContatoFormatUtil.arrredondarNumero(valorDevolucao, 2));
                        i.setValorVenda(ContatoFormatUtil.arrredondarNumero(valorVenda, 2));
                        i.setValorBonificacao(ContatoFormatUtil.arrredondarNumero(valorBonificacao, 2));
                        i.setValorFatEntrada(ContatoFormatUtil.arrredondarNumero(valorFatEntrada, 2));
                        i.setValorPrestacaoServicos(ContatoFormatUtil.arrredondarNumero(valorRps, 2));
                        // Net total = sales + billing entries + RPS − returns − bonuses, computed
                        // on the unrounded counters and then rounded. For example, 1000 + 200 + 50
                        // − 100 − 30 gives 1120.00.
                        Double valorTotal = ContatoFormatUtil.arrredondarNumero(valorVenda + valorFatEntrada + valorRps - valorDevolucao - valorBonificacao, 2);
                        // A negative or zero net becomes zero. With returns of 1500 in the example
                        // above, the total is 0 and the cooperado gets a zero share.
                        if (valorTotal <= 0) {
                            valorTotal = 0d;
                        }
                        i.setValorTotal(valorTotal);
                        itens.add(i);
                        achou = true;
                        break;
                    }
                }
                if (achou) {
                    break;
                }
            }
        }
        return itens;
    }

    /**
     * Splits valorDistribuicao across the items in proportion to their totals, stores each share
     * and percentage, and computes IRRF for individuals. Any rounding difference is put on the
     * last item after sorting.
     */
    private void aplicarPercentualDistribuicao(List<ItemDistribuicaoSobraCooperado> itens, Double valorDistribuicao, Date dataInicial, Date dataFinal, Short calcularIrrf) throws ExceptionService {
        Double valorTotal = 0d;
        int count = 0;
        // The IRRF table is chosen by the period start date only.
        TabelaIRRFPlr tabela = getTabelaIRRF(dataInicial);

        // A missing table is an error only when IRRF is requested; otherwise a null table just
        // yields zero IRRF.
        if (ToolMethods.isEquals(calcularIrrf, EnumConstantsMentorSimNao.SIM.getValue()) && ToolMethods.isNull(tabela)) {
            throw new ExceptionService("Nenhuma Tabela de IRRF PLR foi encontrada para o per\u00edodo informado. Por favor, acesse o recurso 1290 - Tabela IRRF PLR para verificar!");
        }
        // The first pass sums the totals with 2-decimal rounding at each step and counts the
        // items; the count is used to recognise the last item in the second pass.
        for (ItemDistribuicaoSobraCooperado i : itens) {
            valorTotal += i.getValorTotal();
            valorTotal = ContatoFormatUtil.arrredondarNumero(valorTotal, 2);
            count++;
        }
        Double somaValor = 0d;
        int count2 = 0;
        // Sorting by ascending total puts the item with the largest total last, so that item
        // absorbs the rounding difference.
        ordenarItens(itens);
        for (ItemDistribuicaoSobraCooperado i : itens) {
            // The percentage is kept at 6 decimals and the value at 2, so the sum of the values
            // can drift from valorDistribuicao by a few cents. If every item total is zero,
            // valorTotal is 0, every share is 0 and no adjustment runs.
            Double percentual = valorTotal > 0 ? ContatoFormatUtil.arrredondarNumero((i.getValorTotal() * 100) / valorTotal, 6) : 0d;
            // For example, with 100.00 to distribute and three items of total 1.00 each, the
            // percentage is 33.333333 and each share is 33.33.
            Double valor = ContatoFormatUtil.arrredondarNumero((valorDistribuicao * percentual) / 100, 2);
            Double valorIrrf = 0d;
            // IRRF is calculated only when the cooperado's client person is of the individual
            // type; all others keep zero.
            if (ToolMethods.isEquals(i.getCooperado().getCliente().getPessoa().getComplemento().getTipoPessoa(), EnumConstTipoPessoaComplementar.FISICA.getEnumId())) {
                valorIrrf = getCalculoIrrf(valor, tabela, calcularIrrf);
            }
            i.setValorIrrf(valorIrrf);
            i.setPercDistribuicao(percentual);
            i.setValorDistribuicao(ContatoFormatUtil.arrredondarNumero(valor, 2));
            // The running sum adds the rounded share before any adjustment, so it reflects what
            // the items would get without correction.
            somaValor += valor;
            count2++;
            //Agora vou ajustar o valor total distribuido para igual ao valor total de distribuicao. Podem ocorrer diferencas de valores devido ao arredondamento que estamos fazendo de duas casas decimais apenas.
            if (count == count2 && valorTotal > 0) {
                somaValor = ContatoFormatUtil.arrredondarNumero(somaValor, 2);
                valorDistribuicao = ContatoFormatUtil.arrredondarNumero(valorDistribuicao, 2);
                if (somaValor < valorDistribuicao) {
                    Double dif = valorDistribuicao - somaValor;
                    // The adjusted distribution keeps the gross value before IRRF, as every other
                    // item does. When the sum already matches, no adjustment runs.
                    i.setValorDistribuicao(valor + dif);
                } else if (somaValor > valorDistribuicao) {
                    Double dif = somaValor - valorDistribuicao;
                    i.setValorDistribuicao(valor - dif);
                }
            }
        }
    }

    /**
     * For each configured bonus CFOP, queries own invoices and NFCe separately and merges both
     * results into VALOR_BONIFICACAO. Each CFOP in the list adds its own sums.
     */
    private void getValoresBonificacaoPorCfops(Date dataInicial, Date dataFinal, Empresa empresa, List<HashMap> lista, List<CfopBonificacaoDistSobraCoop> listCfops, Short filtrarGrupoEmpresa, ClassificacaoClientes classificacaoClientes, Short tipoClassificacao) {
        for (CfopBonificacaoDistSobraCoop cb : listCfops) {
            Long idCfop = cb.getCfop().getIdentificador();
            List<HashMap> listBonificacaoNP = getValoresVendasNFPropriasBonificacao(dataInicial, dataFinal, empresa, idCfop, filtrarGrupoEmpresa, classificacaoClientes, tipoClassificacao);
            List<HashMap> listBonificacaoNFCe = getValoresVendasNFCeBonificacao(dataInicial, dataFinal, empresa, idCfop, filtrarGrupoEmpresa, classificacaoClientes, tipoClassificacao);
            // Merging happens once per CFOP and per document kind, so amounts from several CFOPs
            // add up on the same CNPJ entry.
            mesclarBonificacao(lista, listBonificacaoNP);
            mesclarBonificacao(lista, listBonificacaoNFCe);
        }
    }

    /**
     * Sums own-issued invoice item values per customer CNPJ for one CFOP, with the same direction,
     * situation, scope and classification rules as the sales query. The raw rows are returned for
     * merging.
     */
    private List<HashMap> getValoresVendasNFPropriasBonificacao(Date dataInicial, Date dataFinal, Empresa empresa, Long idCfop, Short filtrarGrupoEmpresa, ClassificacaoClientes classificacaoClientes, Short tipoClassificacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_BONIFICACAO, n.unidadeFatCliente.pessoa.complemento.cnpj as CNPJ "
                + " from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + " inner join i.itemNotaLivroFiscal ilf "
                + " where n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.naturezaOperacao.entradaSaida = :entSaida "
                + "and ilf.cfop.identificador = :idcfop "
                + "and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3) "
                + "and (n.unidadeFatCliente is not null)";
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            query += " and n.empresa.empresaDados.grupoEmpresa.identificador = :idGrupoEmpresa";
        } else {
            query += " and n.empresa.identificador = :idEmpresa";
        }
        if ((classificacaoClientes != null) && ToolMethods.isEquals(tipoClassificacao, TIPO_CLASSIFICACAO_DOC)) {
            query += " and n.classificacaoCliente = :classificacao";
        } else if ((classificacaoClientes != null) && ToolMethods.isEquals(tipoClassificacao, TIPO_CLASSIFICACAO_CLIENTE)) {
            query += " and n.unidadeFatCliente.cliente.classificacaoClientes = :classificacao";
        }
        query += " group by n.unidadeFatCliente.pessoa.complemento.cnpj";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setShort("entSaida", (short) 1);
        q.setString("codSit1", "02");
        q.setString("codSit2", "03");
        q.setString("codSit3", "04");
        q.setLong("idcfop", idCfop);
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            q.setLong("idGrupoEmpresa", empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador());
        } else {
            q.setLong("idEmpresa", empresa.getIdentificador());
        }
        if (classificacaoClientes != null) {
            q.setEntity("classificacao", classificacaoClientes);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * NFCe counterpart of the bonus query: sums active items of one CFOP per customer CNPJ and
     * returns the raw rows.
     */
    private List<HashMap> getValoresVendasNFCeBonificacao(Date dataInicial, Date dataFinal, Empresa empresa, Long idCfop, Short filtrarGrupoEmpresa, ClassificacaoClientes classificacaoClientes, Short tipoClassificacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select sum(i.valorTotal) as VALOR_BONIFICACAO, n.unidadeFatCliente.pessoa.complemento.cnpj as CNPJ "
                + " from NFCe n "
                + "inner join n.itens i  "
                + " where n.dataEmissao between :dataIn and :dataFim "
                + "and n.naturezaOperacao.entradaSaida = :entSaida "
                + "and  i.cfop.identificador = :idcfop "
                + "and (n.situacaoDocumento.codigo <> :codSit1 and n.situacaoDocumento.codigo <> :codSit2 and n.situacaoDocumento.codigo <> :codSit3) "
                + "and (n.unidadeFatCliente is not null)"
                + " and i.status = :ativo";
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            query += " and n.empresa.empresaDados.grupoEmpresa.identificador = :idGrupoEmpresa";
        } else {
            query += " and n.empresa.identificador = :idEmpresa";
        }
        if ((classificacaoClientes != null) && ToolMethods.isEquals(tipoClassificacao, TIPO_CLASSIFICACAO_DOC)) {
            query += " and n.classificacaoCliente = :classificacao";
        } else if ((classificacaoClientes != null) && ToolMethods.isEquals(tipoClassificacao, TIPO_CLASSIFICACAO_CLIENTE)) {
            query += " and n.unidadeFatCliente.cliente.classificacaoClientes = :classificacao";
        }
        query += " group by n.unidadeFatCliente.pessoa.complemento.cnpj";

        Query q = s.createQuery(query);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setShort("entSaida", (short) 1);
        q.setString("codSit1", "02");
        q.setString("codSit2", "03");
        q.setString("codSit3", "04");
        q.setLong("idcfop", idCfop);
        q.setShort("ativo", EnumConstantsMentorSimNao.SIM.getValue());
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            q.setLong("idGrupoEmpresa", empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador());
        } else {
            q.setLong("idEmpresa", empresa.getIdentificador());
        }
        if (classificacaoClientes != null) {
            q.setEntity("classificacao", classificacaoClientes);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> valores = q.list();
        return valores;
    }

    /**
     * Adds the bonus rows to the entries of the shared list whose CNPJ matches. Only CNPJs already
     * present in the list receive bonus values; bonus rows for other CNPJs are left out.
     */
    private void mesclarBonificacao(List<HashMap> lista, List<HashMap> listaBonificacao) {
        for (Map h : lista) {
            String cnpjPessoa1 = (String) h.get("CNPJ");
            Double bonificacao = (Double) h.get("VALOR_BONIFICACAO");
            for (Map h2 : listaBonificacao) {
                String cnpjPessoa2 = (String) h2.get("CNPJ");
                Double bonificacao2 = (Double) h2.get("VALOR_BONIFICACAO");
                // Every matching bonus row is added, not only the first, so duplicate CNPJ rows
                // accumulate.
                if (cnpjPessoa1.equals(cnpjPessoa2)) {
                    bonificacao += bonificacao2;
                }
            }
            h.put("VALOR_BONIFICACAO", bonificacao);
        }
    }

    /**
     * Finds the IRRF PLR table whose validity range contains the given date. Returns null when
     * there is none, and fails when more than one table covers the date.
     */
    private TabelaIRRFPlr getTabelaIRRF(Date dataInicial) throws ExceptionService {
        String hql = " from TabelaIRRFPlr t "
                + " where  :dataInicial between t.dataInicial and t.dataFinal ";

        List retorno = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("dataInicial", dataInicial)
                .list();

        if ((retorno == null || retorno.isEmpty())) {
            return null;
        } else {
            // Overlapping tables are rejected rather than choosing one of them.
            if (retorno.size() > 1) {
                throw new ExceptionService("Existem mais de uma Tabela de IRRF PLR para o Periodo Informado");
            }
            return (TabelaIRRFPlr) retorno.get(0);
        }
    }

    /**
     * Returns the IRRF for one share, rounded to 2 decimals, or zero when IRRF is disabled, when
     * there is no table, or when no bracket applies.
     */
    private Double getCalculoIrrf(Double valor, TabelaIRRFPlr tabela, Short calcularIrrf) {
        Double vlrIrrf = 0d;
        Date trintaUmDezembro = (DateUtil.intToDate(2025, 12, 31));
        if (calcularIrrf.equals(EnumConstantsMentorSimNao.NAO.getValue())) {
            return vlrIrrf;
        }
        if (tabela == null) {
            return vlrIrrf;
        }
        // Brackets are checked in the table's item order, and the first one whose upper limit is
        // strictly above the value and whose value is above the table's minimum base decides the
        // result.
        for (ItemTabelaIRRFPlr itemTabelaIRRFPlr : tabela.getItensTabela()) {
            if ((valor > tabela.getBaseMinima()) && (itemTabelaIRRFPlr.getValorAte() > valor)) {
                // Bracket tax = value × rate / 100 − bracket deduction. For example, 10000 at 15%
                // with a deduction of 500 gives 1500 − 500 = 1000.
                Double valorProvisionado = (valor * (itemTabelaIRRFPlr.getAliquota() / 100)) - itemTabelaIRRFPlr.getVrDeducao();
                Double valorDeducao = 0d;
                Double fatorAplicacao = 0d;
                // The extra reduction applies only to a table whose end date equals the fixed date
                // built above; any other table keeps valorDeducao and fatorAplicacao at zero.
                if (tabela.getDataFinal().equals(trintaUmDezembro)) {
                    valorDeducao = tabela.getValorDeducao();
                    fatorAplicacao = selverio.tools.ContatoFormatUtil.arrredondarNumero((valor * tabela.getFatorAplicacao()), 2);
                }
                // Example continued: with a table deduction of 800 and a factor of 0.05, the
                // factor amount is 500, so resultado is 300 and the tax becomes 1000 − 300 = 700.
                Double resultado = valorDeducao - fatorAplicacao;

                // A negative reduction is floored at zero, so the factor amount can never raise
                // the tax.
                if (resultado < 0) {
                    resultado = 0d;
                }
                Double verifica = valorProvisionado - (resultado);

                // A tax below the table's minimum amount to withhold is dropped to zero.
                if (verifica < tabela.getVrMinimoADescontar()) {
                    verifica = 0d;
                }

                if (verifica > 0d) {
                    System.out.println("");
                }

                return ContatoFormatUtil.arrredondarNumero(verifica, 2);
            }

        }
        // Reached when the value is at or below the minimum base, or at or above every bracket
        // limit.
        return vlrIrrf;
    }

    /**
     * Builds the IRRF payable title for a distribution from the IRRF already stored on its items.
     * It returns null when their total is zero, and fails when the retained-IRRF accounting
     * options lack a due day, a person, an accounting account or a managerial account.
     */
    public Titulo gerarTituloIRRF(DistribuicaoSobraCooperado vo, OpcoesContabeis oc, OpcoesFinanceiras op) throws ExceptionService {
        Double valorIrrf = getValorIrrf(vo);
        // Exact zero comparison is used here because getValorIrrf returns values already rounded
        // to 2 decimals.
        if (valorIrrf == 0d) {
            return null;
        }
        // The checks run in a fixed order, so the first missing setting determines the message
        // shown.
        OpcoesContabeisImpostosRetidos irrf = CompOpcoesContabeis.getOpcoesImpostoRetido(oc, EnumConstImpostosRetidos.IRRF);
        if ((irrf.getDiaVencimentoImpostoRetido() == null) || (irrf.getDiaVencimentoImpostoRetido() == 0)) {
            throw new ExceptionService("Informe o dia de vencimento do IRRF na empresa Contabilidade");
        }
        if ((irrf.getPessoaImpostoRetido() == null)) {
            throw new ExceptionService("Informe a Pessoa do IRRF na empresa Contabilidade");
        }
        if ((irrf.getPlanoContaImpostoRetido() == null)) {
            throw new ExceptionService("Informe o Plano de conta Contabil IRRF na empresa Contabilidade");
        }
        if ((irrf.getPlanoContaGerencialImpostoRetido() == null)) {
            throw new ExceptionService("Informe o Plano Gerencial IRRF na empresa Contabilidade");
        }

        // The due date is the configured day of the month that follows the distribution's own due
        // date.
        Date dataVencimento = getVencimento(vo.getDataVencimento(), irrf.getDiaVencimentoImpostoRetido().intValue());
        // Passes SIM as the installment number and 0 as the pay/receive type of the title.
        return getTituloIrrf(irrf.getPessoaImpostoRetido(), irrf.getPlanoContaImpostoRetido(), irrf.getPlanoContaGerencialImpostoRetido(), vo, "Titulo Referente a IRRF - Distribuicao de Lucro", valorIrrf, dataVencimento, EnumConstantsMentorSimNao.SIM.getValue(), op, (short) 0);
    }

    /**
     * Assembles a provisioned title for the given person and accounts, with zero interest,
     * discounts and rebate, and one managerial entry for the full value. The options supply the
     * collection portfolio, classification and document type.
     */
    public Titulo getTituloIrrf(Pessoa p, PlanoConta pc, PlanoContaGerencial pcGer, DistribuicaoSobraCooperado vo, String obs, Double valor, Date dataTitulo, Short num, OpcoesFinanceiras op, Short tipoTitulo) {
        Titulo t = new Titulo();
        t.setCarteiraCobranca(op.getCarteiraCobrancaTitPag());
        t.setDataCadastro(new Date());
        t.setDataEmissao(vo.getDataEmissao());
        t.setDataCompetencia(vo.getDataEmissao());
        // Competence and entry/exit dates both follow the distribution's issue date, while due
        // dates use dataTitulo.
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getEmpresa());
        t.setDataVencimento(dataTitulo);
        t.setDataVencimentoBase(dataTitulo);
        t.setNaoCompoeFluxo(EnumConstantsMentorSimNao.NAO.getValue());
        t.setNumParcTituloEstnota((short) 1);
        t.setObservacao(obs);
        t.setPagRec(tipoTitulo);
        t.setPercJurosMes(0d);
        t.setPessoa(p);
        t.setClassificacaoPessoa(op.getClassificacaoClientes());
        // This overwrites the 1 set earlier, so the num argument decides the stored installment
        // number.
        t.setNumParcTituloEstnota(num);
        t.setPlanoConta(pc);
        t.setProvisao((short) 1);
        t.setTipoDoc(op.getTipoDocFinanceiro());
        t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        t.setValor(valor);
        t.setVrAbatimento(0d);
        t.setVrDescontoCondicional(0d);
        t.setVrIofPago(0d);
        t.setVrJurosDia(0d);

        // Creates one debit managerial entry of the competence type for the whole value, dated on
        // the due date and posted to the given managerial account. It is attached to the title as
        // a single-element list.
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, dataTitulo, dataTitulo, EnumLancamentoCTBGerencial.DEBITO.getValue(), t.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(), obs, pcGer, null, EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), null, valor, null);
        List aux = new ArrayList();
        aux.add(l);
        t.setLancCtbGerencial(aux);
        return t;
    }

    /**
     * Sums the items' IRRF, rounding each value and the running total to 2 decimals. For example,
     * 10.005 rounds before it is added, so the total never carries more than 2 decimals.
     */
    private Double getValorIrrf(DistribuicaoSobraCooperado vo) {
        Double valorIrrf = 0d;
        for (ItemDistribuicaoSobraCooperado i : vo.getItensDistribuicaoSobraCooperado()) {
            valorIrrf += ToolFormatter.arrredondarNumero(i.getValorIrrf(), 2);
            valorIrrf = ToolFormatter.arrredondarNumero(valorIrrf, 2);
        }
        return valorIrrf;
    }

    /**
     * Moves the date forward one month, then sets the day. A May due date with day 10 gives June
     * 10. Because GregorianCalendar is lenient by default, day 31 in June rolls over to July 1.
     */
    private Date getVencimento(Date dataVencimento, Integer diaVencimento) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(dataVencimento);
        g.add(GregorianCalendar.MONTH, 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, diaVencimento);
        return g.getTime();
    }

    /**
     * Builds an HQL IN list from the CFOP identifiers, comma-separated in list order; for example,
     * identifiers 5, 6 and 7 give "(5, 6, 7)". The caller only calls it with a non-empty list.
     */
    private String getStringCfop(List<CfopFatEntradaDistSobraCoop> listCfopFatEntrada) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        int cont = 1;
        for (CfopFatEntradaDistSobraCoop c : listCfopFatEntrada) {
            if (cont < listCfopFatEntrada.size()) {
                sb.append(c.getCfop().getIdentificador());
                sb.append(", ");
            } else {
                sb.append(c.getCfop().getIdentificador());
            }
            cont++;
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * Sums the net NFS-e value of RPS documents per taker/provider CNPJ for status 1 and adds it
     * into VALOR_RPS. Unlike the invoice queries, it applies no document situation filter.
     */
    private List getValoresRPS(Date dataInicial, Date dataFinal, Empresa empresa, List<HashMap> lista, Short filtrarGrupoEmpresa, ClassificacaoClientes classificacaoClientes) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select sum(n.valorLiquidoNfse) as VALOR_RPS, n.unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.complemento.cnpj as CNPJ "
                + " from Rps n "
                + " where n.dataEmissao between :dataIn and :dataFim "
                + "and n.status = :normal";
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            query += " and n.empresa.empresaDados.grupoEmpresa.identificador = :idGrupoEmpresa";
        } else {
            query += " and n.empresa.identificador = :idEmpresa";
        }
        // The classification clause is added whenever a classification is given, regardless of
        // tipoClassificacao, and compares it with the taker/provider's classification.
        if (classificacaoClientes != null) {
            query += " and n.unidadeTomPrestRPS.tomadorPrestadorRPS.classificacaoPessoa = :classificacaoPessoa ";
        }
        query += " group by n.unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.complemento.cnpj";
        Query q = s.createQuery(query);
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setShort("normal", (short) 1);
        if (ToolMethods.isEquals(filtrarGrupoEmpresa, EnumConstantsMentorSimNao.SIM.getValue())) {
            q.setLong("idGrupoEmpresa", empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador());
        } else {
            q.setLong("idEmpresa", empresa.getIdentificador());
        }
        if (classificacaoClientes != null) {
            q.setEntity("classificacaoPessoa", classificacaoClientes);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> valores = q.list();
        // Merges by CNPJ like the other collectors; an unseen CNPJ gets a new entry with only its
        // RPS value set.
        for (HashMap h : valores) {
            String cnpjPessoa = (String) h.get("CNPJ");
            Double valorRps = (Double) h.get("VALOR_RPS");
            Boolean achou = false;
            for (HashMap hh : lista) {
                String cnpjPessoa2 = (String) hh.get("CNPJ");
                if (cnpjPessoa.equals(cnpjPessoa2)) {
                    Double valorRps2 = (Double) hh.get("VALOR_RPS");
                    hh.put("VALOR_RPS", valorRps + valorRps2);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                HashMap hh = new HashMap();
                hh.put("VALOR_VENDA", 0.0d);
                hh.put("VALOR_DEVOLUCAO", 0.0d);
                hh.put("VALOR_BONIFICACAO", 0.0d);
                hh.put("VALOR_FAT_ENTRADA", 0.0d);
                hh.put("VALOR_RPS", valorRps);
                hh.put("CNPJ", cnpjPessoa);
                lista.add(hh);
            }
        }
        return lista;
    }

    /**
     * Sorts in place by ascending total using Double.compareTo, which needs every total to be
     * non-null; criarItensDistribuicao always sets one.
     */
    private void ordenarItens(List<ItemDistribuicaoSobraCooperado> itens) {
        Collections.sort(itens, new Comparator<ItemDistribuicaoSobraCooperado>() {
            @Override
            public int compare(ItemDistribuicaoSobraCooperado o1, ItemDistribuicaoSobraCooperado o2) {
                return o1.getValorTotal().compareTo(o2.getValorTotal());
            }
        });
    }

}
