/*
 * Builds the outgoing service-invoice part of a SPED PIS/COFINS block A for one company and date
 * range, reading Rps rows through Hibernate HQL. getBlocoA100NotasServico is the entry point. It
 * first loads the A100 documents, and each document fetches its own A170 items. Only when at least
 * one document exists does it load the participants (Reg150), products (Reg200) and accounts
 * (Reg500). Every query uses the session from CoreBdUtil, filters on empresa, dataEmissao between
 * the two dates and the SAIDA model direction, and reads its rows as alias-keyed maps.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocoa;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorEntSaida;
import selverio.model.vo.Empresa;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao003.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.BlocoA;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA170;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDBlocoA100RpsSaida {

	/**
	 * Always returns a non-null BlocoA. When no document qualifies, only registrosA100 is set and
	 * the other three lists keep whatever BlocoA starts with.
	 */
	public BlocoA getBlocoA100NotasServico(Date dataIn, Date dataFim, Empresa emp) {
		BlocoA b = new BlocoA();
		b.setRegistrosA100(getRPSBloco100(dataIn, dataFim, emp));
		// Skips three extra queries when there is nothing to report.
		if (b.getRegistrosA100() != null && !b.getRegistrosA100().isEmpty()) {
			b.setParticipantes(getParticipantesRpsBlocoA100Internal(dataIn, dataFim, emp));
			b.setProdutos(getProdutosRps(dataIn, dataFim, emp));
			b.setPlanoContas(getPlanoContasRPSBlocoA100(dataIn, dataFim, emp));
		}
		return b;
	}

	/**
	 * Lists distinct service code, description and SPED item-type code. Unlike the other period
	 * queries, it does not filter on situation code or numeroNFse, so it also covers RPS rows left
	 * out of A100.
	 */
	private List getProdutosRps(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct  n.servicoRPS.codigoAuxiliarServico as idProduto, n.servicoRPS.discriminacao as nomeProduto, n.servicoRPS.tipoItemSped.codigo as codTipoItemSped from Rps n  "
				+ "where n.dataEmissao between :dataIn and :dataFim and n.empresa = :empresa and n.modeloRps.entradaSaida = :saida");
		q.setShort("saida", EnumConstantsMentorEntSaida.SAIDA.getValue());
		q.setEntity("empresa", emp);
		// setDate binds a date-only value, and HQL between includes both ends of the range.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		// Turns each result row into a map keyed by the select aliases, which is why the loop
		// casts to HashMap and reads by alias.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList<>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg200 r = new Reg200();
			r.setIdProduto((String) h.get("idProduto"));
			// Every product row gets the same item kind 1 and an ICMS rate of 0.0, whatever the
			// service.
			r.setTipoItemProdServ((short) 1);
			r.setDescricao((String) h.get("nomeProduto"));
			r.setTipoItem((String) h.get("codTipoItemSped"));
			r.setAliquotaIcms(0.0);
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Collects the distinct credit accounts of the Rps models used by documents with situation 00
	 * or 02 in the period.
	 */
	private List<Reg500> getPlanoContasRPSBlocoA100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Left join keeps RPS whose model has no credit account, and those rows come back with a
		// null idPlanoCred.
		Query q = s.createQuery("select distinct  pCred.identificador as idPlanoCred, pCred.dataCadastro as dataCadastroCred, pCred.marca as marcaCred, pCred.codigo as codContaCred," + " pCred.descricao as descricaoContaCred, pCred.naturezaOperacaoPC.codigo as natOpPC from Rps n  inner join n.modeloRps m left join m.contaCredito pCred where" + " n.dataEmissao between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or "
				+ " n.situacaoDocumento.codigo = :codSitDoc2) and n.empresa = :empresa and n.modeloRps.entradaSaida = :saida");
		q.setShort("saida", EnumConstantsMentorEntSaida.SAIDA.getValue());
		q.setEntity("empresa", emp);
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList<>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Long idPlanoContaDeb = (Long) h.get("idPlanoCred");
			// Drops the null-account rows from the left join and any non-positive id, so the list
			// can be shorter than the query result.
			if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
				Reg500 r = new Reg500();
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
	 * Selects documents with situation 00 or 02 that already have an NFS-e number.
	 */
	private List getRPSBloco100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Distinct works over all selected columns, so two rows for one RPS can survive only if a
		// column such as tpCond differs between them.
		Query q = s.createQuery("select distinct n.identificador as identificador, n.modeloRps.entradaSaida as entSai, "
				+ "n.unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.identificador as idPessoa, n.situacaoDocumento.codigo as sitDoc, n.serie as serie, "
				+ "n.numeroNFse as numNota, n.dataEmissao as dataEmissao, n.dataEmissao as dataEntSai, n.valorServico as valorTotal, "
				+ "cp.tpCondicao as tpCond, " + "n.valorDescontoIncondicionado+ n.valorDescontoCondicionado as valorDesconto, " + "n.valorPis as valorPis, " + "n.valorCofins as valorCofins, n.valorCofinsST as valorCofinsST, n.valorPisST as valorPisST, "
				+ "n.valorIss + n.valorIssRetido as valorIss " + "from Rps n  " + "left join n.condicoesPagamento cp " + "where (n.situacaoDocumento.codigo = :codSitDoc1 or n.situacaoDocumento.codigo = :codSitDoc2) "
				+ " and n.dataEmissao between :dataIn and :dataFim and n.empresa = :empresa and n.modeloRps.entradaSaida = :saida and n.numeroNFse is not null");
		q.setShort("saida", EnumConstantsMentorEntSaida.SAIDA.getValue());
		q.setEntity("empresa", emp);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList<>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegA100 r = new RegA100();
			r.setIdentificador((Long) h.get("identificador"));
			// 0 = Entrada / Aquisição; 1 = Saida / Prestação
			r.setTipoOperacao(1);
			// 0 = Emissão própria; 1 = Terceiros
			r.setIndTipoEmitente(0);
			r.setNumeroDoc((Long) h.get("numNota"));
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			r.setDataEmissao((Date) h.get("dataEmissao"));
			// Both emission and entry/exit dates come from dataEmissao.
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			// Uses the payment condition type when the left-joined condition exists, otherwise 9.
			// A null tpCond, for example, gives indTipoPagamento 9.
			if (((Short) h.get("tpCond")) != null) {
				r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
			} else {
				r.setIndTipoPagamento(Short.valueOf("9"));
			}
			r.setSerie((String) h.get("serie"));
			r.setValorCofins((Double) h.get("valorCofins"));
			r.setValorCofinsRetido((Double) h.get("valorCofinsST"));
			r.setValorDesconto((Double) h.get("valorDesconto"));
			r.setValorPis((Double) h.get("valorPis"));
			r.setValorPisRetido((Double) h.get("valorPisST"));
			r.setValorIss((Double) h.get("valorIss"));
			// Document value and both tax bases take valorServico: a 1000.0 service yields 1000.0
			// in all three fields.
			r.setValorDoc((Double) h.get("valorTotal"));
			r.setValorBcCofins((Double) h.get("valorTotal"));
			r.setValorBcPis((Double) h.get("valorTotal"));
			// Runs one extra query per document to fill its items, so the number of queries grows
			// with the number of documents.
			r.setItensDocumento(getItensRPSBlocoA170(r.getIdentificador()));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Loads the person behind each RPS tomador/prestador unit. It uses the same situation and
	 * period filters as A100 but does not require numeroNFse.
	 */
	private List getParticipantesRpsBlocoA100Internal(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Inner joins drop RPS without a unit, tomador/prestador or person, and distinct removes
		// repeats of one person across documents.
		Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, "
				+ "p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, "
				+ "p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade, "
				+ "p.endereco.cidade.uf.sigla as siglaUF,  p.complemento.inscricaoMunicipal as inscMun from Rps n  inner join n.unidadeTomPrestRPS u "
				+ "inner join u.tomadorPrestadorRPS c inner join c.pessoa p where n.dataEmissao between :dataIn and :dataFim and (n.situacaoDocumento.codigo = :codSitDoc1 or "
				+ " n.situacaoDocumento.codigo = :codSitDoc2 ) and n.empresa = :empresa and n.modeloRps.entradaSaida = :saida");
		q.setShort("saida", EnumConstantsMentorEntSaida.SAIDA.getValue());
		q.setEntity("empresa", emp);
		q.setString("codSitDoc1", "00");
		q.setString("codSitDoc2", "02");
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List participantes = new ArrayList<>();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg150 r = new Reg150();
			r.setBairro((String) h.get("bairro"));
			r.setCnpj((String) h.get("cnpj"));
			r.setCodPais((String) h.get("codPais"));
			r.setCodigoMunicipio((String) h.get("codCidade"));
			r.setCodUf((String) h.get("codUf"));
			r.setComplemento((String) h.get("complemento"));
			// The one cnpj column fills both the CNPJ and the CPF fields.
			r.setCpf((String) h.get("cnpj"));
			r.setEndereco((String) h.get("logradouro"));
			r.setIdPessoa((Long) h.get("idPessoa"));
			r.setInscricaoEstadual((String) h.get("inscEst"));
			r.setNomePessoa((String) h.get("nome"));
			r.setNumero((String) h.get("numero"));
			r.setSuframa((String) h.get("suframa"));
			participantes.add(r);
		}
		return participantes;
	}

	/**
	 * Builds the items of one RPS by its identificador, with no date or company filter. Each RPS
	 * maps to exactly one row, so the list holds at most one item.
	 */
	private List<RegA170> getItensRPSBlocoA170(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Item number is the HQL literal 1, which comes back as an Integer and makes every item
		// number 1.
		Query q = s.createQuery("select   n.servicoRPS.codigoAuxiliarServico as idProduto, 1 as numeroItem, n.servicoRPS.discriminacao as nomeProduto, n.valorServico as valorTotal, "
				+ "n.valorDescontoIncondicionado + n.valorDescontoCondicionado as valorDesconto, "
				+ "n.incidenciaPisCofins.codigo as codIncidenciaPisCofins, n.valorServico as BCGeral,  "
				+ "n.aliquotaPis as aliquotaPis, n.valorPis as vrPis, n.aliquotaCofins as aliquotaCofins, n.valorCofins as vrCofins, "
				+ "pCred.codigo as planoContaCred, n.modeloRps.entradaSaida as natEntSaida from Rps n inner join n.modeloRps m left join m.contaCredito pCred "
				+ "where n.identificador  = :idNota");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList<>();
		for (Object ob : ret) {
			HashMap h = (HashMap) ob;
			RegA170 r = new RegA170();
			r.setCodigoItem((String) h.get("idProduto"));
			r.setNumeroItem((Integer) h.get("numeroItem"));
			r.setDescricaoComp((String) (h.get("nomeProduto")));
			r.setValorItem((Double) h.get("valorTotal"));
			r.setValorDesconto((Double) h.get("valorDesconto"));
			// One incidence code fills both the PIS and the COFINS fields, and both bases repeat
			// valorServico.
			r.setCodIncidenciaPis((String) h.get("codIncidenciaPisCofins"));
			r.setValorBCPis((Double) h.get("BCGeral"));
			r.setValorAliqPis((Double) h.get("aliquotaPis"));
			r.setValorPis((Double) h.get("vrPis"));
			r.setCodIncidenciaCofins((String) h.get("codIncidenciaPisCofins"));
			r.setValorBCCofins((Double) h.get("BCGeral"));
			r.setValorAliqCofins((Double) h.get("aliquotaCofins"));
			r.setValorCofins((Double) h.get("vrCofins"));
			// Null when the model has no credit account, because of the left join.
			r.setCodContaAnalitica((String) h.get("planoContaCred"));
			toRet.add(r);
		}
		return toRet;
	}

}
