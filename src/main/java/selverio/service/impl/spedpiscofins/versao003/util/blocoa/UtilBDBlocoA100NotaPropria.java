/*
 * Builds the block A data for own-issued invoices (NotaFiscalPropria) of one company within an
 * emission date range, using Hibernate HQL queries whose rows come back as maps keyed by alias.
 * Every period query applies the same filter: document model code "99", situation code "00" or
 * "02", emission date between the two dates, and the given company. getBlocoA100NotasServico loads
 * the A100 records first, each with its A110 observations and A170 items fetched by note id. Only
 * when at least one note matches does it run the period-wide queries for participants, products,
 * chart of accounts and units of measure. All queries use the session returned by CoreBdUtil.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocoa;

import selverio.model.vo.Empresa;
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
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.BlocoA;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA110;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA170;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoA100NotaPropria {

    /**
     * The returned BlocoA always gets the A100 list, possibly empty; the four support lists are
     * not set when no note matches, so callers must handle them being absent in that case.
     */
    public BlocoA getBlocoA100NotasServico(Date dataIn, Date dataFim, Empresa emp) {
        BlocoA b = new BlocoA();
        b.setRegistrosA100(getNotasPropriasBloco100(dataIn, dataFim, emp));
        // Skipping the support queries avoids four period scans when the period has no matching
        // note.
        if (b.getRegistrosA100() != null && !b.getRegistrosA100().isEmpty()) {
            b.setParticipantes(getParticipantesNotasPropriasBlocoA100Internal(dataIn, dataFim, emp));
            b.setProdutos(getProdutosNotaPropria(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaPropriaBlocoA100(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotasPropriasBlocoA100(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Maps each matching note row to a RegA100. Each record then triggers two A110 queries and one
     * A170 query by id, so a period with N notes issues 1 + 3N queries here.
     */
    private List getNotasPropriasBloco100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // The left join on the payment condition keeps notes that have none, whose tpCond is then
        // null; distinct removes repeated rows with identical selected columns.
        Query q = s.createQuery(
                "select distinct n.identificador as identificador,"
                + " n.naturezaOperacao.entradaSaida as entSai,"
                + " n.modeloDocFiscal.codigo as codModFiscal,"
                + " n.unidadeFatCliente.pessoa.identificador as idPessoa,"
                + " n.situacaoDocumento.codigo as sitDoc,"
                + " n.serie as serie,"
                + " n.numeroNota as numNota,"
                + " n.dataEmissaoNota as dataEmissao,"
                + " n.dataEntradaSaida as dataEntSai,"
                + " n.valoresNfPropria.valorTotal as valorTotal,"
                + " cp.tpCondicao as tpCond,"
                + " n.valoresNfPropria.valorDesconto as valorDesconto,"
                + " n.valoresNfPropria.valorPis as valorPis,"
                + " n.valoresNfPropria.valorCofins as valorCofins,"
                + " n.valoresNfPropria.valorCofinsSt as valorCofinsST,"
                + " n.valoresNfPropria.valorPisSt as valorPisST,"
                + " n.valoresNfPropria.valorIss as valorIss "
                + " from "
                + "	 NotaFiscalPropria n  "
                + " left join n.condicaoPagamento cp "
                + " where  (n.modeloDocFiscal.codigo=:cod1) and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa = :empresa");

        // Parameters are bound by name, so their order does not matter; setDate binds date-only
        // values for the between test.
        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");

        // Each row becomes a map keyed by the HQL aliases, which is why the loop reads values with
        // h.get and the alias names; renaming an alias means changing both places.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);


        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegA100 r = new RegA100();
            r.setIdentificador((Long) h.get("identificador"));
            r.setTipoOperacao(1); //FATURAMENTO
            r.setIndTipoEmitente(0);//EMISS.PROPRIA

            // numNota arrives as Integer and is widened to long; a null number would throw here.
            Integer nrNota = (Integer) h.get("numNota");
            r.setNumeroDoc(nrNota.longValue());

            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));

            // A note without a payment condition gets 9; otherwise the stored condition type is
            // copied as it is.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(9); //SEM FINAN
            }

            r.setSerie((String) h.get("serie"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorCofinsRetido((Double) h.get("valorCofinsST"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorPisRetido((Double) h.get("valorPisST"));
            r.setValorIss((Double) h.get("valorIss"));
            // The note total is reused as the document value and as both the COFINS and PIS base,
            // so a 1500.00 note gets 1500.00 in all three.
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorBcCofins((Double) h.get("valorTotal"));
            r.setValorBcPis((Double) h.get("valorTotal"));
            // Observations and items are loaded per note id, which multiplies database round trips
            // by the number of notes.
            r.setObservacoes(getObservacoesNotaPropriaBlocoA110(r.getIdentificador()));//Para registros A110
            r.setItensDocumento(getItensNotaPropriaBlocoA170(r.getIdentificador()));

            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Selects the customer person of each matching note through its billing unit, with address,
     * documents and IBGE codes, giving one Reg150 per distinct row.
     */
    private List getParticipantesNotasPropriasBlocoA100Internal(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst,"
                + "  p.complemento.suframa as suframa, "
                + "  p.nome as nome, "
                + " p.endereco.cidade.uf.pais.codIbge as codPais, "
                + " p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade , p.endereco.cidade.uf.sigla as siglaUF, "
                + " p.complemento.inscricaoMunicipal as inscMun "
                + "from NotaFiscalPropria n "
                + " inner join n.unidadeFatCliente u "
                + " inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 ) and n.empresa = :empresa");

        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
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
            // The single cnpj column fills both the CNPJ and the CPF field.
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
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
     * Collects A110 records for one note from two sources: fiscal-interest observations first,
     * then note observations. temp holds the observation identifiers already emitted, so each
     * identifier yields at most one record, and a fiscal one wins over a note one with the same
     * id.
     */
    private List<RegA110> getObservacoesNotaPropriaBlocoA110(Long idNota) {

        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "select n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco from NotaFiscalPropria n  where n.identificador  = :idNota";

        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        List temp = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObservacaoIntFiscalNotaFiscalPropria ob = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
            if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {

                String comp = "";

                // Tokens are joined as key, colon, value and a full stop, so tokens (A, 1) and (B,
                // 2) give "A: 1.B: 2.".
                for (Object obj : ob.getTokens()) {
                    TokenObsIntFisco t = (TokenObsIntFisco) obj;
                    comp = comp + t.getChave() + ": " + t.getValor() + ".";
                }

                RegA110 r = new RegA110();
                r.setDescricao(ob.getObsFaturamento().getNome());
                r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                r.setTexto(comp);
                toRet.add(r);

                temp.add(ob.getObsFaturamento().getIdentificador());
            }
        }


        // The second query for the same note reuses s and q, and its rows are checked against the
        // identifiers collected above.
        hql = "select n.observacaoNota as obsEstNota from NotaFiscalPropria n  where n.identificador  = :idNota";

        q = s.createQuery(hql);
        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        ret = q.list();

        for (Object o : ret) {
            HashMap h = (HashMap) o;

            ObservacaoNotaPropria ob = (ObservacaoNotaPropria) h.get("obsEstNota");
            if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {

                RegA110 r = new RegA110();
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
     * Loads the items of one note ordered by item number, one RegA170 each; the left joins keep
     * items with no credit base nature or no credit account, whose codes are then null.
     */
    private List<RegA170> getItensNotaPropriaBlocoA170(Long idNota) {

        Session s = CoreBdUtil.getInstance().getSession();

        // BCGeral is computed in the query as product + insurance + service + accessory expenses +
        // freight - discount, so 100 + 0 + 0 + 5 + 10 - 15 = 100. It serves as both the PIS and
        // the COFINS base, and a null operand makes the SQL result null.
        Query q = s.createQuery("select "
                + "  p.produto.identificador as idProduto, "
                + "  p.numeroItem as numeroItem, "
                + "  p.produto.nome as nomeProduto, "
                + "  p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                + "  p.valorDesconto as valorDesconto, "
                + "  nat.codigo as codNatBcCredito, "
                + "  p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis,"
                + " p.itemNotaLivroFiscal.vrPis as vrPis,"
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins,"
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins,"
                + " pCred.codigo as planoContaCred, "
                + " n.naturezaOperacao.entradaSaida as natEntSaida"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria p "
                + " left join p.naturezaBCCredito nat "
                + " left join p.planoContaCred pCred "
                + " where n.identificador  = :idNota order by p.numeroItem");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegA170 r = new RegA170();
            // idProduto is required, because toString on a null id would throw.
            Long idProduto = (Long) h.get("idProduto");

            r.setCodigoItem(idProduto.toString());
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setValorItem((Double) h.get("valorTotal"));

            r.setValorDesconto((Double) h.get("valorDesconto"));

            r.setCodBCCredito((String) h.get("codNatBcCredito"));

            // One incidence code column feeds both PIS and COFINS.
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

    /**
     * Builds one Reg200 per distinct product row used by the period's matching notes; NCM and
     * genre come through left joins, so products lacking them still appear with null codes.
     */
    private List getProdutosNotaPropria(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + "  i.produto.identificador as idProduto, "
                + "  i.produto.nome as nomeProduto, "
                + "  i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "  i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "  nc.codigo as codNcm, "
                + "  g.codigo as codGenero,"
                + " i.produto.aliquotaIcms as aliquotaIcms "
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " left join i.produto.ncm nc "
                + " left join i.produto.genero g "
                + "where (n.modeloDocFiscal.codigo=:cod1) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 ) and n.empresa = :empresa");

        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            r.setIdProduto(idProduto.toString());
            r.setTipoItemProdServ((short) 0);//00-Mercadoria para Revenda;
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
     * Loads the credit account of the items in the matching notes as Reg500 records; distinct
     * collapses an account shared by several items into one row.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoA100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + "  i.planoContaCred.identificador as idPlanoCred, "
                + "  i.planoContaCred.dataCadastro as dataCadastroCred, "
                + "  i.planoContaCred.marca as marcaCred, "
                + "  i.planoContaCred.codigo as codContaCred, "
                + "  i.planoContaCred.descricao as descricaoContaCred, "
                + "  i.planoContaCred.naturezaOperacaoPC.codigo as natOpPC "
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " where (n.modeloDocFiscal.codigo=:cod1) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2)"
                + " and n.empresa = :empresa");

        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlanoCred");
            // Rows whose credit account identifier is null or not above zero are dropped.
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
     * Returns one Reg190 per distinct unit of measure used by items of the matching notes.
     */
    private List<Reg190> getUnidMedidasNotasPropriasBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        /*
         Lista de Tags a serem considerados.
         REG
         IDENTIFICACAO_UNIDADE
         SIGLA
         DESCRICAO
         */

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, "
                + " i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao "
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " where (n.modeloDocFiscal.codigo=:cod1) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2)"
                + " and n.empresa = :empresa");

        q.setEntity("empresa", emp);
        q.setString("cod1", "99");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

        }
        return toRet;
    }
}
