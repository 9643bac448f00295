/*
 * Reads the company's own issued invoices (NotaFiscalPropria) for a date range through Hibernate
 * HQL and builds the C100 register tree plus the reference registers that go with it. The public
 * entry point loads the C100 list first. For each kept note, that step also loads its C110
 * observations, C111 process references and C170 items by note identifier. Only when the list is
 * non-empty does it run five period-wide queries, for participants, products, operation natures,
 * units and accounts. Every query binds the same model-code literals, date range and company, and
 * requires at least one item whose CFOP has cfopReceitaVendaSped equal to 1. Rows come back as
 * alias-keyed maps and are copied field by field into the register objects.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.IncidenciaPisCofins;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.TokenObsIntFisco;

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
import selverio.service.impl.spedpiscofins.versao003.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC111;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC170;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields. Every method takes its Hibernate session from the CoreBdUtil singleton and runs
 * its own query on it, so calls share no state through this object.
 */
public class UtilBDBlocoC100NotasPropria {

    /**
     * Because getNotasFiscaisPropriasBlocoC100 always returns a list, an empty period gives an
     * empty C100 list and the five reference setters are simply not called. The reference queries
     * filter on situation codes 00, 01, 06, 07 and 08, which the C100 query does not. They also
     * ignore incidenciasExcluidas and the entry PIS/COFINS rule, so their lists can include
     * participants or products of notes that the C100 list left out.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, List<IncidenciaPisCofins> incidenciasExcluidas) {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, incidenciasExcluidas));
        if (b.getRegistrosC100() != null) {
            if (!b.getRegistrosC100().isEmpty()) {
                b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
                b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
                b.setNatOperacao(getNatOperacaoNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
                b.setUnidadeMedidas(getUnidMedidasNotasPropriasBlocoC100(dataIn, dataFim, emp));
                b.setPlanoContas(getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, emp));
            }
        }
        return b;
    }

    /**
     * Builds one RegC100 per qualifying note. The HQL does the model, period, company and
     * revenue-CFOP filtering. Java then does the entry/exit filtering and loads child registers
     * for each kept note.
     */
    private List<RegC100> getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<IncidenciaPisCofins> incidenciasExcluidas) {

        Session s = CoreBdUtil.getInstance().getSession();
        // The inner join on dadosTransNfPropria drops notes without transport data. The left joins
        // on tipoFrete and condicaoPagamento keep notes lacking them, leaving codTpFrete or tpCond
        // null for the defaults applied below. The string ends inside the exists subquery on
        // purpose, so the optional exclusion clause can be appended before the closing
        // parentheses.
        String hql = "select n.naturezaOperacao.entradaSaida as entSai, "
                + "n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.unidadeFatCliente.pessoa.identificador as idPessoa, "
                + "tf.opcao as codTpFrete, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, "
                + "n.dataEmissaoNota as dataEmissao, "
                + "n.dataEntradaSaida as dataEntSai, "
                + "n.valoresNfPropria.valorTotal as valorTotal, "
                + "n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ, "
                + "cp.tpCondicao as tpCond, "
                + "n.valoresNfPropria.valorFrete as vlrFrete, "
                + "n.valoresNfPropria.valorSeguro as vlrSeguro, "
                + "n.valoresNfPropria.valorDesconto as vlrDesconto, "
                + "n.valoresNfPropria.valorDespAcess as vlrDespAcess, "
                + "n.valoresNfPropria.valorIcmsTributado as bcIcms, "
                + "n.valoresNfPropria.valorIcms as vlrIcms, "
                + "n.valoresNfPropria.valorIcmsSt as vlrIcmsSt, "
                + "n.valoresNfPropria.bcIcmsSt as bcIcmsSt, "
                + "n.valoresNfPropria.valorIpiIndustria as vlrIpi, "
                + "n.valoresNfPropria.valorPis as vlrPis, "
                + "n.valoresNfPropria.valorCofins as vlrCofins, "
                + "n.valoresNfPropria.valorCofinsSt as vlrCofinsST, "
                + "n.valoresNfPropria.valorPisSt as vlrPisST, "
                + "n.identificador as identificador "
                + "from NotaFiscalPropria n"
                + "  inner join n.dadosTransNfPropria d "
                + "left join d.tipoFrete tf "
                + "left join n.condicaoPagamento cp "
                + "where  (n.modeloDocFiscal.codigo=:cod1 or  n.modeloDocFiscal.codigo=:cod2 or   n.modeloDocFiscal.codigo=:cod3 or  n.modeloDocFiscal.codigo=:cod4) and "
                + " n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(exists(select it.identificador from ItemNotaFiscalPropria it "
                + " where it.notaFiscalPropria = n "
                + " and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :cfopReceitaVendaSped  ";

        // count numbers the placeholders codIncidencia1, codIncidencia2 and so on. The binding
        // loop further down starts at 1 and walks the same list in the same order, so the names
        // and the bound codes line up.
        int count = 1;
        if (incidenciasExcluidas != null) {
            if (!incidenciasExcluidas.isEmpty()) {
                // Trace with two excluded incidences: the text grows by "and (
                // it.incidenciaPisCofins.codigo != :codIncidencia1 and
                // it.incidenciaPisCofins.codigo != :codIncidencia2)". A qualifying item must then
                // differ from both codes. A null or empty list appends nothing, and any revenue
                // item qualifies.
                hql += "and (";
                for (IncidenciaPisCofins i : incidenciasExcluidas) {
                    if (count == 1) {
                        hql += " it.incidenciaPisCofins.codigo != :codIncidencia" + count;
                    } else {
                        hql += " and it.incidenciaPisCofins.codigo != :codIncidencia" + count;
                    }
                    count++;
                }
                hql += ")";
            }
        }

        // Closes the exists subquery and the parenthesis opened before it. This is needed in every
        // case because the base string stops inside the subquery.
        hql += "))";

        Query q = s.createQuery(hql);
        // For an empty list this loop binds nothing, matching the HQL, which then has no
        // codIncidencia placeholders. For a non-empty list it binds codIncidencia1 to
        // codIncidenciaN with each element's code in iteration order.
        if (incidenciasExcluidas != null) {
            int param = 1;
            for (IncidenciaPisCofins i : incidenciasExcluidas) {
                q.setParameter("codIncidencia" + param, i.getCodigo());
                param++;
            }
        }
        // The same four model-code literals are bound in every query of this class. Changing them
        // here without changing the others makes the reference registers cover a different set of
        // notes than C100.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // setDate binds through Hibernate's date type, which drops the time of day. The between
        // comparison then works on calendar days, with both ends included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Only items whose CFOP has cfopReceitaVendaSped equal to 1 let a note pass the exists
        // test, so a note with no such item is never read here.
        q.setShort("cfopReceitaVendaSped", (short) 1);
        // Each row becomes a map keyed by the select aliases, which is why the loop reads values
        // with keys such as "entSai" and "vlrPis" instead of by position.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List<RegC100> toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Short entradaSaida = (Short) h.get("entSai");
            Double valorPis = (Double) h.get("vlrPis");
            // Trace of the filter below: an exit (code 1) is always kept. An entry (code 2) with
            // PIS 0.0 and COFINS 3.5 is kept, while one with both values at 0.0 is skipped. Any
            // other code, e.g. 3, is skipped. entSai must be non-null because equals is called on
            // it, and for entries both values are unboxed in the comparison.
            Double valorCofins = (Double) h.get("vlrCofins");

            //Saidas sempre entram; entradas somente com PIS ou COFINS maior que zero
            if (entradaSaida.equals((short) 1)
                    || (entradaSaida.equals((short) 2)
                    && (valorPis > 0 || valorCofins > 0))) {

                RegC100 r = new RegC100();
                r.setNumeroDoc((Integer) h.get("numNota"));
                // Writes each kept note number to standard output. numNota must be non-null here,
                // since toString is called on it.
                System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
                r.setChaveNFe((String) h.get("chaveNfe"));
                // Maps the stored direction to the register's indicator: entry code 2 becomes 0
                // and exit code 1 becomes 1. Only these two codes get past the filter above.
                if (entradaSaida.equals((short) 2)) {
                    r.setEntSaiNatOP(0);
                } else {
                    r.setEntSaiNatOP(1);
                }
                r.setIdParticipante((Long) h.get("idPessoa"));
                r.setCodModDocFiscal((String) h.get("codModFiscal"));
                r.setCodSituacaoDoc((String) h.get("sitDoc"));
                r.setDataEmissao((Date) h.get("dataEmissao"));

                // A note without an entry/exit date reports its emission date instead, so this
                // field is filled whenever dataEmissao is.
                if ((Date) h.get("dataEntSai") != null) {
                    r.setDataEntSaida((Date) h.get("dataEntSai"));
                } else {
                    r.setDataEntSaida(r.getDataEmissao());
                }

                // The emitter indicator is fixed at 0 for every note this method reads.
                r.setIndTipoEmitente(0);
                // A note with no payment condition (null from the left join) gets 2. Otherwise the
                // stored tpCondicao is copied.
                if (((Short) h.get("tpCond")) != null) {
                    r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
                } else {
                    r.setIndTipoPagamento(2);
                }
                // A note with no freight type (null from the left join) gets 9. Otherwise the
                // stored option is copied.
                if (((Short) h.get("codTpFrete")) != null) {
                    r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
                } else {
                    r.setIndicadorTipoFrete(9);
                }

                r.setSerie((String) h.get("serie"));
                // The query selects no abatement value, so the register always receives 0.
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
                // valorProdServ is summed inside HQL from valorProduto and valorServico. For
                // example, 100.00 of products and 20.00 of services give 120.00.
                r.setValorTotMercadorias((Double) h.get("valorProdServ"));
                r.setIdentificador((Long) h.get("identificador"));

                // sitDoc must be non-null because equalsIgnoreCase is called on it.
                String sitDoc = r.getCodSituacaoDoc();

                // Notes with situation 02, 03, 04 or 05 still get a C100 header but no C110, C111
                // or C170 children. Their child lists stay at whatever RegC100 holds by default.
                boolean docCancInut = (sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04"));

                if (!docCancInut) {
                    // Each kept note with any other situation costs three more queries keyed by
                    // its identificador. That identificador must be non-null, since the child
                    // methods bind it with setLong.
                    r.setObservacoes(getObservacoesBlocoC100(r.getIdentificador()));
                    r.setProcessosReferenciados(getProcessosReferenciadosBlocoC100(r.getIdentificador()));
                    r.setItensDocumento(getItensDocumentoNotaPropriaBlocoC100(r.getIdentificador()));
                }

                toRet.add(r);
            }
        }

        return toRet;
    }

    /**
     * Lists people billed on notes of the period, one row per person, since every selected column
     * comes from p and distinct applies to the whole tuple. The situation filter here (00, 01, 06,
     * 07, 08) is absent from the C100 query. This query also ignores excluded incidences and the
     * entry PIS/COFINS rule.
     */
    private List<Reg150> getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero,"
                + " p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro,"
                + " p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, "
                + "p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf,"
                + " p.endereco.cidade.codIbge as codCidade from NotaFiscalPropria n "
                + " inner join n.unidadeFatCliente u inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) and "
                + "(exists(select it.identificador from ItemNotaFiscalPropria it "
                + " where it.notaFiscalPropria = n "
                + " and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :cfopReceitaVendaSped )) "
        );

        // Same model-code, revenue-CFOP and period bindings as the C100 query. The five situation
        // codes are specific to the reference queries.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        q.setShort("cfopReceitaVendaSped", (short) 1);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List<Reg150> toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // Both the CPF and the CNPJ field of the register are filled from the same "cnpj"
            // column.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Loads the processes referenced by one note. The chain of inner joins through
     * grupoDocumentosRefPR, processosReferenciados and processoFiscal yields an empty list for a
     * note lacking any link.
     */
    private List<RegC111> getProcessosReferenciadosBlocoC100(Long idNota) {

        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select p.nrProcesso as nrProcesso,"
                + " p.tipoProcesso.codigo as codTipoProcesso from "
                + "NotaFiscalPropria n inner join n.grupoDocumentosRefPR g "
                + " inner join g.processosReferenciados d "
                + " inner join d.processoFiscal p "
                + " where n.identificador  = :idNota";
        Query q = s.createQuery(hql);

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List<RegC111> toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;

            RegC111 r = new RegC111();

            r.setNumeroProcesso((String) h.get("nrProcesso"));
            // The process type code is read as a Short and stored unchanged as the register's
            // origin code.
            r.setCodOrigem((Short) h.get("codTipoProcesso"));

            toRet.add(r);
        }

        return toRet;

    }

    /**
     * Loads a note's items in numeroItem order. The account codes come from left joins and may be
     * null. The operation nature and direction come from the note header, so they are the same for
     * every item.
     */
    private List<RegC170> getItensDocumentoNotaPropriaBlocoC100(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" "
                + "select  "
                + " p.produto.identificador as idProduto,"
                + " p.numeroItem as numeroItem,"
                + " p.produto.nome as nomeProduto,"
                + " p.quantidadeTotal as quantidade,"
                + " p.unidadeMedida.sigla as sigla,"
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal,"
                + " p.valorDesconto as valorDesconto,"
                + " p.modeloFiscal.movimentacaoFisica as movimentacaoFisica,"
                + " p.incidenciaIcms.codigo as codIncidenciaIcms,"
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop,"
                + " n.naturezaOperacao.identificador as idNatOperacao,"
                + " p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib,"
                + " p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms,"
                + " p.itemNotaLivroFiscal.vrIcms as valorIcms,"
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt,"
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt,"
                + " p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt,"
                + " p.incidenciaIpi.codigo as codIncidenciaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado,"
                + " p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria,"
                + " p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio,"
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins,"
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis,"
                + " p.itemNotaLivroFiscal.vrBCPis as bcPis,"
                + " p.itemNotaLivroFiscal.vrPis as vrPis,"
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins,"
                + " p.itemNotaLivroFiscal.vrBCCofins as bcCofins,"
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins,"
                + " pCred.codigo as planoContaCred,"
                + " pDeb.codigo as planoContaDeb,"
                + " n.naturezaOperacao.entradaSaida as natEntSaida"
                + " from NotaFiscalPropria n inner join n.itensNotaPropria p left join p.planoContaCred pCred left join p.planoContaDeb pDeb "
                + "where n.identificador  = :idNota"
                + " order by p.numeroItem");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List<RegC170> toRet = new ArrayList();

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

            // Inverts the flag: a stored 1 becomes 0, and any other value, such as 0, becomes 1. A
            // null value also becomes 1.
            if (h.get("movimentacaoFisica") != null) {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                if (movimentacaoFisica.equals(new Short((short) 1))) {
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
            // The IPI value is the sum of the industry and trade parts, e.g. 5.0 + 0.0 gives 5.0.
            // Both must be non-null because they are unboxed for the addition.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // PIS and COFINS get their CST from the same incidenciaPisCofins code.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // The PIS base is set only when the rate is positive. With rate 0 the register keeps
            // its own default base, and aliquotaPis must be non-null for the comparison.
            if (r.getAliqPis() > 0d) {
                r.setVlrBCPis((Double) h.get("bcPis"));
            }
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            // Same rule as for PIS: the COFINS base is copied only for a positive rate, so
            // aliquotaCofins must be non-null.
            if (r.getAliqCofins() > 0d) {
                r.setBcCofins((Double) h.get("bcCofins"));
            }

            // The header's direction code is copied raw (1 or 2), unlike the C100 header, which
            // maps it to 1 or 0.
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));

            r.setPlanoCred((String) h.get("planoContaCred"));
            r.setPlanoDeb((String) h.get("planoContaDeb"));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Lists products on items of the period's notes under the five situation codes. NCM and genero
     * are left-joined, so codNcm and codGenero may be null. Distinct runs over all selected
     * columns, giving one row per product since they all come from the product.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto,"
                + " i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm, g.codigo as codGenero,"
                + " i.produto.aliquotaIcms as aliquotaIcms"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + "left join i.produto.ncm nc "
                + "left join i.produto.genero g "
                + " where "
                + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or"
                + " n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or"
                + " n.situacaoDocumento.codigo = :codSitDoc5 ) and "
                + "(exists(select it.identificador from ItemNotaFiscalPropria it "
                + " where it.notaFiscalPropria = n "
                + " and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :cfopReceitaVendaSped )) "
        );

        // Same bindings as the other reference queries. Keeping them identical keeps the product
        // list aligned with participants, natures and units.
        q.setShort("cfopReceitaVendaSped", (short) 1);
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

        List ret = q.list();

        List<Reg200> toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            // The product id is exported as its decimal text and must be non-null.
            // tipoItemProdServ is fixed at 0 for every product read here.
            r.setIdProduto(idProduto.toString());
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
     * Lists distinct operation natures (id and description) of the period's notes. The inner join
     * on items only requires an item, which the exists subquery already demands, and distinct
     * collapses the repeated rows it creates.
     */
    private List<Reg400> getNatOperacaoNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  "
                + "n.naturezaOperacao.identificador as idNatOperacao,"
                + " n.naturezaOperacao.descricao as descNatOperacao"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i where  "
                + "(n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) and "
                + "(exists(select it.identificador from ItemNotaFiscalPropria it "
                + " where it.notaFiscalPropria = n "
                + " and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :cfopReceitaVendaSped )) "
        );

        q.setShort("cfopReceitaVendaSped", (short) 1);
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

        List ret = q.list();

        List<Reg400> toRet = new ArrayList();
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
     * Each result row adds two records: the unit used on the item and the unit registered on the
     * product. Distinct applies to the six-column tuple, not to each unit, and nothing here
     * removes repeats. For example, rows (UN, UN) and (UN, KG) produce UN three times and KG once.
     */
    private List<Reg190> getUnidMedidasNotasPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida,"
                + "  i.unidadeMedida.sigla as sigla,"
                + " i.unidadeMedida.descricao as descricao,"
                + " i.produto.unidadeMedida.identificador as idUnidMedidaProd,"
                + "i.produto.unidadeMedida.sigla as siglaProd,"
                + "i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalPropria n  inner join n.itensNotaPropria i "
                + "where  (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) and "
                + "(exists(select it.identificador from ItemNotaFiscalPropria it "
                + " where it.notaFiscalPropria = n "
                + " and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :cfopReceitaVendaSped )) "
        );

        q.setShort("cfopReceitaVendaSped", (short) 1);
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

        List ret = q.list();

        List<Reg190> toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            // A fresh instance is needed because the first record is already in the list. Reusing
            // it would overwrite that entry.
            r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
            r.setCodUnidMedida((String) h.get("siglaProd"));
            r.setDescUnidMedida((String) h.get("descricaoProd"));

            toRet.add(r);

        }

        return toRet;
    }

    /**
     * Concatenates entry-side debit accounts with exit-side credit accounts, in that order,
     * without merging. An account used as debit on entries and as credit on exits appears twice.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        List obj = new ArrayList();
        obj.addAll(getPlanoContasNotaPropriaFatEntBlocoC100(dataIn, dataFim, emp));
        obj.addAll(getPlanoContasNotaPropriaFatSaiBlocoC100(dataIn, dataFim, emp));

        return obj;

    }

    /**
     * Lists the debit accounts of items on entry notes (entradaSaida 2) of the period, under the
     * shared model, situation and revenue-CFOP filters.
     */
    private List<Reg500> getPlanoContasNotaPropriaFatEntBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.planoContaDeb.identificador as idPlanoDeb,"
                + "i.planoContaDeb.dataCadastro as dataCadastroDeb,"
                + " i.planoContaDeb.marca as marcaDeb,"
                + " i.planoContaDeb.codigo as codContaDeb,"
                + " i.planoContaDeb.descricao as descricaoContaDeb,"
                + " i.planoContaDeb.naturezaOperacaoPC.codigo as natOpPC"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i where  (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) and "
                //Abaixo: Entrada
                + "n.naturezaOperacao.entradaSaida=:ent and "
                + "(exists(select it.identificador from ItemNotaFiscalPropria it "
                + " where it.notaFiscalPropria = n "
                + " and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :cfopReceitaVendaSped )) "
        );

        q.setShort("cfopReceitaVendaSped", (short) 1);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // 2 is the entry code, consistent with the C100 filter, where code 2 marks entries.
        q.setShort("ent", (short) 2);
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

        List<Reg500> toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            // Rows without a debit account, or with an id of zero or less, produce no record, so
            // the list holds only positive account ids.
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");

            if (idPlanoContaCred != null) {

                if (idPlanoContaCred > 0) {
                    Reg500 r = new Reg500();
                    r.setIdPlanoContas(idPlanoContaCred);
                    r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                    r.setDescricao((String) h.get("descricaoContaDeb"));
                    r.setMarca((Integer) h.get("marcaDeb"));
                    r.setCodigo((String) h.get("codContaDeb"));
                    r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                    toRet.add(r);
                }
            }
        }
        return toRet;
    }

    /**
     * Mirror of the entry method: it lists credit accounts of items on exit notes (entradaSaida 1)
     * and applies the same positive-id rule.
     */
    private List<Reg500> getPlanoContasNotaPropriaFatSaiBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct  i.planoContaCred.identificador as idPlanoCred,"
                + "i.planoContaCred.dataCadastro as dataCadastroCred,"
                + " i.planoContaCred.marca as marcaCred,"
                + " i.planoContaCred.codigo as codContaCred,"
                + " i.planoContaCred.descricao as descricaoContaCred,"
                + " i.planoContaCred.naturezaOperacaoPC.codigo as natOpPC"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i where  (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + "n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "n.situacaoDocumento.codigo = :codSitDoc5 ) and "
                + "n.naturezaOperacao.entradaSaida=:sai and "
                + "(exists(select it.identificador from ItemNotaFiscalPropria it "
                + " where it.notaFiscalPropria = n "
                + " and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :cfopReceitaVendaSped )) "
        );

        q.setShort("cfopReceitaVendaSped", (short) 1);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // 1 is the exit code, matching the code that the C100 filter always keeps.
        q.setShort("sai", (short) 1);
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

        List<Reg500> toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Long idPlanoContaCred = (Long) h.get("idPlanoCred");

            if (idPlanoContaCred != null) {

                if (idPlanoContaCred > 0) {
                    Reg500 r = new Reg500();
                    r.setIdPlanoContas(idPlanoContaCred);
                    r.setDataInclusao((Date) h.get("dataCadastroCred"));
                    r.setDescricao((String) h.get("descricaoContaCred"));
                    r.setMarca((Integer) h.get("marcaCred"));
                    r.setCodigo((String) h.get("codContaCred"));
                    r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                    toRet.add(r);
                }
            }

        }

        return toRet;
    }

    /**
     * Builds a note's observations from two sources. First come the fiscal-interest observations,
     * then the note's own observations. temp collects the obsFaturamento identifiers already
     * emitted, so each identifier yields one record, and the first source wins when both share an
     * identifier.
     */
    private List<RegC110> getObservacoesBlocoC100(Long idNota) {

        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco "
                + "from NotaFiscalPropria n "
                + " where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List<RegC110> toRet = new ArrayList();

        List temp = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;

            ObservacaoIntFiscalNotaFiscalPropria ob = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
            // ob and its getObsFaturamento must be non-null, because they are dereferenced before
            // the duplicate check.
            if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {

                String comp = "";

                for (Object obj : ob.getTokens()) {
                    TokenObsIntFisco t = (TokenObsIntFisco) obj;
                    // The text concatenates every token as key, colon, value and a full stop. For
                    // example, tokens (A, 1) and (B, 2) give "A: 1.B: 2.", and an observation
                    // without tokens gives an empty text.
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

        // Second source: the note's own observations. Their text is the stored conteudo, and any
        // identifier already emitted by the fiscal-interest pass is skipped.
        hql = "select distinct n.observacaoNota as obsEstNota "
                + "from NotaFiscalPropria n "
                + " where n.identificador  = :idNota";
        q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        ret = q.list();

        for (Object o : ret) {
            HashMap h = (HashMap) o;

            ObservacaoNotaPropria ob = (ObservacaoNotaPropria) h.get("obsEstNota");
            if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                RegC110 r = new RegC110();
                r.setDescricao(ob.getObsFaturamento().getNome());
                r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                r.setTexto(ob.getConteudo());
                toRet.add(r);

                // Recording the identifier here also suppresses a repeated identifier within this
                // second result list.
                temp.add(ob.getObsFaturamento().getIdentificador());
            }

        }

        return toRet;

    }

}
