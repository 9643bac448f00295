/*
 * Builds a BlocoC for third-party notes of the three document model codes bound below that a
 * company entered in a date range. getBlocoC500NotasTerceiros drives the flow: it loads one
 * RegC500 per note, running an extra query per note for its observation. Then, only if any note
 * was found, it fills each note's RegC590 list in place and loads Reg150 participants. Every query
 * is HQL on the session from CoreBdUtil, and each row comes back as a map keyed by its select
 * aliases.
 */
package selverio.service.impl.spedfiscal.versao012.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao012.model2.Reg150;
import selverio.service.impl.spedfiscal.versao012.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao012.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao012.model2.blococ.RegC590;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoC500NotaTerceiros {

	/**
	 * Entry point; the result is built from the company, dataIn and dataFim alone.
	 */
	public BlocoC getBlocoC500NotasTerceiros(Date dataIn, Date dataFim, Empresa emp){
		BlocoC b = new BlocoC();
		b.setRegistrosC500(this.getNotasFiscaisTerceirosBloco062928(dataIn, dataFim, emp));
		// With no notes, the returned BlocoC holds an empty C500 list and no participants, and
		// neither the book query nor the participant query runs.
		if((b.getRegistrosC500() != null)  && (!b.getRegistrosC500().isEmpty()))	{
			// Nothing is returned; the C590 lists are written into the RegC500 objects already set
			// on b, so this call must come after setRegistrosC500.
			this.getLivrosFiscaisNotasTerceirosBloco062928(b.getRegistrosC500());
			b.setParticipantes(this.getParticipantesNotasTerceirosBloco062928(dataIn, dataFim, emp));
		}
		return b;
	}
	
	
	/**
	 * Reads one RegC500 per matching note, copying the aliased columns into setters and attaching
	 * the note's observation.
	 */
	private List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		// The three energy associations are left joins, so a note lacking them is still returned,
		// with null tipoLigacao, grupoTensao and tipoConsumoEnergia. Implicit paths such as
		// n.unidadeFatFornecedor.fornecedor.pessoa are inner joins in HQL, so a note without that
		// chain is dropped.
		Query q = s.createQuery("select 0 as entSai, "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, n.modeloDocFiscal.codigo as codModFiscal, "
				+ "n.situacaoDocumento.codigo as sitDoc, n.serie as serie, n.numeroNota as numNota,	n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, "
				+ "n.valoresNfTerceiros.valorTotal as valorTotal,	n.valoresNfTerceiros.valorDesconto as valorDesconto, "
				+ "n.valoresNfTerceiros.valorDespAcess as valorDespAcess, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
				+ "n.valoresNfTerceiros.valorIcms as vlrIcms, n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
				+ "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, n.valoresNfTerceiros.valorPis as vlrPis, n.valoresNfTerceiros.valorCofins as vlrCofins, "
				+ "t.codigo as tipoLigacao, g.codigo as grupoTensao, tc.codigo as tipoConsumoEnergia, "
				+ "n.identificador as identificador from NotaFiscalTerceiros n left join n.tipoLigacaoEnergia t left join n.grupoTensaoEnergia g "
				+ "left join n.tipoConsumoEnergia tc "
				+ " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and "
				+ "n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
		q.setString("cod1", "06");
		q.setString("cod2", "29");
		q.setString("cod3", "28");
		// setDate binds only the date part, and between includes both ends, so a note entered on
		// dataFim is included.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		// Each h.get key below must match a select alias exactly; a mismatched key silently yields
		// null.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegC500 r = new RegC500();
			// The literal 0 arrives as an Integer, so every note read here gets the same
			// entry/exit value, just as setIndTipoEmitente(1) is fixed for all of them.
			r.setEntSaiNatOP((Integer) h.get("entSai"));
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			r.setSerie((String) h.get("serie"));
			r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			r.setIndTipoEmitente(1);
			r.setNumeroDoc((Integer) h.get("numNota"));
			r.setValorDoc((Double) h.get("valorTotal"));
			r.setValorDesconto((Double) h.get("valorDesconto"));
			r.setValorDespAcessorias((Double) h.get("valorDespAcess"));
			r.setValorBCIcms((Double) h.get("bcIcms"));
			r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
			r.setValorCofins((Double) h.get("vlrCofins"));
			r.setValorICMS((Double) h.get("vlrIcms"));
			r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
			r.setValorPis((Double) h.get("vlrPis"));
			r.setTipoLigacao((String) h.get("tipoLigacao"));
			r.setGrupoTensao((String) h.get("grupoTensao"));
			r.setIdentificador((Long) h.get("identificador"));
			// This runs one more query per note, and it needs a non-null identificador.
			ObsFaturamento obs = this.getObservacoesNota(r.getIdentificador());
			r.setObsFaturamento(obs);
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Returns the first observation found for the note, or null if there is none.
	 */
	private ObsFaturamento getObservacoesNota(Long idNota){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco  from NotaFiscalTerceiros n  "
				+ "left join n.observacaoNotaTerceiros as obsEstNota left join obsEstNota.obsFaturamento obs1 "
				+ "left join n.observacoesIntFisco as obsIntFisco  left join obsIntFisco.obsFaturamento obs2 "
				+ "where n.identificador  = :idNota");
		// setLong takes a primitive long, so a null idNota throws NullPointerException on
		// unboxing.
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		// the note's own observation takes precedence over the tax-authority one
		for (Object o : ret) {
			// The two left joins can yield several rows for one note, and the first row holding
			// any observation decides. For example, if row one has only obsIntFisco and row two
			// has obsEstNota, obsIntFisco is returned.
			HashMap h = (HashMap) o;
			ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
			if(obsEstNota != null)
				return obsEstNota;
			ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
			if(obsIntFisco != null)
				return obsIntFisco;
		}
		return null;
	}
	
	/**
	 * For each RegC500, queries its book entries grouped by incidence code, CFOP, ICMS rate and
	 * observation id. Each group becomes one RegC590 with summed values.
	 */
	private void getLivrosFiscaisNotasTerceirosBloco062928(List<RegC500> registrosC500){
		Session s = CoreBdUtil.getInstance().getSession();
		for (Object o : registrosC500) {
			RegC500 regC500 = (RegC500) o;
			Long idNota = regC500.getIdentificador();
			// Example: two book lines with the same incidence, CFOP, rate and observation, with
			// valorTotal 100 and 50, give one RegC590 with valorOperacao 150. A different rate
			// would give a separate RegC590.
			Query q = s.createQuery("select lv.incidenciaIcms.codigo as incidenciaIcms, "
					+ "lv.cfop.codigo as cfop, lv.aliquotaIcms as aliquotaIcms, sum(lv.valorTotal) as valorTotal, "
					+ "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
					+ "sum(lv.valorIcms) as valorIcms, sum(lv.valorBCIcmsSt) as valorBCIcmsSt, sum(lv.valorIcmsSt) as valorIcmsSt, "
					+ "sum(lv.vrNaoTribIcms) as valorNaoTribIcms, obs.obsFaturamento.identificador as obsLivroFiscal "
					+ "from NotaFiscalTerceiros n inner join n.livrosFiscais lv left join lv.obsLivroFiscal obs "
					+ "where n.identificador  = :idNota group by lv.incidenciaIcms.codigo, lv.cfop.codigo,lv.aliquotaIcms, obs.obsFaturamento.identificador");
			// The identificador read in the note query must be non-null, or the setLong unboxing
			// fails.
			q.setLong("idNota", idNota);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			List ret = q.list();
			List toRet = new ArrayList();
			for (Object ob : ret) {
				HashMap h = (HashMap) ob;
				RegC590 r = new RegC590();
				r.setIncidenciaIcms((String) h.get("incidenciaIcms"));
				r.setCfop((String) h.get("cfop"));
				r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
				r.setValorOperacao((Double) h.get("valorTotal"));
				r.setBcCalculoIcms((Double) h.get("valorIcmsTributado"));
				r.setValorIcms((Double) h.get("valorIcms"));
				r.setBcCalculoIcmsSt((Double) h.get("valorBCIcmsSt"));
				r.setValorIcmsST((Double) h.get("valorIcmsSt"));
				r.setValorNaoTribIcms((Double) h.get("valorNaoTribIcms"));
				r.setObservacoesLv((Long) h.get("obsLivroFiscal"));
				toRet.add(r);
			}
			// This overwrites any earlier list. Because livrosFiscais is an inner join, a note
			// without book entries gets an empty list.
			regC500.setRegC590(toRet);
		}		
	}
	
	/**
	 * Loads the supplier persons behind the same notes as Reg150 records, one per distinct person.
	 */
	private List getParticipantesNotasTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		// distinct covers only columns of p, so a person behind many notes yields one row. The
		// reached persons come from unidadeFatFornecedor.pessoa.
		Query q = s.createQuery(	"select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, "
				+ "p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
				+ "p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, "
				+ "p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, "
				+ "p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
				+ " from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u inner join u.pessoa p "
				+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) and "
				+ "n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or "
				+ "  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
		q.setString("cod1", "06");
		q.setString("cod2", "28");
		q.setString("cod3", "29");
		// Only notes whose situation code is one of these five contribute participants.
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "01");
		q.setString("codSitDoc3", "06");
		q.setString("codSitDoc4", "07");
		q.setString("codSitDoc5", "08");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		// The period and company bindings match those of the note query, so participants come from
		// the same entry-date window.
		q.setEntity("empresa", emp);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg150 r = new Reg150();
			// Each setter reads its alias key directly, so a person with no endereco or
			// complemento data gets null in those fields.
			r.setBairro((String) h.get("bairro"));
			r.setCnpj((String) h.get("cnpj"));
			r.setCodPais((String) h.get("codPais"));
			r.setCodUf((String) h.get("codUf"));
			r.setCodigoMunicipio((String) h.get("codCidade"));
			r.setComplemento((String) h.get("complemento"));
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
	
}
