package selverio.service.impl.spedpiscofins.versao;
import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao.model.Reg190;
import selverio.service.impl.spedpiscofins.versao.model.Reg500;
import selverio.service.impl.spedpiscofins.versao.model.blocod.RegD200;
import selverio.service.impl.spedpiscofins.versao.model.blocod.RegD201;
import selverio.service.impl.spedpiscofins.versao.model.blocod.RegD205;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Private query helpers that read unit-of-measure, chart-of-accounts and freight
 * (CT-e) data from the database for the SPED PIS/COFINS registers, and map the
 * results onto the register model classes.
 */
public class SpedPisCofinsBDConsult {



	private List<Reg190> getUnidMedidasNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		// Inner-joining the items and following i.produto.unidadeMedida implicitly drops items
		// whose product or unit is null. Third-party notes are filtered by entry date
		// (dataEntrada), not emission date.
		Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, " +
				" i.unidadeMedida.sigla as sigla, "+
				" i.unidadeMedida.descricao as descricao, "+
				" i.produto.unidadeMedida.identificador as idUnidMedidaProd, "+
				" i.produto.unidadeMedida.sigla as siglaProd, "+
				" i.produto.unidadeMedida.descricao as descricaoProd "+
				" from NotaFiscalTerceiros n "+
				" inner join n.itemNotaTerceiros i "+
				" where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
				                       + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 )");
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "01");
		q.setString("codSitDoc3", "06");
		q.setString("codSitDoc4", "07");
		q.setString("codSitDoc5", "08");
		// setDate binds date-only values. If the column holds a time component, rows later than
		// midnight on dataFim can fall outside the between.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		// Each row arrives as a Map keyed by the HQL aliases. The getters below must use exactly
		// these alias strings, or they silently read null.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List ret = q.list();

		// Each distinct result row yields two Reg190 entries: the item's unit and the product's
		// unit. The output can therefore hold duplicates, even when both units are the same, or
		// when one unit appears across many rows. Deduplication, if any, must happen in the
		// caller.
		List toRet = new ArrayList<Reg190>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg190 r = new Reg190();
			r.setIdUnidMedida((Long)h.get("idUnidMedida"));
			r.setCodUnidMedida((String)h.get("sigla"));
			r.setDescUnidMedida((String)h.get("descricao"));
			toRet.add(r);

			r = new Reg190();
			r.setIdUnidMedida((Long)h.get("idUnidMedidaProd"));
			r.setCodUnidMedida((String)h.get("siglaProd"));
			r.setDescUnidMedida((String)h.get("descricaoProd"));
			toRet.add(r);
		}
		return toRet;
	}

	private List<Reg190> getUnidMedidasNotasPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		// Same shape as the third-party query, but own notes are filtered by emission date
		// (dataEmissaoNota). The model and situation codes are identical and should be kept in
		// sync.
		Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, " +
				" i.unidadeMedida.sigla as sigla, "+
				" i.unidadeMedida.descricao as descricao, "+
				" i.produto.unidadeMedida.identificador as idUnidMedidaProd, "+
				" i.produto.unidadeMedida.sigla as siglaProd, "+
				" i.produto.unidadeMedida.descricao as descricaoProd "+
				" from NotaFiscalPropria n "+
				" inner join n.itensNotaPropria i "+
				" where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
				                      + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 )");
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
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

		List toRet = new ArrayList<Reg190>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg190 r = new Reg190();

			r.setIdUnidMedida((Long)h.get("idUnidMedida"));
			r.setCodUnidMedida((String)h.get("sigla"));
			r.setDescUnidMedida((String)h.get("descricao"));
			toRet.add(r);

			r = new Reg190();
			r.setIdUnidMedida((Long)h.get("idUnidMedidaProd"));
			r.setCodUnidMedida((String)h.get("siglaProd"));
			r.setDescUnidMedida((String)h.get("descricaoProd"));
			toRet.add(r);

		}
		return toRet;
	}


	private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select distinct  " +
				" i.planoContaDeb.identificador as idPlanoDeb, "+
				" i.planoContaDeb.dataCadastro as dataCadastroDeb, "+
				" i.planoContaDeb.marca as marcaDeb, "+
				" i.planoContaDeb.codigo as codContaDeb, " +
				" i.planoContaDeb.descricao as descricaoContaDeb, "+
				" i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "+
				" from NotaFiscalTerceiros n "+
				" inner join n.itemNotaTerceiros i "+
				" where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 " +
				"   or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 )");
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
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

		List toRet = new ArrayList<Reg500>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
			// Rows with no debit account, or an id of 0 or below, are skipped, so the result can
			// be shorter than the query result.
			if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
				Reg500 r = new Reg500();
				r.setIdPlanoContas(idPlanoContaDeb);
				r.setDataInclusao((Date) h.get("dataCadastroDeb"));
				r.setDescricao((String) h.get("descricaoContaDeb"));
				// marca is cast to Integer, which must match the mapped type of
				// planoContaDeb.marca, otherwise a ClassCastException is thrown.
				r.setMarca((Integer) h.get("marcaDeb"));
				r.setCodigo( (String) h.get("codContaDeb"));
				r.setCodNaturezaContaSped((String)h.get("codNatPC"));
				toRet.add(r);
			}
		}
		return toRet;
	}

	/**
	 * Concatenates the debit accounts of entry-nature notes with the credit accounts of
	 * exit-nature notes. The same account can appear in both halves, and duplicates are not
	 * removed here.
	 */
	private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp){
		List obj = new ArrayList<Reg500>();

		obj.addAll(getPlanoContasNotaPropriaFatEntBlocoC100(dataIn, dataFim, emp));
		obj.addAll(getPlanoContasNotaPropriaFatSaiBlocoC100(dataIn, dataFim, emp));

		return obj;
	}

	private List<Reg500> getPlanoContasNotaPropriaFatEntBlocoC100(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select distinct  " +
				" i.planoContaDeb.identificador as idPlanoDeb, "+
				" i.planoContaDeb.dataCadastro as dataCadastroDeb, "+
				" i.planoContaDeb.marca as marcaDeb, "+
				" i.planoContaDeb.codigo as codContaDeb, " +
				" i.planoContaDeb.descricao as descricaoContaDeb, "+
				" i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "+
				" from NotaFiscalPropria n "+
				" inner join n.itensNotaPropria i "+
				" where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and " +
			    " n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 ) and n.naturezaOperacao.entradaSaida=:ent");
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		// entradaSaida = 2 selects one operation direction; the exit query uses 1. For these notes
		// only the debit account is collected.
		q.setShort ("ent", (short) 2);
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

		List toRet = new ArrayList<Reg500>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			// The variable is named "Cred", but it holds the debit account id read from
			// idPlanoDeb.
			Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
			if (idPlanoContaCred != null && idPlanoContaCred > 0) {
				Reg500 r = new Reg500();
				r.setIdPlanoContas(idPlanoContaCred);
				r.setDataInclusao((Date) h.get("dataCadastroDeb"));
				r.setDescricao((String) h.get("descricaoContaDeb"));
				r.setMarca((Integer) h.get("marcaDeb"));
				r.setCodigo( (String) h.get("codContaDeb"));
				r.setCodNaturezaContaSped((String)h.get("codNatPC"));
				toRet.add(r);
			}
		}
		return toRet;
	}

	private List<Reg500> getPlanoContasNotaPropriaFatSaiBlocoC100(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select distinct  " +
				" i.planoContaCred.identificador as idPlanoCred, "+
				" i.planoContaCred.dataCadastro as dataCadastroCred, "+
				" i.planoContaCred.marca as marcaCred, "+
				" i.planoContaCred.codigo as codContaCred, " +
				" i.planoContaCred.descricao as descricaoContaCred, "+
				" i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC "+
				" from NotaFiscalPropria n "+
				" inner join n.itensNotaPropria i "+
				" where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 ) and n.naturezaOperacao.entradaSaida=:sai");
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		// The opposite direction from the entry query, so this query reads planoContaCred instead
		// of planoContaDeb.
		q.setShort ("sai", (short) 1);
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

		List toRet = new ArrayList<Reg500>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Long idPlanoContaCred = (Long) h.get("idPlanoCred");
			if (idPlanoContaCred != null && idPlanoContaCred > 0) {
				Reg500 r = new Reg500();
				r.setIdPlanoContas(idPlanoContaCred);
				r.setDataInclusao((Date) h.get("dataCadastroCred"));
				r.setDescricao((String) h.get("descricaoContaCred"));
				r.setMarca((Integer) h.get("marcaCred"));
				r.setCodigo( (String) h.get("codContaCred"));
				r.setCodNaturezaContaSped((String)h.get("codNatPC"));
				toRet.add(r);
			}
		}
		return toRet;
	}


	/**
	 * Covers only coupon model codes 02 and 2D with cancelado = 0. Unlike the C100 queries, it
	 * emits just the product's unit, one Reg190 per distinct row.
	 */
	private List<Reg190> getUnidMedidasReducoesC400(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct i.produto.unidadeMedida.identificador as idUnidMedida, i.produto.unidadeMedida.sigla as sigla, i.produto.unidadeMedida.descricao as descricao "
				+ "from CupomFiscal n "
				+ "inner join n.itemCupomFiscal i "
				+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2) and "
				+ "n.cupom.dataEmissao between :dataIn and :dataFim and n.cupom.empresa=:empresa and n.cancelado = :cancelado");
		q.setString("cod1", "02");
		q.setString("cod2", "2D");
		q.setShort("cancelado", (short) 0);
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
			toRet.add(r);
		}
		return toRet;
	}

	private List<RegD200> getConhecimentosSaidaD200(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Groups CT-es by situation, model, CFOP, series and emission date. Each group becomes one
		// D200 line, with the number range min(numero)..max(numero) and summed amounts. For
		// example, numbers 10, 11 and 15 on one day give 10..15, and the gap is not reported.
		Query q = s.createQuery("select "
				+ " n.situacaoDocumento.codigo as situacaoDocumento, "
				+ " n.modeloDocFiscal.codigo as codModDocFiscal, "
				+ " sum(n.cteVlrImpostos.vrReceber) as valorTotal, "
				+ " sum(n.cteVlrImpostos.vrDesconto) as valorDesconto, "
				+ " min(n.numero) as numeroIn, "
				+ " max(n.numero) as numeroFim, "
				+ " lv.cfop.codigo as cfop, "
				+ " n.serie as serie, "
				+ " n.dataEmissao as dataEmissao "
				+ "from Cte n "
				+ " inner join n.livrosFiscais lv "
				+ "where "
				+ " n.dataEmissao between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2 or "
				+ " n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ " n.situacaoDocumento.codigo = :codSitDoc5) "
				+ "group by n.situacaoDocumento.codigo,  n.modeloDocFiscal.codigo, lv.cfop.codigo,  n.serie, n.dataEmissao");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "01");
		q.setString("codSitDoc3", "06");
		q.setString("codSitDoc4", "07");
		q.setString("codSitDoc5", "08");
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List ret = q.list();

		List toRet = new ArrayList<RegD200>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD200 r = new RegD200();
			r.setCodModDocFiscal((String) h.get("codModDocFiscal"));
			r.setCodSituacaoDocumento((String) h.get("situacaoDocumento"));
			r.setSerie((String) h.get("serie"));
			// The casts assume the mapped types. HQL sum over a floating column yields Double and
			// min/max over numero yields its own type, so a non-Long numero mapping would fail
			// here.
			r.setNumeroInicial((Long)h.get("numeroIn"));
			r.setNumeroFinal((Long)h.get("numeroFim"));
			r.setCfop((String)h.get("cfop"));
			r.setDataRef((Date)h.get("dataEmissao"));
			r.setValorTotal((Double)h.get("valorTotal"));
			r.setValorDescontos((Double)h.get("valorDesconto"));
			// Fills the PIS (D201) and COFINS (D205) children of this D200 row before it joins the
			// list. It runs one extra query per grouped row, so N rows cost N+1 queries.
			getPisCofinsConhecimentosSaidaD201(r.getDataRef(), emp, r);
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Looks up CT-e rows matching the parent's exact emission date, CFOP, situation code and
	 * series. The parent's model code is not part of the filter, so two D200 rows that differ only
	 * by model read the same set of CT-es.
	 */
	private void getPisCofinsConhecimentosSaidaD201(Date dataRef, Empresa emp, RegD200 regD200){
		Session s = CoreBdUtil.getInstance().getSession();

		String hql =
				"select " +
						" n.cteVlrImpostos.incidenciaPis.codigo as codIncidenciaPis, " +
						" n.cteVlrImpostos.incidenciaCofins.codigo as codIncidenciaCofins, " +
						" sum(n.cteVlrImpostos.baseCalcPis) as vrBCPis, " +
						" sum(n.cteVlrImpostos.baseCalcCofins) as vrBCCofins, " +
						" sum(n.cteVlrImpostos.vrPis) as vrPis, " +
						" sum(n.cteVlrImpostos.vrCofins) as vrCofins, " +
						" n.cteVlrImpostos.aliqPis as aliqPis, " +
						" n.cteVlrImpostos.aliqCofins as aliqCofins, " +
						" sum(n.cteVlrImpostos.vrReceber) as vrTotal " +
						" from Cte n inner join n.livrosFiscais lv "+
						" where  n.dataEmissao = :dataIn " +
						" and n.empresa=:empresa  " +
						" and lv.cfop.codigo = :codCfop " +
						" and n.situacaoDocumento.codigo  = :codSitDoc " +
						" and n.serie = :serie " +
						" group by  n.cteVlrImpostos.incidenciaPis.codigo, n.cteVlrImpostos.incidenciaCofins.codigo, n.cteVlrImpostos.aliqPis, n.cteVlrImpostos.aliqCofins ";


		Query q = s.createQuery(hql);
		q.setDate("dataIn", dataRef);
		q.setEntity("empresa", emp);
		q.setString("codSitDoc", regD200.getCodSituacaoDocumento());
		q.setString("codCfop", regD200.getCfop());
		q.setString("serie", regD200.getSerie());
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		// The same result list feeds both the PIS and the COFINS loops. Each grouped row, keyed by
		// incidence code and rate for both taxes, becomes one D201 and one D205. The two child
		// lists therefore always have the same length and order.
		List ret = q.list();

		List toRetPis = new ArrayList<RegD201>();
		for (Object o : ret) {
			RegD201 r = new RegD201();
			HashMap h = (HashMap) o;
			r.setCodIncidenciaPis((String) h.get("codIncidenciaPis"));
			// Unboxing throws NullPointerException when a sum is null, for example when every
			// summed value in the group is null. The rate fields are passed boxed and may stay
			// null.
			r.setValorTotal(((Double) h.get("vrTotal")).doubleValue());
			r.setValorPis(((Double) h.get("vrPis")).doubleValue());
			r.setValorBcPis(((Double) h.get("vrBCPis")).doubleValue());
			r.setAliquotaPis((Double) h.get("aliqPis"));
			toRetPis.add(r);
		}
		regD200.setPis(toRetPis);

		List toRetCofins = new ArrayList<RegD205>();
		for (Object o : ret) {
			RegD205 r = new RegD205();
			HashMap h = (HashMap) o;
			r.setCodIncidenciaCofins((String) h.get("codIncidenciaCofins"));
			r.setValorTotal(((Double) h.get("vrTotal")).doubleValue());
			r.setValorCofins(((Double) h.get("vrCofins")).doubleValue());
			r.setValorBcCofins(((Double) h.get("vrBCCofins")).doubleValue());
			r.setAliquotaCofins((Double) h.get("aliqCofins"));
			toRetCofins.add(r);
		}
		regD200.setCofins(toRetCofins);
	}

}
