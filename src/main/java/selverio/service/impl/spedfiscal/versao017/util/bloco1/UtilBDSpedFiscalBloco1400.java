/*
 * Builds the per-municipality value-added totals for the SPED Fiscal block 1 record 1400 by
 * running one HQL aggregate query per category and merging the results into a single list of
 * SpedFiscalValorAgregado. getDadosValoresAgregados calls five private collectors in a fixed
 * order. Each collector reads its filters from a configuration in OpcoesImpostos, builds its query
 * text from those filters, sums values per IBGE city code, and adds each sum to a matching entry
 * or creates a new one. The three transport collectors share one type identifier, so their sums
 * for the same city end up in one entry. Cidade and TabIndiceUFParticipacaoMunicipio lookups are
 * cached in instance maps, so one instance reuses them across calls.
 */
package selverio.service.impl.spedfiscal.versao017.util.bloco1;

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

public class UtilBDSpedFiscalBloco1400 {

    /**
     * Cache of Cidade by full IBGE code, kept for the life of this instance. Only found cities are
     * stored, so a code with no match is queried again each time it appears.
     */
    private HashMap hashCidades = new HashMap();
    /**
     * Cache of TabIndiceUFParticipacaoMunicipio by identificador. It fills the same way as
     * hashCidades and also keeps only non-null results.
     */
    private HashMap hashTabMunicipio = new HashMap();
    /**
     * Identifiers passed to getTabIndiceUFParticipacaoMunicipio and compared against each entry's
     * table identifier when merging. Entries match only when both the city code and this
     * identifier are equal.
     */
    private Long OUTRAS_ENTRADAS_DETALHADAS = new Long("3");
    private Long PRESTACAO_SERV_TRANSPORTE = new Long("4");
    private Long PRODUTOS_AGROPECUARIOS = new Long("5");

    /**
     * Runs the five collectors in sequence on one shared list and returns it. Each collector only
     * appends or adds to values, so a category whose configuration is null adds nothing. If no
     * configuration is set, the result is an empty list and never null. Because the transport
     * collectors all use PRESTACAO_SERV_TRANSPORTE, the outgoing, incoming and third-party freight
     * for one city add up in a single entry.
     */
    @SuppressWarnings("unchecked")
    public List<SpedFiscalValorAgregado> getDadosValoresAgregados(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op) {
        List<SpedFiscalValorAgregado> valoresAgregados = new ArrayList<SpedFiscalValorAgregado>();
        //Produtos agropecuarios
        getTipoProdutosAgropcuarios(dataIn, dataFim, emp, op, valoresAgregados);
        //Outras entradas detalhadas
        getTipoOutrasEntradasDetalhadas(dataIn, dataFim, emp, op, valoresAgregados);
        //Prestacao de servicos de transporte (Emitidos por nota propria fatur saida)
        getTipoPrestacaoServicosTransporteNFPropriaSaida(dataIn, dataFim, emp, op, valoresAgregados);
        //Prestacao de servicos de transporte (Emitidos por nota propria fatur entrada)
        getTipoPrestacaoServicosTransporteNFPropriaEntrada(dataIn, dataFim, emp, op, valoresAgregados);
        //Prestacao de servicos de transporte (Emitidos por terceiros fatur entrada)
        getTipoPrestacaoServicosTransporteNFTerceirosEntrada(dataIn, dataFim, emp, op, valoresAgregados);
        return valoresAgregados;
    }

    /**
     * Sums item totals of own notes per client city, filtered by the agricultural-products
     * configuration, and merges the sums under PRODUTOS_AGROPECUARIOS.
     */
    @SuppressWarnings("unchecked")
    private void getTipoProdutosAgropcuarios(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        // When this configuration is absent, the method returns without querying and the list is
        // left as it was.
        if (op.getConfigArqFiscaisReg1400ProdAgropecuarios() != null) {
            // Each filter array stays null until an item with its key and a non-blank value is
            // found. If a key occurs twice, the later item replaces the earlier split.
            String entradasSaidas[] = null;
            String ncms[] = null;
            String categoriasPessoas[] = null;
            String cfops[] = null;
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ProdAgropecuarios().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();
                // Items with a blank key or blank value are ignored, so a filter configured as
                // empty imposes no restriction at all.
                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400ProdutosAgropecuarios.ENTRADA_SAIDA.getChave())) {
                        // Values are semicolon-separated lists. For example, "1;2" becomes
                        // {"1","2"}, and each element becomes one OR alternative below.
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
            // Base query: own notes in the date range for the company, excluding the three
            // situation codes bound below. Item totals are summed and grouped by the client's city
            // code. The optional filters are appended below as AND groups of OR alternatives.
            String query = "select distinct sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
                    + " from NotaFiscalPropria n "
                    + " inner join n.itensNotaPropria i "
                    + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";
            // With {"1","2"}, this appends " and  ( n.naturezaOperacao.entradaSaida = 1 or
            // n.naturezaOperacao.entradaSaida = 2)". The cont counter only decides whether an
            // element gets the leading "or".
            if (entradasSaidas != null && entradasSaidas.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : entradasSaidas) {
                    if (cont == 1) {
                        // The element is parsed with new Short and is not trimmed. An entry such
                        // as " 1" or "x" throws NumberFormatException before any query runs.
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
                        // NCM entries are prefix matches: "0102" becomes like '0102%'. Doubling
                        // single quotes keeps a quote in the configured value inside the string
                        // literal.
                        query += " i.produto.ncm.codigo like   '" + n.replace("'", "''") + "%'";
                    } else {
                        query += " or i.produto.ncm.codigo like   '" + n.replace("'", "''") + "%'";
                    }
                    cont++;
                }
                query += ")";
            }
            if (categoriasPessoas != null && categoriasPessoas.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String idCategoria : categoriasPessoas) {
                    if (cont == 1) {
                        // Category ids are trimmed before Long.valueOf, so "3; 7" works here,
                        // unlike the Short-parsed filters. A non-numeric id still throws
                        // NumberFormatException.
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
                        // CFOP codes are compared for exact equality as quoted strings, with
                        // single quotes doubled like the NCM values.
                        query += " i.itemNotaLivroFiscal.cfop.codigo  = '" + codCfop.replace("'", "''") + "'";
                    } else {
                        query += " or i.itemNotaLivroFiscal.cfop.codigo  = '" + codCfop.replace("'", "''") + "'";
                    }
                    cont++;
                }
                query += ")";
            }
            // The GROUP BY must use the same path as the codIBGE alias, so the query returns one
            // row per client city with the summed value.
            query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";
            // Runs in the shared session from CoreBdUtil. Entities returned here and by the lookup
            // helpers come from that same session.
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            // These three parameters are named in the base query's situation clause. All of them
            // must be bound before list(), or the query fails.
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // The transformer turns each row into a map keyed by the select aliases, which is why
            // the loop reads "valorTotal" and "codIBGE" by name.
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou = false;
                // Every existing entry with the same city code and type is increased, not just the
                // first one. For example, an entry for code X and type 5 holding 100, plus a row X
                // = 50, becomes 150.
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    // Entries whose city lookup returned null are skipped here, so a later row for
                    // the same code creates another entry instead of merging.
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) && ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRODUTOS_AGROPECUARIOS)) {
                        v.setValor(v.getValor() + valor);
                        achou = true;
                    }
                }
                // When there is no match, a new entry is created. The city and the table row are
                // resolved through the caches, so repeated codes cost one query each.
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
     * Works the same way as the agricultural collector, with the same four kinds of filters. The
     * filters are read from the "outras entradas" configuration and the sums are merged under
     * OUTRAS_ENTRADAS_DETALHADAS.
     */
    @SuppressWarnings("unchecked")
    private void getTipoOutrasEntradasDetalhadas(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        // With no configuration for this category, nothing is queried or added.
        if (op.getConfigArqFiscaisReg1400OutrasEntradas() != null) {
            String entradasSaidas[] = null;
            String ncms[] = null;
            String categoriasPessoas[] = null;
            String cfops[] = null;
            // The keys are compared with the constants of ConstantsEfdIcms1400OutrasEntradas. A
            // configuration item keyed for another category is ignored here even if its value is
            // valid.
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
            // The query text is the same as the agricultural one, so the same note can count in
            // both categories when its items pass both sets of filters.
            String query = "select distinct sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
                    + " from NotaFiscalPropria n "
                    + " inner join n.itensNotaPropria i "
                    + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";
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
            // Each NCM entry adds one prefix alternative. With ncms {"01","02"}, any item whose
            // NCM code starts with 01 or 02 passes.
            if (ncms != null && ncms.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : ncms) {
                    if (cont == 1) {
                        query += " i.produto.ncm.codigo like   '" + n.replace("'", "''") + "%'";
                    } else {
                        query += " or i.produto.ncm.codigo like   '" + n.replace("'", "''") + "%'";
                    }
                    cont++;
                }
                query += ")";
            }
            // All filter groups are combined with AND. An item must satisfy every configured
            // group, and within a group at least one alternative.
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
                        query += " i.itemNotaLivroFiscal.cfop.codigo  = '" + codCfop.replace("'", "''") + "'";
                    } else {
                        query += " or i.itemNotaLivroFiscal.cfop.codigo  = '" + codCfop.replace("'", "''") + "'";
                    }
                    cont++;
                }
                query += ")";
            }
            // Grouping by the client's city means a city appears once per query result. The merge
            // below still adds onto entries already in the list.
            query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            // An empty result leaves the list unchanged, because the merge loop then has nothing
            // to process.
            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    // The match also requires OUTRAS_ENTRADAS_DETALHADAS, so a city already
                    // present under another category gets a separate entry here.
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) && ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), OUTRAS_ENTRADAS_DETALHADAS)) {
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
     * Sums freight values (valorFreteCtrc) of own notes with entradaSaida bound to 1, for clients
     * in another city of the company's state. The sums are grouped by the company's own city and
     * merged under PRESTACAO_SERV_TRANSPORTE.
     */
    @SuppressWarnings("unchecked")
    private void getTipoPrestacaoServicosTransporteNFPropriaSaida(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {
            // The freight-type and person-type lists are read in two separate passes over the same
            // items. In each pass the last matching item wins.
            String freteEmitente[] = null;
            String tipoPessoa[] = null;
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();
                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor) && ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_FRETE_NOTA_PROPRIA.getChave())) {
                    freteEmitente = valor.split(";");
                }
            }
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();
                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor) && ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_PESSOA.getChave())) {
                    tipoPessoa = valor.split(";");
                }
            }
            // Inner joins keep only notes that have both transport data and freight records. The
            // left join on the transporter keeps notes without one, unless a person-type filter is
            // appended.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.empresa.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
                    + " from NotaFiscalPropria n "
                    + " inner join n.dadosTransNfPropria t "
                    + " inner join n.notaPropriaFreteCtrc c "
                    + " left join t.transportador tt "
                    + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)  and n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf and n.unidadeFatCliente.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade and n.naturezaOperacao.entradaSaida = :faturamentoSaida";
            // With {"0","1"}, this appends " and  ( (t.tipoFrete.fretePorConta = 0) or
            // (t.tipoFrete.fretePorConta = 1))". Each entry must parse as a Short.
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
            // This filter compares a path through the left-joined transporter. Notes without a
            // transporter fail every alternative, so they drop out whenever this filter is
            // configured.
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
            // Unlike the other own-note queries, this one groups by the company's city. All
            // matching freight therefore falls into at most one row, with the company's IBGE code.
            query += " group by n.empresa.pessoa.endereco.cidade.codIbgeCompleto";
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // The state is taken from the company's address. A company whose person, address or
            // city is unset fails here with a NullPointerException before the query runs.
            q.setEntity("uf", emp.getPessoa().getEndereco().getCidade().getUf());
            // Restricts to operations whose entradaSaida equals 1. The entry-side collector binds
            // 2 to the same kind of clause.
            q.setShort("faturamentoSaida", new Short("1"));
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            // At most one row comes back, because every row is grouped under the company's own
            // city code.
            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    // Freight sums share the PRESTACAO_SERV_TRANSPORTE identifier, so later
                    // transport collectors add onto the entries created here.
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) && ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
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
     * Sums freight of own notes with entradaSaida bound to 2 from clients in other cities of the
     * company's state. Unlike the outgoing case, it groups by the client's city, so it can return
     * several rows.
     */
    @SuppressWarnings("unchecked")
    private void getTipoPrestacaoServicosTransporteNFPropriaEntrada(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {
            String freteEmitente[] = null;
            String tipoPessoa[] = null;
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();
                // The freight-type filter for this own-note query is read from the same key that
                // the outgoing own-note query uses.
                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor) && ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_FRETE_NOTA_PROPRIA.getChave())) {
                    freteEmitente = valor.split(";");
                }
            }
            // The second pass only looks for the person-type key. It is the same key that the
            // other two transport collectors read.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();
                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor) && ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_PESSOA.getChave())) {
                    tipoPessoa = valor.split(";");
                }
            }
            // This query is the outgoing one except for the grouping path and the operation
            // parameter name.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
                    + " from NotaFiscalPropria n "
                    + " inner join n.dadosTransNfPropria t "
                    + " inner join n.notaPropriaFreteCtrc c "
                    + " left join t.transportador tt "
                    + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)  and n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf and n.unidadeFatCliente.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade and n.naturezaOperacao.entradaSaida = :faturamentoEntrada";
            // Freight types combine with OR, and this group combines with AND with the person-type
            // group below.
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
            // As in the outgoing query, the person-type clause goes through the left-joined
            // transporter. Notes without one then fail to match.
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
            // Grouped by the client's city. Each client city from the state yields its own row and
            // its own entry or addition.
            query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // Uses the company's state entity. The client's city must share it to be counted.
            q.setEntity("uf", emp.getPessoa().getEndereco().getCidade().getUf());
            // Binds 2 for the operation side. Changing this value changes which own notes count as
            // incoming freight.
            q.setShort("faturamentoEntrada", new Short("2"));
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    // A city may already have an entry from the outgoing transport collector. In
                    // that case its incoming freight is added to the same entry.
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) && ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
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
     * Sums freight of third-party notes whose supplier is in another city of the company's state,
     * grouped by the supplier's city, and merges the sums under PRESTACAO_SERV_TRANSPORTE. This is
     * the last collector to run.
     */
    @SuppressWarnings("unchecked")
    private void getTipoPrestacaoServicosTransporteNFTerceirosEntrada(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op,
            List<SpedFiscalValorAgregado> valoresAgregados) {
        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {
            String freteDestinatario[] = null;
            String tipoPessoa[] = null;
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();
                // Uses the third-party freight-type key, not the own-note key that the other two
                // transport collectors read.
                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor) && ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_FRETE_NOTA_TERCEIROS.getChave())) {
                    freteDestinatario = valor.split(";");
                }
            }
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();
                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor) && ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_PESSOA.getChave())) {
                    tipoPessoa = valor.split(";");
                }
            }
            // Filters on the entry date (dataEntrada), not the issue date. It uses the supplier's
            // city for both the state check and the grouping, and there is no operation-side
            // clause.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
                    + " from NotaFiscalTerceiros n "
                    + " inner join n.notaTerceirosFreteCtrc c"
                    + " where n.dataEntrada between :dataIn and :dataFim and n.empresa = :empresa and n.unidadeFatFornecedor.pessoa.endereco.cidade.uf = :ufEmpresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) and n.unidadeFatFornecedor.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade ";
            if (freteDestinatario != null && freteDestinatario.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : freteDestinatario) {
                    if (cont == 1) {
                        // Here the freight type is read directly from the note, because there is
                        // no separate transport-data join as in the own-note queries.
                        query += " n.tipoFrete.fretePorConta = " + new Short(n);
                    } else {
                        query += " or n.tipoFrete.fretePorConta = " + new Short(n);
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
                        // The transporter is reached by an implicit path from the note. Notes
                        // without a transporter therefore fail this filter when it is configured.
                        query += " n.transportador.pessoa.complemento.tipoPessoa = " + new Short(n);
                    } else {
                        query += " or n.transportador.pessoa.complemento.tipoPessoa = " + new Short(n);
                    }
                    cont++;
                }
                query += ")";
            }
            // The grouping must match the codIBGE alias path, so there is one row per supplier
            // city.
            query += " group by n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto";
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // Named ufEmpresa here, while the own-note queries use uf. The parameter name must
            // match the one in this query's text.
            q.setEntity("ufEmpresa", emp.getPessoa().getEndereco().getCidade().getUf());
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    // Supplier cities already present from the own-note transport collectors are
                    // added onto, not duplicated.
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) && ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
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
     * Returns the Cidade for a full IBGE code, querying only on a cache miss. It returns null when
     * no city has that code, and that null is not cached.
     */
    private Cidade getCidadeFromCodigoIBGECompleto(String codIBGE) {
        if (hashCidades.get(codIBGE) != null) {
            return (Cidade) hashCidades.get(codIBGE);
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c from Cidade c where c.codIbgeCompleto = :codIbge");
        q.setString("codIbge", codIBGE);
        // Limiting the query to one row lets uniqueResult return a single city even if several
        // share the code, instead of throwing.
        q.setMaxResults(1);
        Cidade c = (Cidade) q.uniqueResult();
        if (c != null) {
            hashCidades.put(codIBGE, c);
        }
        return c;
    }

    /**
     * Returns the table row for an identifier such as the 3, 4 and 5 held in the fields, with the
     * same cache-then-query pattern. A missing row is returned as null and queried again on the
     * next call.
     */
    private TabIndiceUFParticipacaoMunicipio getTabIndiceUFParticipacaoMunicipio(Long identificador) {
        if (hashTabMunicipio.get(identificador) != null) {
            return (TabIndiceUFParticipacaoMunicipio) hashTabMunicipio.get(identificador);
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c from TabIndiceUFParticipacaoMunicipio c where c.identificador = :identificador");
        q.setLong("identificador", identificador);
        // With at most one row fetched, uniqueResult cannot fail on duplicate identifiers.
        q.setMaxResults(1);
        TabIndiceUFParticipacaoMunicipio t = (TabIndiceUFParticipacaoMunicipio) q.uniqueResult();
        if (t != null) {
            hashTabMunicipio.put(identificador, t);
        }
        return t;
    }
}
