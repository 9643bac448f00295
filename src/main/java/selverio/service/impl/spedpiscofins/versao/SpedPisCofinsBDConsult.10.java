package selverio.service.impl.spedpiscofins.versao;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.TokenObsIntFisco;
import selverio.model.vo.TokenObsIntFiscoNFTerceiros;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao.model.Reg190;
import selverio.service.impl.spedpiscofins.versao.model.Reg200;
import selverio.service.impl.spedpiscofins.versao.model.Reg500;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.RegA110;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.RegA111;
import selverio.service.impl.spedpiscofins.versao.model.blocoa.RegA170;
import selverio.service.impl.spedpiscofins.versao.model.blococ.RegC110;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Builds SPED PIS/COFINS register objects by querying the database.
 */
public class SpedPisCofinsBDConsult {


    /**
     * Returns one A111 record per referenced process of the note. A note with no processes yields
     * an empty list because of the inner join. tipoNota is inserted into the HQL as the entity
     * name and must be a mapped entity that has processosReferenciados.
     */
    private List<RegA111> getProcReferenciadosBlocoA111(Long idNota, String tipoNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso from "
                + tipoNota + "  n  inner join n.processosReferenciados p " + "where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        // AliasToEntityMapResultTransformer returns each row as a map keyed by the "as" aliases.
        // The keys read below must match those aliases exactly, or get returns null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegA111 r = new RegA111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            // The process type code is cast to Short, so the mapped property must be a short. Any
            // other numeric type fails with ClassCastException.
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Builds one A110 record per distinct billing observation identifier. Fiscal-interest
     * observations are read first and note observations second, and the second group skips any
     * identifier already taken. When both kinds share an identifier, the record keeps the token
     * text and drops the note content. tipoNota is concatenated into the HQL as an entity name,
     * and only the exact string "NotaFiscalTerceiros" selects the third-party casts.
     */
    private List<RegA110> getObservacoesNotaTerceirosBlocoA110(Long idNota, String tipoNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "select n.observacoesIntFisco as obsIntFisco from " + tipoNota + " n  where n.identificador  = :idNota";

        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        List temp = new ArrayList();
        // The branch chooses which observation and token classes the rows are cast to. A wrong
        // branch for a given entity would throw ClassCastException on the first row.
        if (!tipoNota.equals("NotaFiscalTerceiros")) {
            for (Object o: ret) {
                HashMap h = (HashMap) o;
                ObservacaoIntFiscalNotaFiscalPropria ob = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
                // The list holds identifiers already emitted, so each billing observation appears
                // at most once across both queries. contains on a list is a linear scan, which is
                // acceptable for the few observations a single note carries.
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    String comp = "";
                    for (Object obj: ob.getTokens()) {
                        TokenObsIntFisco t = (TokenObsIntFisco) obj;
                        // Tokens are joined as "key: value." with no separator between them. For
                        // example, tokens (A,1) and (B,2) give "A: 1.B: 2.". An observation with
                        // no tokens gives an empty text.
                        comp += ( t.getChave() + ": " + t.getValor() + ".");
                    }
                    RegA110 r = new RegA110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(comp);
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }

            // The second query reuses the same session, note id and dedupe list, so its results
            // can only add identifiers that the first query did not produce.
            hql = "select n.observacaoNota as obsEstNota from " + tipoNota + " n  where n.identificador  = :idNota";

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
        } else {
            for (Object o: ret) {
                HashMap h = (HashMap) o;
                ObservacaoIntFiscoNFTerceiros ob = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    String comp = "";
                    for (Object obj: ob.getTokens()) {
                        TokenObsIntFiscoNFTerceiros t = (TokenObsIntFiscoNFTerceiros) obj;
                        comp += (t.getChave() + ": " + t.getValor() + ".");
                    }
                    RegA110 r = new RegA110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(comp);
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }

            hql = "select n.observacaoNotaTerceiros as obsEstNota from " + tipoNota + " n  where n.identificador  = :idNota";

            q = s.createQuery(hql);
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            ret = q.list();
            for (Object o : ret) {
                HashMap h = (HashMap) o;
                ObservacaoNotaTerceiros ob = (ObservacaoNotaTerceiros) h.get("obsEstNota");
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    RegA110 r = new RegA110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(ob.getConteudo());
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }
        }
        return toRet;
    }

    /**
     * Rows come back ordered by item number, so the A170 list follows the note's item sequence.
     * The left joins keep items that have no credit base nature or credit account, and those
     * fields are then null.
     */
    private List<RegA170> getItensNotaPropriaBlocoA170(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();


        // BCGeral is computed in the query as product + insurance + service + accessory expenses +
        // freight − discount. For example, 100 + 0 + 0 + 5 + 10 − 15 gives 100. The same value is
        // used as both the PIS and the COFINS base.
        Query q = s.createQuery("select   p.produto.identificador as idProduto, p.numeroItem as numeroItem, p.produto.nome as nomeProduto, p.itemNotaLivroFiscal.valorTotal as valorTotal, "
                + "p.valorDesconto as valorDesconto, nat.codigo as codNatBcCredito, p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,  p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, p.itemNotaLivroFiscal.vrPis as vrPis, "
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, p.itemNotaLivroFiscal.vrCofins as vrCofins, pCred.codigo as planoContaCred, p.naturezaOperacao.entradaSaida as natEntSaida "
                + "from NotaFiscalPropria n inner join n.itensNotaPropria p left join p.naturezaBCCredito nat left join p.planoContaCred pCred where n.identificador  = :idNota order by p.numeroItem");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegA170 r = new RegA170();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));

            r.setCodBCCredito((String) h.get("codNatBcCredito"));
            // A single incidence code feeds both the PIS and the COFINS fields, because the item
            // has only one incidenciaPisCofins.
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
     * Registers are built only from notes with document model code "99" whose situation code is
     * "00" or "02", issued between dataIn and dataFim inclusive for the given company. The same
     * filter appears in getPlanoContasNotaPropriaBlocoA100 and
     * getUnidMedidasNotasPropriasBlocoA100. If one copy changes, change the others, or the
     * product, account and unit lists will no longer cover the same notes.
     */
    private List<Reg200> getProdutosNotasPropriasBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();


        // The select is distinct over the whole projected row, so a product still repeats if any
        // selected column differs. The left joins on NCM and genre keep products that have
        // neither, and their codes are then null.
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, "
                + "i.produto.aliquotaIcms as aliquotaIcms "
                + "from NotaFiscalPropria n  inner join n.itensNotaPropria i left join i.produto.ncm nc left join i.produto.genero g "
                + "where (n.modeloDocFiscal.codigo=:cod1)  "
                + "and n.dataEmissaoNota between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 ) "
                + "and n.empresa = :empresa");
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
            r.setIdProduto((Long) h.get("idProduto"));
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

    private List<Reg500> getPlanoContasNotaPropriaBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Reading planoContaCred through paths in the select list makes Hibernate use implicit
        // inner joins. Items without a credit account are therefore dropped by the query itself,
        // not by the null check below.
        Query q = s.createQuery("select distinct  i.planoContaCred.identificador as idPlanoCred, i.planoContaCred.dataCadastro as dataCadastroCred, i.planoContaCred.marca as marcaCred, "
                + "i.planoContaCred.codigo as codContaCred, i.planoContaCred.descricao as descricaoContaCred, i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalPropria n  inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2) "
                + "and n.empresa = :empresa");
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
            // Only positive account identifiers produce an R500. Null or zero identifiers are
            // skipped.
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroCred"));
                r.setDescricao((String) h.get("descricaoContaCred"));
                r.setMarca((Integer) h.get("marcaCred"));
                r.setCodigo((String) h.get("codContaCred"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    private List<Reg190> getUnidMedidasNotasPropriasBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao "
                + "from NotaFiscalPropria n  inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2) and n.empresa = :empresa");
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

    /**
     * The first query picks its property by note type, "observacaoIntFiscalNotaFiscalPropria" for
     * own notes and "observacoesIntFisco" for third-party notes.
     * getObservacoesNotaTerceirosBlocoA110 uses "observacoesIntFisco" for both types, so the two
     * methods can read different associations for an own note.
     */
    private List<RegC110> getObservacoesBlocoC100(Long idNota, String tipoNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        String obs = null;
        if (!tipoNota.equals("NotaFiscalTerceiros")) {
            obs = "observacaoIntFiscalNotaFiscalPropria";
        } else {
            obs = "observacoesIntFisco";
        }
        // The distinct keyword removes duplicate observation rows at query level. The identifier
        // list below still dedupes by billing observation, which can repeat across different
        // observation rows.
        String hql = "select distinct n." + obs + " as obsIntFisco from " + tipoNota + " n  where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        List temp = new ArrayList();

        if (!tipoNota.equals("NotaFiscalTerceiros")) {
            for (Object o: ret) {
                HashMap h = (HashMap) o;
                ObservacaoIntFiscalNotaFiscalPropria ob = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    String comp = "";
                    for (Object obj: ob.getTokens()) {
                        TokenObsIntFisco t = (TokenObsIntFisco) obj;
                        comp += ( t.getChave() + ": " + t.getValor() + ".");
                    }
                    RegC110 r = new RegC110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(comp);
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }

            // Note observations are added after the fiscal-interest ones. An identifier already
            // emitted above is skipped, so the earlier token-based text takes precedence.
            hql = "select distinct n.observacaoNota as obsEstNota from " + tipoNota + " n  where n.identificador  = :idNota";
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
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }
        } else {
            for (Object o: ret) {
                HashMap h = (HashMap) o;
                ObservacaoIntFiscoNFTerceiros ob = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    String comp = "";
                    for (Object obj: ob.getTokens()) {
                        TokenObsIntFiscoNFTerceiros t = (TokenObsIntFiscoNFTerceiros) obj;
                        comp += (t.getChave() + ": " + t.getValor() + ".");
                    }
                    RegC110 r = new RegC110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(comp);
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }

            hql = "select distinct n.observacaoNotaTerceiros as obsEstNota from " + tipoNota + " n  where n.identificador  = :idNota";
            q = s.createQuery(hql);
            q.setLong("idNota", idNota);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            ret = q.list();
            for (Object o : ret) {
                HashMap h = (HashMap) o;
                ObservacaoNotaTerceiros ob = (ObservacaoNotaTerceiros) h.get("obsEstNota");
                if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                    RegC110 r = new RegC110();
                    r.setDescricao(ob.getObsFaturamento().getNome());
                    r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                    r.setTexto(ob.getConteudo());
                    toRet.add(r);
                    temp.add(ob.getObsFaturamento().getIdentificador());
                }
            }
        }
        return toRet;
    }

    /**
     * This uses a different filter from the block A queries: model code "02" and five situation
     * codes ("00", "01", "06", "07", "08"). The units returned can therefore differ from
     * getUnidMedidasNotasPropriasBlocoA100 for the same period and company.
     */
    private List<Reg190> getUnidMedidasNotasFiscaisPropriasBlocoC380(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao "
                + "from NotaFiscalPropria n  inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5)");
        q.setString("cod1", "02");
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
        List toRet = new ArrayList();

        for (Object o: ret) {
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
