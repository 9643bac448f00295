/*
 * Assembles the C block of a PIS/COFINS digital bookkeeping file from purchase invoices
 * (NotaFiscalTerceiros) whose entry date falls in a period, using Hibernate HQL queries. The
 * public entry point first finds the distinct supplier CNPJs. For each CNPJ it loads the invoices,
 * and for each invoice it loads the observations, referenced processes and items. Only when at
 * least one CNPJ is found does it run the period-wide queries for participants, products,
 * operation natures, units of measure and chart-of-accounts entries. Each query turns its rows
 * into alias-keyed maps that are copied into register objects.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.IncidenciaPisCofins;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.TokenObsIntFiscoNFTerceiros;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg190;
import selverio.service.impl.spedpiscofins.versao003.model.Reg200;
import selverio.service.impl.spedpiscofins.versao003.model.Reg400;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.RegCNPJ;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC010;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC111;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC170;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so each call depends only on its arguments and on the session that CoreBdUtil
 * returns to each private method.
 */
public class UtilBDBlocoC100NotaTerceiros {

    /**
     * The C010 list has to be built first because it decides whether any of the other lists are
     * loaded. For an empty period the returned BlocoC has an empty C010 list, and the other
     * setters are never called on it.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp, List<IncidenciaPisCofins> incidenciasExcluidas) {
        BlocoC b = new BlocoC();

        // This call also fills the nested C100, C110, C111 and C170 registers, since each C010
        // loads its own invoices as it is built.
        b.setRegistrosC010(getCnpjFornecedoresNotaTerceirosBlocoC100(dataIn, dataFim, emp, incidenciasExcluidas));
        // The auxiliary queries below filter only on period, company, model code, situation code
        // and PIS/COFINS amounts. They do not apply the model 55 energy-CFOP rule that was used to
        // find the CNPJs.
        if ((b.getRegistrosC010() != null) && (!b.getRegistrosC010().isEmpty())) {
            // Unlike the other loaders, this one writes straight into b (participants and
            // establishments) instead of returning a list.
            getParticipantesNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, emp, b);
            b.setProdutos(getProdutosNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setNatOperacao(getNatOperacaoNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setUnidadeMedidas(getUnidMedidasNotasTerceirosBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Returns one RegC010 per distinct supplier CNPJ, taken from invoices of models 01, 1B and 04,
     * plus model 55 invoices that pass the energy-CFOP subquery. Every C010 gets its C100 list
     * from a second query that also requires PIS or COFINS above zero. A CNPJ listed here can
     * therefore end up with an empty C100 list.
     */
    private List<RegC010> getCnpjFornecedoresNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<IncidenciaPisCofins> incidenciasExcluidas) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "select distinct n.unidadeFatFornecedor.pessoa.complemento.cnpj as cnpj "
                + "from NotaFiscalTerceiros n "
                + " where n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or (n.modeloDocFiscal.codigo=:cod4 and (not exists(select it.identificador from ItemNotaTerceiros it "
                + " where it.notaFiscalTerceiros = n  and it.itemNotaLivroFiscal.cfop.cfopEnergiaEletrica = :sim  "; // modelo 55 só entra sem itens de CFOP de energia elétrica
        // count numbers the placeholders incExcluida1, incExcluida2 and so on. The binding loop
        // below must walk the same list in the same order so that each name receives its value.
        int count = 1;
        // The exclusions are added inside the not-exists subquery, so they narrow which
        // energy-CFOP items block a model 55 invoice. With two exclusions the fragment reads "and
        // ( it.incidenciaPisCofins.codigo != :incExcluida1 and it.incidenciaPisCofins.codigo !=
        // :incExcluida2)". A model 55 invoice then qualifies only when every energy-CFOP item it
        // has carries one of the excluded codes.
        if ((incidenciasExcluidas != null) && (!incidenciasExcluidas.isEmpty())) {
            hql += "and (";
            for (IncidenciaPisCofins i : incidenciasExcluidas) {
                if (count == 1) {
                    hql += " it.incidenciaPisCofins.codigo != :incExcluida" + count;
                } else {
                    hql += " and it.incidenciaPisCofins.codigo != :incExcluida" + count;
                }
                count++;
            }
            hql += ")";
        }
        // The four parentheses close, in order, the exists subquery, the not group, the model 55
        // group and the outer model-code group. They must be appended whether or not exclusions
        // were added.
        hql += "))))";
        Query q = s.createQuery(hql);
        // These four model codes appear in every invoice query in this class and have to stay in
        // step across all of them.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // The energy-CFOP flag is stored as a short, and 1 marks a CFOP as an energy one.
        q.setShort("sim", (short) 1);
        // Binds the same count of parameters that were written into the HQL. Binding a name that
        // is absent from the query, or leaving a declared name unbound, makes Hibernate fail.
        if ((incidenciasExcluidas != null) && (!incidenciasExcluidas.isEmpty())) {
            int param = 1;
            for (IncidenciaPisCofins i : incidenciasExcluidas) {
                q.setParameter("incExcluida" + param, i.getCodigo());
                param++;
            }
        }
        // With this transformer each row comes back as a map keyed by the "as" aliases, so every
        // h.get key below must match an alias in the query text exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ret = q.list();
        List<RegC010> toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC010 r = new RegC010();
            r.setCnpj((String) h.get("cnpj"));
            // Runs one invoice query per CNPJ, and that query in turn runs up to three more
            // queries per invoice, so the number of queries grows with the number of invoices.
            r.setRegistrosC100(getNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, emp, r.getCnpj()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Loads the C100 registers for one supplier CNPJ in the period. Only invoices of the four
     * model codes with a PIS or COFINS value above zero are included. The CNPJ is matched through
     * unidadeFatFornecedor.fornecedor.pessoa, which is a different path from the one the caller
     * used to collect the CNPJs.
     */
    private List<RegC100> getNotasFiscaisTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, String cnpj) {
        Session s = CoreBdUtil.getInstance().getSession();
        // tipoFrete and condicoesPagamento are left-joined, so an invoice without them is still
        // returned, with null tpCond and codTpFrete. The defaults further down handle those nulls.
        // The constant entSai column is selected but never read.
        Query q = s.createQuery("select 0 as entSai, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj as cnpj, "
                + "tf.opcao as codTpFrete, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, "
                + "n.dataEmissao as dataEmissao, "
                + "n.dataEntrada as dataEntSai, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + "cp.tpCondicao as tpCond, "
                + "n.valoresNfTerceiros.valorFrete as vlrFrete, "
                + "n.valoresNfTerceiros.valorSeguro as vlrSeguro, "
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                + "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + "n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
                + "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, "
                + "n.valoresNfTerceiros.valorIpiIndustria as vlrIpi, "
                + "n.valoresNfTerceiros.valorPis as vlrPis, "
                + "n.valoresNfTerceiros.valorCofins as vlrCofins, "
                + "n.valoresNfTerceiros.valorCofinsST as vlrCofinsST, "
                + "n.valoresNfTerceiros.valorPisSt as vlrPisST, "
                + "n.identificador as identificador "
                + "from NotaFiscalTerceiros n "
                + " left join n.tipoFrete tf left join n.condicoesPagamento cp where "
                + " (n.modeloDocFiscal.codigo=:cod1 or "
                + " n.modeloDocFiscal.codigo=:cod2 or "
                + "  n.modeloDocFiscal.codigo=:cod3 or "
                + " n.modeloDocFiscal.codigo=:cod4)"
                + "and "
                + " n.dataEntrada between :dataIn and :dataFim and "
                + " n.empresa=:empresa "
                + "and "
                + " n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj = :cnpj "
                + " and (n.valoresNfTerceiros.valorCofins > 0 or n.valoresNfTerceiros.valorPis > 0)");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cnpj", cnpj);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ret = q.list();
        List<RegC100> toRet = new ArrayList<>();
        // temp and listaCNPJ collect each distinct CNPJ only once, using a linear contains check.
        List<String> temp = new ArrayList<>();
        List<RegCNPJ> listaCNPJ = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            r.setNumeroDoc((Integer) h.get("numNota"));
            // Prints the number of every invoice processed to standard output.
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // Always 0 here, because every invoice read by this class is an incoming one.
            r.setEntSaiNatOP(0);
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Set to 1 for every invoice read here.
            r.setIndTipoEmitente(1);
            // A missing payment condition (null from the left join) becomes 2. Otherwise the
            // stored tpCond short is used as is.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            // A missing freight type becomes 9. Otherwise the stored option value is used.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // No value is read for this field; it is always set to zero.
            r.setValorAbatNT(0.0);
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorCofinsSt((Double) h.get("vlrCofinsST"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorFrete((Double) h.get("vlrFrete"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
            r.setValorIpi((Double) h.get("vlrIpi"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setValorPisSt((Double) h.get("vlrPisST"));
            r.setValorSeguro((Double) h.get("vlrSeguro"));
            // Derived in the query as product value plus service value. For example, 100.0 in
            // products and 20.0 in services gives 120.0.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCnpj((String) h.get("cnpj"));

            // Keeps the first occurrence of each CNPJ. Since the query already filters on a single
            // CNPJ, at most one entry is added.
            if (!temp.contains(r.getCnpj())) {
                temp.add(r.getCnpj());
                RegCNPJ rc = new RegCNPJ();
                rc.setCnpj(r.getCnpj());
                listaCNPJ.add(rc);
            }

            // sitDoc comes from an inner path in the query and is dereferenced directly, with no
            // null check.
            String sitDoc = r.getCodSituacaoDoc();
            boolean docCancInut = sitDoc.equalsIgnoreCase("02")
                    || sitDoc.equalsIgnoreCase("03")
                    || sitDoc.equalsIgnoreCase("05")
                    || sitDoc.equalsIgnoreCase("04");
            // For situation codes 02, 03, 04 and 05 the C100 is kept, but its observations,
            // processes and items are never queried and stay at whatever RegC100 holds by default.
            // Every other code loads all three.
            if (!docCancInut) {
                r.setObservacoes(getObservacoesBlocoC100(r.getIdentificador()));
                r.setProcessosReferenciados(getProcessosReferenciadosBlocoC100(r.getIdentificador()));
                r.setItensDocumento(getItensDocumentoNotaTerceirosBlocoC100(r.getIdentificador()));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * The inner join returns only the processes linked to the invoice, so an invoice with none
     * yields an empty list rather than null.
     */
    private List<RegC111> getProcessosReferenciadosBlocoC100(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select p.nrProcesso as nrProcesso, "
                + "p.tipoProcesso.codigo as codTipoProcesso "
                + "from NotaFiscalTerceiros n "
                + "inner join n.processosReferenciados p "
                + "where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        // setLong takes a primitive, so a null idNota fails here when it is unboxed.
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ret = q.list();
        List<RegC111> toRet = new ArrayList<>();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            // The origin code is taken from the process type's code column, read as a Short.
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds the participant (Reg150) list from the supplier person of every invoice that passes
     * the period, model, situation and PIS/COFINS filters. It stores that list and an empty
     * establishments list on b.
     */
    private void getParticipantesNotasFiscaisTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp, BlocoC b) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct applies to the whole row, so one person appears once unless two invoices yield
        // different values for a selected column. The person is reached through
        // unidadeFatFornecedor.pessoa, the same path the CNPJ query uses.
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, "
                + "p.endereco.numero as numero, "
                + "p.endereco.logradouro as logradouro, "
                + "p.endereco.complemento as complemento, "
                + "p.endereco.bairro as bairro, "
                + "p.complemento.cnpj as cnpj, "
                + "p.complemento.inscEst as inscEst, "
                + "p.complemento.suframa as suframa, "
                + "p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, "
                + "p.endereco.cidade.uf.codIbge as codUf, "
                + "p.endereco.cidade.codIbge as codCidade, "
                + "p.endereco.cidade.uf.sigla as siglaUF, "
                + " p.complemento.inscricaoMunicipal as inscMun "
                + "from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u inner join u.pessoa p where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // Only situation codes 00, 01, 06, 07 and 08 are accepted here. The same five codes are
        // repeated in the product, nature, unit and account queries below.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ret = q.list();
        List<Reg150> participantes = new ArrayList<>();
        // No rows are ever added, so an empty list is always stored on b.
        List estabelecimentos = new ArrayList<>();
        // The selected inscMun and siglaUF columns are not copied into Reg150.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // Complemento keeps the CPF of a natural person in its cnpj column.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            participantes.add(r);
        }
        b.setParticipantes(participantes);
        b.setEstabelecimentos(estabelecimentos);
    }

    /**
     * Returns the items of one invoice as C170 registers in item-number order. Each item must have
     * product, unit, fiscal model, ICMS, IPI and PIS/COFINS incidences, nature of operation and a
     * book-entry line, because those are reached by implicit paths. Only the two chart-of-accounts
     * links are left-joined, so a missing account gives null planoContaCred or planoContaDeb
     * without dropping the item.
     */
    private List<RegC170> getItensDocumentoNotaTerceirosBlocoC100(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The order by numeroItem fixes the order of the returned list, and with it the order of
        // the C170 registers under the C100.
        Query q = s.createQuery("select   p.produto.identificador as idProduto, "
                + "p.numeroItem as numeroItem, "
                + "p.produto.nome as nomeProduto, "
                + "p.quantidadeTotal as quantidade, "
                + "p.unidadeMedida.sigla as sigla, "
                + "p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                + "p.valorDesconto as valorDesconto, "
                + "p.modeloFiscal.movimentacaoFisica as movimentacaoFisica, "
                + "p.incidenciaIcms.codigo as codIncidenciaIcms, "
                + "p.itemNotaLivroFiscal.cfop.codigo as cfop, "
                + "p.naturezaOperacao.identificador as idNatOperacao, "
                + "p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "
                + "p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "
                + "p.itemNotaLivroFiscal.vrIcms as valorIcms, "
                + "p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
                + "p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "
                + "p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "
                + "p.incidenciaIpi.codigo as codIncidenciaIpi, "
                + "p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "
                + "p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "
                + "p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "
                + "p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "
                + "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + "p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + "p.itemNotaLivroFiscal.vrBCPis as bcPis, "
                + "p.itemNotaLivroFiscal.vrPis as vrPis, "
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + "p.itemNotaLivroFiscal.vrBCCofins as bcCofins, "
                + "p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + "pCred.codigo as planoContaCred, "
                + "pDeb.codigo as planoContaDeb, "
                + "p.naturezaOperacao.entradaSaida as natEntSaida "
                + "from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros p "
                + " left join p.planoContaCred pCred "
                + "left join p.planoContaDeb pDeb "
                + "where n.identificador  = :idNota "
                + "order by p.numeroItem");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ret = q.list();
        List<RegC170> toRet = new ArrayList<>();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();

            // The product identifier, a Long, is used directly as the item code.
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setMovimentacaoFisica((Short) h.get("movimentacaoFisica"));
            r.setCfop((String) h.get("cfop"));
            r.setCodNatOperacao((Long) h.get("idNatOperacao"));

            r.setCstIcms((String) h.get("codIncidenciaIcms"));
            r.setValorBCIcms((Double) h.get("vrIcmsTrib"));
            r.setAliqIcms((Double) h.get("aliquotaIcms"));
            r.setVlrIcms((Double) h.get("valorIcms"));
            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));

            r.setCstIpi((String) h.get("codIncidenciaIpi"));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            // The IPI amount is the sum of the industry and commerce portions. For example, 10.0
            // plus 2.5 gives 12.5. If either value is null, the unboxing throws.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));

            // PIS and COFINS share one incidence code, so the same value is used for both CSTs.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // The PIS base is copied only when the rate is positive. With a rate of 0 the base
            // stays unset, even when the row holds one.
            if (r.getAliqPis() > 0) {
                r.setVlrBCPis((Double) h.get("bcPis"));
            }

            // Same source as the PIS CST, because the item has a single PIS/COFINS incidence.
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            // Same rule as PIS: the COFINS base is set only for a positive COFINS rate.
            if (r.getAliqCofins() > 0) {
                r.setBcCofins((Double) h.get("bcCofins"));
            }

            // Taken from the nature of operation, not from the invoice, so it reflects that
            // nature's entry/exit setting.
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((String) h.get("planoContaCred"));
            r.setPlanoDeb((String) h.get("planoContaDeb"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds one Reg200 per distinct product found on the items of qualifying invoices in the
     * period. NCM and genre are left-joined, so products without them still appear, with null
     * codes.
     */
    private List<Reg200> getProdutosNotasFiscaisTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Every selected column belongs to the product, so distinct collapses a product bought
        // many times into one row.
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, "
                + "i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "i.produto.aliquotaIcms as aliquotaIcms "
                + "from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i left join i.produto.ncm nc "
                + "left join i.produto.genero g where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ret = q.list();
        List<Reg200> toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            // The Long identifier is stored as text. For example, 42 becomes "42".
            r.setIdProduto(idProduto.toString());
            // Every product record gets type 0 here.
            r.setTipoItemProdServ((short) 0);
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists each distinct nature of operation used by items on qualifying invoices, as an id and
     * description pair.
     */
    private List<Reg400> getNatOperacaoNotasFiscaisTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The nature is reached through an implicit path, so items without a nature are not
        // returned by this query.
        Query q = s.createQuery("select distinct  i.naturezaOperacao.identificador as idNatOperacao, "
                + "i.naturezaOperacao.descricao as descNatOperacao "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.itemNotaTerceiros i where "
                + "(n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ret = q.list();
        List<Reg400> toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds the C110 observations of one invoice from two sources. The first is the invoice's
     * fiscal-interest observations, whose text is assembled from tokens. The second is its plain
     * note observations. Both are keyed by the identifier of the linked billing observation
     * (obsFaturamento).
     */
    private List<RegC110> getObservacoesBlocoC100(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selecting the collection yields one row per linked fiscal-interest observation entity,
        // which the transformer puts under the obsIntFisco key.
        String hql = "select distinct n.observacoesIntFisco as obsIntFisco "
                + "from NotaFiscalTerceiros n  "
                + "where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ret = q.list();
        List<RegC110> toRet = new ArrayList<>();
        // temp is shared by both loops, so an identifier seen in the first loop blocks any note
        // observation with the same identifier in the second. When both exist, the fiscal-interest
        // text wins.
        List<Long> temp = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObservacaoIntFiscoNFTerceiros ob = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
            // Assumes every observation has a billing observation attached; it is dereferenced
            // with no null check.
            if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                // Text is built as "chave: valor." for each token, with no separator between
                // tokens. For example, tokens (A,1) and (B,2) give "A: 1.B: 2.". With no tokens
                // the text is the empty string.
                String comp = "";
                for (Object obj : ob.getTokens()) {
                    TokenObsIntFiscoNFTerceiros t = (TokenObsIntFiscoNFTerceiros) obj;
                    comp += t.getChave() + ": " + t.getValor() + ".";
                }
                RegC110 r = new RegC110();
                r.setDescricao(ob.getObsFaturamento().getNome());
                r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                r.setTexto(comp);
                toRet.add(r);
                temp.add(ob.getObsFaturamento().getIdentificador());
            }
        }
        // Reuses s, q and ret for the second source. The idNota parameter must be bound again
        // because q is a new query.
        hql = "select distinct n.observacaoNotaTerceiros as obsEstNota "
                + "from NotaFiscalTerceiros n  "
                + "where n.identificador  = :idNota";
        q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObservacaoNotaTerceiros ob = (ObservacaoNotaTerceiros) h.get("obsEstNota");
            // Adds a note observation only if its billing observation identifier is not already in
            // temp from either loop. Its text is the stored content, used as is.
            if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                RegC110 r = new RegC110();
                r.setDescricao(ob.getObsFaturamento().getNome());
                r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                r.setTexto(ob.getConteudo());
                toRet.add(r);
                temp.add(ob.getObsFaturamento().getIdentificador());
            }
        }
        return toRet;
    }

    /**
     * For each distinct pairing of item unit and product unit on qualifying invoices, adds two
     * Reg190 entries: one for the item's unit and one for the product's own unit.
     */
    private List<Reg190> getUnidMedidasNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct applies to the six-column row, so the same unit can appear in several rows when
        // it is paired with different partners.
        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + "i.unidadeMedida.descricao as descricao,"
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "i.produto.unidadeMedida.sigla as siglaProd, "
                + "i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.itemNotaTerceiros i where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ret = q.list();
        List<Reg190> toRet = new ArrayList<>();
        // The list is not deduplicated. A row where item and product share unit UN yields two
        // identical UN entries, and a unit that appears in several rows is added once per row.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            // A fresh instance is needed here. Reusing r would overwrite the entry that was just
            // added.
            r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
            r.setCodUnidMedida((String) h.get("siglaProd"));
            r.setDescUnidMedida((String) h.get("descricaoProd"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds Reg500 chart-of-accounts entries from the debit accounts of items on qualifying
     * invoices. Credit accounts are not queried here.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The debit account is reached through an implicit path, and distinct collapses repeated
        // uses of the same account into one row.
        Query q = s.createQuery("select distinct  i.planoContaDeb.identificador as idPlanoDeb, "
                + "i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                + "i.planoContaDeb.marca as marcaDeb, "
                + "i.planoContaDeb.codigo as codContaDeb, "
                + "i.planoContaDeb.descricao as descricaoContaDeb, "
                + "i.planoContaDeb.naturezaOperacaoPC.codigo as natOpPC "
                + "from NotaFiscalTerceiros n  "
                + "inner join n.itemNotaTerceiros i where "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  "
                + "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> ret = q.list();
        List<Reg500> toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
            // Skips rows whose debit account id is null, zero or negative. Only positive ids
            // become Reg500 entries.
            if ((idPlanoContaDeb != null) && (idPlanoContaDeb > 0L)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }
}
