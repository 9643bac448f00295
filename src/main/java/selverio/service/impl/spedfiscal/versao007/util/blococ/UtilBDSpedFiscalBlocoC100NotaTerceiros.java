/*
 * Builds the SPED fiscal C block for incoming third-party invoices of one company whose entry date
 * falls in a period, using Hibernate HQL queries on the session returned by CoreBdUtil.
 * getBlocoC100NotasTerceiros is the entry point. It first loads the C100 list, whose loader
 * attaches C110–C114, C140/C141 and C170 children to each note outside a fixed set of situation
 * codes. It then adds C190/C195/C197 totals from each note's fiscal books and derives the 0450
 * list from the C110 records already attached. The 0150, 0200, 0400, 0500 and 0190 lists come from
 * separate period queries that apply their own situation-code filter. Most queries map rows
 * through AliasToEntityMapResultTransformer, so each row is a map keyed by the query's "as"
 * aliases.
 */
package selverio.service.impl.spedfiscal.versao007.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.OutrasObrigLivroFiscal;
import selverio.model.vo.Titulo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.Reg190;
import selverio.service.impl.spedfiscal.versao007.model2.Reg200;
import selverio.service.impl.spedfiscal.versao007.model2.Reg400;
import selverio.service.impl.spedfiscal.versao007.model2.Reg450;
import selverio.service.impl.spedfiscal.versao007.model2.Reg500;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields; every method fetches the session from the CoreBdUtil singleton, so all queries
 * of one call share whatever session that singleton hands out.
 */
public class UtilBDSpedFiscalBlocoC100NotaTerceiros {

	/**
	 * Retorna o bloco C100 - Notas Fiscais Da Empresa - Notas Fiscais De Terceiros - Registro C100
	 * 
	 * @param dataIn
	 * @param dataFim
	 * @param emp
	 * @return
	 * @throws ExceptionDatabase
	 */
	public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

		// The BlocoC is returned even when no note matches, carrying only the C100 list and none
		// of the 0xxx lists.
		BlocoC b = new BlocoC();

		b.setRegistrosC100(getNotasFiscaisTerceirosBloco011B0455(dataIn, dataFim, emp));// Notas Fiscais de Aquisição
		// With no notes the method returns early, so the participant, observation, product,
		// nature, account and unit lists are never set on the block.
		if ((b.getRegistrosC100() == null) || (b.getRegistrosC100().isEmpty())) {
			return b;
		}
		// Must run after the C100 list is set, because it walks that list and writes each note's
		// C190 list in place.
		getLivrosFiscaisNotasTerceirosBlocoC100(b.getRegistrosC100());

		// Da empresa, que estiverem entre a data de Ínicio e Data Final, gerará o Registro 0150 - Cadastro dos participantes.
		b.setParticipantes(getParticipantesNotasTerceirosBlocoC100(dataIn, dataFim, emp));
		// Depends on the C110 records attached while the C100 list was loaded; notes whose C110
		// list is empty or unset contribute nothing to 0450.
		b.setObservacoes(getInfComplNotasTerceirosBlocoC100(b.getRegistrosC100()));
		// These four lists are not taken from the C100 list but re-queried by period, model and
		// situation code, so a note skipped or kept above can differ from what these queries
		// include.
		b.setProdutos(getProdutosNotaTerceirosBlocoC100(dataIn, dataFim, emp));
		b.setNaturezaOperacao(getNatOperacaoNotaTerceirosBlocoC100(dataIn, dataFim, emp));
		b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, emp));
		b.setUnidMedidas(getUnidMedidasNotaTerceirosBlocoC100(dataIn, dataFim, emp));

		return b;
	}

	@SuppressWarnings("unchecked")
	List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		// Filters on dataEntrada rather than the emission date, and HQL between includes both ends
		// of the range. The left joins keep notes without a freight type or payment condition;
		// codTpFrete and tpCond then come back null and are defaulted below. valorProdServ is the
		// sum of product and service values, computed by the database.
		Query q = s.createQuery("select "
				+ "0 as entSai, "
				+ "n.modeloDocFiscal.codigo as codModFiscal, "
				+ "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
				+ "tf.opcao as codTpFrete, "
				+ "n.situacaoDocumento.codigo as sitDoc, n.serie as serie, "
				+ "n.numeroNota as numNota, n.chaveNFE as chaveNfe, "
				+ "n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, n.valoresNfTerceiros.valorTotal as valorTotal, "
				+ "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, cp.tpCondicao as tpCond, "
				+ "n.valoresNfTerceiros.valorFrete as vlrFrete, n.valoresNfTerceiros.valorSeguro as vlrSeguro, n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
				+ "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
				+ "n.valoresNfTerceiros.valorIcms as vlrIcms, n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
				+ "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, n.valoresNfTerceiros.valorIpiIndustria as vlrIpi, "
				+ "n.valoresNfTerceiros.valorPis as vlrPis, n.valoresNfTerceiros.valorCofins as vlrCofins, "
				+ "n.valoresNfTerceiros.valorCofinsST as vlrCofinsST, n.valoresNfTerceiros.valorPisSt as vlrPisST,  "
				+ "n.identificador as identificador, " + "cp.entrada as efetuaEntrada, cp.numeroParcelas as numeroParcelas "
				+ "from NotaFiscalTerceiros n  "
				+ "left join n.tipoFrete tf "
				+ "left join n.condicoesPagamento cp "
				+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
				+ "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");

		// The four model codes accepted for third-party notes; the same four are bound in the
		// participant, product, nature, account and unit queries so that those lists cover the
		// same kind of documents.
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		// setDate binds the values as SQL dates, so only the day part of dataIn and dataFim takes
		// part in the comparison.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);

		// Each row becomes a map keyed by the aliases in the select, so every h.get key below must
		// match an alias exactly; a misspelled key just yields null.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		// Executando a consulta...
		List ret = q.list();
		List toRet = new ArrayList();
		for (int i = 0; i < ret.size(); i++) {
			Object ob = ret.get(i);
			HashMap h = (HashMap) ob;

			RegC100 r = new RegC100();

			// The casts assume the mapped property types (Integer, Long, Double, Short, String); a
			// differing mapping fails here with ClassCastException at run time.
			r.setNumeroDoc((Integer) h.get("numNota"));

			// Prints each note number to standard output; a null numNota would throw here before
			// the note is added.
			System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
			r.setChaveNFe((String) h.get("chaveNfe"));
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			// Every third-party note is given emitter indicator 1.
			r.setIndTipoEmitente(1);

			// A note without a payment condition gets 2; for example, a joined condition with
			// tpCondicao 0 yields 0, and no condition at all yields 2.
			if ((Short) h.get("tpCond") != null) {
				r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
			} else {
				r.setIndTipoPagamento(2);
			}

			// A note without a freight type gets 9; otherwise the freight type's opcao value is
			// used as it stands.
			if (((Short) h.get("codTpFrete") != null)) {
				r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
			} else {
				r.setIndicadorTipoFrete(9);
			}
			r.setSerie((String) h.get("serie"));
			// The abatement value is always written as zero.
			r.setValorAbatNT(0d);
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
			// Uses the product-plus-service total from the query; for example, products 800.0 and
			// services 200.0 give 1000.0.
			r.setValorTotMercadorias((Double) h.get("valorProdServ"));
			r.setIdentificador((Long) h.get("identificador"));
			r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
			r.setNumParcelas((Integer) h.get("numeroParcelas"));

			// Notes whose situation code is 02, 03, 04 or 05 get no C110 to C114, C140/C141 or
			// C170 children, but are still added to the returned list below.
			if (!this.isDocCancelado(r.getCodSituacaoDoc())) {

				// Obtendo Registro C110 - Inf Compl....
				getInformacoesComplementares(r);

				// Only sets a C140 when the model, down payment and instalment checks inside
				// getFatura pass; otherwise the note's C140 is left unset.
				getFatura(r);

				// Obtendo Registro C170 - Itens do Documento ....
				getItensDocumento(r);
			}

			// Every row of the query is added, whatever its situation code, so the C100 list has
			// exactly one entry per note returned.
			toRet.add(r);
		}

		return toRet;
	}

	/**
	 * Case-insensitive match on four situation codes; sitDoc must be non-null, or equalsIgnoreCase
	 * throws NullPointerException.
	 */
	private boolean isDocCancelado(String sitDoc) {
		boolean docCancInut = (sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc
				.equalsIgnoreCase("04"));
		return docCancInut;
	}

	/**
	 * Obtem as observações da nota (Registro C110) e, havendo alguma, os registros C111 a C114.
	 * 
	 * @param regC100
	 */
	@SuppressWarnings("unchecked")
	private void getInformacoesComplementares(RegC100 regC100) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		// The same note id is bound in both queries; setLong takes a primitive long, so a null
		// identifier fails when it is unboxed.
		Long idNota = regC100.getIdentificador();

		List toRet = new ArrayList();

		// Selecting the collection path yields one row per observation of the note, and each row's
		// value is cast to the observation entity.
		Query q = s.createQuery("select n.observacoesIntFisco as obsIntFisco "
				+ "from NotaFiscalTerceiros n " + "where n.identificador  = :idNota");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List obsIntFisco = new ArrayList();
		for (int i = 0; i < ret.size(); i++) {
			Object ob = ret.get(i);
			HashMap h = (HashMap) ob;
			ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
			obsIntFisco.add(obs);
		}

		q = s.createQuery("select n.observacaoNotaTerceiros as obsEstNota "
				+ "from NotaFiscalTerceiros n " + "where n.identificador  = :idNota");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		ret = q.list();
		List obsEstNota = new ArrayList();
		for (int i = 0; i < ret.size(); i++) {
			Object ob = ret.get(i);
			HashMap h = (HashMap) ob;
			ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) h.get("obsEstNota");
			obsEstNota.add(obs);
		}

		// Creates at most one C110 per note, holding both observation lists, and only when at
		// least one of them is non-empty.
		if ((!obsIntFisco.isEmpty()) || (!obsEstNota.isEmpty())) {
			RegC110 r = new RegC110();
			r.setObsIntFiscoNFTerceiros(obsIntFisco);
			r.setObsNotaTerceiros(obsEstNota);
			toRet.add(r);
		}

		// From here the note always has a C110 list, either empty or with one element, never null.
		regC100.setRegC110(toRet);

		// Without observations the C111 to C114 queries are skipped, and those lists stay unset on
		// the note.
		if (regC100.getRegC110().isEmpty()) {
			return;
		}

		getProcessosReferenciados(regC100);
		getDocArrecadacaoReferenciados(regC100);
		getDocFiscalReferenciados(regC100);
		getCuponsReferenciados(regC100);

	}

	/**
	 * Gera o Registro 0450 - Informacoes Complementarias do Documento....(Vem do Registro C110)....
	 * 
	 * @param regC100
	 * @return
	 */
	private List getInfComplNotasTerceirosBlocoC100(List<RegC100> regC100) {

		// Flattens the observations of all notes into 0450 records without removing duplicates, so
		// an observation used on three notes yields three records with the same id.
		List toRet = new ArrayList();

		for (Object o : regC100) {
			RegC100 r = (RegC100) o;

			// Skips notes whose C110 was never set (those with an excluded situation code) as well
			// as notes whose list is empty.
			if ((r.getRegC110() == null) || (r.getRegC110().isEmpty())) {
				continue;
			}

			// Reading only index 0 is enough because getInformacoesComplementares puts at most one
			// C110 in the list.
			RegC110 regC110 = r.getRegC110().get(0);

			// Note observations are emitted before fiscal observations; both require a non-null
			// getObsFaturamento, whose id and name fill the 0450 record.
			for (Object ob : regC110.getObsNotaTerceiros()) {
				ObservacaoNotaTerceiros obsEstNota = (ObservacaoNotaTerceiros) ob;
				Reg450 reg450 = new Reg450();
				reg450.setIdObservacao(obsEstNota.getObsFaturamento().getIdentificador());
				reg450.setDescricao(obsEstNota.getObsFaturamento().getNome());
				toRet.add(reg450);
			}

			for (Object obj : regC110.getObsIntFiscoNFTerceiros()) {
				ObservacaoIntFiscoNFTerceiros obsIntFisco = (ObservacaoIntFiscoNFTerceiros) obj;
				Reg450 reg450 = new Reg450();
				reg450.setIdObservacao(obsIntFisco.getObsFaturamento().getIdentificador());
				reg450.setDescricao(obsIntFisco.getObsFaturamento().getNome());
				toRet.add(reg450);
			}
		}

		return toRet;

	}

	/**
	 * Obtem os processos referenciados da nota (Registro C111).
	 * 
	 * @param regC100
	 */
	@SuppressWarnings("unchecked")
	private void getProcessosReferenciados(RegC100 regC100) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		// The note must already have its identifier set, which the C100 query fills from
		// n.identificador.
		Long idNota = regC100.getIdentificador();

		// The inner join returns one row per referenced process, and nothing for notes without
		// processes.
		Query q = s.createQuery("select p.nrProcesso as nrProcesso, "
				+ "p.tipoProcesso.codigo as codTipoProcesso "
				+ "from NotaFiscalTerceiros n inner join n.processosReferenciados p "
				+ "where n.identificador  = :idNota");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (int i = 0; i < ret.size(); i++) {
			Object ob = ret.get(i);
			HashMap h = (HashMap) ob;
			RegC111 r = new RegC111();
			r.setNumeroProcesso((String) h.get("nrProcesso"));
			r.setCodOrigem((Short) h.get("codTipoProcesso"));
			toRet.add(r);
		}

		// An empty list is stored when there are no processes, so later readers see an empty list
		// rather than null.
		regC100.setRegC111(toRet);

	}

	/**
	 * Builds the C112 records from the collection-document references of the note, one per joined
	 * row; the list is stored even when empty.
	 */
	@SuppressWarnings("unchecked")
	private void getDocArrecadacaoReferenciados(RegC100 regC100) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		Long idNota = regC100.getIdentificador();

		// The inner join drops notes without collection documents; the state comes through the
		// document's unidadeFederativa path.
		Query q = s.createQuery("select p.tipoDocArrecadacao.codigo as codDocArrecadacao, "
				+ "p.unidadeFederativa.sigla as uf, "
				+ "p.numeroDocumento as nrDoc, "
				+ "p.codigoAutenticacaoBanc as codAutBanco, "
				+ "p.valorDocArrecadacao as valorDocArrecadacao, "
				+ "p.dataVencimento as dataVencimento, "
				+ "p.dataPagamento as dataPagamento "
				+ "from NotaFiscalTerceiros n inner join n.docArrecadacaoReferenciados p "
				+ "where n.identificador  = :idNota");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();

		for (int i = 0; i < ret.size(); i++) {
			Object ob = ret.get(i);
			HashMap h = (HashMap) ob;
			RegC112 r = new RegC112();
			// The collection-document type code is expected as a Short and is stored as the
			// record's process code.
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
	 * Builds the C113 records by reading the own-issued notes that this third-party note
	 * references; each referenced id leads to a separate query.
	 */
	@SuppressWarnings("unchecked")
	private void getDocFiscalReferenciados(RegC100 regC100) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		Long idNota = regC100.getIdentificador();

		// Only the referenced note ids are read here; their fields come from
		// getNotasPropriasReferenciadas.
		Query q = s.createQuery("select p.identificador as idNotaRef "
				+ "from NotaFiscalTerceiros n inner join n.notaReferenciada p "
				+ "where n.identificador = :idNota");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();

		for (int i = 0; i < ret.size(); i++) {
			Object ob = ret.get(i);
			HashMap h = (HashMap) ob;
			Long idNotaRef = (Long) h.get("idNotaRef");
			// addAll flattens the per-id lists, so each referenced note adds as many C113 records
			// as rows its lookup returns.
			toRet.addAll(this.getNotasPropriasReferenciadas(idNotaRef));

		}

		regC100.setRegC113(toRet);

	}

	/**
	 * Builds the C114 records from the fiscal coupons referenced by the note, reading model,
	 * printer series, COO number, register number and emission date.
	 */
	@SuppressWarnings("unchecked")
	private void getCuponsReferenciados(RegC100 regC100) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		Long idNota = regC100.getIdentificador();

		// All paths go through p.cupomFiscal.cupom and its impressoraFiscal, so only coupons with
		// those links are returned.
		Query q = s.createQuery("select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
				+ "p.cupomFiscal.cupom.impressoraFiscal.serie as serie, "
				+ "p.cupomFiscal.cupom.nrCOO as nrSeq, "
				+ "p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, "
				+ "p.cupomFiscal.cupom.dataEmissao as dataEmissao "
				+ "from NotaFiscalTerceiros n inner join n.cuponsReferenciados p "
				+ "where n.identificador  = :idNota");
		q.setLong("idNota", idNota);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();

		for (int i = 0; i < ret.size(); i++) {
			Object ob = ret.get(i);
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
	 * 
	 * Pega as contas a pagar relacionadas a nota fiscal... Gera o registro C140 - Registro C141...
	 * 
	 * @param regC100
	 */
	@SuppressWarnings("unchecked")
	private void getFatura(RegC100 regC100) {

		// Reads the values set from the C100 query; codModDocFiscal must be non-null for
		// equalsIgnoreCase below.
		String codModDocFiscal = regC100.getCodModDocFiscal();
		Integer efetuaEntrada = regC100.getEfetuaEntrada();
		Integer numParcelas = regC100.getNumParcelas();

		// A C140 is built only for model 01 or 1A, a non-null down-payment flag other than 1, and
		// a non-null instalment count other than 1. For example, model "01", efetuaEntrada 0 and
		// numParcelas 3 qualify; numParcelas 1 or null does not.
		if ((codModDocFiscal.equalsIgnoreCase("01") || codModDocFiscal.equalsIgnoreCase("1A")) && (efetuaEntrada != null)
				&& ((efetuaEntrada != 1)) && (numParcelas != null) && ((numParcelas != 1))) {

			Session s = CoreBdUtil.getInstance().getSession();
			Long idNota = regC100.getIdentificador();

			// No result transformer is set, so each row is the Titulo entity itself, one per title
			// of the payment information.
			Query q = s.createQuery("select inf.titulos as titulos " + "from InfPagamentoNfTerceiros inf "
					+ "where inf.notaFiscalTerceiros.identificador  = :idNota");
			q.setLong("idNota", idNota);

			List ret = q.list();
			// The total is the sum of all title values, and the instalment count is the number of
			// titles found, not the numParcelas read from the note; for example, titles 100.0,
			// 150.0 and 250.0 give 500.0 and 3.
			Double valorTotalTit = 0.0;
			Integer tam = ret.size();

			List dadosTitulos = new ArrayList();
			for (Object o : ret) {
				Titulo t = (Titulo) o;
				valorTotalTit += t.getValor();
				// Each title is copied into a map under the keys numParcela, dataVencimento and
				// valorParcela, which getVencimentoFatura reads back by those same names.
				HashMap h = new HashMap();
				h.put("numParcela", t.getNumParcTituloEstnota());
				h.put("dataVencimento", t.getDataVencimento());
				h.put("valorParcela", t.getValor());
				dadosTitulos.add(h);
			}

			RegC140 regC140 = new RegC140();
			// Emitter indicator 1 and title type "00" are fixed, and the title number is the
			// note's database id.
			regC140.setIndicadorEmitente((short) 1);
			regC140.setIndicadorTipoTitulo("00");
			regC140.setNumeroTitulo(idNota);
			// shortValue keeps only the low 16 bits, so the count is exact only up to 32767
			// titles.
			regC140.setNumeroParcelas(tam.shortValue());
			regC140.setValorTitulos(valorTotalTit);
			regC140.setRegC141(this.getVencimentoFatura(dadosTitulos));
			regC100.setRegC140(regC140);
		}
	}

	/**
	 * Turns each title map into a C141 in list order; numParcela must hold a Short for the cast to
	 * succeed.
	 */
	private List getVencimentoFatura(List dadosTitulos) {
		List toRet = new ArrayList();

		for (Object o : dadosTitulos) {
			HashMap h = (HashMap) o;
			RegC141 regC141 = new RegC141();
			regC141.setDataVencimento((Date) h.get("dataVencimento"));
			regC141.setValorTitulo((Double) h.get("valorParcela"));
			regC141.setNumParcela((Short) h.get("numParcela"));

			toRet.add(regC141);
		}

		return toRet;

	}

	/**
	 * Vem do registro C170 - Itens do Documento....
	 * 
	 * @param regC100 - Notas Fiscais....
	 */
	@SuppressWarnings("unchecked")
	private void getItensDocumento(RegC100 regC100) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		// The note id comes from the C100 query; the items are read from ItemNotaTerceiros linked
		// to that note.
		Long idNota = regC100.getIdentificador();

		// distinct applies to the whole selected row, so two items are merged only if every column
		// matches. BCGeral is computed by the database as product + insurance + service +
		// accessory expenses + freight − discount; for example, 100 + 5 + 0 + 2 + 10 − 7 = 110.
		Query q = s.createQuery("select distinct "
				+ "p.produto.identificador as idProduto, "
				+ "p.numeroItem as numeroItem, "
				+ "p.produto.nome as nomeProduto, "
				+ "p.quantidadeTotal as quantidade, "
				+ "p.unidadeMedida.sigla as sigla, "
				+ "p.itemNotaLivroFiscal.valorTotal as valorTotal, "
				+ "p.valorDesconto as valorDesconto, "
				+ "p.modeloFiscal.movimentacaoFisica as movimentacaoFisica, "
				+ "p.incidenciaIcms.codigo as codIncidenciaIcms, "
				+ "p.itemNotaLivroFiscal.cfop.codigo as cfop, "
				+ "p.naturezaOperacao.identificador as idNatOperacao, "
				+ "p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "
				+ "p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "
				+ "p.itemNotaLivroFiscal.vrIcms as valorIcms, "
				+ "p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
				+ "p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "
				+ "p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "
				+ "p.incidenciaIpi.codigo as codIncidenciaIpi, "
				+ "p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "
				+ "p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "
				+ "p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "
				+ "p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "
				+ "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
				+ "(p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
				+ "p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
				+ "p.itemNotaLivroFiscal.vrPis as vrPis, "
				+ "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
				+ "p.itemNotaLivroFiscal.vrCofins as vrCofins, "
				+ "p.planoContaCred.identificador as planoContaCred, "
				+ "p.planoContaDeb.identificador as planoContaDeb, "
				+ "p.naturezaOperacao.entradaSaida as natEntSaida "
				+ "from ItemNotaTerceiros p "
				+ "where p.notaFiscalTerceiros.identificador  = :idNota");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (int i = 0; i < ret.size(); i++) {
			Object ob = ret.get(i);
			HashMap h = (HashMap) ob;

			RegC170 r = new RegC170();

			r.setCodigoItem((Long) h.get("idProduto"));

			r.setNumeroItem((Integer) h.get("numeroItem"));
			// Prints each item number to standard output; a null numeroItem would throw here.
			System.out.println("Item Nr: " + r.getNumeroItem().toString());
			r.setDescricaoComp((String) h.get("nomeProduto"));

			// A null quantity is written as 0.0, so the record never carries a null quantity.
			if (h.get("quantidade") != null) {
				r.setQuantidade((Double) h.get("quantidade"));
			} else {
				r.setQuantidade(0.0);
			}
			r.setUnidadeMedida((String) h.get("sigla"));
			r.setValorItem((Double) h.get("valorTotal"));
			r.setValorDesconto((Double) h.get("valorDesconto"));

			// A null physical-movement flag on the fiscal model becomes 1.
			if (h.get("movimentacaoFisica") != null) {
				r.setMovimentacaoFisica((Short) h.get("movimentacaoFisica"));
			} else {
				r.setMovimentacaoFisica((short) 1);
			}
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
			// The IPI value is the sum of the industry and commerce IPI; both must be non-null, or
			// unboxing throws NullPointerException.
			r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
			// PIS and COFINS both take their CST from the same codIncidenciaPisCofins column.
			r.setCstPis((String) h.get("codIncidenciaPisCofins"));
			r.setAliqPis((Double) h.get("aliquotaPis"));
			r.setVlrPis((Double) h.get("vrPis"));

			// The PIS base is filled with BCGeral only when the PIS value is positive; with vrPis
			// 0.0 the base keeps the record's default. vrPis must be non-null for the comparison.
			if (r.getVlrPis() > 0) {
				r.setVlrBCPis((Double) h.get("BCGeral"));
			}

			r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
			r.setAliqCofins((Double) h.get("aliquotaCofins"));
			r.setVlrCofins((Double) h.get("vrCofins"));
			// Same rule for COFINS: for example, vrCofins 7.6 with BCGeral 110 sets a base of 110,
			// while vrCofins 0.0 leaves it unset.
			if (r.getVlrCofins() > 0.0) {
				r.setBcCofins((Double) h.get("BCGeral"));
			}
			r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
			r.setPlanoCred((Long) h.get("planoContaCred"));
			r.setPlanoDeb((Long) h.get("planoContaDeb"));

			toRet.add(r);

		}

		regC100.setRegC170(toRet);
	}

	/**
	 * Reads one own-issued note by id and maps it into C113 records; a lookup by identifier
	 * normally gives one row, and none when the id is not found.
	 */
	@SuppressWarnings("unchecked")
	private List getNotasPropriasReferenciadas(Long idNotaRef) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		// The operation indicator comes from the note's nature of operation, and the participant
		// is the person behind the customer's billing unit.
		Query q = s.createQuery("select "
				+ "n.naturezaOperacao.entradaSaida as entSai, "
				+ "n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
				+ "n.modeloDocFiscal.codigo as codModeloDocFiscal, "
				+ "n.serie as serie, " + "n.numeroNota as numeroNota, "
				+ "n.dataEmissaoNota as dataEmissao " + "from NotaFiscalPropria n "
				+ "where " + "n.identificador  = :idNota");
		q.setLong("idNota", idNotaRef);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();

		for (int i = 0; i < ret.size(); i++) {
			Object ob = ret.get(i);
			HashMap h = (HashMap) ob;
			RegC113 r = new RegC113();
			r.setIndicadorOperacao((Short) h.get("entSai"));
			// The emitter indicator is fixed at 0 for every referenced own-issued note.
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
	 * Obtendo os Livros Fiscais de cada Nota de Terceiros e gerando o Registro C190.
	 * 
	 * @param registrosC100
	 */
	@SuppressWarnings("unchecked")
	private void getLivrosFiscaisNotasTerceirosBlocoC100(List<RegC100> registrosC100) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		// Runs one query per note, including notes with excluded situation codes, so every C100
		// gets a C190 list.
		for (Object o : registrosC100) {
			RegC100 regC100 = (RegC100) o;

			Long idNota = regC100.getIdentificador();

			// distinct keeps a fiscal book from being counted twice if the join repeats it, which
			// would double its amounts in the C190 totals.
			Query q = s.createQuery("select distinct lv "
					+ "from NotaFiscalTerceiros n inner join n.livrosFiscais lv "
					+ "where n.identificador  = :idNota");
			q.setLong("idNota", idNota);

			List ret = q.list();
			// Replaces any C190 list the note had with the totals built from its books.
			regC100.setRegC190(getRegC190(ret));

		}
	}

	/**
	 * Groups the note's fiscal books by ICMS incidence code, CFOP and ICMS rate, summing their
	 * amounts into one C190 per group. For example, two books with the same code, CFOP 1102 and
	 * rate 18.0, worth 100.0 and 50.0, give one C190 with an operation value of 150.0.
	 */
	private List getRegC190(List livrosFiscais) {
		List toRet = new ArrayList();
		for (Object ob : livrosFiscais) {
			LivroFiscal h = (LivroFiscal) ob;

			// Looks for an existing group in the records built so far; a new RegC190 is appended
			// only when none matches.
			RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
			if (r == null) {
				r = new RegC190();
				toRet.add(r);
			}

			// Re-setting the key fields on a matched group keeps the values of the latest book,
			// which can differ only in letter case because the lookup ignores case.
			r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
			r.setCfop(h.getCfop().getCodigo());
			r.setAliquotaIcms(h.getAliquotaIcms());
			// Each sum adds to the group's current value, so a fresh RegC190 must return non-null
			// numbers from these getters for the first book to add.
			r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
			r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
			r.setValorIcms(h.getValorIcms() + r.getValorIcms());
			r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
			r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
			r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
			// IPI adds both the industry and commerce IPI of the book to the group total.
			r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
			
			// The book's observations are appended to the group's existing C195 list, so a group
			// built from two books carries the observations of both.
			r.setRegC195(getRegC195(r.getRegC195(), h.getObsLivroFiscal()));
		}
		return toRet;
	}

	/**
	 * Appends one C195 per fiscal-book observation to the given list and returns that same list,
	 * so regC195 must be non-null and is changed in place.
	 */
	private List<RegC195> getRegC195(List<RegC195> regC195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
		for (ObservacaoLivroFiscal os: obsLivroFiscal) {
			RegC195 r = new RegC195();
			// Observations without a linked billing observation get a C195 without an id, but
			// still carry their text.
			if (os.getObsFaturamento() != null) {
				r.setIdObservacao(os.getObsFaturamento().getIdentificador());
			}
			r.setTextoObs(os.getConteudo());
			List aux = new ArrayList();
			// Each other-obligation entry of the observation becomes a C197 under that C195;
			// getTipoAjusteIcmsDocFiscal must be non-null because its code is always read.
			for (OutrasObrigLivroFiscal out: os.getOutrasObrigLivroFiscal()) {
				RegC197 c197 = new RegC197();
				c197.setAliquotaIcms(out.getAliquotaIcms());
				c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
				c197.setDescricaoComp(out.getDescricaoComp());
				// The product id is optional and is only set when the entry has a product.
				if (out.getProduto() != null) {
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
	 * Obtendo registros do Registro 0150 - Cadastro dos participantes....
	 */
	@SuppressWarnings("unchecked")
	List getParticipantesNotasTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		// Returns each supplier person once, for notes in the period with the same four model
		// codes, and with situation 00, 01, 06, 07 or 08 only. The inner joins drop notes without
		// a billing unit, supplier or person.
		Query q = s.createQuery("select distinct  "
				+ "p.identificador as idPessoa, " + "p.endereco.numero as numero, "
				+ "p.endereco.logradouro as logradouro, " + "p.endereco.complemento as complemento, "
				+ "p.endereco.bairro as bairro, " + "p.complemento.cnpj as cnpj, " + "p.complemento.inscEst as inscEst, "
				+ "p.complemento.suframa as suframa, " + "p.nome as nome, " + "p.endereco.cidade.uf.pais.codIbge as codPais, "
				+ "p.endereco.cidade.uf.codIbge as codUf, " + "p.endereco.cidade.codIbge as codCidade "
				+ "from NotaFiscalTerceiros n  " + "inner join n.unidadeFatFornecedor u " + "inner join u.fornecedor c "
				+ "inner join c.pessoa p "
				+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
				+ "and n.dataEntrada between :dataIn and :dataFim " + "and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc5 )");

		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");
		// These five situation codes are also bound in the product, nature, account and unit
		// queries, so all the 0xxx lists use the same note filter.
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "01");
		q.setString("codSitDoc3", "06");
		q.setString("codSitDoc4", "07");
		q.setString("codSitDoc5", "08");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		// Executando a consulta...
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
			// CPF and CNPJ are both filled from the same cnpj column of the person's complement.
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
	 * Linear search of the groups built so far; the rate must match with exact double equality,
	 * and incidence code and CFOP ignoring case. For example, 18.0 matches 18.0 but not 17.9999.
	 * Returns the first match, or null. Both rates must be non-null for doubleValue.
	 */
	private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
		for (Object o : toRet) {
			RegC190 r = (RegC190) o;
			if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc))
					&& (r.getCfop().equalsIgnoreCase(cfop))) {
				return r;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private List<Reg200> getProdutosNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		// Returns each product once per distinct combination of name, unit, SPED item type, NCM,
		// genre and ICMS rate, for items of notes passing the model, period, company and situation
		// filters.
		Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, "
				+ "i.produto.nome as nomeProduto, " + "i.produto.unidadeMedida.sigla as unidadeMedida, "
				+ "i.produto.tipoIemSped.codigo as codTipoItemSped, "
				+ "nc.codigo as codNcm, " + "g.codigo as codGenero, " + "i.produto.aliquotaIcms as aliquotaIcms "
				+ "from ItemNotaTerceiros i "
				+ "left join i.produto.ncm nc "
				+ "left join i.produto.genero g "
				+ "where (i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2  "
				+ "or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or i.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) "
				+ "and i.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim " + "and i.notaFiscalTerceiros.empresa=:empresa and "
				+ "(i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc1 or "
				+ " i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc2 or"
				+ " i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc3 or"
				+ " i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc4 or"
				+ " i.notaFiscalTerceiros.situacaoDocumento.codigo = :codSitDoc5 )");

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

		// Executando a consulta...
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

			// Obtendo o Código de Barras principal tributável do produto...
			r.setCodBarras(this.getCodigoBarrasProduto(r.getIdProduto()));

			toRet.add(r);
		}

		return toRet;

	}

	/**
	 * Returns the first barcode flagged with usarComoCodPrincTrib = 1 for the product, or null
	 * when there is none.
	 */
	private String getCodigoBarrasProduto(Long idProduto) {

		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		Query q = s.createQuery("select c.codigoBarras "
				+ "from CodigoBarras c " + "where c.usarComoCodPrincTrib=:sim and "
				+ "c.produto.identificador=:idProd");

		q.setLong("idProd", idProduto);
		q.setShort("sim", (short) 1);
		// With at most one row, uniqueResult cannot throw for several flagged barcodes; which one
		// comes back is not fixed, since there is no order by.
		q.setMaxResults(1);

		return (String) q.uniqueResult();

	}

	@SuppressWarnings("unchecked")
	private List<Reg400> getNatOperacaoNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		// Returns each nature of operation used by items of the filtered notes once, by id and
		// description.
		Query q = s.createQuery("select distinct  "
				+ "i.naturezaOperacao.identificador as idNatOperacao, i.naturezaOperacao.descricao as descNatOperacao "
				+ "from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i "
				+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  "
				+ "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
				+ "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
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

		// Executando a consulta...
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

	@SuppressWarnings("unchecked")
	private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		// Only the debit account of each item is read; distinct yields one row per account with
		// its registration date, marker, code, description and nature code.
		Query q = s.createQuery("select distinct  i.planoContaDeb.identificador as idPlanoDeb, "
				+ "i.planoContaDeb.dataCadastro as dataCadastroDeb, " + "i.planoContaDeb.marca as marcaDeb, "
				+ "i.planoContaDeb.codigo as codContaDeb, " + "i.planoContaDeb.descricao as descricaoContaDeb, "
				+ "i.planoContaDeb.naturezaOperacaoPC.codigo as codNatPC "
				+ "from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i "
				+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  "
				+ "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
				+ "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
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
		// Executando a consulta...
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;

			Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");

			// Planos de Contas não podem ser nulos ou igual a zero....
			if ((idPlanoContaDeb == null) || (idPlanoContaDeb <= 0)) {
				continue;
			}

			Reg500 r = new Reg500();
			r.setIdPlanoContas(idPlanoContaDeb);
			r.setDataInclusao((Date) h.get("dataCadastroDeb"));
			r.setDescricao((String) h.get("descricaoContaDeb"));
			r.setMarca((Integer) h.get("marcaDeb"));
			r.setCodigo((String) h.get("codContaDeb"));
			r.setCodNatPC((String) h.get("codNatPC"));
			toRet.add(r);
		}

		return toRet;
	}

	@SuppressWarnings("unchecked")
	private List<Reg190> getUnidMedidasNotaTerceirosBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
		// Obtendo sessão de dados...
		Session s = CoreBdUtil.getInstance().getSession();

		// Each row pairs the unit used on an item with the unit registered on its product.
		// distinct only removes repeated pairs, so the same unit can still appear in several rows.
		Query q = s.createQuery("select distinct i.unidadeMedida.identificador as idUnidMedida, "
				+ " i.unidadeMedida.sigla as sigla, "
				+ "i.unidadeMedida.descricao as descricao, "
				+ "i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
				+ "i.produto.unidadeMedida.sigla as siglaProd, "
				+ "i.produto.unidadeMedida.descricao as descricaoProd "
				+ "from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i "
				+ "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2  "
				+ "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
				+ "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and "
				+ "(n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or "
				+ "n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or "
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

		// Executando a consulta...
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg190 r = new Reg190();

			// Unidade de Medida do Item...
			Long idUnidMedItens = (Long) h.get("idUnidMedida");
			// The item's unit is always added as a 0190 record.
			r.setIdUnidMedida((Long) h.get("idUnidMedida"));
			r.setCodUnidMedida((String) h.get("sigla"));
			r.setDescUnidMedida((String) h.get("descricao"));
			toRet.add(r);

			// Unidade de Medida do Produto....
			Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");

			// The product's unit is added as a second record only when its id differs from the
			// item's; Objects.equals also treats two null ids as equal. For example, item unit 3
			// and product unit 5 give two records, while 5 and 5 give one.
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

}
