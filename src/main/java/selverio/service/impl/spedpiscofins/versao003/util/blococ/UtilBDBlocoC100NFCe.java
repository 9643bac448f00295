/*
 * Reads one company's own-issued NFCe documents for a period through Hibernate HQL and turns them
 * into Bloco C structures. getBlocoC100NotasProprias loads the C100 documents first. Only if any
 * exist does it also load the distinct operation natures and credit plan accounts used by notes in
 * the same period. Each kept document outside situation codes 02 to 05 gets its items from a
 * further grouped query, so item lookups run once per such note. Every query takes a session from
 * CoreBdUtil and reads rows as maps keyed by the HQL aliases.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.IncidenciaPisCofins;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao003.model.Reg400;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC175;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoC100NFCe {

	/**
	 * When no document qualifies, the nature and account lookups are skipped and those lists stay
	 * as BlocoC leaves them.
	 */
	public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, List<IncidenciaPisCofins> incidenciasExcluidas) {

		BlocoC b = new BlocoC();

		b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, incidenciasExcluidas));

		if ((b.getRegistrosC100() != null) && (!b.getRegistrosC100().isEmpty())) {

			// Both lookups rerun the period and company filter against the database instead of
			// deriving their data from the C100 list.
			b.setNatOperacao(getNatOperacaoNFCeBlocoC100(dataIn, dataFim, emp));
			b.setPlanoContas(getPlanoContasNFCeBlocoC100(dataIn, dataFim, emp));

		}

		return b;

	}

	/**
	 * Selects header and totals fields of every NFCe emitted in the period for the company. The
	 * left join on payment conditions keeps notes without one, with tpCond null. The entry/exit
	 * date is the emission date, because the select reads dataEmissao under both aliases.
	 */
	private List<RegC100> getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp,
			List<IncidenciaPisCofins> incidenciasExcluidas) {

		Session s = CoreBdUtil.getInstance().getSession();

		String hql = "select n.naturezaOperacao.entradaSaida as entSai, " + //

				"n.modeloDocFiscal.codigo as codModFiscal, " + //

				"n.situacaoDocumento.codigo as sitDoc, " + //

				"n.serie as serie, " + //

				"n.numero as numNota, " + //

				"n.chaveNFCe as chaveNfe, " + //

				"n.dataEmissao as dataEmissao, " + //

				"n.dataEmissao as dataEntSai, " + //

				"n.totalizadores.valorTotalNFe as valorTotal, " + //

				"n.totalizadores.valorTotalDosProdutosServicos as valorProdServ, " + //

				"cp.tpCondicao as tpCond, " + //

				// frete, seguro, desconto e despesas acessorias

				"n.totalizadores.valorTotalFrete as vlrFrete, " + //

				"n.totalizadores.valorTotalSeguro as vlrSeguro, " + //

				"n.totalizadores.valorTotalDesconto as vlrDesconto, " + //

				"n.totalizadores.valorTotalDespAcessorias as vlrDespAcess, " + //

				// ICMS

				"n.totalizadores.baseCalculoICMS as bcIcms, " + //

				"n.totalizadores.valorTotalICMS as vlrIcms, " + //

				// Pis, Cofins

				"n.totalizadores.valorTotalPIS as vlrPis, " + //

				"n.totalizadores.valorTotalCOFINS as vlrCofins, " + //

				"n.identificador as identificador " + //

				"from NFCe n  " + //

				"left join n.condicoesPagamento cp " + //

				"where  n.dataEmissao between :dataIn and :dataFim and n.empresa=:empresa";

		Query q = s.createQuery(hql);

		// Both bounds are inclusive under between, and setDate binds them with Hibernate's date
		// type.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);

		// Each result row becomes a map from alias to value, read below with h.get(alias).
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		HashMap h;

		for (Object o : ret) {

			h = (HashMap) o;

			// Since && binds tighter than ||, the test below keeps every entry (1) and keeps an
			// exit (2) only when PIS or COFINS exceeds zero. Example: an exit with PIS 0.0 and
			// COFINS 1.52 is kept, one with both 0.0 is dropped, and any other direction code is
			// dropped.
			Short entradaSaida = ((Short) h.get("entSai"));
			Double valorPis = (Double) h.get("vlrPis");
			Double valorCofins = (Double) h.get("vlrCofins");

			// entradas sempre; saidas somente com PIS ou Cofins
			if ((entradaSaida.equals((short) 1))
					|| (entradaSaida.equals((short) 2)) && ((valorPis > 0.0) || (valorCofins > 0.0))) {

				RegC100 r = new RegC100();
				r.setNumeroDoc(((Long) h.get("numNota")).intValue());
				System.out.println("NFCe: " + r.getNumeroDoc().toString());
				r.setChaveNFe((String) h.get("chaveNfe"));

				// The direction is flipped into the record code: exit 2 becomes 0, entry 1 becomes
				// 1.
				if (entradaSaida.equals((short) 2)) {
					r.setEntSaiNatOP(0);
				} else {
					r.setEntSaiNatOP(1);
				}

				r.setCodModDocFiscal((String) h.get("codModFiscal"));
				r.setCodSituacaoDoc((String) h.get("sitDoc"));
				r.setDataEmissao((Date) h.get("dataEmissao"));
				r.setDataEntSaida((Date) h.get("dataEntSai"));
				// emissao propria sempre
				r.setIndTipoEmitente(0);

				// sem condicao de pagamento: 2
				if ((Short) h.get("tpCond") != null) {
					r.setIndTipoPagamento(((Short) h.get("tpCond")));
				} else {
					r.setIndTipoPagamento(2);
				}

				// frete nao informado
				r.setIndicadorTipoFrete(9);
				r.setSerie((String) (h.get("serie")));

				// ICMS-ST, IPI, PIS-ST, COFINS-ST and the abatement value are fixed at zero, since
				// the query reads none of them.
				r.setValorAbatNT(0.0);
				r.setValorBCIcms((Double) h.get("bcIcms"));
				r.setValorBCIcmsST(0.0);
				r.setValorCofins((Double) h.get("vlrCofins"));
				r.setValorCofinsSt(0.0);
				r.setValorDesconto((Double) h.get("vlrDesconto"));
				r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
				r.setValorDoc((Double) h.get("valorTotal"));
				r.setValorFrete((Double) h.get("vlrFrete"));
				r.setValorICMS((Double) h.get("vlrIcms"));
				r.setValorIcmsST(0.0);
				r.setValorIpi(0.0);
				r.setValorPis((Double) h.get("vlrPis"));
				r.setValorPisSt(0.0);
				r.setValorSeguro((Double) h.get("vlrSeguro"));
				r.setValorTotMercadorias((Double) h.get("valorProdServ"));
				r.setIdentificador((Long) h.get("identificador"));

				String sitDoc = r.getCodSituacaoDoc();

				// Situation codes 02, 03, 04 and 05 keep the note without items; every other code
				// triggers the item query by identifier.
				boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc
						.equalsIgnoreCase("04");

				// nao precisa dos itens se a nota for inutilizada ou cancelada

				if (!(docCancInut)) {
					r.setItensNFCe(this.getItensDocumentoNFCeBlocoC100(r.getIdentificador()));
				}

				toRet.add(r);

			}

		}

		return toRet;

	}

	/**
	 * Sums one note's items into groups sharing CFOP, PIS CST and rate, COFINS CST and rate and
	 * the plan account code of the note's cash account, giving one RegC175 per group. Example:
	 * three items with the same CFOP, CSTs and rates, valued 10, 20 and 5, yield one record with
	 * value 35.
	 */
	private List<RegC175> getItensDocumentoNFCeBlocoC100(Long idNota) {

		Session s = CoreBdUtil.getInstance().getSession();

		Query q = s.createQuery("select  "
				// traz os valores acumulados
				+ " sum(p.valorTotal) as valorTotal, "
				//
				+ "sum(p.valorDesconto) as valorDesconto, "
				//
				+ "p.cfop.codigo as cfop, "
				//
				+ "p.pis.incidenciaPisCofins.codigo as codIncidenciaPis, "
				+ // Codigo da incidencia pis

				"p.pis.aliquota as aliquotaPis, " + // Aliquota

				"sum(p.pis.valorBaseCalculo) as bcPis, " + // Base de calculo
															// PIS

				"sum(p.pis.valor) as vrPis, " + // Valor Pis

				"p.cofins.incidenciaPisCofins.codigo as codIncidenciaCofins, " + // Codigo
																				// da
																				// incidencia
																				// Cofins

				"p.cofins.aliquota as aliquotaCofins, " + // Aliquota
															// Cofins

				"sum(p.cofins.valorBaseCalculo) as bcCofins, " + // Base de
																	// calculo
																	// COFINS

				"sum(p.cofins.valor) as vrCofins, " + // Valor Cofins

				"n.nfCeCaixa.contaValorCaixa.planoConta.codigo as codPlanoConta "
				//
				+ "from NFCe n "
				//
				+ "inner join n.itens p "
				//
				+ "where n.identificador  = :idNota group by " +
				//
				"p.cfop.codigo, p.pis.incidenciaPisCofins.codigo, p.pis.aliquota, " +
				//
				"p.cofins.incidenciaPisCofins.codigo, p.cofins.aliquota, n.nfCeCaixa.contaValorCaixa.planoConta.codigo");

		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List ret = q.list();
		List toRet = new ArrayList();

		HashMap h;

		for (Object ob : ret) {

			h = (HashMap) ob;

			RegC175 r = new RegC175();

			r.setValorItem((Double) h.get("valorTotal"));
			r.setValorDesconto((Double) h.get("valorDesconto"));
			r.setCfop((String) h.get("cfop"));
			r.setCstPis((String) h.get("codIncidenciaPis"));
			r.setAliqPis((Double) h.get("aliquotaPis"));
			r.setVlrPis((Double) h.get("vrPis"));

			// The PIS base is copied only when the rate is positive; with a zero rate the base
			// keeps the RegC175 default. COFINS follows the same rule below.
			if (r.getAliqPis() > 0.0) {
				r.setVlrBCPis((Double) h.get("bcPis"));
			}

			r.setCstCofins((String) h.get("codIncidenciaCofins"));
			r.setAliqCofins((Double) h.get("aliquotaCofins"));
			r.setVlrCofins((Double) h.get("vrCofins"));

			if (r.getAliqCofins() > 0) {
				r.setBcCofins((Double) h.get("bcCofins"));
			}

			String codPlanoConta = (String) h.get("codPlanoConta");

			// A missing plan account code leaves the accounting code untouched instead of setting
			// it to null.
			if (codPlanoConta != null) {
				r.setCodContaContabil(codPlanoConta);
			}

			toRet.add(r);

		}

		return toRet;

	}

	/**
	 * Lists the distinct identifier and description pairs of operation natures used by the
	 * period's notes whose situation is 00, 01, 06, 07 or 08.
	 */
	private List<Reg400> getNatOperacaoNFCeBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

		Session s = CoreBdUtil.getInstance().getSession();

		String hql = "select distinct  n.naturezaOperacao.identificador as idNatOperacao, n.naturezaOperacao.descricao as descNatOperacao from NFCe n  where n.dataEmissao between :dataIn and :dataFim and n.empresa=:empresa "
				+
				"and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )";

		Query q = s.createQuery(hql);

		// somente as situacoes de documento que possuem itens
		// (ficam de fora canceladas e inutilizadas)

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
		HashMap h;

		for (Object o : ret) {

			h = (HashMap) o;

			Reg400 r = new Reg400();
			r.setIdNatOperacao((Long) h.get("idNatOperacao"));
			r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Collects the distinct plan accounts reached through each note's cash account, for the same
	 * period, company and situation codes as the nature query, along with each account's SPED
	 * nature code.
	 */
	private List<Reg500> getPlanoContasNFCeBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

		Session s = CoreBdUtil.getInstance().getSession();

		String hql = "select distinct  n.nfCeCaixa.contaValorCaixa.planoConta.identificador as idPlanoCred, n.nfCeCaixa.contaValorCaixa.planoConta.dataCadastro as dataCadastroCred, "
				+
				//
				"n.nfCeCaixa.contaValorCaixa.planoConta.marca as marcaCred, n.nfCeCaixa.contaValorCaixa.planoConta.codigo as codContaCred, "
				+
				//
				"n.nfCeCaixa.contaValorCaixa.planoConta.descricao as descricaoContaCred, n.nfCeCaixa.contaValorCaixa.planoConta.naturezaOperacaoPC.codigo as natOpPC "
				+
				//
				"from NFCe n  where  n.dataEmissao between :dataIn and :dataFim and n.empresa=:empresa "
				+
				//
				"and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )";

		Query q = s.createQuery(hql);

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
		HashMap h;

		Long idPlanoContaCred;

		for (Object o : ret) {

			h = (HashMap) o;

			idPlanoContaCred = (Long) h.get("idPlanoCred");

			// Rows with a null or non-positive account identifier are skipped and add nothing to
			// the list.
			if ((idPlanoContaCred != null) && (idPlanoContaCred > 0)) {

				Reg500 r = new Reg500();
				r.setIdPlanoContas((Long) h.get("idPlanoCred"));// conta de credito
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
}
