/*
 * Builds the per-city value totals for the ICMS 1400 register from one company's notes in a date
 * range. getDadosValoresAgregados runs five private collectors in a fixed order. Each collector
 * reads its filter keys from an OpcoesImpostos configuration, builds an HQL query with OR groups
 * for the configured values, and sums amounts grouped by a city IBGE code. All collectors merge
 * their rows into one shared list: a row adds to an entry whose city code and index-table
 * identifier both match, or else it is appended as a new entry. Two instance caches keep the
 * Cidade and TabIndiceUFParticipacaoMunicipio rows already looked up, for as long as the object
 * lives.
 */
package selverio.service.impl.spedfiscal.versao015.util.bloco1;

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
 * Holds only lookup caches and three index identifiers. The result list is passed into each
 * collector, so one instance can be called repeatedly, and its caches carry over between calls.
 */
public class UtilBDSpedFiscalBloco1400 {

    /**
     * Cache from full IBGE code to Cidade. Only getCidadeFromCodigoIBGECompleto fills it, and only
     * with cities it found, so a missing code is queried again each time it appears.
     */
    private HashMap hashCidades = new HashMap();
    /**
     * Cache from identifier to index-table row, filled the same way by
     * getTabIndiceUFParticipacaoMunicipio. Only the three identifier fields below are ever passed
     * as keys.
     */
    private HashMap hashTabMunicipio = new HashMap();
    // identificadores de TabIndiceUFParticipacaoMunicipio
    private Long OUTRAS_ENTRADAS_DETALHADAS = 3L;
    /**
     * All three transport collectors tag their entries with this identifier, so transport rows
     * from any of them with the same city code are summed into one entry.
     */
    private Long PRESTACAO_SERV_TRANSPORTE = 4L;
    private Long PRODUTOS_AGROPECUARIOS = 5L;

    /**
     * Returns a new list on each call. If all three 1400 configurations in op are null, it returns
     * an empty list without running a query. Product, other-entry and transport entries carry
     * different identifiers, so the merge checks keep the three groups apart even for the same
     * city.
     */
    public List<SpedFiscalValorAgregado> getDadosValoresAgregados(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op) {

        List<SpedFiscalValorAgregado> valoresAgregados = new ArrayList<SpedFiscalValorAgregado>();
        getTipoProdutosAgropcuarios(dataIn, dataFim, emp, op, valoresAgregados);
        getTipoOutrasEntradasDetalhadas(dataIn, dataFim, emp, op, valoresAgregados);
        getTipoPrestacaoServicosTransporteNFPropriaSaida(dataIn, dataFim, emp, op, valoresAgregados);
        getTipoPrestacaoServicosTransporteNFPropriaEntrada(dataIn, dataFim, emp, op, valoresAgregados);
        getTipoPrestacaoServicosTransporteNFTerceirosEntrada(dataIn, dataFim, emp, op, valoresAgregados);

        return valoresAgregados;
    }

    /**
     * Sums item totals of own notes that match the agricultural-products configuration, grouped by
     * the client unit's city code, and merges them under PRODUTOS_AGROPECUARIOS. The method does
     * nothing when that configuration is null.
     */
    private void getTipoProdutosAgropcuarios(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        if (op.getConfigArqFiscaisReg1400ProdAgropecuarios() != null) {
            String[] entradasSaidas = null;
            String[] ncms = null;
            String[] categoriasPessoas = null;
            String[] cfops = null;

            // Each recognised key takes its value split on semicolons, so "1;2" becomes two parts.
            // When a key appears in more than one item, the later item overwrites the earlier
            // array. Items with an empty key or value are ignored.
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ProdAgropecuarios().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();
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

            // Base query for own notes in the period for this company, excluding the three
            // situation codes bound below. The configured filters are appended as AND groups, and
            // the group by is appended last, so any new clause must be added before it.
            String query = "select distinct sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE " +
                    " from NotaFiscalPropria n " +
                    " inner join n.itensNotaPropria i " +
                    " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa " +
                    " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";

            // The length check skips the group when the value split into no parts, as ";" does;
            // otherwise the query would get an empty " and  ()".
            if (entradasSaidas != null && entradasSaidas.length > 0) {
                int cont = 1;
                query += " and  (";
                // Entry/exit flags are put into the text as numbers. new Short throws
                // NumberFormatException for any part that is not a plain short, including one with
                // surrounding spaces, because these parts are not trimmed.
                for (String n : entradasSaidas) {
                    // The first term has no "or", so parts "1" and "2" give " and  (
                    // n.naturezaOperacao.entradaSaida = 1 or n.naturezaOperacao.entradaSaida =
                    // 2)".
                    if (cont == 1)
                        query += " n.naturezaOperacao.entradaSaida = " + new Short(n);
                    else
                        query += " or n.naturezaOperacao.entradaSaida = " + new Short(n);
                    cont++;
                }
                query += ")";
            }

            // NCM terms use numbered named parameters instead of inlined text. For ncms
            // "0102;0201" the group reads "i.produto.ncm.codigo like :ncm1 or i.produto.ncm.codigo
            // like :ncm2", and the binding loop further down must use the same 1-based numbering.
            if (ncms != null && ncms.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : ncms) {
                    if (cont == 1)
                        query += " i.produto.ncm.codigo like :ncm" + cont;
                    else
                        query += " or i.produto.ncm.codigo like :ncm" + cont;
                    cont++;
                }
                query += ")";
            }

            if (categoriasPessoas != null && categoriasPessoas.length > 0) {
                int cont = 1;
                query += " and  (";
                // Category ids are trimmed and put into the text as Long values, so "3; 7" works.
                // A non-numeric part throws NumberFormatException before any query runs.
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

            // CFOP codes are matched exactly through :cfop1, :cfop2 and so on. Only the number of
            // parts matters at this point; the codes themselves are bound after the query is
            // created.
            if (cfops != null && cfops.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String codCfop : cfops) {
                    if (cont == 1) {
                        query += " i.itemNotaLivroFiscal.cfop.codigo  = :cfop" + cont;
                    } else {
                        query += " or i.itemNotaLivroFiscal.cfop.codigo  = :cfop" + cont;
                    }
                    cont++;
                }
                query += ")";
            }

            // Grouping by the client unit's city code gives one summed row per city, which is what
            // the merge loop below expects.
            query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";


            // The session comes from the CoreBdUtil singleton, and this class does not close it.
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            // These three situation codes fill the inequality group of the base query, and every
            // collector binds the same three values.
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            // SQL between is inclusive, so notes dated on either boundary day are counted.
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // Each NCM part gets a trailing "%" so the like matches codes that start with it;
            // "0102" binds to :ncm1 as "0102%".
            if (ncms != null) {
                for (int i = 0; i < ncms.length; i++) {
                    q.setString("ncm" + (i + 1), ncms[i] + "%");
                }
            }
            // CFOP parts are bound without wildcards, under the same :cfopN names the clause loop
            // generated.
            if (cfops != null) {
                for (int i = 0; i < cfops.length; i++) {
                    q.setString("cfop" + (i + 1), cfops[i]);
                }
            }
            // Each result row becomes a map keyed by the select aliases, which is why the loop
            // below reads "valorTotal" and "codIBGE" by name.
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);


            // Running the query; an empty result leaves the shared list unchanged.
            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                // The sum is read as a Double and the city code as a String, matching the two
                // select aliases.
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou=false;
                // Every existing entry with the same city code and the agricultural identifier
                // receives the row's sum; entries with a null city are skipped. For example, an
                // entry for code C holding 100.0 and a new row of 50.0 for C ends at 150.0.
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE)&&ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRODUTOS_AGROPECUARIOS)) {
                        v.setValor(v.getValor() + valor);
                        // The scan goes on after the first match, so every matching entry is
                        // updated, not just the first one.
                        achou=true;
                    }
                }
                // No matching entry was found, so a new one is appended with the row's sum as its
                // starting value.
                if(!achou){
                    SpedFiscalValorAgregado v= new SpedFiscalValorAgregado();
                    // The city comes from the cache or the database. If no Cidade has this code,
                    // the entry is added with a null city, which later merge checks skip.
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    // The entry is tagged with the index row loaded for PRODUTOS_AGROPECUARIOS;
                    // later merges compare against that row's identifier.
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(PRODUTOS_AGROPECUARIOS));
                    valoresAgregados.add(v);
                }
            }
        }
    }


    /**
     * Same flow as the agricultural collector, but it reads the other-entries configuration and
     * tags its entries with OUTRAS_ENTRADAS_DETALHADAS. Because the identifier differs, its totals
     * stay in their own entries even for a city that is already listed.
     */
    private void getTipoOutrasEntradasDetalhadas(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {


        if (op.getConfigArqFiscaisReg1400OutrasEntradas() != null) {
            String[] entradasSaidas = null;
            String[] ncms = null;
            String[] categoriasPessoas = null;
            String[] cfops = null;

            // Same four keys, taken from ConstantsEfdIcms1400OutrasEntradas. The last item that
            // carries a key decides its array.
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

            // The query text matches the agricultural one, so the two collectors differ only in
            // which configuration fills the filters and which identifier tags the results.
            String query = "select distinct sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE " +
                    " from NotaFiscalPropria n " +
                    " inner join n.itensNotaPropria i " +
                    " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa " +
                    " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada) ";

            // With no entry/exit key configured, notes of both directions are summed.
            if (entradasSaidas != null && entradasSaidas.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : entradasSaidas) {
                    if (cont == 1)
                        query += " n.naturezaOperacao.entradaSaida = " + new Short(n);
                    else
                        query += " or n.naturezaOperacao.entradaSaida = " + new Short(n);
                    cont++;
                }
                query += ")";
            }

            // The NCM and CFOP groups are joined by AND, so when both keys are set an item must
            // match one NCM prefix and also one CFOP.
            if (ncms != null && ncms.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : ncms) {
                    if (cont == 1)
                        query += " i.produto.ncm.codigo like :ncm" + cont;
                    else
                        query += " or i.produto.ncm.codigo like :ncm" + cont;
                    cont++;
                }
                query += ")";
            }

            // The category filter follows cliente.faturamento from the client unit. Hibernate
            // turns such path navigation into inner joins, so when this group is present, notes
            // whose client lacks that path drop out.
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

            // Parts are compared with the CFOP of the item's book entry, not with any code on the
            // product.
            if (cfops != null && cfops.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String codCfop : cfops) {
                    if (cont == 1) {
                        query += " i.itemNotaLivroFiscal.cfop.codigo  = :cfop" + cont;
                    } else {
                        query += " or i.itemNotaLivroFiscal.cfop.codigo  = :cfop" + cont;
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
            // The binding loops run only for arrays that exist. An array split from ";" is empty
            // and binds nothing, which matches the clause that was skipped.
            if (ncms != null) {
                for (int i = 0; i < ncms.length; i++) {
                    q.setString("ncm" + (i + 1), ncms[i] + "%");
                }
            }
            if (cfops != null) {
                for (int i = 0; i < cfops.length; i++) {
                    q.setString("cfop" + (i + 1), cfops[i]);
                }
            }
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);


            // Rows are merged as in the agricultural collector, but only into entries tagged with
            // OUTRAS_ENTRADAS_DETALHADAS.
            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou=false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE)&&ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), OUTRAS_ENTRADAS_DETALHADAS)) {
                        v.setValor(v.getValor() + valor);
                        achou=true;
                    }
                }
                if(!achou){
                    SpedFiscalValorAgregado v= new SpedFiscalValorAgregado();
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(OUTRAS_ENTRADAS_DETALHADAS));
                    valoresAgregados.add(v);
                }
            }
        }
    }

    /**
     * Sums the freight values of CTRC records linked to own notes with the outgoing flag. It
     * counts clients in the company's UF but in a different city from the company. The
     * freight-type and person-type keys both come from the transport configuration.
     */
    private void getTipoPrestacaoServicosTransporteNFPropriaSaida(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {
            String[] freteEmitente = null;
            String[] tipoPessoa = null;

            // This first pass picks the freight-type key for own notes, and the second pass picks
            // the person-type key. Each keeps the value of the last matching item.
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


            // The transport-data and CTRC joins are inner, so a note without either is left out.
            // The transporter is left-joined, so notes without one still count while no
            // person-type filter is set.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.empresa.pessoa.endereco.cidade.codIbgeCompleto as codIBGE " +
                    " from NotaFiscalPropria n " +
                    " inner join n.dadosTransNfPropria t " +
                    " inner join n.notaPropriaFreteCtrc c " +
                    " left join t.transportador tt " +
                    " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa " +
                    " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)" +
                    " and n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" +
                    " and n.unidadeFatCliente.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade" +
                    " and n.naturezaOperacao.entradaSaida = :faturamentoSaida";


            // Each freight type is wrapped in its own parentheses, so parts "0;2" give " and  (
            // (t.tipoFrete.fretePorConta = 0) or (t.tipoFrete.fretePorConta = 2))".
            if (freteEmitente != null && freteEmitente.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : freteEmitente) {
                    if (cont == 1)
                        query += " (t.tipoFrete.fretePorConta = " + new Short(n) + ")";
                    else
                        query += " or (t.tipoFrete.fretePorConta = " + new Short(n) + ")";
                    cont++;
                }
                query += ")";
            }
            // This group compares a field reached through the left-joined transporter, so once it
            // is added, a note without a transporter no longer matches.
            if (tipoPessoa != null && tipoPessoa.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : tipoPessoa) {
                    if (cont == 1)
                        query += "(tt.pessoa.complemento.tipoPessoa = " + new Short(n) + ")";
                    else
                        query += " or (tt.pessoa.complemento.tipoPessoa = " + new Short(n) + ")";
                    cont++;
                }
                query += ")";
            }


            // Grouping is by the company's own city. Every row belongs to the one bound company,
            // so this returns at most one row, and the whole outgoing freight is credited to the
            // company's city.
            query += " group by n.empresa.pessoa.endereco.cidade.codIbgeCompleto";


            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // The UF comes from the company's address, so the company must have a person, address
            // and city set, or this line throws a NullPointerException.
            q.setEntity("uf", emp.getPessoa().getEndereco().getCidade().getUf());
            // Binds 1 as the direction value, as the faturamentoSaida parameter name indicates;
            // the incoming collector binds 2 to the same field.
            q.setShort("faturamentoSaida", (short) 1);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            // Rows are merged into entries tagged with PRESTACAO_SERV_TRANSPORTE, the identifier
            // shared by all three transport collectors.
            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou=false;
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE)&&ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
                        v.setValor(v.getValor() + valor);
                        achou=true;
                    }
                }
                if(!achou){
                    SpedFiscalValorAgregado v= new SpedFiscalValorAgregado();
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(PRESTACAO_SERV_TRANSPORTE));
                    valoresAgregados.add(v);
                }
            }
        }
    }


    /**
     * Own notes with the entry flag, grouped by the client's city. The freight type comes from
     * TIPO_FRETE_NOTA_PROPRIA, the same key the outgoing own-note method uses.
     */
    private void getTipoPrestacaoServicosTransporteNFPropriaEntrada(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        // Skipped entirely when the transport configuration is null, as in the outgoing collector,
        // so both own-note transport sums depend on the same setting.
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
            for (ConfigArquivosFiscaisItem item : op.getConfigArqFiscaisReg1400ServicosTransporte().getItensConfig()) {
                String chave = item.getItem();
                String valor = item.getValor();
                if (ToolMethods.isStrWithData(chave) && ToolMethods.isStrWithData(valor)) {
                    if (ToolMethods.isEquals(chave, ConstantsEfdIcms1400PrestacaoServTransporte.TIPO_PESSOA.getChave())) {
                        tipoPessoa = valor.split(";");
                    }
                }
            }
            // Differs from the outgoing query in the city it groups by, which is the client's, and
            // in the direction flag. The UF and different-city conditions are the same.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto as codIBGE " +
                    " from NotaFiscalPropria n " +
                    " inner join n.dadosTransNfPropria t " +
                    " inner join n.notaPropriaFreteCtrc c" +
                    " left join t.transportador tt " +
                    " where n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa " +
                    " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)" +
                    " and n.unidadeFatCliente.pessoa.endereco.cidade.uf = :uf" +
                    " and n.unidadeFatCliente.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade" +
                    " and n.naturezaOperacao.entradaSaida = :faturamentoEntrada";


            // The freight-type group is built the same way as in the outgoing collector, so the
            // same configured parts filter both directions.
            if (freteEmitente != null && freteEmitente.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : freteEmitente) {
                    if (cont == 1)
                        query += " (t.tipoFrete.fretePorConta = " + new Short(n) + ")";
                    else
                        query += " or (t.tipoFrete.fretePorConta = " + new Short(n) + ")";
                    cont++;
                }
                query += ")";
            }
            if (tipoPessoa != null && tipoPessoa.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : tipoPessoa) {
                    if (cont == 1)
                        query += "(tt.pessoa.complemento.tipoPessoa = " + new Short(n) + ")";
                    else
                        query += " or (tt.pessoa.complemento.tipoPessoa = " + new Short(n) + ")";
                    cont++;
                }
                query += ")";
            }


            // One row per client city code inside the company's UF; the where clause already
            // excludes the company's own city.
            query += " group by n.unidadeFatCliente.pessoa.endereco.cidade.codIbgeCompleto";


            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // Same precondition on the company's address chain as in the outgoing collector.
            q.setEntity("uf", emp.getPessoa().getEndereco().getCidade().getUf());
            // Binds 2 as the direction value, as the faturamentoEntrada parameter name indicates.
            q.setShort("faturamentoEntrada", (short) 2);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou=false;
                // Entries created here can later receive sums from the third-party collector when
                // its city code matches, since both use the transport identifier.
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE)&&ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
                        v.setValor(v.getValor() + valor);
                        achou=true;
                    }
                }
                if(!achou){
                    SpedFiscalValorAgregado v= new SpedFiscalValorAgregado();
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(PRESTACAO_SERV_TRANSPORTE));
                    valoresAgregados.add(v);
                }
            }
        }
    }

    /**
     * Sums CTRC freight values of third-party notes by entry date, grouped by the supplier's city,
     * for suppliers in the company's UF but outside its city. It uses the third-party freight-type
     * key and binds no direction flag.
     */
    private void getTipoPrestacaoServicosTransporteNFTerceirosEntrada(Date dataIn, Date dataFim, Empresa emp, OpcoesImpostos op, List<SpedFiscalValorAgregado> valoresAgregados) {

        if (op.getConfigArqFiscaisReg1400ServicosTransporte() != null) {
            String[] freteDestinatario = null;
            String[] tipoPessoa = null;

            // Here the freight type comes from TIPO_FRETE_NOTA_TERCEIROS, while the person-type
            // key is the same one the own-note collectors read.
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


            // Filters by dataEntrada instead of the emission date, so a note issued before the
            // period but entered within it is counted.
            String query = "select distinct sum(c.valorFreteCtrc) as valorTotal, n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto as codIBGE " +
                    " from NotaFiscalTerceiros n " +
                    " inner join n.notaTerceirosFreteCtrc c" +
                    " where n.dataEntrada between :dataIn and :dataFim and n.empresa = :empresa " +
                    " and n.unidadeFatFornecedor.pessoa.endereco.cidade.uf = :ufEmpresa" +
                    " and (n.situacaoDocumento.codigo <> :cancelado and n.situacaoDocumento.codigo <> :canceladoExt and n.situacaoDocumento.codigo <> :denegada)" +
                    " and n.unidadeFatFornecedor.pessoa.endereco.cidade <> n.empresa.pessoa.endereco.cidade ";


            // The freight type is read from the note itself, not from separate transport data as
            // in the own-note queries.
            if (freteDestinatario != null && freteDestinatario.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : freteDestinatario) {
                    if (cont == 1)
                        query += " n.tipoFrete.fretePorConta = " + new Short(n);
                    else
                        query += " or n.tipoFrete.fretePorConta = " + new Short(n);
                    cont++;
                }
                query += ")";
            }
            // The transporter is reached by a path on the note, which Hibernate makes an inner
            // join, so notes without a transporter are excluded once this group is added.
            if (tipoPessoa != null && tipoPessoa.length > 0) {
                int cont = 1;
                query += " and  (";
                for (String n : tipoPessoa) {
                    if (cont == 1)
                        query += " n.transportador.pessoa.complemento.tipoPessoa = " + new Short(n);
                    else
                        query += " or n.transportador.pessoa.complemento.tipoPessoa = " + new Short(n);
                    cont++;
                }
                query += ")";
            }


            // One summed row per supplier city code.
            query += " group by n.unidadeFatFornecedor.pessoa.endereco.cidade.codIbgeCompleto";


            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setString("cancelado", "02");
            q.setString("canceladoExt", "03");
            q.setString("denegada", "04");
            q.setDate("dataIn", dataIn);
            q.setDate("dataFim", dataFim);
            q.setEntity("empresa", emp);
            // Bound under a different name from the own-note queries; it must stay equal to
            // ":ufEmpresa" in the query text.
            q.setEntity("ufEmpresa", emp.getPessoa().getEndereco().getCidade().getUf());
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);


            List lista = q.list();
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Double valor = (Double) h.get("valorTotal");
                String codIBGE = (String) h.get("codIBGE");
                Boolean achou=false;
                // Merges into entries from either own-note transport collector when the city code
                // matches, as well as into entries this collector appended for earlier rows.
                for (SpedFiscalValorAgregado v : valoresAgregados) {
                    if (v.getCidade() != null && ToolMethods.isEquals(v.getCidade().getCodIbgeCompleto(), codIBGE)&&ToolMethods.isEquals(v.getTabIndiceUFParticipacaoMunicipio().getIdentificador(), PRESTACAO_SERV_TRANSPORTE)) {
                        v.setValor(v.getValor() + valor);
                        achou=true;
                    }
                }
                if(!achou){
                    SpedFiscalValorAgregado v= new SpedFiscalValorAgregado();
                    v.setCidade(getCidadeFromCodigoIBGECompleto(codIBGE));
                    v.setValor(valor);
                    v.setTabIndiceUFParticipacaoMunicipio(getTabIndiceUFParticipacaoMunicipio(PRESTACAO_SERV_TRANSPORTE));
                    valoresAgregados.add(v);
                }
            }
        }
    }

    /**
     * Returns the Cidade whose full IBGE code equals the argument, taken from the cache when
     * present and otherwise queried. It returns null when no city has that code.
     */
    private Cidade getCidadeFromCodigoIBGECompleto(String codIBGE) {
        if (hashCidades.get(codIBGE) != null)
            return (Cidade) hashCidades.get(codIBGE);

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c from Cidade c where c.codIbgeCompleto = :codIbge");
        q.setString("codIbge", codIBGE);

        // Limiting the query to one row keeps uniqueResult from throwing when several cities share
        // a code; the database then decides which one comes back.
        q.setMaxResults(1);

        Cidade c = (Cidade) q.uniqueResult();
        // Only cities that were found go into the cache, so an unknown code is queried again on
        // every call.
        if (c != null)
            hashCidades.put(codIBGE, c);
        return c;
    }

    /**
     * Same cached lookup for the index table by identifier. Callers pass only the three identifier
     * fields, so the cache holds at most three rows.
     */
    private TabIndiceUFParticipacaoMunicipio getTabIndiceUFParticipacaoMunicipio(Long identificador) {
        if (hashTabMunicipio.get(identificador) != null)
            return (TabIndiceUFParticipacaoMunicipio) hashTabMunicipio.get(identificador);

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct c from TabIndiceUFParticipacaoMunicipio c where c.identificador = :identificador");
        q.setLong("identificador", identificador);

        // Same single-row limit as the city lookup, for the same reason.
        q.setMaxResults(1);

        TabIndiceUFParticipacaoMunicipio t = (TabIndiceUFParticipacaoMunicipio) q.uniqueResult();
        // A missing row is not cached, so its identifier is queried again on the next call.
        if (t != null)
            hashTabMunicipio.put(identificador, t);
        return t;
    }
}
