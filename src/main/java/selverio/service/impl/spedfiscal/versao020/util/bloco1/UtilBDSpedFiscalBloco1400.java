/*
 * Builds the value-added-per-municipality list for ICMS register 1400 by running up to five HQL
 * aggregations over the company's fiscal notes in a period and folding their rows into one shared
 * list. getDadosValoresAgregados creates that list and hands it, in a fixed order, to one method
 * per category. Each method reads its filter options from a configuration held by OpcoesImpostos,
 * builds its query text, sums values grouped by a city's full IBGE code and merges each row into
 * the list. Cities and index-table rows are resolved through two per-instance caches, so an
 * instance reused across calls keeps earlier lookups.
 */
package selverio.service.impl.spedfiscal.versao020.util.bloco1;

import com.touchcomp.basementor.constants.enums.configarquivosfiscais.impl.ConstantsEfdIcms1400OutrasEntradas;
import com.touchcomp.basementor.constants.enums.configarquivosfiscais.impl.ConstantsEfdIcms1400PrestacaoServTransporte;
import com.touchcomp.basementor.constants.enums.configarquivosfiscais.impl.ConstantsEfdIcms1400ProdutosAgropecuarios;
import selverio.model.vo.Cidade;
import selverio.model.vo.ConfigArquivosFiscaisItem;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.SpedFiscalValorAgregado;
import selverio.model.vo.TabIndiceUFParticipacaoMunicipio;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Apart from the two lookup caches it keeps no per-call state, so calls on one instance can use
 * different periods, companies and options while reusing cached Cidade and index entries.
 */
public class UtilBDSpedFiscalBloco1400 {

    /**
     * Cache of Cidade keyed by full IBGE code string; only non-null lookups are stored, so a code
     * with no matching city is queried again every time it appears.
     */
    private HashMap hashCidades = new HashMap();
    /**
     * Cache of TabIndiceUFParticipacaoMunicipio rows keyed by their Long identificador, filled the
     * same way as hashCidades.
     */
    private HashMap hashTabMunicipio = new HashMap();

    /**
     * Identifiers of the index rows attached to each merged entry; they are also half of the merge
     * key, so totals of different categories for the same city stay in separate entries.
     */
    private Long OUTRAS_ENTRADAS_DETALHADAS = 3l;
    private Long PRESTACAO_SERV_TRANSPORTE = 4l;
    private Long PRODUTOS_AGROPECUARIOS = 5l;

    public UtilBDSpedFiscalBloco1400() {
    }

    /**
     * Returns a new list on every call; a category whose configuration is null adds nothing, so
     * with no configuration at all the result is empty. Because each method adds into a matching
     * entry before creating one, no two entries with a resolved city share both city code and
     * identifier.
     */
    public List<SpedFiscalValorAgregado> getDadosValoresAgregados(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op) {
        List<SpedFiscalValorAgregado> valoresAgregados = new ArrayList<SpedFiscalValorAgregado>();

        // The calls only append to or add into valoresAgregados, and each category has its own
        // identifier, so the order of these calls changes only the order of entries in the result.
        getTipoProdutosAgropcuarios(dataIn, dataFim, emp, op, valoresAgregados);

        getTipoOutrasEntradasDetalhadas(dataIn, dataFim, emp, op, valoresAgregados);

        // The three transport methods share PRESTACAO_SERV_TRANSPORTE, so a resolved city that
        // appears in more than one of them ends with a single entry holding the sum of its rows.
        getTipoPrestacaoServicosTransporteNFPropriaSaida(dataIn, dataFim, emp, op, valoresAgregados);

        getTipoPrestacaoServicosTransporteNFPropriaEntrada(dataIn, dataFim, emp, op, valoresAgregados);

        getTipoPrestacaoServicosTransporteNFTerceirosEntrada(dataIn, dataFim, emp, op, valoresAgregados);

        return valoresAgregados;
    }

    /**
     * Sums item totals of the company's own notes issued in the period, excluding the three
     * document situations bound below, grouped by the customer's city and filtered by the
     * agricultural-products configuration; the sums are merged under PRODUTOS_AGROPECUARIOS.
     */
    private void getTipoProdutosAgropcuarios(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        // Without this configuration the category contributes nothing and no query runs.
        if (op.getConfigArqFiscaisReg1400ProdAgropecuarios() != null) {

            // A null array means no item supplied that key, and its clause is left out of the
            // query; the filters that are present are joined with AND, and the values within one
            // filter with OR.
            String[] entradasSaidas = null;
            String[] ncms = null;
            String[] categoriasPessoas = null;
            String[] cfops = null;

            // Each item is a key/value pair; items with a blank key or value are skipped, and if a
            // key repeats, the last item wins because each match replaces the array.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ProdAgropecuarios().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();

                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400ProdutosAgropecuarios.ENTRADA_SAIDA.getChave())) {
                        // Values are semicolon-separated lists, e.g. "1;2" becomes {"1", "2"};
                        // String.split drops trailing empty strings, so "1;2;" gives the same two
                        // pieces.
                        entradasSaidas = valor.split(";");
                    }
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400ProdutosAgropecuarios.NCM.getChave())) {
                        ncms = valor.split(";");
                    }
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400ProdutosAgropecuarios.CATEGORIA_PESSOA.getChave())) {
                        categoriasPessoas = valor.split(";");
                    }
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400ProdutosAgropecuarios.CFOP.getChave())) {
                        cfops = valor.split(";");
                    }
                }
            }

            // valores de texto vindos da configuracao sao passados como parametros da consulta
            HashMap<String, String> parametros = new HashMap<String, String>();

            // The base query sums the item totals joined from each own note, keyed by the customer
            // unit's city code; between includes both dataIn and dataFim. Every optional clause
            // below is appended after this WHERE with a leading AND.
            String query = " select " +
                    " distinct sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, " +
                    " n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE " +
                    " from NotaFiscalPropria n " +
                    " inner join n.itensNotaPropria i " +
                    " where n.dataEmissaoNota between :dataIn and :dataFim " +
                    " and n.empresa = :empresa " +
                    " and (n.situacaoDocumento.codigo <> :cancelado " +
                    " and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";

            // With entradasSaidas {"1","2"} this appends " and  ( n.naturezaOperacao.entradaSaida
            // = 1 or n.naturezaOperacao.entradaSaida = 2)"; cont only decides whether the OR
            // prefix is written.
            if (entradasSaidas != null && entradasSaidas.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : entradasSaidas) {
                    if (cont == 1) {
                        // Each piece is parsed into a Short and written into the query text; a
                        // piece that is not a plain number, such as the empty middle piece of
                        // "1;;2" or one with spaces, makes the Short constructor throw
                        // NumberFormatException before any query runs.
                        query += " n.naturezaOperacao.entradaSaida = " + new Short(n);
                    } else {
                        query += " or n.naturezaOperacao.entradaSaida = " + new Short(n);
                    }
                    cont++;
                }
                query += ")";
            }

            // NCM codes are matched by prefix: "0201;0202" yields placeholders :ncm1 and :ncm2
            // bound to "0201%" and "0202%", so any longer code that starts with either one
            // matches.
            if (ncms != null && ncms.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : ncms) {
                    if (cont == 1) {
                        query += " i.produto.ncm.codigo like :ncm" + cont;
                    } else {
                        query += " or i.produto.ncm.codigo like :ncm" + cont;
                    }
                    // The placeholder name and the map key are built from the same cont, so every
                    // placeholder written into the query gets a value; cont restarts at 1 for each
                    // filter, and the ncm and cfop prefixes keep the names apart.
                    parametros.put("ncm" + cont, n + "%");
                    cont++;
                }
                query += ")";

            }

            // Category identifiers are trimmed and parsed with Long.valueOf, so " 7; 9" gives "...
            // identificador  = 7 or ... identificador  = 9"; a non-numeric piece throws
            // NumberFormatException.
            if (categoriasPessoas != null && categoriasPessoas.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String idCategoria : categoriasPessoas) {
                    if (cont == 1) {
                        query += " n.unidadeFatCliente.cliente.faturamento.categoriaPessoa.identificador  = " + Long.valueOf(idCategoria.trim());
                    } else {
                        query += " or n.unidadeFatCliente.cliente.faturamento.categoriaPessoa.identificador  = " + Long.valueOf(idCategoria.trim());
                    }
                    cont++;
                }
                query += ")";
            }

            // CFOP codes are compared by equality rather than by prefix, through placeholders
            // :cfop1, :cfop2 and so on, which are stored in parametros for binding.
            if (cfops != null && cfops.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String codCfop : cfops) {
                    if (cont == 1) {
                        query += " i.itemNotaLivroFiscal.cfop.codigo  = :cfop" + cont;
                    } else {
                        query += " or i.itemNotaLivroFiscal.cfop.codigo  = :cfop" + cont;
                    }
                    parametros.put("cfop" + cont, codCfop);
                    cont++;
                }
                query += ")";
            }

            // Grouping by the customer's city code gives at most one row per city from this query;
            // the merge below still adds into an existing entry if one is present.
            query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";


            // Uses the session supplied by the CoreBdUtil singleton; nothing here opens a
            // transaction or closes the session.
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            // Notes whose situation code equals any of these three bound values are left out of
            // the sum; every query in this class binds the same three.
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // Binds the ncm and cfop placeholders collected while the text was built; all of them
            // are bound as strings.
            for (String nomeParam : parametros.keySet()) {
                q.setString(nomeParam, parametros.get(nomeParam));
            }
            // Each result row becomes a map keyed by the select aliases, which is why the values
            // are read back with the keys valorTotal and codIBGE.
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List lista = q.list();

            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");

                // Looks for an entry with the same city code and the same category identifier;
                // entries whose city lookup returned null never match, so they are never added
                // into.
                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) &&
                            ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRODUTOS_AGROPECUARIOS)) {
                        // Example: an entry holding 150.0 for this city plus a row of 50.0 becomes
                        // 200.0.
                        v.setValor(v.getValor() + valor);
                        achou = true;
                    }
                }

                // When no entry matched, a new one is created; its city is null if no Cidade has
                // this IBGE code, and its index row is null if no row has this identifier.
                if (!achou) {
                    SpedFiscalValorAgregado v = new SpedFiscalValorAgregado();
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(PRODUTOS_AGROPECUARIOS));
                    valoresAgregados.add(v);
                }
            }

        }

    }

    /**
     * Follows the same steps as getTipoProdutosAgropcuarios, but takes its keys from
     * ConstantsEfdIcms1400OutrasEntradas and merges rows under OUTRAS_ENTRADAS_DETALHADAS; because
     * the identifiers differ, these totals never join the agricultural entries for the same city.
     */
    private void getTipoOutrasEntradasDetalhadas(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        // No query runs when this configuration is null.
        if (op.getConfigArqFiscaisReg1400OutrasEntradas() != null) {

            String[] entradasSaidas = null;
            String[] ncms = null;
            String[] categoriasPessoas = null;
            String[] cfops = null;

            // Same parsing rules: blank items are skipped, a repeated key keeps its last value,
            // and values are split on semicolons.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400OutrasEntradas().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();

                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400OutrasEntradas.ENTRADA_SAIDA.getChave())) {
                        entradasSaidas = valor.split(";");
                    }
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400OutrasEntradas.NCM.getChave())) {
                        ncms = valor.split(";");
                    }
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400OutrasEntradas.CATEGORIA_PESSOA.getChave())) {
                        categoriasPessoas = valor.split(";");
                    }
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400OutrasEntradas.CFOP.getChave())) {
                        cfops = valor.split(";");
                    }
                }
            }

            // valores de texto vindos da configuracao sao passados como parametros da consulta
            HashMap<String, String> parametros = new HashMap<String, String>();

            // Identical to the agricultural query; only the clauses added from this
            // configuration's values distinguish the two categories.
            String query = " select " +
                    " distinct sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, " +
                    " n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE " +
                    " from NotaFiscalPropria n " +
                    " inner join n.itensNotaPropria i " +
                    " where n.dataEmissaoNota between :dataIn and :dataFim " +
                    " and n.empresa = :empresa " +
                    " and (n.situacaoDocumento.codigo <> :cancelado " +
                    " and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";

            if (entradasSaidas != null && entradasSaidas.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : entradasSaidas) {
                    if (cont == 1) {
                        query += " n.naturezaOperacao.entradaSaida = " + new Short(n);
                    } else {
                        query += " or n.naturezaOperacao.entradaSaida = " + new Short(n);
                    }
                    cont++;
                }
                query += ")";
            }

            if (ncms != null && ncms.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : ncms) {
                    if (cont == 1) {
                        query += " i.produto.ncm.codigo like :ncm" + cont;
                    } else {
                        query += " or i.produto.ncm.codigo like :ncm" + cont;
                    }
                    parametros.put("ncm" + cont, n + "%");
                    cont++;
                }
                query += ")";

            }

            if (categoriasPessoas != null && categoriasPessoas.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String idCategoria : categoriasPessoas) {
                    if (cont == 1) {
                        query += " n.unidadeFatCliente.cliente.faturamento.categoriaPessoa.identificador  = " + Long.valueOf(idCategoria.trim());
                    } else {
                        query += " or n.unidadeFatCliente.cliente.faturamento.categoriaPessoa.identificador  = " + Long.valueOf(idCategoria.trim());
                    }
                    cont++;
                }
                query += ")";
            }

            if (cfops != null && cfops.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String codCfop : cfops) {
                    if (cont == 1) {
                        query += " i.itemNotaLivroFiscal.cfop.codigo  = :cfop" + cont;
                    } else {
                        query += " or i.itemNotaLivroFiscal.cfop.codigo  = :cfop" + cont;
                    }
                    parametros.put("cfop" + cont, codCfop);
                    cont++;
                }
                query += ")";
            }

            query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";


            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            for (String nomeParam : parametros.keySet()) {
                q.setString(nomeParam, parametros.get(nomeParam));
            }
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List lista = q.list();

            // Rows are merged only into entries that carry OUTRAS_ENTRADAS_DETALHADAS, and a new
            // entry is created for a city not yet present in this category.
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");

                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) &&
                            ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), OUTRAS_ENTRADAS_DETALHADAS)) {
                        v.setValor(v.getValor() + valor);
                        achou = true;
                    }
                }

                if (!achou) {
                    SpedFiscalValorAgregado v = new SpedFiscalValorAgregado();
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(OUTRAS_ENTRADAS_DETALHADAS));
                    valoresAgregados.add(v);
                }
            }

        }

    }

    /**
     * Sums the freight values of the company's own exit notes, excluding the three bound
     * situations, whose customer is in the company's state but not in the company's city, and
     * credits the total to the company's own city under PRESTACAO_SERV_TRANSPORTE.
     */
    private void getTipoPrestacaoServicosTransporteNFPropriaSaida(Date dataIn, Date dataFim, Empresa emp,
                                                                  OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        // All three transport methods read this one configuration, so when it is null none of them
        // runs a query.
        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {

            String[] freteEmitente = null;
            String[] tipoPessoa = null;

            // The first pass reads TIPO_FRETE_NOTA_PROPRIA and the second pass reads TIPO_PESSOA;
            // the passes are independent, so each array ends up with the last non-blank value of
            // its key.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();

                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_FRETE_NOTA_PROPRIA.getChave())) {
                        freteEmitente = valor.split(";");
                    }
                }
            }

            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();

                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_PESSOA.getChave())) {
                        tipoPessoa = valor.split(";");
                    }
                }
            }

            // The inner joins to transport data and to freight records drop notes that lack either
            // one. The select and the group by use the company's city, and the company is fixed,
            // so all matching notes fall into one group and the query returns at most one row.
            String query = " select " +
                    " distinct sum(c.valorFreteCtrc) as valorTotal, " +
                    " n.empresa.pessoa.endereco.cidade.codIbgeCompleto as codIBGE " +
                    " from NotaFiscalPropria n " +
                    " inner join n.dadosTransNfPropria t " +
                    " inner join n.notaPropriaFreteCtrc c " +
                    " left join t.transportador tt " +
                    " where n.dataEmissaoNota between :dataIn and :dataFim " +
                    " and n.empresa = :empresa " +
                    " and (n.situacaoDocumento.codigo <> :cancelado " +
                    " and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) " +
                    " and n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf " +
                    " and n.unidadeFatCliente.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade " +
                    " and n.naturezaOperacao.entradaSaida = :faturamentoSaida";

            // Freight-type filter on the note's transport data: {"0","1"} gives " and  (
            // (t.tipoFrete.fretePorConta = 0) or (t.tipoFrete.fretePorConta = 1))"; pieces are
            // parsed with new Short, so a non-numeric piece throws.
            if (freteEmitente != null && freteEmitente.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : freteEmitente) {
                    if (cont == 1) {
                        query += " (t.tipoFrete.fretePorConta = " + new Short(n) + ")";
                    } else {
                        query += " or (t.tipoFrete.fretePorConta = " + new Short(n) + ")";
                    }
                    cont++;
                }
                query += ")";
            }

            // Person-type filter on the carrier reached through alias tt; each piece becomes one
            // equality, and the equalities are joined with OR.
            if (tipoPessoa != null && tipoPessoa.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : tipoPessoa) {
                    if (cont == 1) {
                        query += "(tt.pessoa.complemento.tipoPessoa = " + new Short(n) + ")";
                    } else {
                        query += " or (tt.pessoa.complemento.tipoPessoa = " + new Short(n) + ")";
                    }
                    cont++;
                }
                query += ")";
            }

            query += " group by n.empresa.pessoa.endereco.cidade.codIbgeCompleto";


            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // The state is the UF of the company's city, bound as an entity; a company without an
            // address or city makes this chain throw NullPointerException before the query runs.
            q.setEntity("uf", emp.getPessoa().getEndereco().getCidade().getUf());
            // The entry method binds 2 here instead. Apart from this value, the two methods differ
            // only in which city they select and group by.
            q.setShort("faturamentoSaida", (short) 1);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List lista = q.list();

            // Uses the same merge key as the other transport methods; the next two exclude notes
            // whose partner city is the company's city, so their rows are grouped under other
            // cities.
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");

                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) &&
                            ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
                        v.setValor(v.getValor() + valor);
                        achou = true;
                    }
                }

                if (!achou) {
                    SpedFiscalValorAgregado v = new SpedFiscalValorAgregado();
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(PRESTACAO_SERV_TRANSPORTE));
                    valoresAgregados.add(v);
                }
            }

        }

    }

    /**
     * Applies the same filters as the exit method to own notes whose operation is bound as entry,
     * and credits the totals to each customer city instead of the company's city.
     */
    private void getTipoPrestacaoServicosTransporteNFPropriaEntrada(Date dataIn, Date dataFim, Empresa emp,
                                                                    OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {

            String[] freteEmitente = null;
            String[] tipoPessoa = null;

            // Reads the freight-type key TIPO_FRETE_NOTA_PROPRIA from the transport
            // configuration.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();

                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_FRETE_NOTA_PROPRIA.getChave())) {
                        freteEmitente = valor.split(";");
                    }
                }
            }

            // The second pass picks up TIPO_PESSOA for the carrier filter.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();

                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_PESSOA.getChave())) {
                        tipoPessoa = valor.split(";");
                    }
                }
            }

            // Selects and groups by the customer unit's city, so each in-state city other than the
            // company's gets its own row.
            String query = " select " +
                    " distinct sum(c.valorFreteCtrc) as valorTotal, " +
                    " n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE " +
                    " from NotaFiscalPropria n " +
                    " inner join n.dadosTransNfPropria t " +
                    " inner join n.notaPropriaFreteCtrc c " +
                    " left join t.transportador tt " +
                    " where n.dataEmissaoNota between :dataIn and :dataFim " +
                    " and n.empresa = :empresa " +
                    " and (n.situacaoDocumento.codigo <> :cancelado " +
                    " and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) " +
                    " and n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf " +
                    " and n.unidadeFatCliente.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade " +
                    " and n.naturezaOperacao.entradaSaida = :faturamentoEntrada";

            if (freteEmitente != null && freteEmitente.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : freteEmitente) {
                    if (cont == 1) {
                        query += " (t.tipoFrete.fretePorConta = " + new Short(n) + ")";
                    } else {
                        query += " or (t.tipoFrete.fretePorConta = " + new Short(n) + ")";
                    }
                    cont++;
                }
                query += ")";
            }

            if (tipoPessoa != null && tipoPessoa.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : tipoPessoa) {
                    if (cont == 1) {
                        query += "(tt.pessoa.complemento.tipoPessoa = " + new Short(n) + ")";
                    } else {
                        query += " or (tt.pessoa.complemento.tipoPessoa = " + new Short(n) + ")";
                    }
                    cont++;
                }
                query += ")";
            }

            query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";


            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            q.setEntity("uf", emp.getPessoa().getEndereco().getCidade().getUf());
            // 2 is bound as the entradaSaida value, pairing with the 1 bound by the exit method.
            q.setShort("faturamentoEntrada", (short) 2);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List lista = q.list();

            // Rows here come from cities other than the company's, and they are added into any
            // transport entry already present for the same city code.
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");

                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) &&
                            ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
                        v.setValor(v.getValor() + valor);
                        achou = true;
                    }
                }

                if (!achou) {
                    SpedFiscalValorAgregado v = new SpedFiscalValorAgregado();
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(PRESTACAO_SERV_TRANSPORTE));
                    valoresAgregados.add(v);
                }
            }

        }
    }

    /**
     * Sums freight values of third-party notes entered in the period, selected by dataEntrada
     * rather than by emission date, from suppliers in the company's state but in another city, and
     * credits them to each supplier's city under PRESTACAO_SERV_TRANSPORTE.
     */
    private void getTipoPrestacaoServicosTransporteNFTerceirosEntrada(Date dataIn, Date dataFim, Empresa emp,
                                                                      OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {

            String[] freteDestinatario = null;
            String[] tipoPessoa = null;

            // Reads TIPO_FRETE_NOTA_TERCEIROS instead of the own-note freight key, so own notes
            // and third-party notes can be filtered by different freight types.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();

                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_FRETE_NOTA_TERCEIROS.getChave())) {
                        freteDestinatario = valor.split(";");
                    }
                }
            }

            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();

                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_PESSOA.getChave())) {
                        tipoPessoa = valor.split(";");
                    }
                }
            }

            // There is no transport-data join here: freight type and carrier are read directly
            // from the third-party note, and there is no entradaSaida filter, so the entry date
            // range alone selects the notes.
            String query = " select " +
                    " distinct sum(c.valorFreteCtrc) as valorTotal, " +
                    " n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto as codIBGE " +
                    " from NotaFiscalTerceiros n " +
                    " inner join n.notaTerceirosFreteCtrc c " +
                    " where n.dataEntrada between :dataIn and :dataFim " +
                    " and n.empresa = :empresa " +
                    " and n.unidadeFatFornecedor.pessoa.endereco.cidade.uf = :ufEmpresa " +
                    " and (n.situacaoDocumento.codigo <> :cancelado " +
                    " and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) " +
                    " and n.unidadeFatFornecedor.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade ";

            // The freight-type clause sits on the note itself and is built like the own-note
            // clause but without parentheses around each term, e.g. " and  (
            // n.tipoFrete.fretePorConta = 0 or n.tipoFrete.fretePorConta = 1)".
            if (freteDestinatario != null && freteDestinatario.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : freteDestinatario) {
                    if (cont == 1) {
                        query += " n.tipoFrete.fretePorConta = " + new Short(n);
                    } else {
                        query += " or n.tipoFrete.fretePorConta = " + new Short(n);
                    }
                    cont++;
                }
                query += ")";
            }

            // Person-type filter through the note's transportador path; it uses the same
            // TIPO_PESSOA values as the own-note methods.
            if (tipoPessoa != null && tipoPessoa.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : tipoPessoa) {
                    if (cont == 1) {
                        query += " n.transportador.pessoa.complemento.tipoPessoa = " + new Short(n);
                    } else {
                        query += " or n.transportador.pessoa.complemento.tipoPessoa = " + new Short(n);
                    }
                    cont++;
                }
                query += ")";
            }


            query += " group by n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto";


            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // Bound under the name ufEmpresa to match this query's placeholder; the own-note
            // queries use uf.
            q.setEntity("ufEmpresa", emp.getPessoa().getEndereco().getCidade().getUf());
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List lista = q.list();

            // A supplier city that the own-entry method already credited receives this freight in
            // that same entry.
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");

                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) &&
                            ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
                        v.setValor(v.getValor() + valor);
                        achou = true;
                    }
                }

                if (!achou) {
                    SpedFiscalValorAgregado v = new SpedFiscalValorAgregado();
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(PRESTACAO_SERV_TRANSPORTE));
                    valoresAgregados.add(v);
                }
            }

        }

    }

    /**
     * Resolves a full IBGE code to a Cidade by checking hashCidades first and otherwise querying;
     * a code without a city returns null and is not cached.
     */
    private Cidade getCidadeFromCodigoIBGECompleto(String codIBGE) {
        if (hashCidades.get(codIBGE) != null) {
            return (Cidade) hashCidades.get(codIBGE);
        }
        String hql = " select distinct c from Cidade c where c.codIbgeCompleto = :codIbge ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        q.setString("codIbge", codIBGE);
        // setMaxResults(1) keeps uniqueResult from throwing when several cities share the code;
        // the query has no order by, so it does not fix which of them is returned.
        q.setMaxResults(1);
        Cidade c = (Cidade) q.uniqueResult();
        if (c != null) {
            hashCidades.put(codIBGE, c);
        }

        return c;
    }

    /**
     * Same cache-then-query lookup for index rows, keyed by identificador; callers pass only the
     * three constant identifiers, so this cache never holds more than three rows.
     */
    private TabIndiceUFParticipacaoMunicipio getTabIndiceUFParticipacaoMunicipio(Long identificador) {
        if (hashTabMunicipio.get(identificador) != null) {
            return (TabIndiceUFParticipacaoMunicipio) hashTabMunicipio.get(identificador);
        }
        String hql = " select distinct c from TabIndiceUFParticipacaoMunicipio c where c.identificador = :identificador ";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(hql);
        // Bound as a Long to match the Long identificador used as the cache key.
        q.setLong("identificador", identificador);
        q.setMaxResults(1);
        TabIndiceUFParticipacaoMunicipio t = (TabIndiceUFParticipacaoMunicipio) q.uniqueResult();
        // Only found rows are cached, so a missing identifier is queried again for every new entry
        // of that category.
        if (t != null) {
            hashTabMunicipio.put(identificador, t);
        }
        return t;
    }

}
