/*
 * Builds the SpedFiscalValorAgregado entries for one company and date range, one per pair of city
 * and TabIndiceUFParticipacaoMunicipio identifier, by running HQL sums over own and third-party
 * notes. getDadosValoresAgregados runs five collectors in a fixed order, all writing into the same
 * list. Each collector reads its filter settings from a config group in OpcoesImpostos, appends
 * AND/OR clauses to a base query, groups by a city IBGE code and merges each result row into the
 * list. The three transport collectors share identifier 4, so their amounts for one city land in
 * one entry. Cidade and TabIndiceUFParticipacaoMunicipio lookups go through two per-instance
 * caches, so reusing an instance saves repeated queries.
 */
package selverio.service.impl.spedfiscal.versao016.util.bloco1;

import com.touchcomp.basementor.constants.enums.configarquivosfiscais.impl.ConstantsEfdIcms1400OutrasEntradas;
import com.touchcomp.basementor.constants.enums.configarquivosfiscais.impl.ConstantsEfdIcms1400PrestacaoServTransporte;
import com.touchcomp.basementor.constants.enums.configarquivosfiscais.impl.ConstantsEfdIcms1400ProdutosAgropecuarios;
import selverio.model.vo.Cidade;
import selverio.model.vo.ConfigArquivosFiscaisItem;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.SpedFiscalValorAgregado;
import selverio.model.vo.TabIndiceUFParticipacaoMunicipio;
import static com.touchcomp.basementortools.tools.methods.ToolMethods.isEquals;
import static com.touchcomp.basementortools.tools.methods.ToolMethods.isStrWithData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds state only in the two lookup caches and the three identifiers, so a new instance starts
 * with empty caches and queries each city and identifier again.
 */
public class UtilBDSpedFiscalBloco1400 {

    /**
     * Maps a full IBGE code to its Cidade. Only found cities are stored, so a code with no
     * matching Cidade is queried again on every request.
     */
    private HashMap hashCidades = new HashMap();
    /**
     * Maps a Long identifier to its TabIndiceUFParticipacaoMunicipio row, filled by
     * getTabIndiceUFParticipacaoMunicipio under the same rule of storing only found rows.
     */
    private HashMap hashTabMunicipio = new HashMap();

    /**
     * Identifiers of TabIndiceUFParticipacaoMunicipio rows. Each collector tags its entries with
     * one of them, and the merge loops match on the tag and the city code together, so one city
     * can hold a separate entry per identifier.
     */
    private Long
            OUTRAS_ENTRADAS_DETALHADAS = 3L,
            PRESTACAO_SERV_TRANSPORTE = 4L,
            PRODUTOS_AGROPECUARIOS = 5L;

    /**
     * Returns a new list each call. New entries are appended in collector order: agricultural
     * products first, then other entries, then transport. A collector whose config group is null
     * adds nothing, so with all groups null the list comes back empty.
     */
    public List<SpedFiscalValorAgregado> getDadosValoresAgregados(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op) {
        List<SpedFiscalValorAgregado> valoresAgregados = new ArrayList<SpedFiscalValorAgregado>();
        getTipoProdutosAgropcuarios(dataIn, dataFim, emp, op, valoresAgregados);
        getTipoOutrasEntradasDetalhadas(dataIn, dataFim, emp, op, valoresAgregados);
        getTipoPrestacaoServicosTransporteNFPropriaSaida(dataIn, dataFim, emp, op, valoresAgregados);
        getTipoPrestacaoServicosTransporteNFPropriaEntrada(dataIn, dataFim, emp, op, valoresAgregados);
        // The third-party transport rows can fold into entries made by the incoming own-note
        // collector. For example, a city whose incoming own notes summed 100.0 and whose
        // third-party notes sum 40.0 ends with one entry of 140.0.
        getTipoPrestacaoServicosTransporteNFTerceirosEntrada(dataIn, dataFim, emp, op, valoresAgregados);
        return valoresAgregados;

    }

    /**
     * Sums item totals of own notes per customer city for the agricultural-products config group
     * and stores them under PRODUTOS_AGROPECUARIOS. op must not be null, since its group is read
     * first.
     */
    private void getTipoProdutosAgropcuarios(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        // With no config group the method returns without any query. Inside, each filter applies
        // only when its key is present with data.
        if (op.getConfigArqFiscaisReg1400ProdAgropecuarios() != null) {

            String[] entradasSaidas = null;
            String[] ncms = null;
            String[] categoriasPessoas = null;
            String[] cfops = null;

            // Each item is a key/value pair. A later item with the same key replaces the earlier
            // array, and items whose key or value has no data are skipped.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ProdAgropecuarios().getItensConfig()) {

                String chave = item.getItem();
                String valor = item.getValor();

                if (isStrWithData(chave) && isStrWithData(valor)) {

                    if (isEquals(chave, ConstantsEfdIcms1400ProdutosAgropecuarios.ENTRADA_SAIDA.getChave())) {
                        // Values are lists separated by semicolons, so "1;2" becomes {"1","2"}.
                        // split drops trailing empty parts but keeps inner ones, so "1;;2" yields
                        // an empty middle element.
                        entradasSaidas = valor.split(";");
                    }

                    if (isEquals(chave, ConstantsEfdIcms1400ProdutosAgropecuarios.NCM.getChave())) {
                        ncms = valor.split(";");
                    }

                    if (isEquals(chave, ConstantsEfdIcms1400ProdutosAgropecuarios.CATEGORIA_PESSOA.getChave())) {
                        categoriasPessoas = valor.split(";");
                    }

                    if (isEquals(chave, ConstantsEfdIcms1400ProdutosAgropecuarios.CFOP.getChave())) {
                        cfops = valor.split(";");
                    }

                }

            }

            // The base query sums item totals per customer city over own notes issued in the range
            // for this company. It leaves out notes whose situation code equals any of the three
            // bound codes. Optional filters are appended after it as AND groups, and the group by
            // comes last.
            String query = "select distinct sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE  from NotaFiscalPropria n  inner join n.itensNotaPropria i  where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";

            // Each filter becomes one parenthesised OR group joined with AND. For example,
            // {"1","2"} adds " and ( n.naturezaOperacao.entradaSaida = 1 or
            // n.naturezaOperacao.entradaSaida = 2)". The counter only decides whether a term gets
            // the leading "or".
            if (entradasSaidas != null && entradasSaidas.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : entradasSaidas) {
                    if (cont == 1) {
                        // new Short(n) parses without trimming. A part such as " 2", or an empty
                        // inner part, throws NumberFormatException, and getDadosValoresAgregados
                        // then ends without returning a list. The parsed number is concatenated
                        // into the text, not bound.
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
                        // NCM values match as prefixes, so "0201" matches any code starting with
                        // 0201. Single quotes in the value are doubled so they stay inside the HQL
                        // string literal.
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
                        // Category ids are trimmed before Long.valueOf, so "3; 7" parses here. A
                        // non-numeric part still throws NumberFormatException.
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
                        // CFOP codes are compared for exact equality as quoted strings, with no
                        // trimming, so "5101 " would not match 5101.
                        query += " i.itemNotaLivroFiscal.cfop.codigo  = '" + codCfop.replace("'", "''") + "'";
                    } else {
                        query += " or i.itemNotaLivroFiscal.cfop.codigo  = '" + codCfop.replace("'", "''") + "'";
                    }
                    cont++;
                }
                query += ")";
            }

            // The group by must be appended after every filter group. Each result row then carries
            // one customer city code and its summed total.
            query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";
            // The session comes from the shared CoreBdUtil instance and is not closed here.
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            // The three situation codes are bound as strings to the placeholders in the base
            // query's exclusion clause.
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            // between includes both dataIn and dataFim.
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            // setEntity binds the Empresa as an entity, so the comparison is made on its
            // identifier.
            q.setEntity("empresa", emp);
            // The transformer turns each row into a map keyed by the select aliases, which is why
            // the loop reads "valorTotal" and "codIBGE".
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            // q.list() is empty when no note passes the filters, and the loop below then adds
            // nothing.
            List lista = q.list();

            for (Object ob : lista) {

                HashMap h = (HashMap) ob;
                // The cast expects the sum as a Double; any other numeric type would throw
                // ClassCastException.
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou = false;

                // The scan does not stop at a match, so it walks the whole list for every row.
                // Only entries tagged with this collector's identifier are candidates.
                for (SpedFiscalValorAgregado v : valoresAgregados) {

                    if (v.getCidade() != null && isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) && isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRODUTOS_AGROPECUARIOS)) {
                        v.setValor(v.getValor() + valor);
                        achou = true;
                    }

                }

                if (!achou) {
                    SpedFiscalValorAgregado v = new SpedFiscalValorAgregado();
                    // The city comes from the per-instance cache, so each IBGE code is looked up
                    // once per instance; if no Cidade matches, the entry gets a null city, which
                    // later merge checks skip.
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    // The tab lookup is cached per identifier, so after the first new entry this
                    // is a map read.
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(PRODUTOS_AGROPECUARIOS));
                    valoresAgregados.add(v);
                }

            }

        }

    }

    /**
     * Same shape as the agricultural collector, but keys come from
     * ConstantsEfdIcms1400OutrasEntradas and entries are tagged OUTRAS_ENTRADAS_DETALHADAS. The
     * query text and the filter building are identical, so only the configured filters tell the
     * two groups apart.
     */
    private void getTipoOutrasEntradasDetalhadas(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        if (op.getConfigArqFiscaisReg1400OutrasEntradas() != null) {

            String[] entradasSaidas = null;
            String[] ncms = null;
            String[] categoriasPessoas = null;
            String[] cfops = null;

            // Keys that match none of the four constants are ignored, as in the agricultural
            // collector.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400OutrasEntradas().getItensConfig()) {

                String chave = item.getItem();
                String valor = item.getValor();

                if (isStrWithData(chave) && isStrWithData(valor)) {

                    if (isEquals(chave, ConstantsEfdIcms1400OutrasEntradas.ENTRADA_SAIDA.getChave())) {
                        entradasSaidas = valor.split(";");
                    }

                    if (isEquals(chave, ConstantsEfdIcms1400OutrasEntradas.NCM.getChave())) {
                        ncms = valor.split(";");
                    }

                    if (isEquals(chave, ConstantsEfdIcms1400OutrasEntradas.CATEGORIA_PESSOA.getChave())) {
                        categoriasPessoas = valor.split(";");
                    }

                    if (isEquals(chave, ConstantsEfdIcms1400OutrasEntradas.CFOP.getChave())) {
                        cfops = valor.split(";");
                    }

                }

            }

            // If both config groups carry the same filters, both collectors produce the same sums
            // per city, each stored under its own identifier.
            String query = "select distinct sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE  from NotaFiscalPropria n  inner join n.itensNotaPropria i  where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";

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

                    // Only entries tagged OUTRAS_ENTRADAS_DETALHADAS are merged here. A city that
                    // already holds an agricultural entry therefore gets a second, separate entry.
                    if (v.getCidade() != null && isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) && isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), OUTRAS_ENTRADAS_DETALHADAS)) {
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
     * Sums CTRC freight values of own notes with entradaSaida 1 and books them under the company's
     * own city. Only notes whose customer is in the company's state but in another city count.
     */
    private void getTipoPrestacaoServicosTransporteNFPropriaSaida(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        // All three transport collectors read this same config group, so a null group removes
        // every transport entry.
        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {

            String[] freteEmitente = null;
            String[] tipoPessoa = null;

            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {

                String chave = item.getItem();
                String valor = item.getValor();

                if (isStrWithData(chave) && isStrWithData(valor)) {

                    if (isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_FRETE_NOTA_PROPRIA.getChave())) {
                        freteEmitente = valor.split(";");
                    }
                }
            }

            // A second pass over the same items picks up the TIPO_PESSOA key. Splitting the work
            // into two passes gives the same arrays as one pass would, since each key sets only
            // its own array.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {

                String chave = item.getItem();
                String valor = item.getValor();

                if (isStrWithData(chave) && isStrWithData(valor)) {
                    if (isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_PESSOA.getChave())) {
                        tipoPessoa = valor.split(";");
                    }

                }

            }

            // The inner joins drop notes that have no transport data or no CTRC freight. The
            // transporter is left-joined, so notes without one are kept unless a person-type
            // filter is added, because a comparison on a missing transporter is never true.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.empresa.pessoa.endereco.cidade.codIbgeCompleto as codIBGE  from NotaFiscalPropria n  inner join n.dadosTransNfPropria t  inner join n.notaPropriaFreteCtrc c  left join t.transportador tt  where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)  and n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf and n.unidadeFatCliente.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade and n.naturezaOperacao.entradaSaida = :faturamentoSaida";

            if (freteEmitente != null && freteEmitente.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : freteEmitente) {
                    if (cont == 1) {
                        // Each freight term is wrapped in its own parentheses. For example,
                        // {"0","1"} gives " and ( (t.tipoFrete.fretePorConta = 0) or
                        // (t.tipoFrete.fretePorConta = 1))".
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
                        // The first person-type term has no leading space, which HQL accepts
                        // because it follows the opening parenthesis.
                        query += "(tt.pessoa.complemento.tipoPessoa = " + new Short(n) + ")";
                    } else {
                        query += " or (tt.pessoa.complemento.tipoPessoa = " + new Short(n) + ")";
                    }
                    cont++;
                }
                query += ")";
            }

            // Every note is filtered to this one company, so grouping by the company's city yields
            // at most one row for this query.
            query += " group by n.empresa.pessoa.endereco.cidade.codIbgeCompleto";
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // Reading the company's state needs emp to have a person, an address and a city. A
            // missing link throws NullPointerException before the query runs.
            q.setEntity("uf", emp.getPessoa().getEndereco().getCidade().getUf());
            // Bound as a short; the incoming own-note query binds 2 in the same place.
            q.setShort("faturamentoSaida", (short) 1);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List lista = q.list();

            for (Object ob : lista) {

                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou = false;

                for (SpedFiscalValorAgregado v : valoresAgregados) {

                    if (v.getCidade() != null && isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) && isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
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
     * Same as the outgoing transport method but for own notes with nature 2, grouped by the
     * customer's city, and it reads the freight types from TIPO_FRETE_NOTA_PROPRIA.
     */
    private void getTipoPrestacaoServicosTransporteNFPropriaEntrada(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {

            String[] freteEmitente = null;
            String[] tipoPessoa = null;

            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {

                String chave = item.getItem();
                String valor = item.getValor();

                if (isStrWithData(chave) && isStrWithData(valor)) {

                    if (isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_FRETE_NOTA_PROPRIA.getChave())) {
                        freteEmitente = valor.split(";");
                    }
                }
            }

            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {

                String chave = item.getItem();
                String valor = item.getValor();

                if (isStrWithData(chave) && isStrWithData(valor)) {
                    if (isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_PESSOA.getChave())) {
                        tipoPessoa = valor.split(";");
                    }

                }

            }

            // Differs from the outgoing query only in the city it selects and groups by, and in
            // the bound entradaSaida value. The condition that the customer is in the same state
            // but another city still applies.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE  from NotaFiscalPropria n  inner join n.dadosTransNfPropria t  inner join n.notaPropriaFreteCtrc c  left join t.transportador tt  where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)  and n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf and n.unidadeFatCliente.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade and n.naturezaOperacao.entradaSaida = :faturamentoEntrada";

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

            // Grouping by customer city can return several rows, one per city that passes the
            // filters.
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
            // Bound as a short, mirroring the 1 used by the outgoing collector.
            q.setShort("faturamentoEntrada", (short) 2);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List lista = q.list();

            for (Object ob : lista) {

                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou = false;

                for (SpedFiscalValorAgregado v : valoresAgregados) {

                    if (v.getCidade() != null && isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) && isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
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
     * Sums CTRC freight values on third-party notes per supplier city, for suppliers in the
     * company's state but in another city. The freight list comes from TIPO_FRETE_NOTA_TERCEIROS
     * and is matched on the note's own freight type, and person types are matched on the note's
     * transporter.
     */
    private void getTipoPrestacaoServicosTransporteNFTerceirosEntrada(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {

            String[] freteDestinatario = null;
            String[] tipoPessoa = null;

            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {

                String chave = item.getItem();
                String valor = item.getValor();

                if (isStrWithData(chave) && isStrWithData(valor)) {
                    if (isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_FRETE_NOTA_TERCEIROS.getChave())) {
                        freteDestinatario = valor.split(";");
                    }
                }
            }

            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {

                String chave = item.getItem();
                String valor = item.getValor();

                if (isStrWithData(chave) && isStrWithData(valor)) {
                    if (isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_PESSOA.getChave())) {
                        tipoPessoa = valor.split(";");
                    }

                }

            }

            // Filters on dataEntrada rather than the issue date used by the own-note queries. A
            // note issued before dataIn but entered within the range therefore counts.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto as codIBGE  from NotaFiscalTerceiros n  inner join n.notaTerceirosFreteCtrc c where n.dataEntrada between :dataIn and :dataFim and n.empresa = :empresa and n.unidadeFatFornecedor.pessoa.endereco.cidade.uf = :ufEmpresa and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) and n.unidadeFatFornecedor.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade ";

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

            if (tipoPessoa != null && tipoPessoa.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : tipoPessoa) {
                    if (cont == 1) {
                        // Unlike the own-note variants, these terms carry no inner parentheses.
                        // The result is the same, since the whole group is already wrapped.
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
            // The state is bound under the placeholder name ufEmpresa here, not uf, so the name
            // must match this query's text.
            q.setEntity("ufEmpresa", emp.getPessoa().getEndereco().getCidade().getUf());
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List lista = q.list();

            for (Object ob : lista) {

                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou = false;

                for (SpedFiscalValorAgregado v : valoresAgregados) {

                    // By this point the list may hold transport entries from both own-note
                    // collectors. A supplier city equal to a customer city from the incoming
                    // own-note query adds into that entry; for example, 100.0 plus 40.0 gives
                    // 140.0.
                    if (v.getCidade() != null && isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE) && isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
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
     * Returns the cached city, or queries by full IBGE code. setMaxResults(1) keeps uniqueResult
     * from throwing when several Cidade rows share the code, returning whichever row the database
     * gives first. A null result is returned but not cached.
     */
    private Cidade getCidadeFromCodigoIBGECompleto(String codIBGE) {
        if (hashCidades.get(codIBGE) != null) {
            return (Cidade) hashCidades.get(codIBGE);
        } else {
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery("select distinct c from Cidade c where c.codIbgeCompleto = :codIbge");
            q.setString("codIbge", codIBGE);
            q.setMaxResults(1);
            Cidade c = (Cidade) q.uniqueResult();
            if (c != null) {
                hashCidades.put(codIBGE, c);
            }
            return c;
        }
    }

    /**
     * Same cache-or-query pattern, keyed by the Long identifier. setMaxResults(1) again limits
     * uniqueResult to one row, and a missing row is returned as null without being cached.
     */
    private TabIndiceUFParticipacaoMunicipio getTabIndiceUFParticipacaoMunicipio(Long identificador) {

        if (hashTabMunicipio.get(identificador) != null) {
            return (TabIndiceUFParticipacaoMunicipio) hashTabMunicipio.get(identificador);
        } else {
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

}
