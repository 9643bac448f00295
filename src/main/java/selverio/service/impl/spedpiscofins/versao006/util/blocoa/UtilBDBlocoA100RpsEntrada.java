/*
 * Builds the inbound service-document part of a bloco A structure from Rps records of one company,
 * issued within a date range. The public method first loads the A100 document headers. Only when
 * at least one exists does it run three more queries, for participants, products and
 * chart-of-accounts entries, each filtered by the same dates, company CNPJ and entrada direction.
 * Every query uses Hibernate's AliasToEntityMapResultTransformer, so each row arrives as a map
 * keyed by the select aliases, and a loop copies those values into model setters. Each A100 header
 * then issues its own query for its A170 item, so query count grows with document count.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocoa;

import com.touchcomp.basementor.constants.enums.entsaida.EnumConstEntSaida;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blocoa.BlocoA;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA170;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields. Each method gets a session from CoreBdUtil and runs one HQL query per call,
 * except getRPSBloco100, which also calls getItensRPSBlocoA170 once per header.
 */
public class UtilBDBlocoA100RpsEntrada {

    /* UTILIZADO PARA BUSCAR TODAS AS INFORMAÇÕES REFERENTES AOS RPSs PARA GERAÇÃO DO BLOCO A100 COM TODOS OS SEUS REGISTRO FILHOS. */
    public BlocoA getBlocoA100NotasServico(Date dataIn, Date dataFim, String cnpjEmpresa) {

        BlocoA b = new BlocoA();
        // The unchecked cast holds because getRPSBloco100 adds only RegA100 objects, each already
        // carrying its A170 items.
        b.setRegistrosA100((List<RegA100>) getRPSBloco100(dataIn, dataFim, cnpjEmpresa));
        // With no qualifying documents, the participant, product and account lists are left unset
        // by this method, and the three extra queries are skipped.
        if ((b.getRegistrosA100() != null) && (!b.getRegistrosA100().isEmpty())) {
            b.setParticipantes((List<Reg150>) getParticipantesRpsBlocoA100Internal(dataIn, dataFim, cnpjEmpresa));
            b.setProdutos((List<Reg200>) getProdutosRps(dataIn, dataFim, cnpjEmpresa));
            b.setPlanoContas(getPlanoContasRPSBlocoA100(dataIn, dataFim, cnpjEmpresa));
        }
        return b;
    }

    /**
     * Yields one Reg200 per distinct combination of service code, description and SPED item type
     * code found on inbound Rps records in the period.
     */
    private List getProdutosRps(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Unlike the other period queries, this one has no situacaoDocumento condition, so
        // services from documents with any situation code are included.
        Query q = s.createQuery(
                "select distinct  n.servicoRPS.codigoAuxiliarServico as idProduto,"
                + " n.servicoRPS.discriminacao as nomeProduto,"
                + " n.servicoRPS.tipoItemSped.codigo as codTipoItemSped"
                + " from Rps n "
                + " where n.dataEmissao between :dataIn and :dataFim and"
                + " n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and"
                + " n.modeloRps.entradaSaida = :entrada");
        // The entrada enum value restricts every query here to Rps models flagged as inbound; the
        // same binding recurs in each period query.
        q.setShort("entrada", EnumConstEntSaida.ENTRADA.getValue());
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // setDate binds the parameter as a SQL DATE, and BETWEEN includes both ends, so documents
        // issued on dataIn and on dataFim both qualify.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // With this transformer each row becomes a map from alias to value; the HashMap cast in
        // the loop relies on that concrete map type.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdCodAuxProduto((String) h.get("idProduto"));
            // The auxiliary service code fills both the auxiliary id and the identifier, so the
            // two fields always match.
            r.setIdentificador((String) h.get("idProduto"));
            // Every product gets item type 0 here, whatever the service's other data.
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
     * Collects the distinct credit accounts referenced by inbound Rps documents in the period
     * whose situation code is "00" or "02".
     */
    private List<Reg500> getPlanoContasRPSBlocoA100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  n.planoContaCred.identificador as idPlanoCred,"
                + " n.planoContaCred.dataCadastro as dataCadastroCred,"
                + " n.planoContaCred.marca as marcaCred,"
                + " n.planoContaCred.codigo as codContaCred,"
                + " n.planoContaCred.descricao as descricaoContaCred,"
                + " n.planoContaCred.naturezaOperacaoPC.codigo as natOpPC"
                + " from Rps n "
                + " where n.dataEmissao between :dataIn and :dataFim and"
                + " (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2) and"
                + " n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and"
                + " n.modeloRps.entradaSaida = :entrada");
        q.setShort("entrada", EnumConstEntSaida.ENTRADA.getValue());
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // These two situation codes are the same pair used by the header and participant queries,
        // so accounts stay consistent with the documents that produce A100 records.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Despite the variable name, this holds the credit account identifier selected as
            // idPlanoCred.
            Long idPlanoContaDeb = (Long) h.get("idPlanoCred");
            // Rows with a null or non-positive account id are skipped, so the returned list can be
            // shorter than the query result.
            if ((idPlanoContaDeb != null) && (idPlanoContaDeb > 0)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroCred"));
                r.setDescricao((String) h.get("descricaoContaCred"));
                r.setMarca((Integer) h.get("marcaCred"));
                r.setCodigo((String) h.get("codContaCred"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Returns one RegA100 per distinct selected row of inbound Rps documents with situation "00"
     * or "02" in the period, each with its items attached.
     */
    private List getRPSBloco100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left join keeps documents that have no payment condition; for those, tpCond comes
        // back null.
        Query q = s.createQuery(
                "select distinct n.identificador as identificador,"
                + " n.modeloRps.entradaSaida as entSai,"
                + " n.unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.identificador as idPessoa,"
                + " n.situacaoDocumento.codigo as sitDoc,"
                + " n.serie as serie,"
                + " n.numero as numNota,"
                + " n.dataEmissao as dataEmissao,"
                + " n.dataEmissao as dataEntSai,"
                + " n.valorLiquidoNfse as valorTotal,"
                + " cp.tpCondicao as tpCond,"
                + " n.valorDescontoIncondicionado+ n.valorDescontoCondicionado as valorDesconto,"
                + " n.valorPis as valorPis,"
                + " n.valorCofins as valorCofins,"
                + " n.valorCofinsST as valorCofinsST,"
                + " n.valorPisST as valorPisST,"
                + " n.valorIss as valorIss"
                + " from Rps n "
                + " left join n.condicoesPagamento cp"
                + " where (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2) "
                + " and n.dataEmissao between :dataIn and :dataFim and"
                + " n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and"
                + " n.modeloRps.entradaSaida = :entrada");
        q.setShort("entrada", EnumConstEntSaida.ENTRADA.getValue());
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegA100 r = new RegA100();
            // The identifier must be set before the item lookup further down, which reads it back
            // through getIdentificador.
            r.setIdentificador((Long) h.get("identificador"));
            r.setTipoOperacao(1); //ENTRADA
            // Every header gets emitter indicator 0 regardless of the row data.
            r.setIndTipoEmitente(0);
            r.setNumeroDoc((Long) h.get("numNota"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // A present condition type is copied as is, for example 1 stays 1; a document without
            // a condition (null tpCond) is given 9.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")));
            } else {
                r.setIndTipoPagamento((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorCofins((Double) h.get("valorCofins"));
            // The ST PIS and COFINS amounts are stored as the retained values, not added to the
            // regular ones.
            r.setValorCofinsRetido((Double) h.get("valorCofinsST"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorPisRetido((Double) h.get("valorPisST"));
            r.setValorIss((Double) h.get("valorIss"));
            r.setValorDoc((Double) h.get("valorTotal"));
            // The net NFS-e value serves as document value and as both tax bases; a row with
            // valorTotal 1000.0 yields 1000.0 in all three fields.
            r.setValorBcCofins((Double) h.get("valorTotal"));
            r.setValorBcPis((Double) h.get("valorTotal"));
            // Runs one item query per header, keyed by the Rps identifier.
            r.setItensDocumento(getItensRPSBlocoA170(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one Reg150 per distinct person acting as tomador/prestador on inbound Rps documents
     * with situation "00" or "02" in the period.
     */
    private List getParticipantesRpsBlocoA100Internal(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Inner joins drop any Rps without a unit, tomador/prestador or person, so such documents
        // add no participant.
        Query q = s.createQuery(
                "select distinct  p.identificador as idPessoa,"
                + " p.endereco.numero as numero,"
                + " p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro,"
                + " p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa,"
                + " p.nome as nome,"
                + " p.endereco.cidade.uf.pais.codIbge as codPais,"
                + " p.endereco.cidade.uf.codIbge as codUf,"
                + " p.endereco.cidade.codIbge as codCidade,"
                + " p.endereco.cidade.uf.sigla as siglaUF, "
                + " p.complemento.inscricaoMunicipal as inscMun"
                + " from Rps n "
                + " inner join n.unidadeTomPrestRPS u"
                + " inner join u.tomadorPrestadorRPS c"
                + " inner join c.pessoa p"
                + " where n.dataEmissao between :dataIn and :dataFim and"
                + " (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + " n.situacaoDocumento.codigo = :codSitDoc2 ) and"
                + " n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and"
                + " n.modeloRps.entradaSaida = :entrada");

        q.setShort("entrada", EnumConstEntSaida.ENTRADA.getValue());
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List participantes = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // The CPF field is filled from the same cnpj column, so both fields carry the
            // identical document number.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            participantes.add(r);
        }
        return participantes;
    }

    /**
     * Builds the A170 items for one Rps by reading the Rps row itself as a single service item.
     */
    private List<RegA170> getItensRPSBlocoA170(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The item number is the literal 1, so every item produced here is numbered 1.
        Query q = s.createQuery("select  "
                + " n.servicoRPS.codigoAuxiliarServico as idProduto,"
                + " 1 as numeroItem,"
                + " n.servicoRPS.discriminacao as nomeProduto,"
                + " n.valorLiquidoNfse as valorTotal,"
                + " n.valorDescontoIncondicionado + n.valorDescontoCondicionado as valorDesconto,"
                + " n.incidenciaPisCofins.codigo as codIncidenciaPisCofins,"
                + " n.valorBaseCalculo as BCGeral, "
                + " n.aliquotaPis as aliquotaPis,"
                + " n.valorPis as vrPis,"
                + " n.aliquotaCofins as aliquotaCofins,"
                + " n.valorCofins as vrCofins,"
                + " pCred.codigo as planoContaCred,"
                + " n.modeloRps.entradaSaida as natEntSaida"
                + " from Rps n"
                + " inner join n.modeloRps m"
                + " left join n.planoContaCred pCred"
                + " where n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;

            RegA170 r = new RegA170();
            r.setCodigoItem((String) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // PIS and COFINS share one incidence code and one base (valorBaseCalculo), while rates
            // and amounts are read separately for each tax.
            r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCPis((Double) h.get("BCGeral"));
            r.setValorAliqPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setCodIncidenciaCofins((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCCofins((Double) h.get("BCGeral"));
            r.setValorAliqCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("vrCofins"));
            r.setCodContaAnalitica((String) h.get("planoContaCred"));
            toRet.add(r);
        }
        return toRet;
    }

}
