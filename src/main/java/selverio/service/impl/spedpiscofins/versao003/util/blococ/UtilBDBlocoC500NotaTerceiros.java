/*
 * Assembles a BlocoC from third-party invoices (NotaFiscalTerceiros) for one company and
 * entry-date range, using Hibernate HQL queries whose rows come back as maps keyed by the select
 * aliases. The public entry method first loads the qualifying invoices as C500 registers. For each
 * invoice it runs separate queries for the accounting plan, the grouped PIS (C501) and COFINS
 * (C505) lines and one billing observation. Plan accounts found along the way are appended to the
 * BlocoC passed in. Supplier participants (register 150) are fetched afterwards with a similar
 * filter, and only when at least one invoice was found.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.PlanoConta;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC500;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC501;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC505;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields; every method takes its Session from CoreBdUtil, so all queries run on whatever
 * session that singleton hands out.
 */
public class UtilBDBlocoC500NotaTerceiros {

    /**
     * When no invoice qualifies, participantes is never set and keeps whatever default BlocoC
     * gives it.
     */
    public BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) {

        BlocoC b = new BlocoC();

        // The BlocoC itself is passed down so that plan accounts can be added to
        // b.getPlanoContas() while invoices are read; that list must already exist, since it is
        // used without a null check.
        b.setRegistrosC500(getNotasFiscaisTerceirosBlocoC500(dataIn, dataFim, emp, b));

        if (b.getRegistrosC500() != null && !b.getRegistrosC500().isEmpty()) {

            b.setParticipantes(getParticipantesNotaTerceirosBlocoC500(dataIn, dataFim, emp));

        }

        return b;
    }

    /**
     * Selects invoices whose entry date falls between dataIn and dataFim inclusive, belong to emp,
     * and carry PIS or COFINS above zero. Models 06, 28 and 29 always qualify; model 55 qualifies
     * only when at least one item has an electric-energy CFOP. The inner join on livrosFiscais
     * drops invoices without a fiscal book, and distinct collapses the repeated rows produced when
     * an invoice has several books. Each result row then costs four more queries.
     */
    private List<RegC500> getNotasFiscaisTerceirosBlocoC500(Date dataIn, Date dataFim, Empresa emp, BlocoC blocoC) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct n.unidadeFatFornecedor.pessoa.identificador as idPessoa, n.modeloDocFiscal.codigo as codModFiscal, "
                        + " n.situacaoDocumento.codigo as sitDoc, n.serie as serie, n.numeroNota as numNota, "
                        + " n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, n.valoresNfTerceiros.valorTotal as valorTotal, n.valoresNfTerceiros.valorIcms as valorIcms, n.valoresNfTerceiros.valorPis as valorPis, "
                        + " n.valoresNfTerceiros.valorCofins as valorCofins, n.identificador as identificador, n.chaveNFE as chaveNFe "
                        + " from NotaFiscalTerceiros n  inner join n.livrosFiscais lv 	"
                        + " where  n.dataEntrada between :dataIn and :dataFim  and "
                        + " n.empresa=:empresa and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins >0)  and "
                        + " (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 "
                        + " or (n.modeloDocFiscal.codigo=:cod4 and (exists(select it.identificador from ItemNotaTerceiros it  where it.notaFiscalTerceiros = n  "
                        + " and it.itemNotaLivroFiscal.cfop.cfopEnergiaEletrica = :sim )))) ");

        // The flag in the exists subquery is compared against the short value 1 bound to sim, so
        // it must be stored as a numeric flag.
        q.setString("cod1", "06");
        q.setString("cod2", "29");
        q.setString("cod3", "28");
        q.setString("cod4", "55");
        // setDate binds with Hibernate's DATE type, so the time part of both bounds is ignored.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setShort("sim", (short) 1);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;

            RegC500 r = new RegC500();

            // These casts must match the mapped property types (Long ids, Integer note number,
            // Double values); a mapping change there surfaces here as a ClassCastException.
            r.setIdentificador((Long) h.get("identificador"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setNumeroDoc((Integer) h.get("numNota"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("valorIcms"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setChaveNFe((String) h.get("chaveNFe"));

            // codPlanoConta stays "" when the invoice has no plan account or the account has no
            // code, and that value is what C501 and C505 receive as planoDeb.
            Reg500 pc = getPlanoContaNota(r.getIdentificador());

            r.setPlanoConta(pc);
            String codPlanoConta = "";
            if (pc != null && pc.getCodigo() != null) {
                codPlanoConta = pc.getCodigo();
                // One entry is added per invoice with a coded account, so two invoices sharing an
                // account add it twice unless the collection itself removes duplicates.
                blocoC.getPlanoContas().add(pc);
            }

            r.setPis(getPisBlocoC501(r.getIdentificador(), codPlanoConta));
            r.setCofins(getCofinsBlocoC505(r.getIdentificador(), codPlanoConta));
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            toRet.add(r);

        }

        return toRet;
    }

    /**
     * Sums the item values, PIS amounts and PIS bases of one invoice, grouped by CST, PIS rate and
     * credit-base nature. For example, three items with CST 50, rate 1.65 and nature 01 valued
     * 100, 200 and 50 produce a single C501 with valorItem 350. The left join keeps items without
     * a nature; they group under a null natBCCredito.
     */
    private List<RegC501> getPisBlocoC501(Long idNota, String codPlanoConta) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select i.incidenciaPisCofins.codigo as codIncidenciaPis, sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal,"
                + " i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, sum(i.itemNotaLivroFiscal.vrPis) as valorPis,  "
                + " sum(i.itemNotaLivroFiscal.vrBCPis) as valorBCPis,  nat.codigo as natBCCredito "
                + " from NotaFiscalTerceiros n inner join n.itemNotaTerceiros i "
                + " left join i.naturezaBCCredito nat "
                + " where n.identificador  = :idNota "
                + " group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaPis, nat.codigo");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;

            RegC501 r = new RegC501();

            r.setCstPis((String) h.get("codIncidenciaPis"));
            // Hibernate returns sum over double properties as Double, which these casts rely on.
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValoBCPis((Double) h.get("valorBCPis"));
            r.setAliquotaPis((Double) h.get("aliquotaPis"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setNatBCCredito((String) h.get("natBCCredito"));
            r.setPlanoDeb(codPlanoConta);

            toRet.add(r);

        }

        return toRet;
    }

    /**
     * Mirrors getPisBlocoC501, grouping by the COFINS rate instead and summing the COFINS amounts
     * and bases, so the two lists can differ in length when rates vary independently.
     */
    private List<RegC505> getCofinsBlocoC505(Long idNota, String codPlanoConta) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select i.incidenciaPisCofins.codigo as codIncidenciaCofins, sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal,"
                + " i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, "
                + " sum(i.itemNotaLivroFiscal.vrBCCofins) as valorBCCofins, nat.codigo as natBCCredito "
                + " from NotaFiscalTerceiros n inner join n.itemNotaTerceiros i "
                + " left join i.naturezaBCCredito nat "
                + " where n.identificador  = :idNota "
                + " group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaCofins, nat.codigo");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {

            HashMap h = (HashMap) o;

            RegC505 r = new RegC505();

            r.setCstCofins((String) h.get("codIncidenciaCofins"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValoBCCofins((Double) h.get("valorBCCofins"));
            r.setAliquotaCofins((Double) h.get("aliquotaCofins"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setNatBCCredito((String) h.get("natBCCredito"));
            r.setPlanoDeb(codPlanoConta);

            toRet.add(r);

        }

        return toRet;

    }

    /**
     * The chained left joins return one row per combination of the invoice's two observation
     * kinds, or a single all-null row when it has none, in which case null is returned.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n "
                + " left join n.observacaoNotaTerceiros as obsEstNota "
                + " left join obsEstNota.obsFaturamento obs1 "
                + " left join n.observacoesIntFisco as obsIntFisco  "
                + " left join obsIntFisco.obsFaturamento obs2 "
                + " where n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        // Rows are checked in query order and the first row decides. For example, a first row with
        // no invoice observation but with a tax-authority observation returns the latter, even if
        // a later row holds an invoice observation.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
            if (obsEstNota != null) {
                return obsEstNota;
            } else {
                ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
                if (obsIntFisco != null) {
                    return obsIntFisco;
                }
            }
        }
        return null;
    }

    /**
     * *****************************************************************************************************************************************************
     * Vai montar o registro 150 de cada nota
     * *****************************************************************************************************************************************************
     */
    private List<Reg150> getParticipantesNotaTerceirosBlocoC500(Date dataIn, Date dataFim, Empresa emp) {
        // Persons are reached through the supplier unit of each invoice, and distinct applies to
        // the whole selected column set. There is no join on livrosFiscais here, so a supplier
        // whose qualifying invoices have no fiscal book can appear without any matching C500.
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  "
                + " p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + " p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, "
                + " p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n  "
                + " inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 "
                + " or (n.modeloDocFiscal.codigo=:cod4 and exists(select it.identificador from ItemNotaTerceiros it where it.notaFiscalTerceiros = n "
                + " and it.itemNotaLivroFiscal.cfop.cfopEnergiaEletrica = :sim))) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa "
                + " and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)");

        // The codes for 28 and 29 are bound to the opposite parameters from the invoice query, but
        // they sit in the same OR chain, so the accepted models are the same.
        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
        q.setString("cod4", "55");
        q.setShort("sim", (short) 1);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodUf((String) h.get("codUf"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setComplemento((String) h.get("complemento"));
            // The cnpj column is written to both the CNPJ and the CPF fields.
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
     * Walks the fiscal books of the invoice and maps the first non-null plan account found into a
     * Reg500, returning null when none has one. With no order by, the choice among books holding
     * different accounts depends on the order the database returns them in.
     */
    private Reg500 getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(" select lv.planoConta as planoConta "
                + " from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
                + " where n.identificador  = :idNota");

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            PlanoConta pc = (PlanoConta) h.get("planoConta");
            if (pc != null) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(pc.getIdentificador());
                r.setCodigo(pc.getCodigo());
                r.setDescricao(pc.getDescricao());
                r.setDataInclusao(pc.getDataCadastro());
                r.setMarca(pc.getMarca());
                // Requires the account to have a NaturezaOperacaoPC, since getCodigo is called on
                // it without a check.
                r.setCodNaturezaContaSped(pc.getNaturezaOperacaoPC().getCodigo());
                return r;
            }
        }
        return null;
    }
}
