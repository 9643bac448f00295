/*
 * Builds a BlocoD for one company's third-party transport notes whose entry date falls in a range,
 * reading everything through Hibernate HQL on the session from CoreBdUtil's singleton. The public
 * entry method first loads one RegD100 per note. Only when notes exist does it go on to three more
 * steps: it attaches D190 groups, with nested D195 and D197 entries, built from each note's fiscal
 * books; it loads the supplier participants as Reg150; and it loads the products named in the D197
 * adjustments as Reg200. The product step reads what the books step stored, so the two must run in
 * that order.
 */
package selverio.service.impl.spedfiscal.versao009.util.blocod;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.OutrasObrigLivroFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.Reg200;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBlocoD100NotaTerceiros {

	/**
	 * getProdutosNotaTerceirosBlocoD100 walks the D190 lists that
	 * getLivrosFiscaisNotasTerceirosD100 sets on each D100, so swapping those two calls yields no
	 * products. When no notes are found, participants and products are left unset on the returned
	 * block.
	 */
	public BlocoD getBlocoD100NotasTerceirosTransporte(Empresa emp, Date dataIn, Date dataFim) throws ExceptionDatabase {
		BlocoD b = new BlocoD();
		b.setRegistrosD100(getNotasFiscaisTerceirosTransporteD100(dataIn, dataFim, emp));
		if ((b.getRegistrosD100() != null) && !b.getRegistrosD100().isEmpty()) {
			getLivrosFiscaisNotasTerceirosD100(b.getRegistrosD100());
			b.setParticipantes(getParticipantesNotasTerceirosTransporteD100(dataIn, dataFim, emp));
			b.setProdutos(getProdutosNotaTerceirosBlocoD100(b.getRegistrosD100()));
		}
		return b;
	}

	/**
	 * Selects distinct notes whose model code is one of the nine bound below, with entry date in
	 * the range, for the given company. The left joins keep notes that have no freight type or
	 * CT-e type. Each row becomes a RegD100 and triggers two more queries, for the observation and
	 * the account plan, so n notes cost 2n extra queries.
	 */
	private List getNotasFiscaisTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(" select distinct n.identificador as identificador, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, n.situacaoDocumento.codigo as sitDoc, n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe, n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, tc.codigo as codigoTipoCte, n.valoresNfTerceiros.valorTotal as valorTotal, "
				+ " n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, tf.opcao as codTpFrete, n.valoresNfTerceiros.valorDesconto as vlrDesconto, n.valoresNfTerceiros.valorIcmsTributado as bcIcms, n.valoresNfTerceiros.valorIcms as vlrIcms " + " from NotaFiscalTerceiros n "
				+ " left join n.tipoFrete tf "
				+ " left join n.tipoCte tc "
				+ " where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9) "
				+ "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
		// The same nine codes are bound in getParticipantesNotasTerceirosTransporteD100. Both
		// lists must be changed together, or the participants stop matching the notes.
		q.setString("cod1", "07");
		q.setString("cod2", "08");
		q.setString("cod3", "8B");
		q.setString("cod4", "09");
		q.setString("cod5", "10");
		q.setString("cod6", "11");
		q.setString("cod7", "26");
		q.setString("cod8", "27");
		q.setString("cod9", "57");

		// setDate binds with Hibernate's DATE type, so any time of day on the arguments is not
		// used in the comparison.
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		// The transformer turns each row into a map keyed by the select aliases. The loop reads
		// values with h.get, so each key string must match its alias in the HQL exactly.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();

		for (Object o : ret) {
			HashMap h = (HashMap) o;
			RegD100 r = new RegD100();
			// numNota is cast to Integer and then unboxed, so a note with no number throws
			// NullPointerException here.
			r.setNumeroDoc(((Integer) h.get("numNota")).longValue());
			System.out.println("Nr Nota Terceiros de Transporte: " + r.getNumeroDoc().toString());
			r.setChaveNfe((String) h.get("chaveNfe"));
			r.setIdParticipante((Long) h.get("idPessoa"));
			r.setCodModDocFiscal((String) h.get("codModFiscal"));
			r.setCodSituacaoDoc((String) h.get("sitDoc"));
			if ((Short) h.get("codigoTipoCte") != null) {
				r.setCodTipoCTe(((Short) h.get("codigoTipoCte")).toString());
			}
			r.setDataEmissao((Date) h.get("dataEmissao"));
			r.setDataEntSaida((Date) h.get("dataEntSai"));
			// without a freight type the indicator falls back to 9
			if ((Short) h.get("codTpFrete") != null) {
				r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
			} else {
				r.setIndicadorTipoFrete((short) 9);
			}
			r.setSerie((String) h.get("serie"));
			r.setValorBCIcms((Double) h.get("bcIcms"));
			r.setValorDesconto((Double) h.get("vlrDesconto"));
			r.setValorDoc((Double) h.get("valorTotal"));
			r.setValorICMS((Double) h.get("vlrIcms"));
			// The sum of product and service values is computed in the query. If either column is
			// null, SQL arithmetic makes the whole sum null.
			r.setValorTotMercadorias((Double) h.get("valorProdServ"));			
			r.setIdentificador((Long) h.get("identificador"));
			ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
			r.setObsFaturamento(obs);
			
			Long pc = getPlanoContaNota(r.getIdentificador());
			r.setPlanoConta(pc);

			toRet.add(r);
		}
		return toRet;
	}

	private ObsFaturamento getObservacoesNota(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Both observation paths are left joined. When the collections hold several entries, one
		// note can give several rows. The loop checks the note's own observation before the
		// fiscal-interest one, but only within each row: the first row that holds either value
		// decides the result.
		Query q = s.createQuery(" select obs1 as obsEstNota, obs2 as obsIntFisco "
				+ " from NotaFiscalTerceiros n "
				+ " left join n.observacaoNotaTerceiros as obsEstNota "
				+ " left join obsEstNota.obsFaturamento obs1 "
				+ " left join n.observacoesIntFisco as obsIntFisco "
				+ " left join obsIntFisco.obsFaturamento obs2 "
				+ " where n.identificador  = :idNota");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		// the note's own observation takes precedence over the one of interest to the tax authority
		for (Object o : ret) {
			HashMap h = (HashMap) o;			
			ObsFaturamento obsEstNota = (ObsFaturamento) h.get("obsEstNota");
			if (obsEstNota != null) {
				return obsEstNota;
			}
			ObsFaturamento obsIntFisco = (ObsFaturamento) h.get("obsIntFisco");
			if (obsIntFisco != null) {
				return obsIntFisco;
			}

		}
		return null;
	}

	private Long getPlanoContaNota(Long idNota) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The inner join means a note with no fiscal books gives no rows, and the result is null.
		// With several books, the first non-null account id wins. There is no ORDER BY, so the row
		// order is left to the database.
		Query q = s.createQuery(" select lv.planoConta.identificador as idPlanoConta from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");
		q.setLong("idNota", idNota);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			
			 Long pc = (Long) h.get("idPlanoConta");
			 if (pc != null) {
				 return pc;
			}

		}
		return null;
	}

	/**
	 * Runs one query per note on the shared session. It then replaces each note's livrosFiscais
	 * with the D190 groups built from the distinct books found.
	 */
	private void getLivrosFiscaisNotasTerceirosD100(List<RegD100> registrosD100) {
		Session s = CoreBdUtil.getInstance().getSession();
		for (Object o : registrosD100) {
			RegD100 regD100 = (RegD100) o;
			Long idNota = regD100.getIdentificador();
			Query q = s.createQuery("select distinct lv from NotaFiscalTerceiros n inner join n.livrosFiscais lv where n.identificador  = :idNota");
			q.setLong("idNota", idNota);
			List ret = q.list();
			regD100.setLivrosFiscais(getRegD190(ret));
		}
	}

	/**
	 * Groups books by incidence code, CFOP and ICMS rate, summing four totals into the matching
	 * RegD190. For example, two books with the same key and totals 100.0 and 50.0 give one D190
	 * with valorOperacao 150.0, while a book with another CFOP starts a new group. Each sum
	 * unboxes the group's current total, so a freshly created RegD190 must already hold non-null
	 * totals.
	 */
	private List<RegD190> getRegD190(List ret) {
		List toRet = new ArrayList();
		for (Object ob : ret) {
			LivroFiscal h = (LivroFiscal) ob;
			RegD190 r = getRegD190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
			if (r == null) {
				r = new RegD190();
				// The D195 list is created only when a group is new, so the observations of every
				// book in the group collect in one list.
				r.setRegD195(new ArrayList<RegD195>());
				toRet.add(r);
			}
			r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
			r.setCfop(h.getCfop().getCodigo());
			r.setAliquotaIcms(h.getAliquotaIcms());
			r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
			r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
			r.setValorIcms(h.getValorIcms() + r.getValorIcms());
			r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
			r.setRegD195(getRegD195(r.getRegD195(), h.getObsLivroFiscal()));
		}
		return toRet;
	}

	/**
	 * Appends one D195 to the given list for each observation of the book, and each D195 carries
	 * one D197 per other-obligation entry. The list passed in is changed in place and also
	 * returned.
	 */
	private List<RegD195> getRegD195(List<RegD195> regD195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
		for (ObservacaoLivroFiscal os : obsLivroFiscal) {
			RegD195 r = new RegD195();
			r.setIdObservacao(os.getObsFaturamento().getIdentificador());
			r.setTextoObs(os.getConteudo());
			List aux = new ArrayList();
			for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
				RegD197 d197 = new RegD197();
				d197.setAliquotaIcms(out.getAliquotaIcms());
				d197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
				d197.setDescricaoComp(out.getDescricaoComp());
				// The product is optional. Only D197 entries that carry a product id add to the
				// product list built later.
				if (out.getProduto() != null) {
					d197.setIdProduto(out.getProduto().getIdentificador());
				}
				d197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
				d197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
				d197.setVlrOutros(out.getVlrOutros());
				aux.add(d197);
			}
			r.setAjustesLvFiscal(aux);
			regD195.add(r);
		}
		return regD195;
	}

	// finds an already collected D190 with the same ICMS rate, incidence and CFOP
	private RegD190 getRegD190(String inc, String cfop, Double aliqIcms, List toRet) {
		// Rates are compared by exact double equality and codes case-insensitively. A null rate or
		// code on either side throws NullPointerException.
		for (Object o : toRet) {
			RegD190 r = (RegD190) o;
			if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && r.getIncidenciaIcms().equalsIgnoreCase(inc) && r.getCfop().equalsIgnoreCase(cfop)) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Returns one Reg150 per distinct row of supplier person data. It uses the same model codes,
	 * dates and company as the note query, but also keeps only five situation codes. As a result,
	 * some notes that appear in D100 may have no participant here.
	 */
	List getParticipantesNotasTerceirosTransporteD100(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, "
				+ "p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
				+ "p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade  " + " from NotaFiscalTerceiros n  inner join n.unidadeFatFornecedor u "
				+ " inner join u.fornecedor c inner join c.pessoa p "
				+ " where  (n.modeloDocFiscal.codigo=:cod1  or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4 or n.modeloDocFiscal.codigo=:cod5 or n.modeloDocFiscal.codigo=:cod6 or n.modeloDocFiscal.codigo=:cod7 or n.modeloDocFiscal.codigo=:cod8 or n.modeloDocFiscal.codigo=:cod9) "
				+ "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 )");
		q.setString("cod1", "07");
		q.setString("cod2", "08");
		q.setString("cod3", "8B");
		q.setString("cod4", "09");
		q.setString("cod5", "10");
		q.setString("cod6", "11");
		q.setString("cod7", "26");
		q.setString("cod8", "27");
		q.setString("cod9", "57");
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
			Reg150 r = new Reg150();
			r.setBairro((String) h.get("bairro"));
			r.setCnpj((String) h.get("cnpj"));
			r.setCodPais((String) h.get("codPais"));
			r.setCodUf((String) h.get("codUf"));
			r.setCodigoMunicipio((String) h.get("codCidade"));
			r.setComplemento((String) h.get("complemento"));
			// The single cnpj column fills both the CNPJ and the CPF field.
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
	 * Walks D100, then D190, D195 and D197, and runs a product lookup for each D197 product id.
	 * Duplicates are not removed, so a product referenced twice gives two Reg200 entries. An id
	 * with no matching product adds a null element.
	 */
	private List<Reg200> getProdutosNotaTerceirosBlocoD100(List<RegD100> registrosD100) throws ExceptionDatabase {
		List toRet = new ArrayList();
		for (RegD100 r100 : registrosD100) {
			if ((r100.getLivrosFiscais() == null) || r100.getLivrosFiscais().isEmpty()) {
				continue;
			}
			for (RegD190 r190 : r100.getLivrosFiscais()) {
				if ((r190.getRegD195() == null) || r190.getRegD195().isEmpty())
					continue;
				for (RegD195 r195 : r190.getRegD195()) {
					if ((r195.getAjustesLvFiscal() == null) || r195.getAjustesLvFiscal().isEmpty()) {
						continue;
					}
					for (RegD197 r197 : r195.getAjustesLvFiscal()) {
						if (r197.getIdProduto() != null) {
							toRet.add(getProdutoAjustesFiscais(r197.getIdProduto()));
						}
					}
				}
			}
		}
		return toRet;
	}

	/**
	 * Looks up the product by id, with left joins that keep products lacking an NCM or genre. It
	 * maps only the first row, or returns null when there are none, and adds the barcode with a
	 * further query.
	 */
	private Object getProdutoAjustesFiscais(final Long idProduto) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct  p.identificador as idProduto, p.nome as nomeProduto,"
				+ " p.unidadeMedida.sigla as unidadeMedida, p.tipoIemSped.codigo as codTipoItemSped, "
				+ "nc.codigo as codNcm, g.codigo as codGenero, p.aliquotaIcms as aliquotaIcms "
				+ " from Produto p left join p.ncm nc left join p.genero g where  p.identificador = :idProduto");
		q.setLong("idProduto", idProduto);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		Reg200 r;
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			r = new Reg200();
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

	private String getCodigoBarrasProduto(final Long idProduto) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Only a barcode whose flag equals 1 is used. setMaxResults(1) stops uniqueResult from
		// failing when several are flagged, and uniqueResult returns null when none is flagged.
		Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
		q.setLong("idProd", idProduto);
		q.setShort("sim", (short) 1);
		q.setMaxResults(1);
		return (String) q.uniqueResult();
	}

}
