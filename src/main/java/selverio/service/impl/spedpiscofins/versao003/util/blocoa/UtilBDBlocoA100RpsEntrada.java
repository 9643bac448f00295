/*
 * Builds the A block of a PIS/COFINS file from incoming RPS service documents of one company in a
 * date range, using HQL queries on the shared Hibernate session. getBlocoA100NotasServico runs the
 * document query first; each document row then runs its own query for its single A170 item. Only
 * when some document was found does it query the participants (Reg150), services as products
 * (Reg200) and credit accounts (Reg500). Every query keeps RPS whose model is flagged ENTRADA,
 * emitted between the two dates, for the given company, and all but the product query also require
 * situation code "00" or "02".
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocoa;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorEntSaida;
import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.BlocoA;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA170;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoA100RpsEntrada {

    /**
     * Documents are loaded first because the other three lists are only queried when that list is
     * non-empty. With no matching documents, the returned BlocoA has no participants, products or
     * accounts set by this method, and the caller gets whatever defaults BlocoA has.
     */
    public BlocoA getBlocoA100NotasServico(Date dataIn, Date dataFim, Empresa emp) {
        BlocoA b = new BlocoA();
        b.setRegistrosA100(getRPSBloco100(dataIn, dataFim, emp));
        if (b.getRegistrosA100() != null && !b.getRegistrosA100().isEmpty()) {
            b.setParticipantes(getParticipantesRpsBlocoA100Internal(dataIn, dataFim, emp));
            b.setProdutos(getProdutosRps(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasRPSBlocoA100(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Returns one Reg200 per distinct combination of service auxiliary code, description and SPED
     * item-type code. This query does not filter on the situation code, so services of RPS in any
     * situation within the range are listed.
     */
    private List getProdutosRps(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct " +
                " n.servicoRPS.codigoAuxiliarServico as idProduto, " +
                " n.servicoRPS.discriminacao as nomeProduto, " +
                " n.servicoRPS.tipoItemSped.codigo as codTipoItemSped"
                        + " from Rps n "
                        + " where n.dataEmissao between :dataIn and :dataFim and n.empresa = :empresa and n.modeloRps.entradaSaida = :entrada");

        // Hibernate binds the dates with setDate, so only the day part of dataIn and dataFim is
        // sent to the database.
        q.setShort("entrada", EnumConstantsMentorEntSaida.ENTRADA.getValue());
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the select aliases.
        // A key that is not in the select list gives null from get.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto((String) h.get("idProduto"));
            // The product/service item type is always set to 0 here, whatever the row holds.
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
     * Collects the distinct credit accounts referenced by the selected RPS and maps them to Reg500
     * records.
     */
    private List<Reg500> getPlanoContasRPSBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  n.planoContaCred.identificador as idPlanoCred, "
                + " n.planoContaCred.dataCadastro as dataCadastroCred,"
                + " n.planoContaCred.marca as marcaCred, "
                + " n.planoContaCred.codigo as codContaCred,"
                + " n.planoContaCred.descricao as descricaoContaCred,"
                + " n.planoContaCred.naturezaOperacaoPC.codigo as natOpPC "
                + "from Rps n  "
                + "where n.dataEmissao between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2)"
                + " and n.empresa = :empresa and n.modeloRps.entradaSaida = :entrada");

        q.setShort("entrada", EnumConstantsMentorEntSaida.ENTRADA.getValue());
        q.setEntity("empresa", emp);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // The id comes from the credit account alias. Rows whose id is null or not greater
            // than zero produce no Reg500, so the list can be shorter than the query result.
            Long idPlanoContaDeb = (Long) h.get("idPlanoCred");
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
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
     * Builds one RegA100 per row and attaches its items through a separate query per document. For
     * example, 50 documents cost 51 queries in all.
     */
    private List getRPSBloco100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select distinct n.identificador as identificador,"
                        + " n.modeloRps.entradaSaida as entSai, "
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
                        + " where (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2)"
                        + " and n.dataEmissao between :dataIn and :dataFim and n.empresa = :empresa and n.modeloRps.entradaSaida = :entrada ");
        q.setShort("entrada", EnumConstantsMentorEntSaida.ENTRADA.getValue());
        q.setEntity("empresa", emp);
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
            r.setIdentificador((Long) h.get("identificador"));
            // Operation type 1 and emitter indicator 0 are fixed for every document this class
            // produces.
            r.setTipoOperacao(1);
            r.setIndTipoEmitente(0);
            r.setNumeroDoc((Long) h.get("numNota"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            // The emission date also fills the entry/exit date, because the query selects
            // dataEmissao under both aliases.
            r.setDataEntSaida((Date) h.get("dataEntSai"));

            // Without a payment condition, tpCond is null and the indicator falls back to 9.
            // Otherwise the condition's short value is used, e.g. tpCond 1 gives indicator 1.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(9);
            }
            r.setSerie((String) h.get("serie"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorCofinsRetido((Double) h.get("valorCofinsST"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorPisRetido((Double) h.get("valorPisST"));
            r.setValorIss((Double) h.get("valorIss"));
            // The net NFS-e value fills the document value and both the PIS and COFINS bases. A
            // net value of 1000.0 therefore puts 1000.0 in all three fields.
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorBcCofins((Double) h.get("valorTotal"));
            r.setValorBcPis((Double) h.get("valorTotal"));

            // The identifier must already be set on r, since it is the key of the item query.
            r.setItensDocumento(getItensRPSBlocoA170(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Joins each selected RPS to its taker/provider unit, then to the party and its person, so RPS
     * missing any link are dropped. distinct over the person columns lists a person once even when
     * they appear on many documents.
     */
    private List getParticipantesRpsBlocoA100Internal(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select distinct "
                + " p.identificador as idPessoa, "
                + " p.endereco.numero as numero, "
                + " p.endereco.logradouro as logradouro, "
                + " p.endereco.complemento as complemento, "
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
                + " where n.dataEmissao between :dataIn and :dataFim and  (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 ) and n.empresa = :empresa and n.modeloRps.entradaSaida = :entrada");

        q.setShort("entrada", EnumConstantsMentorEntSaida.ENTRADA.getValue());
        q.setEntity("empresa", emp);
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
            // The country, state and city IBGE codes are cast to String and come from the city,
            // its state and that state's country.
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // The same cnpj column fills both the CNPJ and CPF fields of the participant.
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
     * Loads the items of one RPS by identifier. Each RPS yields at most one item, with number
     * fixed at 1, and none if it has no model because of the inner join. The credit account is
     * left-joined through the model, so a model without one still gives an item, with a null
     * account code.
     */
    private List<RegA170> getItensRPSBlocoA170(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select "
                + "  n.servicoRPS.codigoAuxiliarServico as idProduto,"
                + " 1 as numeroItem,"
                + " n.servicoRPS.discriminacao as nomeProduto,"
                + " n.valorLiquidoNfse as valorTotal,"
                + " n.valorDescontoIncondicionado + n.valorDescontoCondicionado as valorDesconto,"
                + " n.incidenciaPisCofins.codigo as codIncidenciaPisCofins,"
                + " n.valorBaseCalculo as BCGeral,"
                + " n.aliquotaPis as aliquotaPis,"
                + " n.valorPis as vrPis,"
                + " n.aliquotaCofins as aliquotaCofins,"
                + " n.valorCofins as vrCofins,"
                + " pCred.codigo as planoContaCred,"
                + " n.modeloRps.entradaSaida as natEntSaida"
                + " from Rps n"
                + " inner join n.modeloRps m"
                + " left join m.contaCredito pCred"
                + " where n.identificador  = :idNota");
        // setLong is called with the Long identifier, so it is unboxed here and a null idNota
        // would throw before the query runs.
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegA170 r = new RegA170();
            r.setCodigoItem((String) h.get("idProduto"));
            // The literal 1 in the select is expected to come back as an Integer, as the cast
            // requires.
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // One incidence code from the RPS serves both PIS and COFINS. Both contributions also
            // share the same calculation base, valorBaseCalculo.
            r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCPis((Double) h.get("BCGeral"));
            r.setValorAliqPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setCodIncidenciaCofins((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCCofins((Double) h.get("BCGeral"));
            r.setValorAliqCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("vrCofins"));
            // The analytic account is the code of the model's credit account, not the
            // planoContaCred that getPlanoContasRPSBlocoA100 lists.
            r.setCodContaAnalitica((String) h.get("planoContaCred"));
            toRet.add(r);
        }
        return toRet;
    }
}
