/*
 * Gathers, for one company and period, the amounts that feed the per-municipality value-added
 * register, grouped by city IBGE code and by a participation-index category.
 * getDadosValoresAgregados runs four private collectors in a fixed order. Each collector reads its
 * filters from a configuration held by OpcoesImpostos, builds an HQL query with one OR group per
 * configured filter, and folds each result row into a shared list. A row is merged into an
 * existing entry when both the city code and the category identifier match; otherwise a new entry
 * is added. City and category entities are looked up lazily and kept in two instance maps that
 * last as long as the object.
 */
package selverio.service.impl.spedfiscal.versao014.util.bloco1;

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
     * Cache of Cidade entities keyed by the full IBGE code string. Only non-null lookups are
     * stored, so an unknown code is queried again each time it appears.
     */
    private HashMap hashCidades = new HashMap();
    /**
     * Cache of TabIndiceUFParticipacaoMunicipio entities keyed by the Long identifier, filled the
     * same way as the city cache.
     */
    private HashMap hashTabMunicipio = new HashMap();

    /**
     * Identifiers of the participation-index rows that each collector tags its entries with. They
     * are passed to getTabIndiceUFParticipacaoMunicipio and compared during merging, so changing
     * one changes both which table row an entry points to and which entries merge.
     */
    private Long OUTRAS_ENTRADAS_DETALHADAS = 3L;
    private Long PRESTACAO_SERV_TRANSPORTE = 4L;
    private Long PRODUTOS_AGROPECUARIOS = 5L;

    /**
     * Returns a new list on each call, and the list may be empty. A category whose configuration
     * is null contributes nothing. Both transport collectors tag with PRESTACAO_SERV_TRANSPORTE,
     * so a city's freight from own notes and from third-party notes is summed into one entry:
     * 100.0 from own notes and 50.0 from third-party notes for the same city give a single entry
     * of 150.0. The call order changes only the order of entries in the list.
     */
    public List<SpedFiscalValorAgregado> getDadosValoresAgregados(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op) {
        List<SpedFiscalValorAgregado> valoresAgregados = new ArrayList<>();
        getTipoProdutosAgropcuarios(dataIn, dataFim, emp, op, valoresAgregados);
        getTipoOutrasEntradasDetalhadas(dataIn, dataFim, emp, op, valoresAgregados);
        getTipoPrestacaoServicosTransporteNFPropria(dataIn, dataFim, emp, op, valoresAgregados);
        getTipoPrestacaoServicosTransporteNFTerceiros(dataIn, dataFim, emp, op, valoresAgregados);
        return valoresAgregados;
    }

    /**
     * Sums item totals of own notes issued in the period, grouped by the customer's city and
     * restricted by the agricultural-products configuration.
     */
    private void getTipoProdutosAgropcuarios(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        // A null configuration skips this category entirely, and no query runs.
        if (op.getConfigArqFiscaisReg1400ProdAgropecuarios() != null) {

            String[] entradasSaidas = null;
            String[] ncms = null;
            String[] categoriasPessoas = null;
            String[] cfops = null;

            // Each item is a key/value pair whose value holds ';'-separated entries, so "1;2"
            // becomes {"1","2"}. If the same key appears twice, the later item replaces the
            // earlier array. Java's split drops trailing empty strings, so "1;" gives {"1"}, but
            // an empty entry in the middle is kept and fails later parsing.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ProdAgropecuarios().getItensConfig()) {

                String chave = item.getItem();
                String valor = item.getValor();

                // Items with a blank key or value are ignored, which leaves that filter null and
                // keeps it out of the query.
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
            // valores vindos da configuracao sao passados como parametros da consulta
            HashMap<String, Object> parametros = new HashMap<>();
            // The base query is always restricted to the company, the issue-date range and the
            // three excluded document-situation codes. The filters below are appended as AND
            // groups whose members are joined with OR.
            String query = "select distinct sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
                    + " from NotaFiscalPropria n "
                    + " inner join n.itensNotaPropria i "
                    + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";

            // Operation-direction values are parsed with new Short and written straight into the
            // query text. A non-numeric entry, including one with spaces, throws
            // NumberFormatException before any query runs. With {"0","1"} the text becomes " and (
            // n.naturezaOperacao.entradaSaida = 0 or n.naturezaOperacao.entradaSaida = 1)".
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

            // Each NCM entry becomes a LIKE with its own named parameter ncm1, ncm2 and so on. The
            // counter both numbers the parameter and decides whether "or" is needed.
            if (ncms != null && ncms.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : ncms) {
                    if (cont == 1) {
                        query += " i.produto.ncm.codigo like :ncm" + cont;
                    } else {
                        query += " or i.produto.ncm.codigo like :ncm" + cont;
                    }
                    // Appending % makes each entry a prefix match, so "0201" matches any NCM code
                    // that starts with those digits.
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
                        query += " n.unidadeFatCliente.cliente.faturamento.categoriaPessoa.identificador  = :categoria" + cont;
                    } else {
                        query += " or n.unidadeFatCliente.cliente.faturamento.categoriaPessoa.identificador  = :categoria" + cont;
                    }
                    // Category identifiers are trimmed and parsed as Long, so a non-numeric entry
                    // throws NumberFormatException.
                    parametros.put("categoria" + cont, Long.valueOf(idCategoria.trim()));
                    cont++;
                }
                query += ")";
            }

            // CFOP codes are bound as strings and compared for equality, not as prefixes.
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

            // Grouping by city code yields one summed row per customer city.
            query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";
            // Uses the session from CoreBdUtil, the same source the lookup helpers below query
            // through.
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            // Binds the three situation codes excluded by the base query. Every named parameter in
            // the text must be bound, or the query fails when it runs.
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            // setDate binds date-only values, and BETWEEN includes both ends of the range.
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            // setEntity binds the company, so the comparison uses its identifier.
            q.setEntity("empresa", emp);
            // Binds the filter parameters collected while the text was built. Parameter names and
            // map keys come from the same counter, so they always match.
            for (String nomeParametro : parametros.keySet()) {
                q.setParameter(nomeParametro, parametros.get(nomeParametro));
            }
            // Each row comes back as a map keyed by the aliases valorTotal and codIBGE, which the
            // loop below reads.
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                // The sum is cast to Double, so valorTotal must map to a floating-point type. The
                // city code is read as a String.
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou = false;
                // Adds the row's sum to every entry that has the same city code and this category.
                // Entries whose city is null are skipped, so they never absorb later rows.
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) && ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRODUTOS_AGROPECUARIOS)) {
                        v.setValor(v.getValor() + valor);
                        achou = true;
                    }
                }
                if (!achou) {
                    SpedFiscalValorAgregado v = new SpedFiscalValorAgregado();
                    // The city may be null when no Cidade has this code; the entry is still added
                    // with that null city.
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(PRODUTOS_AGROPECUARIOS));
                    valoresAgregados.add(v);
                }
            }

        }

    }

    /**
     * Uses the same query and merging as the agricultural collector. Here the filters come from
     * the other-inputs configuration and entries are tagged with OUTRAS_ENTRADAS_DETALHADAS, so
     * these totals stay separate from the agricultural ones even for the same city.
     */
    private void getTipoOutrasEntradasDetalhadas(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        if (op.getConfigArqFiscaisReg1400OutrasEntradas() != null) {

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
            // valores vindos da configuracao sao passados como parametros da consulta
            HashMap<String, Object> parametros = new HashMap<>();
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
                        query += " n.unidadeFatCliente.cliente.faturamento.categoriaPessoa.identificador  = :categoria" + cont;
                    } else {
                        query += " or n.unidadeFatCliente.cliente.faturamento.categoriaPessoa.identificador  = :categoria" + cont;
                    }
                    parametros.put("categoria" + cont, Long.valueOf(idCategoria.trim()));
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
            for (String nomeParametro : parametros.keySet()) {
                q.setParameter(nomeParametro, parametros.get(nomeParametro));
            }
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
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
     * Sums freight values of own notes in the period, grouped by the company's own city and
     * filtered by the freight-payer types configured for own notes.
     */
    private void getTipoPrestacaoServicosTransporteNFPropria(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {
            // Only the own-note freight-type key is read here. The third-party key in the same
            // configuration is read by the next collector.
            String[] freteEmitente = null;

            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {

                String chave = item.getItem();
                String valor = item.getValor();

                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {

                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_FRETE_NOTA_PROPRIA.getChave())) {
                        freteEmitente = valor.split(";");
                    }

                }
            }

            // The inner joins keep only notes that have transport data and a freight record linked
            // to an RPA receipt generation. Notes lacking either contribute nothing.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.empresa.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
                    + " from NotaFiscalPropria n "
                    + " inner join n.dadosTransNfPropria t "
                    + " inner join n.notaPropriaFreteCtrc c "
                    + " inner join c.geracaoReciboRpa g "
                    + " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";

            // Freight-payer values are parsed with new Short and written into the text, so a
            // non-numeric entry throws NumberFormatException. With no configured value, all
            // freight types are summed.
            if (freteEmitente != null && freteEmitente.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : freteEmitente) {
                    if (cont == 1) {
                        query += " t.tipoFrete.fretePorConta = " + new Short(n);
                    } else {
                        query += " or t.tipoFrete.fretePorConta = " + new Short(n);
                    }
                    cont++;
                }
                query += ")";
            }

            // Because the company is fixed by parameter, grouping by the company's city normally
            // yields at most one row.
            query += " group by n.empresa.pessoa.endereco.cidade.codIbgeCompleto";

            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // No filter parameters are bound here, because the freight types are already written
            // into the text.
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou = false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    // Merges into the PRESTACAO_SERV_TRANSPORTE entry for the city, which the
                    // third-party collector may also add to afterwards.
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
     * Sums freight values of third-party notes, filtering by entry date instead of issue date and
     * grouping by the supplier's city.
     */
    private void getTipoPrestacaoServicosTransporteNFTerceiros(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {
            String[] freteDestinatario = null;

            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {

                String chave = item.getItem();
                String valor = item.getValor();

                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {

                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_FRETE_NOTA_TERCEIROS.getChave())) {
                        freteDestinatario = valor.split(";");
                    }

                }
            }

            // Only third-party notes with a freight record linked to an RPA receipt generation are
            // counted.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto as codIBGE "
                    + " from NotaFiscalTerceiros n "
                    + " inner join n.notaTerceirosFreteCtrc c "
                    + "inner join c.geracaoReciboRpa g "
                    + " where n.dataEntrada between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";

            // Here the freight-payer type is read from the note itself rather than from separate
            // transport data.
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

            query += " group by n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto";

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
                    // An entry created by the own-note transport collector for the same city
                    // receives this sum as well.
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
     * Returns the cached city when one is present. Otherwise it queries by code, capped at one
     * result so that uniqueResult does not fail on duplicate codes.
     */
    private Cidade getCidadeFromCodigoIBGECompleto(String codIBGE) {
        if (hashCidades.get(codIBGE) != null) {
            return (Cidade) hashCidades.get(codIBGE);
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c from Cidade c where c.codIbgeCompleto = :codIbge");
        q.setString("codIbge", codIBGE);
        q.setMaxResults(1);
        Cidade c = (Cidade) q.uniqueResult();
        // Null results are not cached, so a missing code triggers a new query every time it
        // appears.
        if (c != null) {
            hashCidades.put(codIBGE, c);
        }
        return c;
    }

    /**
     * Uses the same caching and single-result lookup as for cities, keyed by the category
     * identifier.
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
