/*
 * Builds per-municipality value-added amounts for the SPED fiscal ICMS 1400 register by running
 * HQL aggregate queries over one company's invoices in a date range. getDadosValoresAgregados is
 * the only public entry point. It passes one shared list to five private collectors in turn. Each
 * collector reads filter values from its configuration on OpcoesImpostos, appends AND/OR clauses
 * to a base query, sums a value grouped by IBGE city code and folds each row into the list by city
 * code plus index identifier. Two instance maps cache the Cidade and
 * TabIndiceUFParticipacaoMunicipio entities attached to new entries.
 */
package selverio.service.impl.spedfiscal.versao018.util.bloco1;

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
 * The caches are instance fields, so an instance reused for several periods keeps entities loaded
 * by earlier calls.
 */
public class UtilBDSpedFiscalBloco1400 {

    /**
     * Maps a full IBGE code string to its Cidade. It is filled only by
     * getCidadeFromCodigoIBGECompleto and only with cities that were found.
     */
    private HashMap hashCidades = new HashMap();
    /**
     * Maps a Long identifier to its TabIndiceUFParticipacaoMunicipio row. It is filled only by
     * getTabIndiceUFParticipacaoMunicipio and only with rows that were found.
     */
    private HashMap hashTabMunicipio = new HashMap();

    /**
     * These identifiers name the TabIndiceUFParticipacaoMunicipio row each entry is tagged with,
     * and the merge loops compare entries against them. All three transport collectors share the
     * value 4, so their sums land in one entry per city code.
     */
    private Long OUTRAS_ENTRADAS_DETALHADAS = 3l;
    private Long PRESTACAO_SERV_TRANSPORTE = 4l;
    private Long PRODUTOS_AGROPECUARIOS = 5l;

    /**
     * Returns a new list on every call. The list is empty when all three configurations on op are
     * null or no invoice matches. op must be non-null. When the transport configuration is set,
     * emp's pessoa, endereco and cidade chain must also be present, because three collectors read
     * its UF.
     */
    public List<SpedFiscalValorAgregado> getDadosValoresAgregados(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op) {
        List<SpedFiscalValorAgregado> valoresAgregados = new ArrayList<SpedFiscalValorAgregado>();

        // The collectors run in this fixed order and only append entries or add to them. A match
        // needs the same category identifier, so the order affects only the position of entries in
        // the list, not the sums.
        getTipoProdutosAgropcuarios(dataIn, dataFim, emp, op, valoresAgregados);

        getTipoOutrasEntradasDetalhadas(dataIn, dataFim, emp, op, valoresAgregados);

        getTipoPrestacaoServicosTransporteNFPropriaSaida(dataIn, dataFim, emp, op, valoresAgregados);

        getTipoPrestacaoServicosTransporteNFPropriaEntrada(dataIn, dataFim, emp, op, valoresAgregados);

        getTipoPrestacaoServicosTransporteNFTerceirosEntrada(dataIn, dataFim, emp, op, valoresAgregados);

        return valoresAgregados;
    }

    /**
     * Sums item totals of the company's own invoices per client city, filtered by the
     * agricultural-products configuration, and stores them under PRODUTOS_AGROPECUARIOS.
     */
    private void getTipoProdutosAgropcuarios(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        // Without a configuration no filters are known, so the collector adds nothing instead of
        // summing every invoice.
        if (op.getConfigArqFiscaisReg1400ProdAgropecuarios() == null) {
            return;
        }

        // A null array means the key was absent or blank in the configuration, and its clause is
        // left out of the query entirely.
        String[] entradasSaidas = null;
        String[] ncms = null;
        String[] categoriasPessoas = null;
        String[] cfops = null;

        // If a key appears more than once, the later item wins, because each match replaces the
        // array. A value is a semicolon list: "1;2" becomes {"1","2"}.
        for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ProdAgropecuarios().getItensConfig()) {
            String chave = item.getItem();
            String valor = item.getValor();

            // Items with a blank key or a blank value are skipped, so they never clear a filter
            // set by an earlier item.
            if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {

                if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400ProdutosAgropecuarios.ENTRADA_SAIDA.getChave())) {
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

        // The base query sums item totals per client city for own invoices issued between dataIn
        // and dataFim inclusive. It excludes the situation codes bound to cancelado, canceladoExt
        // and denegada below.
        String query = "select distinct sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE  "
            + " from NotaFiscalPropria n "
            + " inner join n.itensNotaPropria i "
            + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";

        // Each configured group adds one AND clause whose entries are ORed. ENTRADA_SAIDA "1;2"
        // yields " and ( n.naturezaOperacao.entradaSaida = 1 or n.naturezaOperacao.entradaSaida =
        // 2)". Each entry must be a plain integer with no spaces, or new Short throws
        // NumberFormatException and the whole call fails.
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

        // NCM entries are prefix matches. "0201;0202" selects products whose NCM code starts with
        // either prefix.
        if (ncms != null && ncms.length > 0) {
            int cont = 1;
            query += " and  (";
            for (String n : ncms) {
                // Doubling each single quote keeps the value inside one HQL string literal, so a'b
                // is searched as the text a'b.
                String ncm = n.replace("'", "''");
                if (cont == 1) {
                    query += " i.produto.ncm.codigo like   '" + ncm + "%'";
                } else {
                    query += " or i.produto.ncm.codigo like   '" + ncm + "%'";
                }
                cont++;
            }
            query += ")";
        }

        if (categoriasPessoas != null && categoriasPessoas.length > 0) {
            int cont = 1;
            query += " and  (";
            for (String idCategoria : categoriasPessoas) {
                // Category entries are trimmed before parsing, so "1; 2" is accepted here, unlike
                // the Short-parsed groups. A non-numeric entry still throws NumberFormatException.
                Long identificador = Long.valueOf(idCategoria.trim());
                if (cont == 1) {
                    query += " n.unidadeFatCliente.cliente.faturamento.categoriaPessoa.identificador  = " + identificador;
                } else {
                    query += " or n.unidadeFatCliente.cliente.faturamento.categoriaPessoa.identificador  = " + identificador;
                }
                cont++;
            }
            query += ")";
        }

        // CFOP entries are exact matches on the fiscal item's CFOP code and are quoted the same
        // way as NCM entries.
        if (cfops != null && cfops.length > 0) {
            int cont = 1;
            query += " and  (";
            for (String codCfop : cfops) {
                String cfop = codCfop.replace("'", "''");
                if (cont == 1) {
                    query += " i.itemNotaLivroFiscal.cfop.codigo  = '" + cfop + "'";
                } else {
                    query += " or i.itemNotaLivroFiscal.cfop.codigo  = '" + cfop + "'";
                }
                cont++;
            }
            query += ")";
        }

        // Grouping by the client city's IBGE code gives one row per city, so a code appears only
        // once within this query's result.
        query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(query);
        // Named parameters are bound only after every clause is appended. The dynamic clauses
        // carry their values inline and need no binding.
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // The transformer returns each row as a map keyed by the select aliases, which is why the
        // loop reads "valorTotal" and "codIBGE".
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            Double valor = (Double) h.get("valorTotal");
            String codIBGE = (String) h.get("codIBGE");

            // Merge step: add the row to an existing entry with the same city code and category,
            // otherwise create an entry. Example: an existing entry for code X in this category
            // holding 100.0, plus a row of 40.0 for X, gives 140.0.
            Boolean achou = false;
            for (SpedFiscalValorAgregado v : valoresAgregados) {
                // Entries with a null city never match. A code with no Cidade in the database
                // therefore gets a fresh entry each time a row carries it.
                if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE)
                    && ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRODUTOS_AGROPECUARIOS)) {
                    v.setValor(v.getValor() + valor);
                    achou = true;
                }
            }

            // The new entry takes the cached or freshly loaded Cidade and category row. The city
            // is null when no Cidade has that code.
            if (!achou) {
                SpedFiscalValorAgregado v = new SpedFiscalValorAgregado();
                v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                v.setValor(valor);
                v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(PRODUTOS_AGROPECUARIOS));
                valoresAgregados.add(v);
            }
        }

    }

    /**
     * Follows the same steps as the agricultural collector but reads the other-entries
     * configuration and stores sums under OUTRAS_ENTRADAS_DETALHADAS. The query text and filter
     * shapes are identical, so only the configured values and the category differ.
     */
    private void getTipoOutrasEntradasDetalhadas(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        if (op.getConfigArqFiscaisReg1400OutrasEntradas() == null) {
            return;
        }

        String[] entradasSaidas = null;
        String[] ncms = null;
        String[] categoriasPessoas = null;
        String[] cfops = null;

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

        // This is the same base query as for agricultural products, summing item totals per client
        // city.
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
                String ncm = n.replace("'", "''");
                if (cont == 1) {
                    query += " i.produto.ncm.codigo like   '" + ncm + "%'";
                } else {
                    query += " or i.produto.ncm.codigo like   '" + ncm + "%'";
                }
                cont++;
            }
            query += ")";
        }

        if (categoriasPessoas != null && categoriasPessoas.length > 0) {
            int cont = 1;
            query += " and  (";
            for (String idCategoria : categoriasPessoas) {
                Long identificador = Long.valueOf(idCategoria.trim());
                if (cont == 1) {
                    query += " n.unidadeFatCliente.cliente.faturamento.categoriaPessoa.identificador  = " + identificador;
                } else {
                    query += " or n.unidadeFatCliente.cliente.faturamento.categoriaPessoa.identificador  = " + identificador;
                }
                cont++;
            }
            query += ")";
        }

        if (cfops != null && cfops.length > 0) {
            int cont = 1;
            query += " and  (";
            for (String codCfop : cfops) {
                String cfop = codCfop.replace("'", "''");
                if (cont == 1) {
                    query += " i.itemNotaLivroFiscal.cfop.codigo  = '" + cfop + "'";
                } else {
                    query += " or i.itemNotaLivroFiscal.cfop.codigo  = '" + cfop + "'";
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
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            Double valor = (Double) h.get("valorTotal");
            String codIBGE = (String) h.get("codIBGE");

            Boolean achou = false;
            for (SpedFiscalValorAgregado v : valoresAgregados) {
                // Matching on OUTRAS_ENTRADAS_DETALHADAS keeps these sums separate from the
                // agricultural sums for the same city.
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

    /**
     * Sums freight values of the company's own invoices whose nature has entradaSaida 1 and whose
     * client is in another city of the company's state. The sums are grouped by the company's own
     * city and stored under PRESTACAO_SERV_TRANSPORTE.
     */
    private void getTipoPrestacaoServicosTransporteNFPropriaSaida(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        if (op.getConfigArqFiscaisReg1400ServicosTransporte() == null) {
            return;
        }
        String[] freteEmitente = null;
        String[] tipoPessoa = null;
        // The configuration is scanned twice, once per key. The outcome is the same as a single
        // pass that checks both keys.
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

        // The city grouped and returned here is the company's, not the client's, so all matching
        // freight lands in one entry for the company city. The inner joins on transport data and
        // freight records drop invoices that lack either one.
        String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.empresa.pessoa.endereco.cidade.codIbgeCompleto as codIBGE  "
            + " from NotaFiscalPropria n "
            + " inner join n.dadosTransNfPropria t "
            + " inner join n.notaPropriaFreteCtrc c "
            + " left join t.transportador tt "
            + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
            + " and n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf "
            + " and n.unidadeFatCliente.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade "
            + " and n.naturezaOperacao.entradaSaida = :faturamentoSaida";

        // Freight-type entries from the TIPO_FRETE_NOTA_PROPRIA key are compared with
        // t.tipoFrete.fretePorConta and ORed. Each entry must parse as a Short.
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

        // Applies only when TIPO_PESSOA is configured. It compares the carrier person's tipoPessoa
        // with each entry, ORed.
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
        // One row per company city code. The where clause makes the client city differ from the
        // company city, but the amount is still booked to the company city.
        query += " group by n.empresa.pessoa.endereco.cidade.codIbgeCompleto";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(query);
        q.setString("cancelado", "02");
        q.setString("canceladoExt", "03");
        q.setString("denegada", "04");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // The state is bound as an entity read from the company's address, so emp.getPessoa(),
        // getEndereco() and getCidade() must all be non-null here.
        q.setEntity("uf", emp.getPessoa().getEndereco().getCidade().getUf());
        // Binding 1 to faturamentoSaida restricts this query to natures whose entradaSaida is 1.
        // The incoming own-invoice collector binds 2 instead.
        q.setShort("faturamentoSaida", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            Double valor = (Double) h.get("valorTotal");
            String codIBGE = (String) h.get("codIBGE");

            Boolean achou = false;
            // Same merge as the other collectors, under PRESTACAO_SERV_TRANSPORTE. The next two
            // collectors use that category too, so any city code they return that matches an entry
            // here is added into it.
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

    /**
     * Works like the outgoing own-invoice collector, but for natures whose entradaSaida is 2. It
     * groups by the client city instead of the company's.
     */
    private void getTipoPrestacaoServicosTransporteNFPropriaEntrada(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        if (op.getConfigArqFiscaisReg1400ServicosTransporte() == null) {
            return;
        }

        String[] freteEmitente = null;
        String[] tipoPessoa = null;

        for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
            String chave = item.getItem();
            String valor = item.getValor();

            if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {

                // This collector reads the freight type from the TIPO_FRETE_NOTA_PROPRIA key,
                // as the outgoing collector does.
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

        // Grouped by the client city, which the where clause keeps inside the company's state and
        // different from the company's own city.
        String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE  "
            + " from NotaFiscalPropria n "
            + " inner join n.dadosTransNfPropria t "
            + " inner join n.notaPropriaFreteCtrc c "
            + " left join t.transportador tt "
            + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
            + " and n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf "
            + " and n.unidadeFatCliente.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade "
            + " and n.naturezaOperacao.entradaSaida = :faturamentoEntrada";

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
        // One row per client city code. These codes can later merge with supplier-city rows from
        // the third-party collector.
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
        // faturamentoEntrada is bound to 2, the counterpart of the 1 used by the outgoing
        // collector.
        q.setShort("faturamentoEntrada", (short) 2);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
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

    /**
     * Sums freight values of third-party invoices entered in the period, per supplier city. Only
     * suppliers in the company's state but outside its city count. The sums are stored under
     * PRESTACAO_SERV_TRANSPORTE.
     */
    private void getTipoPrestacaoServicosTransporteNFTerceirosEntrada(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {
        if (op.getConfigArqFiscaisReg1400ServicosTransporte() == null) {
            return;
        }
        String[] freteDestinatario = null;
        String[] tipoPessoa = null;
        for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
            String chave = item.getItem();
            String valor = item.getValor();

            if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {

                // Freight types come from the TIPO_FRETE_NOTA_TERCEIROS key, separate from the key
                // read by the own-invoice collectors.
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

        // The period is tested against dataEntrada rather than the issue date, and there is no
        // entradaSaida filter. Only the freight join is required; there is no transport-data join.
        String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
            + " from NotaFiscalTerceiros n "
            + " inner join n.notaTerceirosFreteCtrc c "
            + "where n.dataEntrada between :dataIn and :dataFim and n.empresa = :empresa "
            + "and n.unidadeFatFornecedor.pessoa.endereco.cidade.uf = :ufEmpresa "
            + "and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) "
            + "and n.unidadeFatFornecedor.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade ";

        // The freight type is read from the invoice itself through n.tipoFrete, not from a
        // transport-data record.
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

        // The carrier's person type is read through n.transportador directly. Each entry must
        // parse as a Short.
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
        // The state parameter here is named ufEmpresa, not uf as in the own-invoice queries, and
        // it must match the query text above.
        q.setEntity("ufEmpresa", emp.getPessoa().getEndereco().getCidade().getUf());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            Double valor = (Double) h.get("valorTotal");
            String codIBGE = (String) h.get("codIBGE");

            Boolean achou = false;
            for (SpedFiscalValorAgregado v : valoresAgregados) {
                // Folds into the transport entries built by the own-invoice collectors. Example:
                // if the incoming collector stored 40.0 for code X and this query returns 60.0 for
                // X, that entry becomes 100.0 instead of a second entry being added.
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

    /**
     * Returns the Cidade for a full IBGE code from the cache, or queries at most one row on a
     * miss. Returns null when no city has that code.
     */
    private Cidade getCidadeFromCodigoIBGECompleto(String codIBGE) {
        if (hashCidades.get(codIBGE) != null) {
            return (Cidade) hashCidades.get(codIBGE);
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c from Cidade c where c.codIbgeCompleto = :codIbge");
        q.setString("codIbge", codIBGE);
        // setMaxResults(1) stops uniqueResult from throwing when several Cidade rows share a code.
        // Which row is returned then depends on the database order.
        q.setMaxResults(1);
        Cidade c = (Cidade) q.uniqueResult();
        // Only found cities are cached, so an unknown code is queried again every time it is
        // requested.
        if (c != null) {
            hashCidades.put(codIBGE, c);
        }
        return c;
    }

    /**
     * Uses the same cache-then-query pattern keyed by identifier, called with 3, 4 and 5 by the
     * collectors. Null results are not cached, so a missing identifier is queried again on every
     * new entry.
     */
    private TabIndiceUFParticipacaoMunicipio getTabIndiceUFParticipacaoMunicipio(Long identificador) {
        if (hashTabMunicipio.get(identificador) != null) {
            return (TabIndiceUFParticipacaoMunicipio) hashTabMunicipio.get(identificador);
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c from TabIndiceUFParticipacaoMunicipio c where c.identificador = :identificador");
        q.setLong("identificador", identificador);
        q.setMaxResults(1);
        TabIndiceUFParticipacaoMunicipio t = (TabIndiceUFParticipacaoMunicipio) q.uniqueResult();
        if (t != null) {
            hashTabMunicipio.put(identificador, t);
        }
        return t;
    }
}
