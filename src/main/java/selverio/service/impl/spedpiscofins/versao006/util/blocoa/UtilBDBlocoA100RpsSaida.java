/*
 * Builds a BlocoA of outgoing service receipts (Rps whose modeloRps.entradaSaida equals SAIDA) for
 * one company, matched by CNPJ, over an emission-date range. Each method runs an HQL query on the
 * session from CoreBdUtil and maps each row, read as an alias-keyed map, into a register object.
 * getBlocoA100NotasServico drives the flow: it loads the A100 documents first, and each document
 * then runs its own query for A170 items. Participants (Reg150), services (Reg200) and accounts
 * (Reg500) are loaded only when at least one document was found. All queries share the company,
 * date and SAIDA filters, but the situation-code and NFS-e number conditions differ between them.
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

public class UtilBDBlocoA100RpsSaida {

    public UtilBDBlocoA100RpsSaida() {

    }

    /**
     * Entry point of the class. The three auxiliary lists are filled only when getRPSBloco100
     * returned at least one document; otherwise the BlocoA carries only the empty A100 list, and
     * its other lists keep whatever BlocoA sets by default.
     */
    public BlocoA getBlocoA100NotasServico(final Date dataIn, final Date dataFim, String cnpjEmpresa) {

        BlocoA b = new BlocoA();
        b.setRegistrosA100(this.getRPSBloco100(dataIn, dataFim, cnpjEmpresa));

        // The nested checks skip three queries when the period has no documents. With zero A100
        // rows, no participant, product or account lists are set.
        if (b.getRegistrosA100() != null) {
            if (!b.getRegistrosA100().isEmpty()) {
                b.setParticipantes(this.getParticipantesRpsBlocoA100Internal(dataIn, dataFim, cnpjEmpresa));
                b.setProdutos(this.getProdutosRps(dataIn, dataFim, cnpjEmpresa));
                b.setPlanoContas(this.getPlanoContasRPSBlocoA100(dataIn, dataFim, cnpjEmpresa));
            }
        }

        return b;
    }

    /**
     * Lists the distinct services of the company's outgoing receipts in the period as Reg200
     * items. Unlike the other queries, it has no situation-code or NFS-e number condition, so
     * services of receipts left out of A100 can still appear here.
     */
    private List getProdutosRps(final Date dataIn, final Date dataFim, String cnpjEmpresa) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select distinct  "
                + "n.servicoRPS.codigoAuxiliarServico as idProduto, "
                + "n.servicoRPS.discriminacao as nomeProduto, "
                + "n.servicoRPS.tipoItemSped.codigo as codTipoItemSped "
                + "from Rps n "
                + " where n.dataEmissao between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and n.modeloRps.entradaSaida = :saida");

        q.setShort("saida", EnumConstEntSaida.SAIDA.getValue());
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);

        // Each row comes back as a map keyed by the select aliases, such as "idProduto". The
        // HashMap casts in the loops below depend on this transformer.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdCodAuxProduto((String) h.get("idProduto"));
            // The service's auxiliary code fills both the auxiliary-code field and the identifier,
            // so the same value links this item to A170's codigoItem.
            r.setIdentificador((String) h.get("idProduto"));
            // Every service row gets the fixed item kind 1. The SPED item type comes from the
            // query as a string.
            r.setTipoItemProdServ((short) 1);
            r.setDescricao((String) h.get("nomeProduto"));
            r.setTipoItem((String) h.get("codTipoItemSped"));

            // Aliquota de ICMS fixa em zero
            r.setAliquotaIcms(0.0);
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Collects the distinct credit accounts used by the period's documents with situation "00" or
     * "02". The left join keeps receipts that have no account, and those rows are dropped in the
     * loop below. For example, three receipts where two use account 7 and one has none give the
     * distinct rows {7, null}, which become one Reg500.
     */
    private List<Reg500> getPlanoContasRPSBlocoA100(final Date dataIn, final Date dataFim, String cnpjEmpresa) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select distinct  "
                + "pCred.identificador as idPlanoCred, "
                + "pCred.dataCadastro as dataCadastroCred, "
                + "pCred.marca as marcaCred, "
                + "pCred.codigo as codContaCred, "
                + "pCred.descricao as descricaoContaCred, "
                + "pCred.naturezaOperacaoPC.codigo as natOpPC "
                + "from Rps n "
                + " inner join n.modeloRps m "
                + "left join n.planoContaCred pCred "
                + "where "
                + "n.dataEmissao between :dataIn and :dataFim "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2) "
                + "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and n.modeloRps.entradaSaida = :saida");

        q.setShort("saida", EnumConstEntSaida.SAIDA.getValue());
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            // Holds the credit account id from the idPlanoCred alias. The variable name is used as
            // it stands.
            Long idPlanoContaDeb = (Long) h.get("idPlanoCred");
            // A null id comes from the left join on a receipt without an account. Ids of zero or
            // less are skipped too, so only positive ids produce a Reg500.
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
     * Maps each qualifying receipt to one RegA100 with a single item. Receipts must have situation
     * "00" or "02", a non-null NFS-e number, SAIDA direction, the company's CNPJ and an emission
     * date in the range. The emission date is selected twice, so the entry/exit date equals the
     * emission date.
     */
    private List getRPSBloco100(final Date dataIn, final Date dataFim, String cnpjEmpresa) {
        
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "n.identificador as identificador, "
                + "n.modeloRps.entradaSaida as entSai, "
                + "n.unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.identificador as idPessoa, "
                + "n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, "
                + "n.numeroNFse as numNota, "
                + "n.dataEmissao as dataEmissao, "
                + "n.dataEmissao as dataEntSai, "
                + "n.valorServico as valorTotal, "
                + "cp.tpCondicao as tpCond, "
                + "n.valorDescontoIncondicionado+ n.valorDescontoCondicionado as valorDesconto, "
                + "n.valorPis as valorPis, "
                + "n.valorCofins as valorCofins, "
                + "n.valorCofinsST as valorCofinsST, "
                + "n.valorPisST as valorPisST, "
                + "n.valorIss + n.valorIssRetido as valorIss "
                + "from Rps n "
                + " left join n.condicoesPagamento cp "
                + "where (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2) "
                + " and n.dataEmissao between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and n.modeloRps.entradaSaida = :saida and n.numeroNFse is not null"); 
                        
        q.setShort("saida", EnumConstEntSaida.SAIDA.getValue());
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
            r.setIdentificador((Long) h.get("identificador"));
            // Every document gets operation type 1 and issuer indicator 0, whatever is stored on
            // the Rps.
            r.setTipoOperacao(1);
            r.setIndTipoEmitente(0);
            r.setNumeroDoc((Long) h.get("numNota"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));

            // tpCond is null when the receipt has no payment condition, because of the left join.
            // In that case the indicator becomes 9; otherwise the stored short is used as is. For
            // example, a receipt without a condition gets 9, and one with tpCond 0 gets 0.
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
            r.setValorDoc((Double) h.get("valorTotal"));

            // Both the PIS and COFINS bases take the full service value, with no discount
            // subtracted. For example, a service of 1000.00 with a 50.00 discount still gets a
            // base of 1000.00 for both.
            r.setValorBcCofins((Double) h.get("valorTotal"));
            r.setValorBcPis((Double) h.get("valorTotal"));

            // Runs one more query per document. The identifier must already be set on r, because
            // it is the key for the item lookup.
            r.setItensDocumento(this.getItensRPSBlocoA170(r.getIdentificador()));

            toRet.add(r);

        }

        return toRet;
    }

    /**
     * Builds Reg150 participants from the person behind each receipt's taker/provider unit. The
     * inner joins drop receipts without a unit, taker or person. This query has no NFS-e number
     * condition, unlike getRPSBloco100, so it may list people whose receipts do not appear in
     * A100.
     */
    private List getParticipantesRpsBlocoA100Internal(final Date dataIn, final Date dataFim, String cnpjEmpresa) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select distinct "
                + " p.identificador as idPessoa, "
                + " p.endereco.numero as numero, "
                + " p.endereco.logradouro as logradouro, "
                + " p.endereco.complemento as complemento, "
                + " p.endereco.bairro as bairro, "
                + " p.complemento.cnpj as cnpj, "
                + " p.complemento.inscEst as inscEst, "
                + " p.complemento.suframa as suframa, "
                + " p.nome as nome, "
                + " p.endereco.cidade.uf.pais.codIbge as codPais, "
                + " p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade, "
                + " p.endereco.cidade.uf.sigla as siglaUF,  "
                + " p.complemento.inscricaoMunicipal as inscMun "
                + " from Rps n "
                + " inner join n.unidadeTomPrestRPS u "
                + "inner join u.tomadorPrestadorRPS c "
                + "inner join c.pessoa p "
                + "where n.dataEmissao between :dataIn and :dataFim "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 ) "
                + "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa "
                + "and n.modeloRps.entradaSaida = :saida ");

        q.setShort("saida", EnumConstEntSaida.SAIDA.getValue());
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
            // The IBGE codes are read as String, so these casts assume the mapped properties are
            // strings.
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // The same cnpj column fills both the CNPJ and the CPF fields. Both therefore hold
            // whatever document number is stored in complemento.cnpj.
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
     * Returns the item rows for one receipt, looked up by its identifier. Each Rps carries a
     * single service, so one receipt normally gives one row, and its item number is the literal 1.
     */
    private List<RegA170> getItensRPSBlocoA170(final Long idNota) {

        Session s = CoreBdUtil.getInstance().getSession();

        // The PIS and COFINS amounts add the normal and ST values. For example, valorPis 15.00 and
        // valorPisST 5.00 give vrPis 20.00. The base for both taxes is the full service value. The
        // left join leaves the account code null when the receipt has no credit account.
        Query q = s.createQuery(""
                + "select "
                + "  n.servicoRPS.codigoAuxiliarServico as idProduto, "
                + "  1 as numeroItem, "
                + "  n.servicoRPS.discriminacao as nomeProduto, "
                + "  n.valorServico as valorTotal, "
                + "  n.valorDescontoIncondicionado + n.valorDescontoCondicionado as valorDesconto, "
                + "  n.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + "  n.valorServico as BCGeral, "                
                + "  n.aliquotaPis as aliquotaPis, "
                + "  (n.valorPis + n.valorPisST) as vrPis, "
                + "  n.aliquotaCofins as aliquotaCofins, "
                + "  (n.valorCofins + n.valorCofinsST) as vrCofins, "
                + "  pCred.codigo as planoContaCred, "
                + "  n.modeloRps.entradaSaida as natEntSaida "
                + "from "
                + "  Rps n"
                + " inner join n.modeloRps m "
                + "left join n.planoContaCred pCred "
                + "where "
                + "n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegA170 r = new RegA170();
            r.setCodigoItem((String) h.get("idProduto"));
            // The HQL literal 1 comes back as an Integer, which is why this cast to Integer works.
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // The receipt has one incidence code, and it is used for both PIS and COFINS.
            r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCPis((Double) h.get("BCGeral"));
            r.setValorAliqPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setCodIncidenciaCofins((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCCofins((Double) h.get("BCGeral"));
            r.setValorAliqCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("vrCofins"));
            // The item is linked to the credit account's code, and this stays null when the
            // receipt has no credit account.
            r.setCodContaAnalitica((String) h.get("planoContaCred"));

            toRet.add(r);
        }

        return toRet;
    }


}
