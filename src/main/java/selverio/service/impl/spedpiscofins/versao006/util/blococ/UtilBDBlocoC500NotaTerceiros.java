/*
 * Builds the C500 block of a PIS/COFINS SPED file from third-party purchase notes, reading them
 * through Hibernate HQL and copying the rows into register objects. The public entry point stores
 * the zero-value flag in a field, loads the notes, and then loads the suppliers, but only when at
 * least one note was found. For each note it runs four more queries, for the chart-of-accounts
 * entry, the PIS and COFINS breakdowns and the observation. The account code found for a note is
 * written into every PIS and COFINS line of that note.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blococ;

import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.PlanoConta;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC500;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC501;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC505;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoC500NotaTerceiros {

    /**
     * Read by both note filters. It is overwritten on each call to the public method, so that
     * method must run before either private query.
     */
    private Boolean incluirNotasZeradas = false;

    /**
     * Returns a block that always holds the C500 list, which may be empty. Participants stay unset
     * when there are no notes, so callers must allow for a missing participant list.
     */
    public BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, String cnpjEmpresa, Boolean incluirNotasZeradas) {
        this.incluirNotasZeradas = incluirNotasZeradas;
        BlocoC b = new BlocoC();
        b.setRegistrosC500(getNotasFiscaisTerceirosBlocoC500(dataIn, dataFim, cnpjEmpresa, b));
        if (b.getRegistrosC500() != null && !b.getRegistrosC500().isEmpty()) {
            b.setParticipantes(getParticipantesNotaTerceirosBlocoC500(dataIn, dataFim, cnpjEmpresa));
        }
        return b;
    }

    /**
     * Returns one RegC500 per matching note. Filters on entry date within the period, on the
     * company CNPJ, and on the document model. Chart-of-accounts entries go into blocoC as a side
     * effect. With N notes this runs 1 + 4N queries.
     */
    private List<RegC500> getNotasFiscaisTerceirosBlocoC500(Date dataIn, Date dataFim, String cnpjEmpresa, BlocoC blocoC) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The inner join to livrosFiscais drops notes that have no fiscal book, and one note with
        // two books would yield two rows. Distinct folds those rows back into one, because every
        // selected column, including identificador, is the same.
        String query = "select distinct n.unidadeFatFornecedor.pessoa.identificador as idPessoa,"
                + " n.modeloDocFiscal.codigo as codModFiscal,"
                + " n.situacaoDocumento.codigo as sitDoc,"
                + " n.serie as serie,"
                + " n.numeroNota as numNota,"
                + " n.chaveNFE as chaveNFe,"
                + " n.dataEmissao as dataEmissao,"
                + " n.dataEntrada as dataEntSai,"
                + " n.valoresNfTerceiros.valorTotal as valorTotal,"
                + " n.valoresNfTerceiros.valorIcms as valorIcms, "
                + " n.valoresNfTerceiros.valorPis as valorPis, "
                + " n.valoresNfTerceiros.valorCofins as valorCofins, "
                + " n.identificador as identificador"
                + " from NotaFiscalTerceiros n"
                + " inner join n.livrosFiscais lv "
                + " where  n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa";
        // By default a note is kept only when its header PIS or COFINS value is positive. A note
        // with PIS 0 and COFINS 3.00 stays; a note with both at 0 is dropped unless the flag is
        // true.
        if (!incluirNotasZeradas) {
            query += " and (n.valoresNfTerceiros.valorPis > 0 or n.valoresNfTerceiros.valorCofins >0)";
        }
        // model 55 only counts when one of its items uses an electric energy CFOP
        query += " and (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or (n.modeloDocFiscal.codigo=:cod5 and (exists("
                + "select it.identificador from ItemNotaTerceiros it "
                + " where it.notaFiscalTerceiros = n "
                + " and it.itemNotaLivroFiscal.cfop.cfopEnergiaEletrica = :sim )))) ";

        Query q = s.createQuery(query);

        q.setString("cod1", "06");
        q.setString("cod2", "29");
        q.setString("cod3", "28");
        q.setString("cod4", "66");
        q.setString("cod5", "55");
        // Query.setDate binds a date-only value, so any time part of dataIn or dataFim is dropped.
        // Both ends are inclusive under between.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // The energy CFOP flag is matched as the short value 1.
        q.setShort("sim", (short) 1);
        // Each row comes back as a map keyed by the aliases in the select list. The casts below
        // rely on the mapped types of those properties.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC500 r = new RegC500();
            r.setIdentificador((Long) h.get("identificador"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            r.setChaveNFe((String) h.get("chaveNFe"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setNumeroDoc((Integer) h.get("numNota"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorICMS((Double) h.get("valorIcms"));
            r.setValorPis((Double) h.get("valorPis"));
            r.setValorCofins((Double) h.get("valorCofins"));
            // Null when none of the note's fiscal books has an account. The note then carries a
            // null plan and an empty code.
            Reg500 pc = getPlanoContaNota(r.getIdentificador());
            r.setPlanoConta(pc);
            String codPlanoConta = "";
            if ((pc != null) && (pc.getCodigo() != null)) {
                codPlanoConta = pc.getCodigo();
                // Added once for each note whose account has a code, so notes that share an
                // account each add an entry.
                blocoC.getPlanoContas().add(pc);
            }
            r.setPis(this.getPisBlocoC501(r.getIdentificador(), codPlanoConta));
            r.setCofins(this.getCofinsBlocoC505(r.getIdentificador(), codPlanoConta));
            ObsFaturamento obs = this.getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds one C501 line for each distinct group of CST, PIS rate and credit-base nature code.
     * Amounts are summed across the items in a group. Example: two items with CST 50, rate 1.65
     * and nature 01 worth 100 and 50, plus one item with CST 70, give two lines; the first has
     * valorItem 150. Because the nature join is a left join, items without a nature are grouped
     * under a null code.
     */
    private List<RegC501> getPisBlocoC501(Long idNota, String codPlanoConta) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select i.incidenciaPisCofins.codigo as codIncidenciaPis,"
                + " sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal,"
                + " i.itemNotaLivroFiscal.aliquotaPis as aliquotaPis,"
                + " sum(i.itemNotaLivroFiscal.vrPis) as valorPis, "
                + " sum(i.itemNotaLivroFiscal.vrBCPis) as valorBCPis, "
                + " nat.codigo as natBCCredito"
                + " from NotaFiscalTerceiros n"
                + " inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat where n.identificador  = :idNota "
                + " group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaPis, nat.codigo");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC501 r = new RegC501();
            r.setCstPis((String) h.get("codIncidenciaPis"));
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
     * Same grouping as the PIS lines, but keyed on the COFINS rate, with the COFINS value and base
     * summed. A note can therefore produce a different number of C505 lines than C501 lines when
     * its items' PIS and COFINS rates split differently.
     */
    private List<RegC505> getCofinsBlocoC505(Long idNota, String codPlanoConta) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select i.incidenciaPisCofins.codigo as codIncidenciaCofins,"
                + " sum(i.itemNotaLivroFiscal.valorTotal) as valorTotal,"
                + " i.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + "sum(i.itemNotaLivroFiscal.vrCofins) as valorCofins, "
                + "sum(i.itemNotaLivroFiscal.vrBCCofins) as valorBCCofins, nat.codigo as natBCCredito"
                + " from NotaFiscalTerceiros n inner join n.itemNotaTerceiros i left join i.naturezaBCCredito nat where n.identificador  = :idNota "
                + "group by i.incidenciaPisCofins.codigo, i.itemNotaLivroFiscal.aliquotaCofins, nat.codigo");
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
     * Both observation links are left joins, so one note can return several rows, one per
     * combination. Each row is checked with the note observation first and the fiscal-interest
     * observation second. The first non-null value found wins, and null means neither exists.
     */
    private ObsFaturamento getObservacoesNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select obs1 as obsEstNota,"
                + " obs2 as obsIntFisco "
                + " from NotaFiscalTerceiros n left join n.observacaoNotaTerceiros as obsEstNota "
                + " left join obsEstNota.obsFaturamento obs1 "
                + " left join n.observacoesIntFisco as obsIntFisco "
                + " left join obsIntFisco.obsFaturamento obs2 "
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObsFaturamento obsEstNota =((ObsFaturamento) h.get("obsEstNota"));
            if(obsEstNota!=null){
                return obsEstNota;
            }
            ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
            if(obsIntFisco!=null){
                return obsIntFisco;
            }
        }
        return null;
    }

    /**
     * Selects the suppliers of notes that pass the same model, energy-CFOP, period, company and
     * zero-value filters as the note query. This keeps the participant list in line with the C500
     * idParticipante values. A change to one filter needs the same change here.
     */
    private List<Reg150> getParticipantesNotaTerceirosBlocoC500(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct over the person's columns gives one entry per supplier, however many notes that
        // supplier has.
        String query = "select distinct  p.identificador as idPessoa,"
                + " p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, "
                + "p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa, "
                + " p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 "
                + " or n.modeloDocFiscal.codigo=:cod4 or (n.modeloDocFiscal.codigo=:cod5 and (exists("
                + "select it.identificador from ItemNotaTerceiros it "
                + " where it.notaFiscalTerceiros = n "
                + " and it.itemNotaLivroFiscal.cfop.cfopEnergiaEletrica = :sim )))) "
                + " and n.dataEntrada between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa";
        // Same zero-value rule as the note query, driven by the same field.
        if (!incluirNotasZeradas) {
            query += " and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)";
        }
        Query q = s.createQuery(query);
        // Codes 28 and 29 are bound to the opposite parameters from the note query. Because the
        // conditions are joined by or, the accepted set of models is the same.
        q.setString("cod1", "06");
        q.setString("cod2", "28");
        q.setString("cod3", "29");
        q.setString("cod4", "66");
        q.setString("cod5", "55");
        q.setShort("sim", (short) 1);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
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
            // The one cnpj column fills both the CNPJ and the CPF fields of the participant.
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
     * Looks at the account on each fiscal book of the note and converts the first non-null one
     * into a Reg500. Any further books are ignored. Returns null when the note has no book or no
     * book has an account.
     */
    private Reg500 getPlanoContaNota(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select lv.planoConta as planoConta"
                + " from NotaFiscalTerceiros n"
                + " inner join n.livrosFiscais lv "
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
                // Reads the account's operation nature to fill the SPED nature code. This expects
                // every account to have that nature set.
                r.setCodNaturezaContaSped(pc.getNaturezaOperacaoPC().getCodigo());
                return r;
            }
        }
        return null;
    }

}
