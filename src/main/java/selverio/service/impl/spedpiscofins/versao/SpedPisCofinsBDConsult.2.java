package selverio.service.impl.spedpiscofins.versao;
import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao.model.Reg150;
import selverio.service.impl.spedpiscofins.versao.model.RegCNPJ;
import selverio.service.impl.spedpiscofins.versao.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC111;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC170;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Reads the data for the PIS/COFINS block C from the database through the shared Hibernate
 * session.
 */
public class SpedPisCofinsBDConsult {

    /**
     * Reads third-party fiscal notes of one company entered within the period and issued by the
     * supplier with the given CNPJ, and builds one C100 record per note, loading its details
     * unless the note is in an excluded situation.
     */
    private List<RegC100> getNotasFiscaisTerceirosBlocoC100(final Date dataIn, final Date dataFim, final Empresa emp, final String cnpj) {

        Session s = CoreBdUtil.getInstance().getSession();
        // Freight type and payment condition are left joins so that notes without them are still
        // returned, with null in those columns.
        Query q = s.createQuery(""
                + "select "
                + "0 as entSai, "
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
                + " left join n.tipoFrete tf left join n.condicoesPagamento cp "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and n.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj = :cnpj");
        // Only notes whose fiscal model code is one of these four values are read.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // The period is matched on entry date, not issue date, and both ends are inclusive.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setString("cnpj", cnpj);

        // Each row comes back as a map keyed by the aliases in the select clause; every h.get key
        // below must match an alias exactly.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        List temp = new ArrayList();
        List listaCNPJ = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();

            // Note number must be present, since the next line calls toString on it.
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setEntSaiNatOP(Short.valueOf((short) 0).shortValue());
            // Entry/exit is forced to 0 for every third-party note, matching the constant selected
            // as entSai.
            r.setEntSaiNatOP(0);
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Third-party notes are always marked with issuer type 1.
            r.setIndTipoEmitente(1);
            // A missing payment condition (left join returned null) is reported as 9.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento((short) 9);
            }
            // A missing freight type (left join returned null) is reported as 9.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }

            r.setSerie((String) h.get("serie"));
            // The non-taxed rebate value is always zero for third-party notes.
            r.setValorAbatNT(0d);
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
            // Goods total is product value plus service value as summed in the query.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCnpj((String) h.get("cnpj"));

            // Each distinct CNPJ is recorded once, in first-seen order; temp holds the plain
            // strings used for the duplicate check.
            if (!temp.contains(r.getCnpj())) {
                temp.add(r.getCnpj());
                RegCNPJ rc = new RegCNPJ();
                rc.setCnpj(r.getCnpj());
                listaCNPJ.add(rc);
            }
            // Situation code must be non-null here, otherwise equalsIgnoreCase throws.
            String sitDoc = r.getCodSituacaoDoc();
            // Documents with situation code 02, 03, 04 or 05 get no observations, referenced
            // processes or items; they are still added to the result with header values only.
            boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
            if (!docCancInut) {
                r.setObservacoes(getObservacoesBlocoC100(r.getIdentificador(), "NotaFiscalTerceiros"));
                r.setProcessosReferenciados(getProcessosReferenciadosBlocoC100(r.getIdentificador(), "NotaFiscalTerceiros"));
                r.setItensDocumento(getItensDocumentoNotaTerceirosBlocoC100(r.getIdentificador()));
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Fills the block's participant list from the suppliers of third-party notes entered in the
     * period; the establishment list is set to an empty list.
     */
    private void getParticipantesNotasFiscaisTerceirosBlocoC100(final Date dataIn, final Date dataFim, final Empresa emp, final BlocoC b) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct on the selected person columns, so a supplier with several notes in the period
        // is listed once.
        Query q = s.createQuery("select distinct "
                + " p.identificador as idPessoa, "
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
                + " inner join n.unidadeFatFornecedor u inner join u.fornecedor c inner join c.pessoa p where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa "
                + "and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
        // The same four model codes as the note query, so participants come from the same set of
        // documents.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // Only notes whose situation code is one of these five values contribute participants.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List participantes = new ArrayList();
        List estabelecimentos = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // Every participant record gets its CPF from the key "dataEntSai", which this query
            // does not select.
            r.setCpf((String) h.get("dataEntSai"));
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
     * Reads the referenced processes of one note by its identifier; an empty list when the note
     * has none.
     */
    private List<RegC111> getProcessosReferenciadosBlocoC100(Long idNota, String tipoNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The entity name is concatenated into the HQL, so tipoNota must be a mapped entity name
        // with a processosReferenciados association.
        String hql = "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso from " + tipoNota + " n inner join n.processosReferenciados p where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota.longValue());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds one item record per row of the note's item lines, ordered by item number.
     */
    private List<RegC170> getItensDocumentoNotaTerceirosBlocoC100(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Quantities are summed across the item's grade rows; every other selected column is in
        // the group by, so one row comes back per item unless grades differ in physical-movement
        // value, in which case the item appears once per distinct value.
        Query q = s.createQuery(""
                + "select "
                + "  p.produto.identificador as idProduto, "
                + "p.numeroItem as numeroItem, "
                + "p.produto.nome as nomeProduto, "
                + "sum(g.quantidade) as quantidade, "
                + "p.unidadeMedida.sigla as sigla, "
                + "p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                + "p.valorDesconto as valorDesconto, "
                + "g.movimentacaoFisica as movimentacaoFisica, "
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
                + "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + "p.itemNotaLivroFiscal.vrPis as vrPis, "
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + "p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + "pCred.codigo as planoContaCred, "
                + "pDeb.codigo as planoContaDeb, p.naturezaOperacao.entradaSaida as natEntSaida "
                + "from NotaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros p  "
                + "inner join p.grade g "
                + "left join p.planoContaCred pCred "
                + "left join p.planoContaDeb pDeb "
                + "where n.identificador  = :idNota group by  "
                + "p.numeroItem,  "
                + "p.produto.identificador, "
                + "p.produto.nome,  "
                + "p.unidadeMedida.sigla, "
                + "p.itemNotaLivroFiscal.valorTotal,  "
                + "p.valorDesconto,  "
                + "g.movimentacaoFisica, "
                + "p.incidenciaIcms.codigo, "
                + "p.itemNotaLivroFiscal.cfop.codigo, "
                + "p.naturezaOperacao.identificador, "
                + "p.itemNotaLivroFiscal.vrIcmsTributado, "
                + "p.itemNotaLivroFiscal.vrIcms, "
                + "p.itemNotaLivroFiscal.aliquotaIcms, "
                + "p.itemNotaLivroFiscal.vrBcCalculoIcmsSt, "
                + "p.itemNotaLivroFiscal.vrIcmsSt, "
                + "p.itemNotaLivroFiscal.aliquotaIcmsST, "
                + "p.incidenciaIpi.codigo, p.itemNotaLivroFiscal.vrIpiTributado, "
                + "p.itemNotaLivroFiscal.aliquotaIpi, "
                + "p.itemNotaLivroFiscal.vrIpiIndustria, "
                + "p.itemNotaLivroFiscal.vrIpiComercio, "
                + "p.incidenciaPisCofins.codigo, "
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto), "
                + "p.itemNotaLivroFiscal.aliquotaPis, "
                + "p.itemNotaLivroFiscal.vrPis, "
                + "p.itemNotaLivroFiscal.aliquotaCofins, "
                + "p.itemNotaLivroFiscal.vrCofins, "
                + "pCred.codigo, pDeb.codigo, "
                + "p.naturezaOperacao.entradaSaida "
                + "order by p.numeroItem");
        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // A null movement value (no grade row carrying it) is treated like a non-1 value and
            // yields 1.
            if (h.get("movimentacaoFisica") != null) {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                // Movement flag is inverted: a stored 1 becomes 0, and any other stored value
                // becomes 1.
                if (movimentacaoFisica.equals((short) 1)) {
                    r.setMovimentacaoFisica((short) 0);
                } else {
                    r.setMovimentacaoFisica((short) 1);
                }
            } else {
                r.setMovimentacaoFisica((short) 1);
            }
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
            // Item IPI is the sum of the industry and commerce IPI values; both must be non-null
            // or unboxing throws.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // The same PIS/COFINS incidence code fills both the PIS and COFINS CST fields.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            // PIS and COFINS share one base: product + insurance + service + accessory expenses +
            // freight - discount. For example 100 + 2 + 0 + 3 + 5 - 10 gives 100.
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((String) h.get("planoContaCred"));
            r.setPlanoDeb((String) h.get("planoContaDeb"));
            toRet.add(r);
        }
        return toRet;
    }    

}
