/*
 * Builds the SPED PIS/COFINS C395 block for third-party purchase notes, along with the
 * participant, product, unit and account lists that go with it. getBlocoC395NotasTerceiros is the
 * only public entry point: it first loads the note headers and then, only if any were found, runs
 * four more queries over the same filter. Each of those queries repeats the same conditions: four
 * fixed model codes, entry date within the period, the given company, and a PIS or COFINS value
 * above zero. Each note header also triggers its own item query. Every query maps Hibernate alias
 * maps onto register objects by alias name.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blococ;

import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg190;
import selverio.service.impl.spedpiscofins.versao003.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC395;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC396;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields, so the only state shared between methods is the session each one fetches from
 * CoreBdUtil. Calls do not affect one another beyond that session.
 */
public class UtilBDBlocoC395NotaTerceiros {

    /**
     * Returns a new BlocoC on every call. If no note matches the filter, the block holds only the
     * empty C395 list and the four supporting setters are never called.
     */
    public BlocoC getBlocoC395NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {
        BlocoC b = new BlocoC();
        b.setRegistrosC395(getNotasFiscaisTerceirosBlocoC395(dataIn, dataFim, emp));
        // Participants, products, units and accounts are fetched only when at least one C395
        // exists. This means an empty period costs one query instead of five.
        if (b.getRegistrosC395() != null){
            if (!b.getRegistrosC395().isEmpty()) {
                b.setParticipantes(getParticipantesNotasTerceirosBlocoC395(dataIn, dataFim, emp));
                b.setProdutos(getProdutosNotasFiscaisTerceirosBlocoC395(dataIn, dataFim, emp));
                b.setUnidadeMedidas(getUnidMedidasNotasFiscaisTerceirosBlocoC395(dataIn, dataFim, emp));
                b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC395(dataIn, dataFim, emp));
            }
        }
        return b;
    }

    /**
     * One RegC395 per distinct note header row, each carrying its C396 items. The period is
     * matched on the entry date, as in the participant, product, unit and account queries.
     */
    private List<RegC395> getNotasFiscaisTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct applies to the whole selected tuple. A note appears once no matter how many
        // items it has, because no item column is selected here. Notes whose PIS and COFINS are
        // both zero or below are excluded, which matches the filter in the other four queries.
        Query q = s.createQuery(
                " select distinct  "
                + " n.identificador as idNota, n.modeloDocFiscal.codigo as codModDocFiscal, n.unidadeFatFornecedor.pessoa.identificador as idPessoa, n.serie as serie, n.numeroNota as numeroNota, "
                + " n.dataEmissao as dataEmissao, n.valoresNfTerceiros.valorTotal as valorTotal "
                + " from NotaFiscalTerceiros n "
                + " where "
                + " (n.modeloDocFiscal.codigo=:cod1 or "
                + "  n.modeloDocFiscal.codigo=:cod2 or "
                + "  n.modeloDocFiscal.codigo=:cod3 or "
                + "  n.modeloDocFiscal.codigo=:cod4) and "
                + " n.dataEntrada between :dataIn and :dataFim and "
                + " n.empresa=:empresa and  "
                + "  (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        // Query.setDate binds a date-only value, and "between" includes both ends. For example,
        // dataIn 1st and dataFim 31st cover every note entered on those days, whatever time part
        // the Date arguments carry.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        // With this transformer each row becomes a map keyed by the "as" aliases above. The casts
        // below must match both the alias spelling and the mapped Java type of each property;
        // otherwise they return null or throw ClassCastException.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            RegC395 r = new RegC395();

            r.setIdentificador((Long) h.get("idNota"));
            r.setCodModDocFiscal((String) h.get("codModDocFiscal"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setSerie((String) h.get("serie"));
            r.setNumeroNota((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));

            //Pegar os Itens
            r.setItensNota(getItensNotaTerceirosBlocoC396(r.getIdentificador()));

            toRet.add(r);

        }
        return toRet;
    }

    private List<RegC396> getItensNotaTerceirosBlocoC396(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The inner join keeps only notes that have items. The three left joins keep items with no
        // credit account, debit account or credit-base nature, and those items yield null codes in
        // the map. distinct covers every selected column, so two items identical in all of them
        // produce a single RegC396.
        Query q = s.createQuery(
                "   select  distinct "
                + "  p.produto.identificador as idProduto, p.itemNotaLivroFiscal.valorTotal as valorTotal, p.valorDesconto as valorDesconto, "
                + "  p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, p.itemNotaLivroFiscal.vrPis as vrPis, "
                + "  p.itemNotaLivroFiscal.vrBCPis as vrBCPis, p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + "  p.itemNotaLivroFiscal.vrCofins as vrCofins, p.itemNotaLivroFiscal.vrBCCofins as vrBCCofins, "
                + "  pc.codigo as planoContaCred, pd.codigo as planoContaDeb, "
                + "  p.naturezaOperacao.entradaSaida as entSaida, nat.codigo as codBCCredito "
                + " from NotaFiscalTerceiros n"
                + " inner join n.itemNotaTerceiros p "
                + " left join p.planoContaCred pc "
                + " left join p.planoContaDeb pd "
                + " left join p.naturezaBCCredito nat "
                + " where n.identificador  = :idNota");
        // This query filters only by the note id, so it returns every item of a note that already
        // passed the header filter. Model, period and value conditions are not repeated here.
        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC396 r = new RegC396();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // The single incidence code is copied into the PIS field here and into the COFINS
            // field below, so both always carry the same value.
            r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
            r.setValorBCPis((Double) h.get("vrBCPis"));
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("vrPis"));
            r.setCodIncidenciaCofins((String)  h.get("codIncidenciaPisCofins"));
            r.setValorBCCofins((Double) h.get("vrBCCofins"));
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("vrCofins"));
            r.setPlanoCred((String) h.get("planoContaCred"));
            r.setPlanoDeb((String) h.get("planoContaDeb"));
            // The entry/exit flag of the operation nature is read as Short. This cast depends on
            // how that property is mapped.
            r.setEntSaiNatOperacao((Short) h.get("entSaida"));
            r.setCodBCCred((String) h.get("codBCCredito"));
            toRet.add(r);
        }
        return toRet;
    }

    private List<Reg150> getParticipantesNotasTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Inner joins through the supplier unit to its person drop any note lacking either.
        // distinct means a supplier with several notes in the period still produces one Reg150,
        // unless its address or registration columns differ between rows.
        Query q = s.createQuery(
                " select distinct "
                + " p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
                + " p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + " p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + " p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u "
                + " inner join u.pessoa p "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4) and "
                + " n.dataEntrada between :dataIn and :dataFim and "
                + " n.empresa=:empresa and "
                + " (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        // Each distinct row becomes one Reg150. Country, state and city come as IBGE codes from
        // the person's address chain.
        List toRet = new ArrayList<Reg150>();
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
            r.setCpf(((String) h.get("cnpj")));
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

    private List<Reg200> getProdutosNotasFiscaisTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Lists the distinct products across the items of all matching notes. The left joins on
        // NCM and genre keep products without them, and those products get null codes. A product
        // reached through several notes is returned once, because only product columns are
        // selected.
        Query q = s.createQuery(
                " select distinct  "
                + " i.produto.identificador as idProduto, i.produto.nome as nomeProduto, "
                + " i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + " left join i.produto.ncm nc "
                + " left join i.produto.genero g "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4) and "
                + " n.dataEntrada between :dataIn and :dataFim and "
                + " n.empresa=:empresa and "
                + " (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList<Reg200>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Reg200 r = new Reg200();

            // The product id is stored as text in Reg200. The toString call below requires the id
            // to be non-null.
            Long idProduto = (Long) h.get("idProduto");

            r.setIdProduto(idProduto.toString());
            // The item product/service type is always set to 0 here, whatever the product is.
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

    private List<Reg190> getUnidMedidasNotasFiscaisTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Each row pairs the unit recorded on the item with the unit registered on its product.
        // Both units must reach the output so that every unit referenced later is declared.
        Query q = s.createQuery(
                "select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla, "
                + " i.unidadeMedida.descricao as descricao, i.produto.unidadeMedida.identificador as idUnidMedidaProd, i.produto.unidadeMedida.sigla as siglaProd, "
                + " i.produto.unidadeMedida.descricao as descricaoProd from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and "
                + " n.dataEntrada between :dataIn and :dataFim and "
                + " n.empresa=:empresa and "
                + " (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList<Reg190>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            // The item's own unit is always added first. The product unit is appended only when
            // its id differs.
            toRet.add(r);
            // For example, an item in unit id 3 ("CX") whose product uses id 1 ("UN") adds two
            // Reg190 entries, while matching ids add one. The same unit can still appear in
            // several rows, since distinct compares the whole pair. equals is called on the item
            // unit id, so that id must be non-null.
            if (!r.getIdUnidMedida().equals((Long) h.get("idUnidMedidaProd"))) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    private List<Reg500> getPlanoContasNotaTerceirosBlocoC395(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Only the debit account of each item is read. Credit accounts referenced by C396 are not
        // turned into Reg500 entries here.
        Query q = s.createQuery(
                "select distinct  i.planoContaDeb.identificador as idPlanoDeb, i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                + " i.planoContaDeb.marca as marcaDeb, i.planoContaDeb.codigo as codContaDeb, i.planoContaDeb.descricao as descricaoContaDeb, "
                + " i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "
                + " from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4) and "
                + " n.dataEntrada between :dataIn and :dataFim and "
                + " n.empresa=:empresa and "
                + " (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)");
        q.setString("cod1", "02");
        q.setString("cod2", "2D");
        q.setString("cod3", "2E");
        q.setString("cod4", "59");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList<Reg500>();

        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");

            // Rows whose debit account id is null or not positive are skipped. Every Reg500
            // therefore carries a real account id, and an item without a debit account adds
            // nothing.
            if ((idPlanoContaDeb != null) && (idPlanoContaDeb > 0)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                // marca is read as Integer and the account's registration date feeds the inclusion
                // date. codNatPC carries the code of the account's operation nature into the SPED
                // nature field.
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNaturezaContaSped((String) h.get("codNatPC"));

                toRet.add(r);
            }
        }

        // May be empty even when C395 records exist, if none of their items has a debit account.
        return toRet;
    }

}
