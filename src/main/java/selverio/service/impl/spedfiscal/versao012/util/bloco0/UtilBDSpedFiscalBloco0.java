/*
 * Reads SPED Fiscal block 0 data through Hibernate queries and turns the rows into register
 * objects (Reg0015, Reg150, Reg190, Reg200, Reg205, Reg210, Reg220, Reg460). Each query method
 * gets its session from CoreBdUtil on its own, and no call order between methods is needed. The
 * only shared state is the formatter field. Two methods do more than read: createReg200FromProduto
 * runs a second query per product for its barcode, and getAlteracoesProduto can save a product log
 * back to the database before building its Reg205.
 */
package selverio.service.impl.spedfiscal.versao012.util.bloco0;

import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.LogProduto;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeMedida;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao012.SpedFormat012;
import selverio.service.impl.spedfiscal.versao012.model.Reg0015;
import selverio.service.impl.spedfiscal.versao012.model2.Reg150;
import selverio.service.impl.spedfiscal.versao012.model2.Reg190;
import selverio.service.impl.spedfiscal.versao012.model2.Reg200;
import selverio.service.impl.spedfiscal.versao012.model2.Reg205;
import selverio.service.impl.spedfiscal.versao012.model2.Reg210;
import selverio.service.impl.spedfiscal.versao012.model2.Reg220;
import selverio.service.impl.spedfiscal.versao012.model2.Reg460;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilBDSpedFiscalBloco0 {

	/**
	 * Formatter used only to clean the CEST code in createReg200FromProduto.
	 */
	private SpedFormat012 form = new SpedFormat012();

	public EmpresaContabilidade getEmpresaContabilidade(Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().getVOClass());
		c.add(Restrictions.eq("empresa", emp));
		// Limiting to one row keeps uniqueResult from throwing when a company has several
		// accounting rows; it returns null when there are none.
		c.setMaxResults(1);
		return (EmpresaContabilidade) c.uniqueResult();
	}

	/**
	 * Returns raw LogPessoa entities whose change date lies in the inclusive range; setDate binds
	 * only the date part.
	 */
	public List getAlteracoesParticipante(Long idPessoa, Date dataIn, Date dataFim) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("from LogPessoa l where l.pessoa.identificador=:idPessoa and l.dataAlteracao  between :dataIn and :dataFim");
		q.setLong("idPessoa", idPessoa);
		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		return q.list();
	}

	/**
	 * The subquery keeps only the log whose identificador is the highest within the period, so the
	 * list normally holds a single Reg205 or is empty.
	 */
	public List getAlteracoesProduto(Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("from LogProduto l where l.produto.identificador=:idProduto and l.dataFimUtilDesc  between :dataIn and :dataFim and "
				+ "l.identificador=(select max(lp.identificador) from LogProduto lp  where lp.produto.identificador=:idProduto and lp.dataFimUtilDesc between :dataIn and :dataFim)");
		q.setLong("idProduto", idProduto);
		q.setDate("dataIn", dataIn);
		// The upper bound is previousDays(dataFim, 1) and not dataFim itself, so the window used
		// for matching differs from the dataFim written back below.
		q.setDate("dataFim", DateUtil.previousDays(dataFim, 1));
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			LogProduto l = (LogProduto) o;
			// A log with no end date gets the period end and is saved before mapping, so the
			// Reg205 always carries a final date; this is a database write inside a read method.
			if (l.getDataFimUtilDesc() == null) {
				l.setDataFimUtilDesc(dataFim);
				l = salvarAtualizarLogProduto(l);
			}
			Reg205 r = new Reg205();
			r.setDescricaoAnterior(l.getConteudoAnterior());
			r.setDataInicial(l.getDataIniUtilDesc());
			r.setDataFinal(l.getDataFimUtilDesc());

			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * The alias map comes from uniqueResult; if no observation has this id, h is null and the
	 * first h.get throws NullPointerException.
	 */
	public Reg460 getObsLancFiscal(Long idObsFat) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery(
				"select   obs.identificador as idObsLancFiscal, "
				+ "obs.nome as nomeObsLancFiscal  " + "from ObsFaturamento  obs  " + "where obs.identificador = :idObs");
		q.setLong("idObs", idObsFat);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		HashMap h = (HashMap) q.uniqueResult();
		Reg460 r = new Reg460();
		r.setIdObservacao((Long) h.get("idObsLancFiscal"));
		r.setDescricao((String) h.get("nomeObsLancFiscal"));
		return r;

	}

	/**
	 * Builds one Reg0015 per distinct (state, registration) pair for states where the company is
	 * flagged as registered, e.g. rows (SP,123),(SP,123),(RJ,9) give two registers.
	 */
	public List getAliquotasSTIncrito(Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();

		Query q = s.createQuery("select u.uf.sigla as UF, "
				+ " u.inscricaoEstadual as INSCRICAO_ESTADUAL"
				+ " from DadosFiscaisUF u"
				+ "  where u.inscritoEstado=:sim and u.empresa = :empresa");

		// The registration flag is stored as a short, with 1 meaning registered.
		q.setShort("sim", (short) 1);
		q.setEntity("empresa", emp);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		List<HashMap> lista = q.list();
		List<Reg0015> registros = new ArrayList<Reg0015>();
		Reg0015 r;
		if (lista != null) {
			for (HashMap h : lista) {
				String uf = (String) h.get("UF");
				String inscEst = (String) h.get("INSCRICAO_ESTADUAL");

				Boolean exists = false;

				// Linear scan over the registers collected so far; duplicates are caught by
				// comparing both the registration and the state code.
				for (Reg0015 r1 : registros) {
					if (r1.getInscricaoUf().equals(inscEst) && r1.getSiglaUf().equals(uf)) {
						exists = true;
						break;
					}
				}

				if (!exists) {
					r = new Reg0015(uf, inscEst);
					registros.add(r);
				}

			}
		}
		return registros;
	}

	/**
	 * Overload with no database access: returns one Reg220 with factor 1.0 for the given unit.
	 */
	public List<Reg220> getFatoresConversao(String unidadeMedida) {
		List toRet = new ArrayList();
		Reg220 r = new Reg220();
		r.setFatorConversao(1.0);
		r.setUnidadeMedida(unidadeMedida);
		toRet.add(r);
		return toRet;
	}

	/**
	 * Collects distinct (factor, unit code) pairs used on third-party entry notes of this company
	 * and product dated within the inclusive period. The unidadeMedida argument is not used by the
	 * query.
	 */
	public List getFatoresConversao(String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select distinct      it.fatorConversao as fatorConversao, "
				+ "    it.unidadeMedida.sigla as sigla from ItemNotaTerceiros it  "
				+ "where          it.notaFiscalTerceiros.dataEntrada between :dataIn and :dataFim "
				+ "    and it.notaFiscalTerceiros.empresa = :empresa "
				+ "    and it.produto.identificador = :idProduto    "
				+ " and (it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod1 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod2  or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod3 or it.notaFiscalTerceiros.modeloDocFiscal.codigo=:cod4) ");

		//codigos fiscais de notas de entrada para pegar os fatores de converão
		q.setString("cod1", "01");
		q.setString("cod2", "1B");
		q.setString("cod3", "04");
		q.setString("cod4", "55");

		q.setDate("dataIn", dataIn);
		q.setDate("dataFim", dataFim);
		q.setEntity("empresa", emp);
		q.setLong("idProduto", idProduto);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List toRet = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg220 r = new Reg220();
			// The cast requires fatorConversao to be mapped as Double; null factors pass through
			// as null.
			r.setFatorConversao((Double) h.get("fatorConversao"));
			r.setUnidadeMedida((String) h.get("sigla"));
			toRet.add(r);
		}
		return toRet;
	}

	/**
	 * Walks endereco, cidade, uf and pais without null checks, so a person missing any link in
	 * that chain throws NullPointerException.
	 */
	public Reg150 createReg150FromPessoa(Pessoa p) {
		Reg150 r = new Reg150();
		r.setIdPessoa(p.getIdentificador());
		r.setNomePessoa(p.getNome());
		r.setBairro(p.getEndereco().getBairro());
		r.setCnpj(p.getComplemento().getCnpj());
		r.setCodPais(p.getEndereco().getCidade().getUf().getPais().getCodIbge());
		r.setCodUf(p.getEndereco().getCidade().getUf().getCodIbge());
		r.setCodigoMunicipio(p.getEndereco().getCidade().getCodIbge());
		r.setComplemento(p.getEndereco().getComplemento());
		r.setEndereco(p.getEndereco().getLogradouro());
		r.setInscricaoEstadual(p.getComplemento().getInscEst());
		r.setNumero(p.getEndereco().getNumero());
		r.setSuframa(p.getComplemento().getSuframa());
		return r;
	}

	/**
	 * NCM, genero and CEST are optional and guarded, while unidadeMedida and tipoIemSped must be
	 * present.
	 */
	public Reg200 createReg200FromProduto(Produto p) {
		Reg200 r = new Reg200();
		r.setIdProduto(p.getIdentificador());
		r.setDescricao(p.getNome());
		r.setUnidadeMedida(p.getUnidadeMedida().getSigla());
		r.setTipoItem(p.getTipoIemSped().getCodigo());
		if (p.getNcm() != null && p.getNcm().getCodigo()!=null){
			r.setCodNcm( p.getNcm().getCodigo());
		}
		if (p.getGenero() != null  && p.getGenero().getCodigo()!=null){
			r.setCodGenero(p.getGenero().getCodigo());
		}
		// Runs a separate query per product, keyed by the id just copied from p.
		r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
		r.setAliquotaIcms(p.getAliquotaIcms());

		if (p.getCest()!=null){
		     // Passes the CEST code through form.formatStringClear before storing it.
		     r.setCodCest(form.formatStringClear(p.getCest().getCodigo()));
		}

		return r;
	}

	public Reg190 createReg190FromUnidMedida(UnidadeMedida u) {
		Reg190 r = new Reg190();
		r.setIdUnidMedida(u.getIdentificador());
		r.setCodUnidMedida(u.getSigla());
		r.setDescUnidMedida(u.getDescricao());
		return r;
	}

	/**
	 * Returns the instance the DAO hands back, which getAlteracoesProduto then uses in place of
	 * the one it passed.
	 */
	private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
		return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
	}

	private String getCodigoBarrasProduto(Long idProduto) {
		Session s = CoreBdUtil.getInstance().getSession();
		Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
		q.setLong("idProd", idProduto);
		q.setShort("sim", (short) 1);
		// Takes the first barcode flagged as principal; one row avoids NonUniqueResultException
		// when several are flagged, and null comes back when none is.
		q.setMaxResults(1);
		return (String) q.uniqueResult();
	}

	/**
	 * Merges two formulation sources into one list without removing duplicates: grade formula
	 * items of the main formulation, then phased formulation items. Both are limited to parent
	 * products whose item type code is 03 or 04.
	 */
	public List<Reg210> getFormulacaoProdutosReg210(Empresa empresa) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The parent is the product on the formula's grade color, not p; p serves only as the join
		// root.
		String hql = "select i.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, i.quantidade as QUANTIDADE,  g.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO_PAI from Produto p "
						+ " inner join p.gradeFormulaProduto g inner join g.itemGradeFormulaProduto i "
						+ " where       g.formulacaoPrincipal = :sim and  g.empresa = :empresa and  (g.gradeCor.produtoGrade.produto.tipoIemSped.codigo = :produtoEmProcesso or "
						+ "      g.gradeCor.produtoGrade.produto.tipoIemSped.codigo = :produtoAcabado)";
		Query q = s.createQuery(hql);
		q.setEntity("empresa", empresa);
		q.setShort("sim", (short) 1);
		q.setString("produtoEmProcesso", "03");
		q.setString("produtoAcabado", "04");
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List ret = q.list();
		List lista = new ArrayList();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg210 r = new Reg210();
			r.setIdProduto((Long) h.get("ID_PRODUTO"));
			r.setIdProdutoPai((Long) h.get("ID_PRODUTO_PAI"));
			r.setQtdeComponente((Double) h.get("QUANTIDADE"));
			lista.add(r);
		}

		// Here the parent is p itself and the component comes from itensFormFasesProdutivas;
		// unlike the first query there is no main-formulation filter.
		hql = "select ifp.gradeCor.produtoGrade.produto.identificador as ID_PRODUTO, ifp.quantidade as QUANTIDADE,  p.identificador as ID_PRODUTO_PAI from Produto p "
				+ " inner join p.formulacaoFases f inner join f.itemFormulacaoFases i inner join i.itensFormFasesProdutivas ifp "
				+ "where        f.empresa = :empresa and  (p.tipoIemSped.codigo = :produtoEmProcesso or "
				+ "      p.tipoIemSped.codigo = :produtoAcabado)";
		// Reuses s and q; results are appended to the same list after those from the first query.
		q = s.createQuery(hql);
		q.setEntity("empresa", empresa);
		q.setString("produtoEmProcesso", "03");
		q.setString("produtoAcabado", "04");
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		ret = q.list();
		for (Object o : ret) {
			HashMap h = (HashMap) o;
			Reg210 r = new Reg210();
			r.setIdProduto((Long) h.get("ID_PRODUTO"));
			r.setIdProdutoPai((Long) h.get("ID_PRODUTO_PAI"));
			r.setQtdeComponente((Double) h.get("QUANTIDADE"));
			lista.add(r);
		}
		return lista;

	}

}
