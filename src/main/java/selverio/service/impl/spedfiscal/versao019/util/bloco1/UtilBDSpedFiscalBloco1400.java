/*
 * Builds a list of per-city value aggregates for the period and company given. It runs five HQL
 * queries over own-issued and third-party notes and merges their rows into one shared list. Two
 * item-based queries (keyed by NCM, CFOP, person category and entry/exit) and three freight
 * queries each read semicolon-separated filter values from an OpcoesImpostos configuration. They
 * append those filters as OR groups, sum a value per IBGE city code and add it into a
 * SpedFiscalValorAgregado entry keyed by city and TabIndiceUFParticipacaoMunicipio identifier.
 * City and index rows are looked up once and cached in the instance's two maps, so later queries
 * and later calls reuse them.
 */
package selverio.service.impl.spedfiscal.versao019.util.bloco1;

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
     * Cache of Cidade entities keyed by the full IBGE code string. It is filled only by
     * getCidadeFromCodigoIBGECompleto and lives as long as this instance, so repeated calls to
     * getDadosValoresAgregados reuse cities loaded earlier.
     */
    private HashMap hashCidades = new HashMap();
    /**
     * Cache of TabIndiceUFParticipacaoMunicipio entities keyed by their Long identificador, filled
     * by getTabIndiceUFParticipacaoMunicipio and kept for the life of the instance.
     */
    private HashMap hashTabMunicipio = new HashMap();
    /**
     * These three identifiers tag each aggregate's type. They are used both to fetch the matching
     * TabIndiceUFParticipacaoMunicipio row and to decide whether a query row merges into an
     * existing entry. The three freight methods all use PRESTACAO_SERV_TRANSPORTE, so their values
     * share entries.
     */
    private Long OUTRAS_ENTRADAS_DETALHADAS = 3L;
    private Long PRESTACAO_SERV_TRANSPORTE = 4L;
    private Long PRODUTOS_AGROPECUARIOS = 5L;

    /**
     * Runs the five collectors in a fixed order against one list and returns it. Order matters
     * because the freight collectors add into entries created by earlier ones. For example, an own
     * outgoing note total of 100.0 for city X creates (X, 100.0). A later third-party total of
     * 50.0 for X finds that entry and makes it 150.0. A collector whose configuration is null adds
     * nothing, so the result can be empty but never null.
     */
    public List<SpedFiscalValorAgregado> getDadosValoresAgregados(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op) {
        // Single accumulator passed by reference to every collector; each one mutates it in place
        // rather than returning its own list.
        List<SpedFiscalValorAgregado> valoresAgregados = new ArrayList<>();
        //Produtos Agropecuários.
        getTipoProdutosAgropcuarios(dataIn, dataFim, emp, op, valoresAgregados);
        //Outras Entradas Detalhadas.
        getTipoOutrasEntradasDetalhadas(dataIn, dataFim, emp, op, valoresAgregados);
        //Prestacao Servicos Transportes. Notas Emitidas Pela Empresa
        getTipoPrestacaoServicosTransporteNFPropriaSaida(dataIn, dataFim, emp, op, valoresAgregados);
        //Prestacao Servicos Transportes. Notas Emitidas Pela Empresa
        getTipoPrestacaoServicosTransporteNFPropriaEntrada(dataIn, dataFim, emp, op, valoresAgregados);
        //Prestacao Servicos Transportes. Notas Terceiros Emitidas Para Empresa
        getTipoPrestacaoServicosTransporteNFTerceirosEntrada(dataIn, dataFim, emp, op, valoresAgregados);

        return valoresAgregados;
    }

    /**
     * Sums item values of own-issued notes per client city, filtered by the agricultural-products
     * configuration, and merges the sums under PRODUTOS_AGROPECUARIOS. With no such configuration
     * the method returns without querying.
     */
    private void getTipoProdutosAgropcuarios(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        if (op.getConfigArqFiscaisReg1400ProdAgropecuarios() != null) {
            String[] entradasSaidas = null;
            String[] ncms = null;
            String[] categoriasPessoas = null;
            String[] cfops = null;
            // Every item is scanned. A key that appears more than once keeps only the value of its
            // last occurrence, since each match overwrites the array. Items with a blank key or
            // value are ignored, so their filter stays null and is not applied.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ProdAgropecuarios().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();
                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400ProdutosAgropecuarios.ENTRADA_SAIDA.getChave())) {
                        // Each value is a semicolon list, e.g. "1;2" becomes {"1","2"}. A value of
                        // only ";" splits to an empty array, which the length checks below treat
                        // as no filter.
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

            // Base query covering all own-issued item values in the date range for this company,
            // excluding the three document statuses bound below. Each configured filter is then
            // appended as an AND of an OR group, and the GROUP BY is added last, so it must stay
            // the final clause.
            String query = "select distinct sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
                    + " from NotaFiscalPropria n "
                    + " inner join n.itensNotaPropria i "
                    + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";

            // The length guard keeps an empty split from producing "and  ()", which would not
            // parse. cont marks the first term so only later terms get the "or" prefix.
            if (entradasSaidas != null && entradasSaidas.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : entradasSaidas) {
                    if (cont == 1) {
                        // Entries are parsed with new Short, so a non-numeric entry throws
                        // NumberFormatException here and aborts the whole build. The parsed number
                        // is written into the query text as a literal.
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
                        // NCM entries match as prefixes. For example "0102;0201" yields "and ( ...
                        // like '0102%' or ... like '0201%')". Single quotes are doubled so an
                        // entry containing a quote stays inside the string literal. An empty
                        // middle entry, as in "a;;b", becomes like '%' and matches every NCM.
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
                        // Category ids are trimmed before Long.valueOf, so "1; 2" is accepted. A
                        // non-numeric id throws NumberFormatException.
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
                        // CFOP entries match exactly rather than by prefix, with the same quote
                        // doubling as the NCM filter.
                        query += " i.itemNotaLivroFiscal.cfop.codigo  = '" + codCfop.replace("'", "''") + "'";
                    } else {
                        query += " or i.itemNotaLivroFiscal.cfop.codigo  = '" + codCfop.replace("'", "''") + "'";
                    }
                    cont++;
                }
                query += ")";
            }

            // One result row per client-city IBGE code. Notes whose client has no city fall into a
            // single group with a null code.
            query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";

            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            // These three named statuses are excluded by inequality, so every other document
            // status is counted.
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            // setDate binds date-only values, so the BETWEEN range compares by day at both ends.
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // This transformer returns each row as a map keyed by the HQL aliases, so "valorTotal"
            // and "codIBGE" below must match the select aliases exactly.
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List<HashMap> lista = (List<HashMap>) q.list();

            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                // The sum arrives as a Double. It is added with auto-unboxing, so a null sum would
                // fail at the addition or when an entry's value is later summed.
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");

                Boolean achou = false;
                // Scans the whole list for an entry with the same city code and this method's type
                // identifier. Entries of other types for the same city are left alone, so one city
                // can hold several entries, one per type.
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE)
                            && ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRODUTOS_AGROPECUARIOS)) {
                        v.setValor(v.getValor() + valor);
                        achou = true;
                    }
                }
                // No match means this city and type pair is new, so a fresh entry is created with
                // both entities resolved through the caches.
                if (!achou) {
                    SpedFiscalValorAgregado v = new SpedFiscalValorAgregado();
                    // A code with no matching Cidade gives a null city. That null entry is added
                    // to the list and skipped by the merge check for later rows.
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(PRODUTOS_AGROPECUARIOS));
                    valoresAgregados.add(v);
                }
            }

        }
    }

    /**
     * Same item-based aggregation as the agricultural collector, but its four filters come from
     * the OutrasEntradas configuration keys and the sums are tagged OUTRAS_ENTRADAS_DETALHADAS. It
     * is skipped when that configuration is null.
     */
    private void getTipoOutrasEntradasDetalhadas(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        if (op.getConfigArqFiscaisReg1400OutrasEntradas() != null) {
            String[] entradasSaidas = null;
            String[] ncms = null;
            String[] categoriasPessoas = null;
            String[] cfops = null;
            // Only keys of ConstantsEfdIcms1400OutrasEntradas are matched here. The last non-blank
            // value of a repeated key wins, and missing keys leave their filter off.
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

            // Same base query as the agricultural collector. A note item that passes both
            // configurations is counted in both, but under different type identifiers, so the two
            // sums never merge.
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

            // Groups by the client's city, so each row's code identifies where the client is, not
            // the company.
            query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";

            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List<HashMap> lista = (List<HashMap>) q.list();
            // Rows merge only into entries tagged OUTRAS_ENTRADAS_DETALHADAS; a city first seen
            // here gets a new entry.
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");

                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE)
                            && ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), OUTRAS_ENTRADAS_DETALHADAS)) {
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
     * Sums freight CTRC values on own-issued exit notes whose client is in the company's state but
     * a different city. Filters come from the transport configuration's own-note freight key and
     * person-type key. All sums are tagged PRESTACAO_SERV_TRANSPORTE.
     */
    private void getTipoPrestacaoServicosTransporteNFPropriaSaida(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {
            String[] freteEmitente = null;
            String[] tipoPessoa = null;
            // Reads the freight-responsibility list from TIPO_FRETE_NOTA_PROPRIA. The next loop
            // scans the same items again for TIPO_PESSOA, so each array keeps the last non-blank
            // value found for its key.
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
            // The inner joins drop notes without transport data or without a freight CTRC. The
            // left join keeps notes with no transportador unless the person-type filter is
            // present, because that filter compares through tt and a missing carrier cannot equal
            // any value.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.empresa.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
                    + " from NotaFiscalPropria n "
                    + " inner join n.dadosTransNfPropria t "
                    + " inner join n.notaPropriaFreteCtrc c "
                    + " left join t.transportador tt "
                    + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
                    + " and n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf and n.unidadeFatCliente.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade and n.naturezaOperacao.entradaSaida = :faturamentoSaida";

            if (freteEmitente != null && freteEmitente.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : freteEmitente) {
                    if (cont == 1) {
                        // Each freight entry becomes "(t.tipoFrete.fretePorConta = n)". For
                        // example "0;1" gives "and ( (... = 0) or (... = 1))".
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
                        // This first term has no leading space, unlike the others. It still parses
                        // because the preceding text ends in "(".
                        query += "(tt.pessoa.complemento.tipoPessoa = " + new Short(n) + ")";
                    } else {
                        query += " or (tt.pessoa.complemento.tipoPessoa = " + new Short(n) + ")";
                    }
                    cont++;
                }
                query += ")";
            }

            // Groups by the company's own city, so every row of this query has the company's city
            // code even though clients are in other cities. It merges with the other freight
            // totals for that city.
            query += " group by n.empresa.pessoa.endereco.cidade.codIbgeCompleto";

            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // Requires the company to have a person, address and city with a state loaded.
            // Otherwise this chain throws before the query runs.
            q.setEntity("uf", emp.getPessoa().getEndereco().getCidade().getUf());
            // The exit side is selected by binding 1 to faturamentoSaida; the incoming collector
            // binds 2 to faturamentoEntrada.
            q.setShort("faturamentoSaida", (short) 1);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List<HashMap> lista = (List<HashMap>) q.list();

            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");

                Boolean achou = false;
                // Matches on PRESTACAO_SERV_TRANSPORTE, which is shared by all three freight
                // collectors. A city already present from another freight query has its value
                // increased instead of getting a second entry.
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE)
                            && ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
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
     * Freight on the company's incoming notes. Its frete-por-conta filter is read from the
     * TIPO_FRETE_NOTA_PROPRIA key.
     */
    private void getTipoPrestacaoServicosTransporteNFPropriaEntrada(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        // Mirrors the exit collector, with two differences: natureza entradaSaida is bound to 2,
        // and rows are grouped by the client's city rather than the company's.
        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {
            String[] freteEmitente = null;
            String[] tipoPessoa = null;
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();
                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_FRETE_NOTA_PROPRIA.getChave())) {
                        freteEmitente = valor.split(";");
                    }
                }
            }

            // A second pass over the same items picks up TIPO_PESSOA. Splitting follows the same
            // semicolon rule as the freight key.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();
                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_PESSOA.getChave())) {
                        tipoPessoa = valor.split(";");
                    }
                }
            }
            // Same joins and state and city restrictions as the exit query. The selected code is
            // the client's city, so totals land under the client's IBGE code.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
                    + " from NotaFiscalPropria n "
                    + " inner join n.dadosTransNfPropria t "
                    + " inner join n.notaPropriaFreteCtrc c "
                    + " left join t.transportador tt "
                    + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
                    + " and n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf and n.unidadeFatCliente.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade and n.naturezaOperacao.entradaSaida = :faturamentoEntrada";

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

            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            q.setEntity("uf", emp.getPessoa().getEndereco().getCidade().getUf());
            // This bound value is the only filter separating these notes from the ones summed by
            // the exit collector.
            q.setShort("faturamentoEntrada", (short) 2);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List<HashMap> lista = (List<HashMap>) q.list();
            // Freight from incoming notes merges with any exit or third-party freight already
            // recorded for the same city.
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");

                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE)
                            && ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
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
     * Sums freight CTRC values on third-party notes received by the company from suppliers in its
     * state but outside its city. It reads the TIPO_FRETE_NOTA_TERCEIROS and TIPO_PESSOA keys and
     * tags sums PRESTACAO_SERV_TRANSPORTE, like the own-note freight collectors.
     */
    private void getTipoPrestacaoServicosTransporteNFTerceirosEntrada(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {
            String[] freteDestinatario = null;
            String[] tipoPessoa = null;
            // The freight-responsibility list is read from the third-party key, not from the
            // own-note key the two preceding collectors use.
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
            // Third-party notes are selected by entry date rather than emission date and grouped
            // by supplier city. There is no entry/exit restriction and no transport-data join;
            // only notes with a freight CTRC appear, because of the inner join.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
                    + " from NotaFiscalTerceiros n "
                    + " inner join n.notaTerceirosFreteCtrc c"
                    + " where n.dataEntrada between :dataIn and :dataFim and n.empresa = :empresa"
                    + " and n.unidadeFatFornecedor.pessoa.endereco.cidade.uf = :ufEmpresa"
                    + " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)"
                    + " and n.unidadeFatFornecedor.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade ";

            if (freteDestinatario != null && freteDestinatario.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : freteDestinatario) {
                    if (cont == 1) {
                        // Freight responsibility is read directly from the note's tipoFrete, since
                        // third-party notes are not joined to separate transport data here.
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
                        // The carrier's person type is reached through the note's own
                        // transportador path instead of a joined alias.
                        query += " n.transportador.pessoa.complemento.tipoPessoa = " + new Short(n);
                    } else {
                        query += " or n.transportador.pessoa.complemento.tipoPessoa = " + new Short(n);
                    }
                    cont++;
                }
                query += ")";
            }

            query += " group by n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto";

            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // The parameter is named ufEmpresa here, not uf. The name must match the query text
            // built above.
            q.setEntity("ufEmpresa", emp.getPessoa().getEndereco().getCidade().getUf());
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List<HashMap> lista = (List<HashMap>) q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");

                Boolean achou = false;
                // Third-party freight runs last, so it adds into any freight entry the own-note
                // collectors already created for the same city code.
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE)
                            && ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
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
     * Returns the Cidade for a full IBGE code, checking the instance cache first. Only found
     * cities are cached, so an unknown code is queried again on every call. The null it returns is
     * stored as-is in the aggregate.
     */
    private Cidade getCidadeFromCodigoIBGECompleto(String codIBGE) {
        if (hashCidades.get(codIBGE) != null) {
            return (Cidade) hashCidades.get(codIBGE);
        }

        org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c from Cidade c where c.codIbgeCompleto = :codIbge");
        q.setString("codIbge", codIBGE);
        // Limiting to one result lets uniqueResult return the first city even when several share a
        // code, instead of throwing for a non-unique result.
        q.setMaxResults(1);
        Cidade c = (Cidade) q.uniqueResult();
        if (c != null) {
            hashCidades.put(codIBGE, c);
        }
        return c;
    }

    /**
     * Returns the index row for a type identifier, cached per instance. A missing row returns null
     * and is not cached, so each later call with that identifier queries again.
     */
    private TabIndiceUFParticipacaoMunicipio getTabIndiceUFParticipacaoMunicipio(Long identificador) {
        if (hashTabMunicipio.get(identificador) != null) {
            return (TabIndiceUFParticipacaoMunicipio) hashTabMunicipio.get(identificador);
        }
        org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c from TabIndiceUFParticipacaoMunicipio c where c.identificador = :identificador");
        q.setLong("identificador", identificador);
        q.setMaxResults(1);
        // The result is cached only when a row exists, so the merge checks in the collectors can
        // dereference the type of any entry built from a cached row.
        TabIndiceUFParticipacaoMunicipio t = (TabIndiceUFParticipacaoMunicipio) q.uniqueResult();
        if (t != null) {
            hashTabMunicipio.put(identificador, t);
        }
        return t;
    }

}
