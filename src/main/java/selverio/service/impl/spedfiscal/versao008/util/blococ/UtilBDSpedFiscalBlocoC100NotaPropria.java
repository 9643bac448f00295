/*
 * Builds the C block records for the company's own invoices (NotaFiscalPropria) emitted in a date
 * range. Every read is a Hibernate HQL query on the session obtained from CoreBdUtil. The entry
 * point first loads the C100 headers, and while doing so fills each non-cancelled header with its
 * C110 observations and C170 items. It then attaches C190 groups, with nested C195 and C197, from
 * each note's fiscal books, and finally collects participants, adjustment products and Reg450
 * observations. Later steps read lists written by earlier ones, so the call order in the entry
 * point matters.
 */
package selverio.service.impl.spedfiscal.versao008.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.OutrasObrigLivroFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao008.model2.Reg150;
import selverio.service.impl.spedfiscal.versao008.model2.Reg190;
import selverio.service.impl.spedfiscal.versao008.model2.Reg200;
import selverio.service.impl.spedfiscal.versao008.model2.Reg400;
import selverio.service.impl.spedfiscal.versao008.model2.Reg450;
import selverio.service.impl.spedfiscal.versao008.model2.Reg500;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields; every method fetches the session from CoreBdUtil itself and maps query rows
 * into register objects, so the only shared state is the C100 tree passed between methods.
 */
public class UtilBDSpedFiscalBlocoC100NotaPropria {

	/**
	 * Returns a BlocoC whose C100 list is always set, possibly empty; the other lists are filled
	 * only when that list has at least one entry and otherwise stay as the new BlocoC leaves them.
	 */
	public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
		BlocoC b = new BlocoC();
		b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
		// The order below is required: C190 groups must exist before products are collected,
		// because product lookup walks C190, C195 and C197 to find adjusted product ids.
		// Observations are read from the C110 lists that were filled while the C100 list was being
		// built.
		if ((b.getRegistrosC100() != null) && (!b.getRegistrosC100().isEmpty())) {
			getLivrosFiscaisNotasPropriasBlocoC100(b.getRegistrosC100());
			b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
			b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
			b.setObservacoes(getInfComplNotasPropriasBlocoC100(b.getRegistrosC100()));
		}
		return b;
	}

	// Reg C100
	private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
		// Loads one C100 per own invoice of model code 01, 1B, 04 or 55 emitted in the range for
		// the given company. No situation filter is applied here, so notes in every situation
		// become C100 records, unlike the participant query further down.
		Session s = CoreBdUtil.getInstance().getSession();
		// The left joins on freight type and payment condition keep notes that have neither; their
		// aliases then come back null and the defaults set in the loop apply. The merchandise
		// total is summed inside the query from product and service values.
		Query q = s.createQuery(" select "
				+ "     n.naturezaOperacao.entradaSaida           as entSai, "
				+ "     n.modeloDocFiscal.codigo                  as codModFiscal, "
				+ "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
				+ "     tf.opcao                                  as codTpFrete, "
				+ "     n.situacaoDocumento.codigo                as sitDoc, "
				+ "     n.serie                                   as serie, "
				+ "     n.numeroNota                              as numNota, "
				+ "     n.chaveNFE                                as chaveNfe, "
				+ "     n.dataEmissaoNota                         as dataEmissao, "
				+ "     n.dataEntradaSaida                        as dataEntSai, "
				+ "     n.valoresNfPropria.valorTotal             as valorTotal, "

				+ "     n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ, "
				+ "     cp.tpCondicao                             as tpCond, "
				+ "     n.valoresNfPropria.valorFrete             as vlrFrete, "
				+ "     n.valoresNfPropria.valorSeguro            as vlrSeguro, "
				+ "     n.valoresNfPropria.valorDesconto          as vlrDesconto, "
				+ "     n.valoresNfPropria.valorDespAcess         as vlrDespAcess, "
				+ "     n.valoresNfPropria.valorIcmsTributado     as bcIcms, "
				+ "     n.valoresNfPropria.valorIcms              as vlrIcms, "
				+ "     n.valoresNfPropria.valorIcmsSt            as vlrIcmsSt, "
				+ "     n.valoresNfPropria.bcIcmsSt               as bcIcmsSt, "
				+ "     n.valoresNfPropria.valorIpiIndustria      as vlrIpi, "

				+ "     n.valoresNfPropria.valorPis               as vlrPis, "
				+ "     n.valoresNfPropria.valorCofins            as vlrCofins, "
				+ "     n.valoresNfPropria.valorCofinsSt          as vlrCofinsST, "
				+ "     n.valoresNfPropria.valorPisSt             as vlrPisST, "
				+ "     n.identificador                           as identificador "
				+ " from "
				+ " NotaFiscalPropria n "
				+ "  left join n.dadosTransNfPropria.tipoFrete tf "
				+ " left join n.condicaoPagamento cp "
				+ " where "
				+ "     (   n.modeloDocFiscal.codigo=:cod1 "
				+ "  or n.modeloDocFiscal.codigo=:cod2 "
				+ "  or n.modeloDocFiscal.codigo=:cod3 "
				+ "  or n.modeloDocFiscal.codigo=:cod4 "
				+ "  ) "
				+ " and n.dataEmissaoNota between :dataIn and :dataFim "
				+ " and n.empresa=:empresa ");
		// The four model codes are bound as strings and combined with OR, so a note of any other
		// model never reaches the C100 list or any list derived from it.
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		// setDate binds only the calendar date and between is inclusive at both ends, so notes
		// emitted on dataFim itself are part of the period.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		// Each row becomes a map keyed by the select aliases, and the loop reads values by those
		// exact names; renaming an alias in the query without changing the matching get call makes
		// that field null.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List ret = q.list();

		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegC100 r = new RegC100();

			r.setNumeroDoc((Integer) h.get("numNota"));

			// Prints every note number to standard output; toString is called on the number, so
			// numNota is expected to be non-null for each row.
			System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
			r.setChaveNFe((String) h.get("chaveNfe"));
			// entSai is unboxed with shortValue, while most other fields are passed on still
			// boxed.
			r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			// Own notes always get emitter indicator 0 here; the builder for referenced
			// third-party notes further down uses 1 instead.
			r.setIndTipoEmitente(0);
			// A note without a payment condition falls back to payment indicator 2; in the same
			// way a note without a freight type falls back to 9 just below.
			if ((Short) h.get("tpCond") != null)
				r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
			else
				r.setIndTipoPagamento(2);
			if ((Short) h.get("codTpFrete") != null)
				r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
			else
				r.setIndicadorTipoFrete(9);
			r.setSerie((String) h.get("serie"));
			// The non-taxed rebate is always written as 0.0 and is never read from the note.
			r.setValorAbatNT(0.0);
			r.setValorBCIcms((Double) h.get("bcIcms"));
			r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
			r.setValorCofins((Double) h.get("vlrCofins"));
			r.setValorCofinsSt((Double) h.get("vlrCofinsST"));
			r.setValorDesconto((Double) h.get("vlrDesconto"));
			r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
			r.setValorDoc((Double) h.get("valorTotal"));
			r.setValorFrete((Double) h.get("vlrFrete"));
			r.setValorICMS((Double) h.get("vlrIcms"));
			r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
			r.setValorIpi((Double) h.get("vlrIpi"));
			r.setValorPis((Double) h.get("vlrPis"));
			r.setValorPisSt((Double) h.get("vlrPisST"));
			r.setValorSeguro((Double) h.get("vlrSeguro"));
			// Merchandise total is the query's sum of product and service values; for example
			// 800.00 of products plus 200.00 of services gives 1000.00.
			r.setValorTotMercadorias((Double) h.get("valorProdServ"));

			r.setIdentificador((Long) h.get("identificador"));

			// Children are loaded only when the situation is not 02, 03, 04 or 05. Such notes are
			// still added to the result, but without any C110 or C170 list, which is why the
			// observation collector null-checks the C110 list.
			if (!isDocCancelado(r.getCodSituacaoDoc())) {
				getInformacoesComplementares(r);

				getItensDocumentoNotaPropria(r);
			}
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Compares case-insensitively against 02, 03, 04 and 05, which the situation list in the
	 * product query comment names as cancelled, extemporaneous cancelled, denied and voided
	 * numbering.
	 */
	private boolean isDocCancelado(String sitDoc) {
		boolean docCancInut = ((sitDoc.equalsIgnoreCase("02")) || (sitDoc.equalsIgnoreCase("03"))
				|| (sitDoc.equalsIgnoreCase("05")) || (sitDoc.equalsIgnoreCase("04")));
		return docCancInut;
	}

	private void getItensDocumentoNotaPropria(RegC100 regC100) {
		// Runs one item query per note, so a period with N non-cancelled notes issues N item
		// queries in addition to the two observation queries per note.
		Session s = CoreBdUtil.getInstance().getSession();
		Long idNota = regC100.getIdentificador();
		// BCGeral is computed in the query as product + insurance + service + accessory expenses +
		// freight − discount; for example 100 + 0 + 0 + 5 + 10 − 3 = 112. Items come through an
		// inner join, so a note without items gets an empty C170 list rather than null.
		Query q = s.createQuery(" select distinct "
				+ "     p.produto.identificador                 as idProduto, " + "     p.numeroItem                            as numeroItem, "
				+ "     p.produto.nome                          as nomeProduto, " + "     p.quantidadeTotal                       as quantidade, "
				+ "     p.unidadeMedida.sigla                   as sigla, " + "     p.itemNotaLivroFiscal.valorTotal        as valorTotal, "
				+ "     p.valorDesconto                         as valorDesconto, " + "     p.modeloFiscal.movimentacaoFisica                    as movimentacaoFisica, "
				+ "     p.incidenciaIcms.codigo                 as codIncidenciaIcms, " + "     p.itemNotaLivroFiscal.cfop.codigo       as cfop, "
				+ "     n.naturezaOperacao.identificador        as idNatOperacao, " + "     p.itemNotaLivroFiscal.vrIcmsTributado   as vrIcmsTrib, "
				+ "     p.itemNotaLivroFiscal.aliquotaIcms      as aliquotaIcms, " + "     p.itemNotaLivroFiscal.vrIcms            as valorIcms, "
				+ "     p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, " + "     p.itemNotaLivroFiscal.aliquotaIcmsST    as aliquotaIcmsSt, "
				+ "     p.itemNotaLivroFiscal.vrIcmsSt          as valorIcmsSt, " + "     p.incidenciaIpi.codigo                  as codIncidenciaIpi, "
				+ "     p.itemNotaLivroFiscal.vrIpiTributado    as vrIpiTributado, " + "     p.itemNotaLivroFiscal.aliquotaIpi       as aliquotaIpi, "
				+ "     p.itemNotaLivroFiscal.vrIpiIndustria    as vrIpiIndustria, " + "     p.itemNotaLivroFiscal.vrIpiComercio     as vrIpiComercio, "
				+ "     p.incidenciaPisCofins.codigo            as codIncidenciaPisCofins, "
				+ "     (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
				+ "     p.itemNotaLivroFiscal.aliquotaPis       as aliquotaPis, " + "     p.itemNotaLivroFiscal.vrPis             as vrPis, "
				+ "     p.itemNotaLivroFiscal.aliquotaCofins    as aliquotaCofins, " + "     p.itemNotaLivroFiscal.vrCofins          as vrCofins, "
				+ "     p.planoContaCred.identificador          as planoContaCred, " + "     p.planoContaDeb.identificador           as planoContaDeb, "
				+ "     n.naturezaOperacao.entradaSaida         as natEntSaida " + " from "
				+ " NotaFiscalPropria n " + " inner join n.itensNotaPropria p "
				+ " where " + "     n.identificador  = :idNota ");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object ob : ret) {
			HashMap h = (HashMap) ob;
			RegC170 r = new RegC170();

			// The product's identifier, not a separate code, is used as the item code, matching
			// the idProduto used by the product records.
			r.setCodigoItem((Long) h.get("idProduto"));
			r.setNumeroItem((Integer) h.get("numeroItem"));
			r.setDescricaoComp((String) h.get("nomeProduto"));
			r.setQuantidade((Double) h.get("quantidade"));
			r.setUnidadeMedida((String) h.get("sigla"));
			r.setValorItem((Double) h.get("valorTotal"));
			r.setValorDesconto((Double) h.get("valorDesconto"));
			r.setMovimentacaoFisica((Short) h.get("movimentacaoFisica"));
			r.setCfop((String) h.get("cfop"));
			r.setCodNatOperacao((Long) h.get("idNatOperacao"));
			r.setCstIcms((String) h.get("codIncidenciaIcms"));
			r.setValorBCIcms((Double) h.get("vrIcmsTrib"));
			r.setAliqIcms((Double) h.get("aliquotaIcms"));
			r.setVlrIcms((Double) h.get("valorIcms"));
			r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
			r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
			r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));
			r.setCstIpi((String) h.get("codIncidenciaIpi"));
			r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
			r.setAliqIpi((Double) h.get("aliquotaIpi"));
			// IPI is the sum of the industry and commerce parts; both are unboxed for the
			// addition, so each must be non-null. For example 12.50 + 0.0 gives 12.50.
			r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
			// PIS and COFINS share one incidence code and the same BCGeral base; only their rates
			// and values are read from separate columns.
			r.setCstPis((String) h.get("codIncidenciaPisCofins"));
			r.setVlrBCPis((Double) h.get("BCGeral"));
			r.setAliqPis((Double) h.get("aliquotaPis"));
			r.setVlrPis((Double) h.get("vrPis"));
			r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
			r.setBcCofins((Double) h.get("BCGeral"));
			r.setAliqCofins((Double) h.get("aliquotaCofins"));
			r.setVlrCofins((Double) h.get("vrCofins"));
			r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
			r.setPlanoCred((Long) h.get("planoContaCred"));
			r.setPlanoDeb((Long) h.get("planoContaDeb"));
			toRet.add(r);
		}
		// The C170 list replaces whatever the C100 held before, so calling this twice does not
		// duplicate items.
		regC100.setRegC170(toRet);
	}

	/**
	 * For each C100, fetches its fiscal books as LivroFiscal entities, since no result transformer
	 * is set, and replaces its C190 list with the grouped result. This runs only after the C100
	 * list is complete and must precede product collection, which reads the C190 tree built here.
	 */
	private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {
		Session s = CoreBdUtil.getInstance().getSession();
		for (Object o : registrosC100) {
			RegC100 regC100 = (RegC100) o;
			Long idNota = regC100.getIdentificador();
			Query q = s.createQuery("select "
					+ "      distinct lv "
					+ " from NotaFiscalPropria n "
					+ " inner join n.livrosFiscais lv "
					+ " where "
					+ "      n.identificador  = :idNota ");
			q.setLong("idNota", idNota);
			List ret = q.list();
			regC100.setRegC190(getRegC190(ret));
		}

	}

	// Agrupa os livros fiscais por incidencia de ICMS, CFOP e aliquota de ICMS
	private List getRegC190(List livrosFiscais) {
		// Groups one note's books: a new group is created only when no existing group has the same
		// incidence code, CFOP and ICMS rate, and each book's amounts are then added onto that
		// group's running totals.
		List toRet = new ArrayList();

		for (Object ob : livrosFiscais) {
			LivroFiscal h = (LivroFiscal) ob;
			// The lookup scans the groups built so far in order, so grouping costs work
			// proportional to the square of the number of books on a note.
			RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);

			if (r == null) {
				r = new RegC190();
				toRet.add(r);
			}
			// Key fields are rewritten even for a matched group; they equal the matched values, so
			// this changes nothing there and initialises new groups.
			r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
			r.setCfop(h.getCfop().getCodigo());
			r.setAliquotaIcms(h.getAliquotaIcms());
			// Example: two books with incidence 000, CFOP 5102 and rate 18.0, totals 100.00 and
			// 50.00 and ICMS 18.00 and 9.00, end in one group with operation value 150.00 and ICMS
			// 27.00.
			r.setValorOperacao((h.getValorTotal() + r.getValorOperacao()));
			r.setBcCalculoIcms((h.getValorIcmsTributado() + r.getBcCalculoIcms()));
			r.setValorIcms((h.getValorIcms() + r.getValorIcms()));
			r.setBcCalculoIcmsSt((h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt()));
			r.setValorIcmsST((h.getValorIcmsSt() + r.getValorIcmsST()));
			r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
			// Per group, IPI adds both the industry and commerce parts of every book merged into
			// it.
			r.setValorIpi((h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi()));

			// Inserir regs 195
			r.setRegC195(getRegC195(r.getRegC195(), h.getObsLivroFiscal()));

		}
		return toRet;
	}

	/**
	 * Returns the first group whose ICMS rate is exactly equal as a double and whose incidence
	 * code and CFOP match ignoring case, or null when none does; null tells the caller to create
	 * and append a new group.
	 */
	private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
		for (Object o : toRet) {
			RegC190 r = (RegC190) o;
			if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc))
					&& (r.getCfop().equalsIgnoreCase(cfop)))
				return r;
		}
		return null;

	}

	/**
	 * Appends one C195 per book observation to the list passed in and returns that same list, so
	 * when several books merge into one group their observations all accumulate on it. Each C195
	 * carries one C197 per other-obligation entry of its observation.
	 */
	private List<RegC195> getRegC195(List<RegC195> regC195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
		for (ObservacaoLivroFiscal os : obsLivroFiscal) {
			RegC195 r = new RegC195();
			// Observation id and description are filled only when a billing observation is linked;
			// otherwise only the free text is kept.
			if (os.getObsFaturamento() != null) {
				r.setIdObservacao(os.getObsFaturamento().getIdentificador());
				r.setDescricaoObservacao(os.getObsFaturamento().getNome());
			}
			r.setTextoObs(os.getConteudo());

			// Inserir Reg197
			List aux = new ArrayList();
			for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
				RegC197 c197 = new RegC197();
				c197.setAliquotaIcms(out.getAliquotaIcms());
				// Each other-obligation entry is expected to have an adjustment type, since its
				// code is read directly; the product, by contrast, is optional and checked.
				c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
				c197.setDescricaoComp(out.getDescricaoComp());
				if (out.getProduto() != null) {
					// The product id set here is what the product collector later gathers to emit
					// product records for adjusted items.
					c197.setIdProduto(out.getProduto().getIdentificador());
				}
				c197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
				c197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
				c197.setVlrOutros(out.getVlrOutros());
				aux.add(c197);
			}
			r.setAjustesLvFiscal(aux);

			regC195.add(r);
		}
		return regC195;

	}

	/**
	 * Lists the distinct persons behind the client billing units of in-scope notes, restricted to
	 * situations 00, 01, 06, 07 and 08, so a client appearing only on notes in other situations
	 * gets no participant record. Distinct applies to the whole selected tuple, not to the person
	 * id alone.
	 */
	List getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct "
				+ "     p.identificador                     as idPessoa, " + "     p.endereco.numero                   as numero, "
				+ "     p.endereco.logradouro               as logradouro, " + "     p.endereco.complemento              as complemento, "
				+ "     p.endereco.bairro                   as bairro, " + "     p.complemento.cnpj                  as cnpj, "
				+ "     p.complemento.inscEst               as inscEst, " + "     p.complemento.suframa               as suframa, "
				+ "     p.nome                              as nome, " + "     p.endereco.cidade.uf.pais.codIbge   as codPais, "
				+ "     p.endereco.cidade.uf.codIbge        as codUf, " + "     p.endereco.cidade.codIbge           as codCidade "
				+ " from "
				+ " NotaFiscalPropria n " + " inner join n.unidadeFatCliente u "
				+ " inner join u.cliente c " + " inner join c.pessoa p "
				+ " where "
				+ "     (   n.modeloDocFiscal.codigo=:cod1  "
				+ "     or n.modeloDocFiscal.codigo=:cod2  "
				+ "     or n.modeloDocFiscal.codigo=:cod3  "
				+ "     or n.modeloDocFiscal.codigo=:cod4  "
				+ "     ) "
				+ " 	and n.dataEmissaoNota between :dataIn and :dataFim "
				+ " 	and n.empresa=:empresa "
				+ "     and (  n.situacaoDocumento.codigo = :codSitDoc1 "
				+ "     or n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "     or n.situacaoDocumento.codigo = :codSitDoc3 "
				+ "     or n.situacaoDocumento.codigo = :codSitDoc4 "
				+ "     or n.situacaoDocumento.codigo = :codSitDoc5 "
				+ "     ) ");
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		// Situações:
		/*
		 * ++ situacao doc cod 00 - ok 01 - ok 02 - no 03 - no 04 - no 05 - no ++ 06 - ok 07 - ok 08 - ok
		 */
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "01");
		q.setString("codSitDoc3", "06");
		q.setString("codSitDoc4", "07");
		q.setString("codSitDoc5", "08");

		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		// Each distinct row becomes one Reg150 with address, registration and IBGE codes for
		// country, state and city.
		List ret = q.list();

		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg150 r = new Reg150();

			r.setBairro((String) h.get("bairro"));
			r.setCnpj((String) h.get("cnpj"));
			r.setCodPais((String) h.get("codPais"));
			r.setCodigoMunicipio((String) h.get("codCidade"));
			r.setCodUf((String) h.get("codUf"));
			r.setComplemento((String) h.get("complemento"));
			// The same cnpj column feeds both the CNPJ and CPF fields of the participant record.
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

	// produto - reg 200
	@SuppressWarnings("unused")
	private List<Reg200> getProdutosNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
		// Gathers distinct products on items of in-scope notes; the left joins keep products
		// without NCM or genre, whose codes then come back null. Each product costs one extra
		// barcode query.
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select  distinct  "
				+ "     i.produto.identificador         as idProduto, " + "     i.produto.nome                  as nomeProduto, "
				+ "     i.produto.unidadeMedida.sigla   as unidadeMedida, " + "     i.produto.tipoIemSped.codigo    as codTipoItemSped, "
				+ "     nc.codigo                       as codNcm, " + "     g.codigo                        as codGenero, "
				+ "     i.produto.aliquotaIcms          as aliquotaIcms " + " from "
				+ " NotaFiscalPropria n  "
				+ " inner join n.itensNotaPropria i "
				+ " left  join i.produto.ncm nc "
				+ " left  join i.produto.genero g "
				+ " where "
				+ "      (   n.modeloDocFiscal.codigo=:cod1  "
				+ "      or n.modeloDocFiscal.codigo=:cod2  "
				+ "       or n.modeloDocFiscal.codigo=:cod3  "
				+ "       or n.modeloDocFiscal.codigo=:cod4  "
				+ "      ) "
				+ "      and n.dataEmissaoNota between :dataIn and :dataFim "
				+ "     and n.empresa = :empresa "
				+ "     and (  n.situacaoDocumento.codigo = :codSitDoc1 "
				+ "         or n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "         or n.situacaoDocumento.codigo = :codSitDoc3 "
				+ "         or n.situacaoDocumento.codigo = :codSitDoc4 "
				+ "         or n.situacaoDocumento.codigo = :codSitDoc5 " + "         ) ");
		// Same model codes and situation filter as the participant query, so the product list
		// covers exactly the notes that yield participants and have items.
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		// Situações:
		/*
		 * 00 Documento regular 01 Escrituração extemporânea de documento regular 02 Documento cancelado 03 Escrituração extemporânea de documento cancelado 04 NF-e ou CT-e denegada 05 NF-e ou CT-e –
		 * Numeração inutilizada 06 Documento Fiscal Complementar 07 Escrituração extemporânea de Documento Complementar 08 Documento Fiscal emitido com base em Regime Especial ou Norma específica
		 */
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
			// The barcode comes from a separate query per product and stays null when none is
			// flagged.
			r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Returns the barcode whose usarComoCodPrincTrib flag is 1 for the product, limited to one
	 * row, or null when no barcode carries the flag.
	 */
	private String getCodigoBarrasProduto(Long idProduto) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
		q.setLong("idProd", idProduto);
		q.setShort("sim", (short) 1);
		q.setMaxResults(1);
		return (String) q.uniqueResult();
	}

	// natoperacao - reg 400
	@SuppressWarnings("unused")
	private List<Reg400> getNatOperacaoNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
		// Distinct natures of operation on in-scope notes; the inner join on items drops notes
		// without items, and distinct keeps one row per id and description pair.
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct "
				+ "    n.naturezaOperacao.identificador as idNatOperacao,  " 
				+ "    n.naturezaOperacao.descricao     as descNatOperacao "
				+ " from "
				+ " NotaFiscalPropria n " 
				+ " inner join n.itensNotaPropria i "
				+ " where "
				+ "    (  n.modeloDocFiscal.codigo=:cod1 "
				+ "    or n.modeloDocFiscal.codigo=:cod2 "
				+ "    or n.modeloDocFiscal.codigo=:cod3 "
				+ "    or n.modeloDocFiscal.codigo=:cod4 "
				+ "    ) "
				+ "    and n.dataEmissaoNota between :dataIn and :dataFim "
				+ "    and n.empresa=:empresa "
				+ "    and (  n.situacaoDocumento.codigo = :codSitDoc1 "
				+ "    or n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "    or n.situacaoDocumento.codigo = :codSitDoc3 "
				+ "    or n.situacaoDocumento.codigo = :codSitDoc4 "
				+ "    or n.situacaoDocumento.codigo = :codSitDoc5 " 
				+ "    ) ");
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		// Situações:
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
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg400 r = new Reg400();
			r.setIdNatOperacao((Long) h.get("idNatOperacao"));
			r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
			toRet.add(r);
		}
		return toRet;
	}

	// PlanoConta - reg 500
	@SuppressWarnings("unused")
	private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
		// Reads only the credit account of each item; debit accounts never enter this list.
		// Distinct covers all six selected columns.
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select distinct "
				+ "    i.planoContaCred.identificador             as idPlanoCred, "
				+ "    i.planoContaCred.dataCadastro              as dataCadastroCred, "
				+ "    i.planoContaCred.marca                     as marcaCred, "
				+ "    i.planoContaCred.codigo                    as codContaCred, "
				+ "    i.planoContaCred.descricao                 as descricaoContaCred, "
				+ "    i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC "
				+ " from  "
				+ " NotaFiscalPropria n "
				+ " inner join n.itensNotaPropria i "
				+ " where "
				+ "     (  n.modeloDocFiscal.codigo=:cod1 "
				+ "     or n.modeloDocFiscal.codigo=:cod2 "
				+ "     or n.modeloDocFiscal.codigo=:cod3 "
				+ "     or n.modeloDocFiscal.codigo=:cod4 "
				+ "     ) "
				+ "     and n.dataEmissaoNota between :dataIn and :dataFim "
				+ "     and n.empresa=:empresa "
				+ "     and (  "
				+ "         n.situacaoDocumento.codigo = :codSitDoc1  "
				+ "      or n.situacaoDocumento.codigo = :codSitDoc2  "
				+ "      or n.situacaoDocumento.codigo = :codSitDoc3  "
				+ "      or n.situacaoDocumento.codigo = :codSitDoc4  "
				+ "      or n.situacaoDocumento.codigo = :codSitDoc5  " 
				+ "      ) ");
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		// Situações:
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
		for (Object o : ret) {
			HashMap h = (HashMap) o;

			Long idPlanoContaCred = (Long) h.get("idPlanoCred");
			// Items whose credit account is missing or non-positive are skipped. The nature code
			// is read from the credit account too.
			if ((idPlanoContaCred == null) || (idPlanoContaCred <= 0))
				continue;

			Reg500 r = new Reg500();

			// The credit account's id becomes the record id, and its nature code comes from the
			// credit account as well.
			r.setIdPlanoContas(idPlanoContaCred);
			r.setDataInclusao((Date) h.get("dataCadastroCred"));
			r.setDescricao((String) h.get("descricaoContaCred"));
			r.setMarca((Integer) h.get("marcaCred"));
			r.setCodigo((String) h.get("codContaCred"));
			r.setCodNatPC((String) h.get("codNatPC"));

			toRet.add(r);

		}
		return toRet;
	}

	// Unid de Medida - reg 190
	@SuppressWarnings("unused")
	private List<Reg190> getUnidMedidasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
		// For each distinct pair of item unit and product unit, emits the item's unit and, when
		// the product's unit id differs, the product's unit as a second record.
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct "
				+ "     i.unidadeMedida.identificador           as idUnidMedida, " + "     i.unidadeMedida.sigla                   as sigla, "
				+ "     i.unidadeMedida.descricao               as descricao, " + "     i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
				+ "     i.produto.unidadeMedida.sigla           as siglaProd, " + "     i.produto.unidadeMedida.descricao       as descricaoProd " + " from "
				+ " NotaFiscalPropria n " + " inner join n.itensNotaPropria i " + " where "
				+ "     (  n.modeloDocFiscal.codigo=:cod1 " + "     or n.modeloDocFiscal.codigo=:cod2 " + "     or n.modeloDocFiscal.codigo=:cod3 "
				+ "     or n.modeloDocFiscal.codigo=:cod4 " + "     ) " + "     and n.dataEmissaoNota between :dataIn and :dataFim " + "     and n.empresa=:empresa "
				+ "     and (n.situacaoDocumento.codigo = :codSitDoc1 " + "       or n.situacaoDocumento.codigo = :codSitDoc2 "
				+ "       or n.situacaoDocumento.codigo = :codSitDoc3 " + "       or n.situacaoDocumento.codigo = :codSitDoc4 "
				+ "       or n.situacaoDocumento.codigo = :codSitDoc5 " + "     )");
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		// Situações:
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
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg190 r = new Reg190();

			Long idUnidMedItens = (Long) h.get("idUnidMedida");

			// Colocando primeiro as unid medidas dos itens da nota:
			r.setIdUnidMedida((Long) h.get("idUnidMedida"));
			r.setCodUnidMedida((String) h.get("sigla"));
			r.setDescUnidMedida((String) h.get("descricao"));
			toRet.add(r);

			// Colocando as unid medidas dos produtos
			Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
			// Objects.equals treats two null ids as equal, so no second record is added then,
			// while a null paired with a non-null id counts as different.
			if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
				r = new Reg190();

				r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
				r.setCodUnidMedida((String) h.get("siglaProd"));
				r.setDescUnidMedida((String) h.get("descricaoProd"));
				toRet.add(r);
			}
		}
		return toRet;
	}

	private void getInformacoesComplementares(RegC100 regC100) {
		// Builds at most one C110 for the note, holding the internal-fiscal observations and the
		// note observations read by two separate queries on the same note id.
		Session s = CoreBdUtil.getInstance().getSession();
		Long idNota = regC100.getIdentificador();

		List toRet = new ArrayList();

		Query q = s.createQuery(" select "
				+ "      n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco "
				+ " from "
				+ " NotaFiscalPropria n "
				+ " where "
				+ "      n.identificador  = :idNota ");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();

		List obsIntFisco = new ArrayList();
		// Each row contributes its value to the list, cast directly to the observation entity
		// type.
		for (Object ob : ret) {
			HashMap h = (HashMap) ob;
			ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
			obsIntFisco.add(obs);
		}

		q = s.createQuery(" select n.observacaoNota as obsNota "
				+ " from NotaFiscalPropria n "
				+ " where "
				+ "     n.identificador  = :idNota ");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		ret = q.list();

		List obsNotaPropria = new ArrayList();
		for (Object ob : ret) {
			HashMap h = (HashMap) ob;
			ObservacaoNotaPropria obs = (ObservacaoNotaPropria) h.get("obsNota");
			obsNotaPropria.add(obs);
		}

		// The C110 is created when either list has an element; when both are empty the note ends
		// with an empty C110 list, not null.
		if ((!obsIntFisco.isEmpty()) || (!obsNotaPropria.isEmpty())) {
			RegC110 r = new RegC110();
			r.setObsIntFiscoNFPropria(obsIntFisco);
			r.setObsNotaPropria(obsNotaPropria);
			toRet.add(r);
		}

		regC100.setRegC110(toRet);
	}

	/**
	 * Maps each referenced process of the note to a C111 with its number and process type code,
	 * replacing the note's C111 list.
	 */
	private void getProcessosReferenciados(RegC100 regC100) {
		Session s = CoreBdUtil.getInstance().getSession();
		Long idNota = regC100.getIdentificador();
		Query q = s.createQuery(" select p.nrProcesso as nrProcesso, "
				+ "p.tipoProcesso.codigo as codTipoProcesso "
				+ " from "
				+ " NotaFiscalPropria n "
				+ " inner join n.processosReferenciados p "
				+ " where "
				+ "     n.identificador  = :idNota ");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object ob : ret) {
			HashMap h = (HashMap) ob;
			RegC111 r = new RegC111();
			r.setNumeroProcesso((String) h.get("nrProcesso"));
			r.setCodOrigem((Short) h.get("codTipoProcesso"));
			toRet.add(r);
		}
		regC100.setRegC111(toRet);
	}

	/**
	 * Maps each referenced collection document to a C112 with type code, state abbreviation,
	 * number, bank authentication code, value and due and payment dates.
	 */
	private void getDocArrecadacaoReferenciados(RegC100 regC100) {
		Session s = CoreBdUtil.getInstance().getSession();
		Long idNota = regC100.getIdentificador();
		Query q = s.createQuery(" select p.tipoDocArrecadacao.codigo as codDocArrecadacao, "
				+ "p.unidadeFederativa.sigla as uf, "
				+ "p.numeroDocumento as nrDoc, "
				+ "p.codigoAutenticacaoBanc as codAutBanco, "
				+ "p.valorDocArrecadacao as valorDocArrecadacao, "
				+ "p.dataVencimento as dataVencimento, "
				+ "p.dataPagamento as dataPagamento "
				+ " from "
				+ " NotaFiscalPropria n "
				+ " inner join n.docArrecadacaoReferenciados p "
				+ " where "
				+ "     n.identificador  = :idNota ");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();

		List toRet = new ArrayList();
		for (Object ob : ret) {
			HashMap h = (HashMap) ob;
			RegC112 r = new RegC112();
			r.setCodigoProc((Short) h.get("codDocArrecadacao"));
			r.setUf((String) h.get("uf"));
			r.setNrDocArrecadacao((String) h.get("nrDoc"));
			r.setCodAutenticacao((String) h.get("codAutBanco"));
			r.setValorDoc((Double) h.get("valorDocArrecadacao"));
			r.setDataPagamento((Date) h.get("dataPagamento"));
			r.setDataVencimento((Date) h.get("dataVencimento"));
			toRet.add(r);
		}
		regC100.setRegC112(toRet);
	}

	/**
	 * Collects C113 records from two sources in order: own notes referenced by this note first,
	 * then referenced third-party notes; each reference costs one further lookup query.
	 */
	private void getDocFiscalReferenciados(RegC100 regC100) {
		Session s = CoreBdUtil.getInstance().getSession();
		Long idNota = regC100.getIdentificador();
		Query q = s.createQuery(" select p.identificador as idNotaRef "
				+ " from NotaFiscalPropria n "
				+ " inner join n.notaReferenciada p "
				+ " where n.identificador = :idNota ");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object ob : ret) {
			HashMap h = (HashMap) ob;
			Long idNotaRef = (Long) h.get("idNotaRef");

			// The lookup returns an empty list when the referenced id matches nothing, so a
			// dangling reference simply adds no record.
			toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));

		}

		q = s.createQuery(" select p.identificador as idNotaRef "
				+ " from NotaFiscalPropria n "
				+ " inner join n.notaTerceirosReferenciadas p "
				+ " where n.identificador = :idNota ");

		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		ret = q.list();
		for (Object ob : ret) {
			HashMap h = (HashMap) ob;
			Long idNotaRef = (Long) h.get("idNotaRef");

			toRet.addAll(getNotasTerceirosReferenciadas(idNotaRef));

		}

		regC100.setRegC113(toRet);
	}

	/**
	 * Each referenced coupon yields a C114 with its fiscal model, the printer's serial, the COO
	 * number, the printer's sequential number and the coupon's emission date.
	 */
	private void getCuponsReferenciados(RegC100 regC100) {
		Session s = CoreBdUtil.getInstance().getSession();
		Long idNota = regC100.getIdentificador();
		Query q = s.createQuery(" " + "select p.cupomFiscal.modeloDocFiscal.codigo  as modDocFiscal, " + "p.cupomFiscal.cupom.impressoraFiscal.serie  as serie, "
				+ "p.cupomFiscal.cupom.nrCOO  as nrSeq, " + "p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, "
				+ "p.cupomFiscal.cupom.dataEmissao as dataEmissao " + "from  NotaFiscalPropria n " + "inner join n.cuponsReferenciados p "
				+ "where  n.identificador  = :idNota ");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object ob : ret) {
			HashMap h = (HashMap) ob;
			RegC114 r = new RegC114();

			r.setCodModeloDocFiscal((String) h.get("modDocFiscal"));
			r.setNrSerieFabECF((String) h.get("serie"));
			r.setNrDocumento((Integer) h.get("nrSeq"));
			r.setNrCaixa((Short) h.get("nrCaixa"));
			r.setDataEmissao((Date) h.get("dataEmissao"));

			toRet.add(r);
		}
		regC100.setRegC114(toRet);
	}

	/**
	 * Looks up one own note by id; the operation indicator comes from its nature of operation, the
	 * emitter is fixed at 0, and the participant is the client person.
	 */
	private List getNotasPropriasReferenciadas(Long idNotaRef) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select "
				+ "     n.naturezaOperacao.entradaSaida                  as entSai, "
				+ "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
				+ "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
				+ "     n.serie                                          as serie, "
				+ "     n.numeroNota                                     as numeroNota, "
				+ "     n.dataEmissaoNota                                as dataEmissao "
				+ " from "
				+ " NotaFiscalPropria n "
				+ " where "
				+ "     n.identificador  = :idNota ");
		q.setLong("idNota", idNotaRef);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object ob : ret) {
			HashMap h = (HashMap) ob;
			RegC113 r = new RegC113();
			r.setIndicadorOperacao((Short) h.get("entSai"));
			r.setIndicadorEmitente((short) 0);
			r.setCodParticipante((Long) h.get("idPessoa"));
			r.setCodModFiscal((String) h.get("codModeloDocFiscal"));
			r.setSerie((String) h.get("serie"));
			r.setNumDocumento((Integer) h.get("numeroNota"));
			r.setDataEmissao((Date) h.get("dataEmissao"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Third-party counterpart of the lookup above: operation indicator is fixed at 0, emitter at
	 * 1, the participant is the supplier person, and the date comes from the third-party note's
	 * dataEmissao field.
	 */
	private List getNotasTerceirosReferenciadas(Long idNotaRef) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select "
				+ "     n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
				+ "     n.modeloDocFiscal.codigo                               as codModeloDocFiscal, "
				+ "     n.serie                                                as serie, "
				+ "     n.numeroNota                                           as numeroNota, "
				+ "     n.dataEmissao                                          as dataEmissao "
				+ " from "
				+ " NotaFiscalTerceiros n "
				+ " where "
				+ "     n.identificador  = :idNota ");
		q.setLong("idNota", idNotaRef);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object ob : ret) {
			HashMap h = (HashMap) ob;
			RegC113 r = new RegC113();
			r.setIndicadorOperacao((short) 0);
			r.setIndicadorEmitente((short) 1);
			r.setCodParticipante((Long) h.get("idPessoa"));
			r.setCodModFiscal((String) h.get("codModeloDocFiscal"));
			r.setSerie((String) h.get("serie"));
			r.setNumDocumento((Integer) h.get("numeroNota"));
			r.setDataEmissao((Date) h.get("dataEmissao"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Only the first C110 of each note is read, which is all the observation builder ever creates.
	 * Note observations come before internal-fiscal ones, one Reg450 each, and an observation
	 * appearing on several notes yields one entry per occurrence.
	 */
	private List getInfComplNotasPropriasBlocoC100(List<RegC100> regC100) {
		List toRet = new ArrayList();
		for (Object o : regC100) {
			RegC100 r = (RegC100) o;
			if ((r.getRegC110() != null) && (!r.getRegC110().isEmpty())) {
				RegC110 regC110 = r.getRegC110().get(0);
				for (Object ob : regC110.getObsNotaPropria()) {
					ObservacaoNotaPropria obsNotaPropria = (ObservacaoNotaPropria) ob;
					Reg450 reg450 = new Reg450();
					// Each observation is expected to link a billing observation, since its id and
					// name are read directly.
					reg450.setIdObservacao(obsNotaPropria.getObsFaturamento().getIdentificador());
					reg450.setDescricao(obsNotaPropria.getObsFaturamento().getNome());
					toRet.add(reg450);
				}
				for (Object obj : regC110.getObsIntFiscoNFPropria()) {
					ObservacaoIntFiscalNotaFiscalPropria obsIntFisco = (ObservacaoIntFiscalNotaFiscalPropria) obj;
					Reg450 reg450 = new Reg450();
					reg450.setIdObservacao(obsIntFisco.getObsFaturamento().getIdentificador());
					reg450.setDescricao(obsIntFisco.getObsFaturamento().getNome());
					toRet.add(reg450);
				}
			}
		}
		return toRet;
	}

	/**
	 * Builds a Reg200 for a single product: the loop returns on the first row, so null comes back
	 * only when the id matches no product. Left joins keep the product when NCM or genre is
	 * missing.
	 */
	private Object getProdutoAjustesFiscais(Long idProduto) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct "
				+ "  p.identificador as idProduto, "
				+ " p.nome as nomeProduto, "
				+ " p.unidadeMedida.sigla as unidadeMedida, "
				+ " p.tipoIemSped.codigo as codTipoItemSped, "
				+ " nc.codigo as codNcm, "
				+ " g.codigo as codGenero, "
				+ " p.aliquotaIcms as aliquotaIcms "
				+ " from "
				+ " Produto p "
				+ " left join p.ncm nc "
				+ " left join p.genero g "
				+ " where "
				+ "  p.identificador = :idProduto ");
		q.setLong("idProduto", idProduto);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();

		for (Iterator iterator = ret.iterator(); iterator.hasNext();) {
			Object o = iterator.next();
			HashMap h = (HashMap) o;
			Reg200 r = new Reg200();
			r.setIdProduto((Long) h.get("idProduto"));
			r.setDescricao((String) h.get("nomeProduto"));
			r.setUnidadeMedida((String) h.get("unidadeMedida"));
			r.setTipoItem((String) h.get("codTipoItemSped"));
			r.setCodNcm((String) h.get("codNcm"));
			r.setCodGenero((String) h.get("codGenero"));
			r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
			r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
			return r;
		}
		return null;
	}

	// Método para pegar somente os produtos de ajustes fiscais (Somente nota
	// propria para o Bloco C100)
	private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
		// Products come only from C197 adjustments already attached through C190 and C195, so the
		// fiscal book step must have run first. Each adjustment with a product adds one record, so
		// a product adjusted twice appears twice, and a lookup that finds nothing adds null.
		List toRet = new ArrayList();
		for (RegC100 r100 : registrosC100) {
			if ((r100.getRegC190() == null) || (r100.getRegC190().isEmpty()))
				continue;

			List<RegC190> regC190 = r100.getRegC190();
			for (RegC190 r190 : regC190) {

				if ((r190.getRegC195() == null) || (r190.getRegC195().isEmpty()))
					continue;

				List<RegC195> regC195 = r190.getRegC195();
				for (RegC195 r195 : regC195) {

					if ((r195.getAjustesLvFiscal() == null) || (r195.getAjustesLvFiscal().isEmpty()))
						continue;

					List<RegC197> regC197 = r195.getAjustesLvFiscal();
					for (RegC197 r197 : regC197) {
						if (r197.getIdProduto() != null) {
							toRet.add(getProdutoAjustesFiscais(r197.getIdProduto()));
						}
					}
				}
			}
		}
		return toRet;
	}

}
