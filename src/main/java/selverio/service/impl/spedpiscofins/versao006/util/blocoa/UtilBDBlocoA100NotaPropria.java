/*
 * Builds the service-note part of a PIS/COFINS Block A from the company's own fiscal notes, using
 * Hibernate HQL queries whose rows come back as alias-keyed maps. getBlocoA100NotasServico first
 * loads the A100 note records, each filled with its A110 observations and A170 items through two
 * further queries per note. Only when at least one note is found does it load the participants,
 * products, chart-of-account entries and units those notes reference. Every period-level query
 * repeats one filter: service-model flag 1, situation code 00 or 02, emission date within the
 * period and the issuing company's CNPJ. The utilizaCodAux field is set by the entry method and
 * read later while building items and products, so it must be set before those helpers run.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocoa;

import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.TokenObsIntFisco;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg190;
import selverio.service.impl.spedpiscofins.versao006.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blocoa.BlocoA;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA110;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA170;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoA100NotaPropria {

    /**
     * Shared between the entry method and the item and product builders. Each call to
     * getBlocoA100NotasServico overwrites it, so the helpers see the flag of the most recent call.
     */
    private Boolean utilizaCodAux = false;

    /**
     * Returns a BlocoA whose A100 list is always set. The participant, product, account and unit
     * lists are set only when that list is non-empty; otherwise they keep whatever BlocoA starts
     * with. The period bounds and CNPJ are passed unchanged to every helper, so all lists describe
     * the same set of notes.
     */
    public BlocoA getBlocoA100NotasServico(final Date dataIn, final Date dataFim, final String cnpjEmpresa, final Boolean utilizaCodAux) {

        // Must happen before getNotasPropriasBloco100, because that method builds the A170 items,
        // and item codes depend on this flag.
        this.utilizaCodAux = utilizaCodAux;

        final BlocoA b = new BlocoA();

        b.setRegistrosA100(getNotasPropriasBloco100(dataIn, dataFim, cnpjEmpresa));

        // Skips four period-wide queries when the period has no qualifying notes, since nothing
        // would reference their results.
        if ((b.getRegistrosA100() != null) && (!b.getRegistrosA100().isEmpty())) {

            b.setParticipantes(getParticipantesNotasPropriasBlocoA100Internal(dataIn, dataFim, cnpjEmpresa));
            b.setProdutos(getProdutosNotaPropria(dataIn, dataFim, cnpjEmpresa));
            b.setPlanoContas(getPlanoContasNotaPropriaBlocoA100(dataIn, dataFim, cnpjEmpresa));
            b.setUnidMedidas(getUnidMedidasNotasPropriasBlocoA100(dataIn, dataFim, cnpjEmpresa));
        }

        return b;

    }

    /**
     * Maps each qualifying note to a RegA100 and, per note, attaches its A110 observations and its
     * A170 items. A period with 200 notes therefore runs 400 further queries on top of this one.
     */
    private List getNotasPropriasBloco100(final Date dataIn, final Date dataFim, final String cnpjEmpresa) {
        final Session s = CoreBdUtil.getInstance().getSession();

        // The left join keeps notes that have no payment condition; they come back with a null
        // tpCond. Distinct applies to the whole selected row, so a note appears once unless its
        // selected values differ.
        final Query q = s.createQuery("select distinct " +
                "n.identificador as identificador, " +
                "n.naturezaOperacao.entradaSaida as entSai, " +
                "n.modeloDocFiscal.codigo as codModFiscal, " +
                "n.unidadeFatCliente.pessoa.identificador as idPessoa, " +
                "n.situacaoDocumento.codigo as sitDoc, " +
                "n.serie as serie, " +
                "n.numeroNota as numNota, " +
                "n.dataEmissaoNota as dataEmissao, " +
                "n.dataEntradaSaida as dataEntSai, " +
                "n.valoresNfPropria.valorTotal as valorTotal, " +
                "cp.tpCondicao as tpCond, " +
                "n.valoresNfPropria.valorDesconto as valorDesconto, " +
                "n.valoresNfPropria.valorPis as valorPis, " +
                "n.valoresNfPropria.valorCofins as valorCofins, " +
                "n.valoresNfPropria.valorCofinsSt as valorCofinsST, " +
                "n.valoresNfPropria.valorPisSt as valorPisST, " +
                "n.valoresNfPropria.valorIss as valorIss " +
                "from NotaFiscalPropria n " +
                " left join n.condicaoPagamento cp " +
                "where " +
                "(n.modeloDocFiscal.modeloServico = :sim) " +
                "and (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2) " +
                " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa");

        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setShort("sim", (short) 1);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The same two situation codes and the service flag are bound in every period query of
        // this class. Changing them here without changing them in the other helpers would list
        // participants or products for notes that are not emitted.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");

        // Each result row becomes a map keyed by the "as" aliases. The casts below rely on both
        // the alias spelling and the mapped property types.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        final List ret = q.list();

        final List toRet = new ArrayList();

        for (final Object o : ret) {
            final HashMap h = (HashMap) o;

            RegA100 r = new RegA100();

            r.setIdentificador((Long) h.get("identificador"));

            // Every record gets these two fixed values whatever the note's nature of operation.
            r.setTipoOperacao(1);
            r.setIndTipoEmitente(0);

            // The note number is read as an Integer and widened to long; a null number would throw
            // NullPointerException at longValue.
            final Integer nrNota = ((Integer) h.get("numNota"));
            r.setNumeroDoc(nrNota.longValue());

            r.setIdParticipante(((Long) h.get("idPessoa")));
            r.setCodSituacaoDoc(((String) h.get("sitDoc")));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));

            // When the note has no payment condition, the indicator falls back to 9. Otherwise it
            // takes the condition's short value, for example tpCond 1 gives 1.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(9);
            }

            r.setSerie(((String) h.get("serie")));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorCofinsRetido((Double) h.get("valorCofinsST"));
            r.setValorDesconto(((Double) h.get("valorDesconto")));
            r.setValorPis(((Double) h.get("valorPis")));
            r.setValorPisRetido(((Double) h.get("valorPisST")));
            r.setValorIss((Double) h.get("valorIss"));
            r.setValorDoc((Double) h.get("valorTotal"));

            // Both bases copy the note's total value, not total minus discount. A note with total
            // 1500.00 and discount 100.00 gets PIS and COFINS bases of 1500.00.
            r.setValorBcCofins(((Double) h.get("valorTotal")));
            r.setValorBcPis(((Double) h.get("valorTotal")));

            // Each call reuses the identifier just set on r, so the identifier must be mapped
            // before these two lines.
            r.setObservacoes(getObservacoesNotaPropriaBlocoA110(r.getIdentificador()));

            r.setItensDocumento(getItensNotaPropriaBlocoA170(r.getIdentificador()));

            toRet.add(r);

        }

        return toRet;
    }

    /**
     * Builds one Reg150 per distinct participant row among the period's qualifying notes. It reads
     * the person through the note's billing unit, the same path that gives the A100
     * idParticipante.
     */
    @SuppressWarnings("unchecked")
    private List getParticipantesNotasPropriasBlocoA100Internal(final Date dataIn, final Date dataFim, final String cnpjEmpresa) {
        final Session s = CoreBdUtil.getInstance().getSession();

        // The inner joins drop notes with no billing unit or person. Distinct collapses the many
        // notes of one client into one row, as long as its selected fields are identical.
        final Query q = s.createQuery("select distinct " +
                " p.identificador as idPessoa, " +
                "p.endereco.numero as numero, " +
                "p.endereco.logradouro as logradouro, " +
                "p.endereco.complemento as complemento, " +
                "p.endereco.bairro as bairro, " +
                "p.complemento.cnpj as cnpj, " +
                "p.complemento.inscEst as inscEst, " +
                "p.complemento.suframa as suframa, " +
                "p.nome as nome, " +
                "p.endereco.cidade.uf.pais.codIbge as codPais, " +
                "p.endereco.cidade.uf.codIbge as codUf, " +
                "p.endereco.cidade.codIbge as codCidade, " +
                "p.endereco.cidade.uf.sigla as siglaUF, " +
                " p.complemento.inscricaoMunicipal as inscMun " +
                "from NotaFiscalPropria n " +
                " inner join n.unidadeFatCliente u " +
                "inner join u.pessoa p " +
                "where " +
                "(n.modeloDocFiscal.modeloServico = :sim)" +
                " and n.dataEmissaoNota between :dataIn and :dataFim" +
                " and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 )" +
                " and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa");

        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setShort("sim", (short) 1);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        final List ret = q.list();

        final List participantes = new ArrayList();

        for (final Object o : ret) {
            final HashMap h = (HashMap) o;
            final Reg150 r = new Reg150();

            r.setBairro((String) h.get("bairro"));
            // The same column fills both CNPJ and CPF; the record decides which one it emits.
            r.setCnpj(((String) h.get("cnpj")));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio(((String) h.get("codCidade")));
            r.setCodUf(((String) h.get("codUf")));
            r.setComplemento(((String) h.get("complemento")));
            // Complemento keeps the CPF of a natural person in its cnpj column.
            r.setCpf(((String) h.get("cnpj")));
            r.setEndereco(((String) h.get("logradouro")));
            r.setIdPessoa(((Long) h.get("idPessoa")));
            r.setInscricaoEstadual(((String) h.get("inscEst")));
            r.setNomePessoa(((String) h.get("nome")));
            r.setNumero(((String) h.get("numero")));
            r.setSuframa(((String) h.get("suframa")));
            participantes.add(r);
        }

        return participantes;
    }

    /**
     * Collects a note's observations from two sources into A110 records. The fiscal observations
     * built from tokens come first, then the note's own observations, and each billing observation
     * id is kept at most once across both.
     */
    private List<RegA110> getObservacoesNotaPropriaBlocoA110(final Long idNota) {

        final Session s = CoreBdUtil.getInstance().getSession();

        // Reads the fiscal observation objects linked to the note; each one carries a billing
        // observation and a list of key/value tokens.
        String hql = "select n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco from NotaFiscalPropria n  where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        final List toRet = new ArrayList();

        //garantir conteúdo uníco de observações.
        final List temp = new ArrayList();

        // The list temp holds the billing observation ids already emitted. contains() runs a
        // linear scan, which is enough for a note's few observations.
        for (final Object o : ret) {

            final HashMap h = (HashMap) o;
            final ObservacaoIntFiscalNotaFiscalPropria ob = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");

            // The billing observation must be non-null here and in the second loop; a null one
            // throws NullPointerException at getIdentificador.
            if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {

                String comp = "";
                // Tokens are joined as "key: value." with no separator. Tokens (A,1) and (B,2)
                // give "A: 1.B: 2.", and a fiscal observation with no tokens gets an empty text.
                for (final Object obj : ob.getTokens()) {
                    final TokenObsIntFisco t = (TokenObsIntFisco) obj;
                    comp += t.getChave() + ": " + t.getValor() + ".";
                }

                RegA110 r = new RegA110();
                r.setDescricao(ob.getObsFaturamento().getNome());
                r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                r.setTexto(comp);

                toRet.add(r);
                temp.add(ob.getObsFaturamento().getIdentificador());
            }
        }

        // The second query reads the note's own observations, whose text is stored directly in
        // conteudo.
        hql = "select n.observacaoNota as obsEstNota from NotaFiscalPropria n  where n.identificador  = :idNota";
        q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();

        for (final Object o : ret) {

            final HashMap h = (HashMap) o;
            final ObservacaoNotaPropria ob = (ObservacaoNotaPropria) h.get("obsEstNota");

            // A billing observation already emitted from the fiscal list is skipped. If both
            // sources hold id 7, only the token-built text is kept.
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
     * Builds one RegA170 per item of a single note, ordered by item number. The PIS and COFINS
     * fields share the item's computed base and incidence code.
     */
    private List<RegA170> getItensNotaPropriaBlocoA170(final Long idNota) {
        final Session s = CoreBdUtil.getInstance().getSession();

        // The left joins keep items with no credit-base nature or no credit account; those fields
        // come back null. BCGeral is computed in the query: product 100 + insurance 0 + service 0
        // + extra costs 5 + freight 10 - discount 15 gives 100. In SQL a null operand makes the
        // whole sum null.
        final Query q = s.createQuery("select " +
                "  p.produto.identificador as idProduto, " +
                "p.produto.codigoAuxiliar as codAux, " +
                "p.numeroItem as numeroItem, " +
                "p.produto.nome as nomeProduto, " +
                "p.itemNotaLivroFiscal.valorTotal as valorTotal, " +
                "p.valorDesconto as valorDesconto, " +
                "nat.codigo as codNatBcCredito, " +
                "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, " +
                "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, " +
                " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, " +
                "(p.itemNotaLivroFiscal.vrPis) as vrPis, " +
                "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, " +
                "(p.itemNotaLivroFiscal.vrCofins) as vrCofins, " +
                "pCred.codigo as planoContaCred, " +
                "n.naturezaOperacao.entradaSaida as natEntSaida " +
                "from " +
                "NotaFiscalPropria n " +
                "inner join n.itensNotaPropria p " +
                "left join p.naturezaBCCredito nat " +
                "left join p.planoContaCred pCred " +
                "where n.identificador  = :idNota order by p.numeroItem");

        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        final List ret = q.list();

        final List toRet = new ArrayList();

        for (final Object ob : ret) {

            final HashMap h = (HashMap) ob;

            final RegA170 r = new RegA170();

            final Long idProduto = (Long) h.get("idProduto");
            // The item code starts as the product identifier. A null product id throws
            // NullPointerException here.
            r.setCodigoItem(idProduto.toString());

            final String codAux = (String) h.get("codAux");

            // Same rule as idCodAuxProduto in getProdutosNotaPropria: the auxiliary code replaces
            // the id only when the flag is on and the code is non-empty. This keeps each item code
            // equal to a code listed in the product records.
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setCodigoItem(codAux);
            }

            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setValorItem((Double) h.get("valorTotal"));

            r.setValorDesconto((Double) h.get("valorDesconto"));

            r.setCodBCCredito((String) h.get("codNatBcCredito"));
            // One incidence code feeds both PIS and COFINS, because the item keeps a single
            // combined code.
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
     * Lists each distinct product used in the period's qualifying notes as a Reg200. It applies
     * the same auxiliary-code rule as the A170 items.
     */
    @SuppressWarnings("unchecked")
    private List getProdutosNotaPropria(final Date dataIn, final Date dataFim, final String cnpjEmpresa) {
        final Session s = CoreBdUtil.getInstance().getSession();

        // Distinct over the whole row yields one entry per product unless its selected fields
        // differ. The left joins keep products that lack an NCM, a genre or an exception rule.
        final Query q = s.createQuery("select distinct " +
                " i.produto.identificador as idProduto, " +
                "i.produto.codigoAuxiliar as codAux, " +
                "i.produto.nome as nomeProduto, " +
                "i.produto.unidadeMedida.sigla as unidadeMedida, " +
                "i.produto.tipoIemSped.codigo as codTipoItemSped, " +
                "nc.codigo as codNcm, " +
                "g.codigo as codGenero, " +
                "i.produto.aliquotaIcms as aliquotaIcms, " +
                "r.codigo as codEx " +
                "from NotaFiscalPropria n " +
                " inner join n.itensNotaPropria i " +
                "left join i.produto.ncm nc " +
                "left join i.produto.genero g " +
                "left join i.produto.regraExcecaoNCM r " +
                "where " +
                "(n.modeloDocFiscal.modeloServico = :sim) " +
                "and n.dataEmissaoNota between :dataIn and :dataFim " +
                "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 ) " +
                "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa");

        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setShort("sim", (short) 1);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        final List ret = q.list();

        final List toRet = new ArrayList();

        for (final Object o : ret) {

            final HashMap h = (HashMap) o;
            final Reg200 r = new Reg200();

            final Long idProduto = ((Long) h.get("idProduto"));

            // Both fields start as the product id; only idCodAuxProduto can be replaced below, so
            // identificador always stays the numeric id.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto.toString());

            final String codAux = ((String) h.get("codAux"));
            // With the flag off, the auxiliary code is read but ignored. With it on, an empty or
            // null code keeps the numeric id.
            if (utilizaCodAux) {
                if (codAux != null && !codAux.isEmpty()) {
                    r.setIdCodAuxProduto(codAux);
                }
            }

            // Every product here gets type 0 regardless of its SPED item type, which is kept
            // separately in tipoItem.
            r.setTipoItemProdServ((short) 0);

            r.setDescricao(((String) h.get("nomeProduto")));
            r.setUnidadeMedida(((String) h.get("unidadeMedida")));

            r.setTipoItem(((String) h.get("codTipoItemSped")));
            r.setCodNcm(((String) h.get("codNcm")));
            r.setCodGenero(((String) h.get("codGenero")));
            r.setCodEx(((String) h.get("codEx")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Lists the distinct credit accounts referenced by the items of the period's qualifying notes.
     * It builds one Reg500 per account whose id is present and positive.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoA100(final Date dataIn, final Date dataFim, final String cnpjEmpresa) {
        final Session s = CoreBdUtil.getInstance().getSession();

        // All columns are read through planoContaCred, so an item without a credit account
        // contributes nothing; no left join is used here.
        final Query q = s.createQuery("select distinct " +
                " i.planoContaCred.identificador as idPlanoCred, " +
                "i.planoContaCred.dataCadastro as dataCadastroCred, " +
                "i.planoContaCred.marca as marcaCred, " +
                "i.planoContaCred.codigo as codContaCred, " +
                "i.planoContaCred.descricao as descricaoContaCred, " +
                "i.planoContaCred.naturezaOperacaoPC.codigo as natOpPC " +
                "from NotaFiscalPropria n " +
                " inner join n.itensNotaPropria i " +
                "where " +
                "(n.modeloDocFiscal.modeloServico = :sim) " +
                "and n.dataEmissaoNota between :dataIn and :dataFim " +
                "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2) " +
                "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa");

        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setShort("sim", (short) 1);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        final List ret = q.list();

        final List toRet = new ArrayList();

        for (final Object o : ret) {
            final HashMap h = (HashMap) o;

            Long idPlanoContaDeb = ((Long) h.get("idPlanoCred"));
            // Rows with a null or non-positive account id are dropped. An id of 0 adds no record,
            // while 12 adds one.
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
                final Reg500 r = new Reg500();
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
     * Lists the distinct units of the products used in the period's qualifying notes as Reg190
     * records, one per distinct id, code and description.
     */
    @SuppressWarnings("unchecked")
    private List<Reg190> getUnidMedidasNotasPropriasBlocoA100(final Date dataIn, final Date dataFim, final String cnpjEmpresa) {
        final Session s = CoreBdUtil.getInstance().getSession();

        // Units are taken from the product's own unit, the same one used in the 0200 records, so
        // the 0190 list covers every unit that a 0200 record refers to.
        final Query q = s.createQuery("select distinct " +
                "i.produto.unidadeMedida.identificador as idUnidMedida, " +
                " i.produto.unidadeMedida.sigla as sigla, " +
                "i.produto.unidadeMedida.descricao as descricao " +
                "from NotaFiscalPropria n " +
                " inner join n.itensNotaPropria i " +
                "where " +
                "(n.modeloDocFiscal.modeloServico = :sim) " +
                "and n.dataEmissaoNota between :dataIn and :dataFim " +
                "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2) " +
                "and n.empresa.pessoa.complemento.cnpj = :cnpjEmpresa");

        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setShort("sim", (short) 1);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "02");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        final List ret = q.list();

        final List toRet = new ArrayList();

        for (final Object o : ret) {

            final HashMap h = (HashMap) o;
            final Reg190 r = new Reg190();

            // Keys match the aliases in the query above, so renaming an alias there requires the
            // same change here.
            r.setIdUnidMedida(((Long) h.get("idUnidMedida")));
            r.setCodUnidMedida(((String) h.get("sigla")));
            r.setDescUnidMedida(((String) h.get("descricao")));

            toRet.add(r);
        }

        return toRet;
    }
}
