package selverio.service.impl.mentormobilesinc.auxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.model.vo.Pais;
import selverio.model.vo.Representante;
import selverio.model.vo.TabelaPrecoBase;
import selverio.model.vo.TabelaPrecoBaseProduto;
import selverio.model.vo.TabelaPrecoBaseUF;
import selverio.model.vo.TabelaPrecoPessoaProduto;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.Usuario;
import selverio.service.impl.mentormobilesinc.vo.EmpresaLocal;
import selverio.service.impl.mentormobilesinc.vo.PaisLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoBaseLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoBaseProdLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoBaseUFLocal;
import selverio.service.impl.mentormobilesinc.vo.TabelaPrecoPessoaProdLocal;
import selverio.service.impl.mentormobilesinc.vo.UnidadeFederativaLocal;
import selverio.service.impl.mentormobilesinc.vo.UsuarioLocal;
import selverio.tools.StringUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

public class UtilMentorMobileSinc {

	public List<TabelaPrecoPessoaProdLocal> findDataTabelaPrecoPessoaProd(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoPessoaProduto.class);

		c.createAlias("produto", "prod");
		c.createAlias("tabPrecoPessoa", "tab");

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("prod.identificador")); // idproduto
		fields.add(Projections.property("tab.identificador")); // idtabela
		fields.add(Projections.property("percReajuste"));
		fields.add(Projections.property("percComissao"));
		fields.add(Projections.property("ativo"));
		fields.add(Projections.property("percBonusRep"));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<TabelaPrecoPessoaProdLocal> toRet = new ArrayList<TabelaPrecoPessoaProdLocal>();
		for (Object[] data : res) {
			TabelaPrecoPessoaProdLocal tab = new TabelaPrecoPessoaProdLocal();
			tab.setIdentificador((Long) data[0]);
			tab.setIdProduto((Long) data[1]);
			tab.setIdTabelaPrecoPessoa((Long) data[2]);
			tab.setPercReajuste((Double) data[3]);
			tab.setPercComisao((Double) data[4]);
			tab.setAtivo((Short) data[5]);
			tab.setPercBonusRep((Double) data[6]);

			toRet.add(tab);
		}

		return toRet;
	}

	public Integer rowCountTabelaPrecoPessoaProd(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoPessoaProduto.class);

		c.createAlias("produto", "prod");
		c.createAlias("tabPrecoPessoa", "tab");

		c.setProjection(Projections.countDistinct("identificador"));

		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	public List<UnidadeFederativaLocal> findUnidadesFederativas(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(UnidadeFederativa.class);

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("sigla"));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<UnidadeFederativaLocal> toRet = new ArrayList<UnidadeFederativaLocal>();
		for (Object[] data : res) {
			UnidadeFederativaLocal uf = new UnidadeFederativaLocal();
			uf.setIdentificador((Long) data[0]);
			uf.setSigla(StringUtil.clearInvalidUTF8Char((String) data[1]));

			toRet.add(uf);
		}

		return toRet;
	}

	public Integer rowCountUnidadesFederativas(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(UnidadeFederativa.class);

		c.setProjection(Projections.countDistinct("identificador"));

		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	public List<PaisLocal> findPais(Long lastSinc, Integer registroInicial, Integer registroFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Pais.class);

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("descricao"));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<PaisLocal> toRet = new ArrayList<PaisLocal>();
		for (Object[] data : res) {
			PaisLocal pais = new PaisLocal();
			pais.setIdentificador((Long) data[0]);
			pais.setPais(StringUtil.clearInvalidUTF8Char((String) data[1]));

			toRet.add(pais);
		}

		return toRet;
	}

	public Integer rowCountPais(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Pais.class);

		c.setProjection(Projections.countDistinct("identificador"));

		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	public List<EmpresaLocal> findEmpresa(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Empresa.class);

		c.createAlias("pessoa", "pes");
		c.createAlias("empresaDados", "empD");
		c.createAlias("pes.complemento", "comp");

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("pes.nome"));
		fields.add(Projections.property("pes.nomeFantasia"));
		fields.add(Projections.property("comp.inscEst"));
		fields.add(Projections.property("comp.cnpj"));
		fields.add(Projections.property("pes.identificador"));
		fields.add(Projections.property("pes.ativo"));

		// filtro referente a data atualização      
		c.add(Restrictions.or(Restrictions.ge("empD.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("pes.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("comp.dataAtualizacao", new Date(lastSinc))));

		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		List<Object[]> res = c.list();

		List<EmpresaLocal> toRet = new ArrayList<EmpresaLocal>();
		for (Object[] data : res) {
			EmpresaLocal empresa = new EmpresaLocal();

			empresa.setIdentificador((Long) data[0]);
			empresa.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
			empresa.setNomeFantasia(StringUtil.clearInvalidUTF8Char((String) data[2]));
			empresa.setInscEstadual((String) data[3]);
			empresa.setCnpj((String) data[4]);
			empresa.setIdPessoa((Long) data[5]);
			empresa.setAtivo((Short) data[6]);

			toRet.add(empresa);
		}

		return toRet;
	}

	public Integer rowCountEmpresa(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Empresa.class);

		c.createAlias("empresaDados", "empDad");
		c.createAlias("pessoa", "pes");
		c.createAlias("pes.complemento", "comp");

		c.add(Restrictions.or(Restrictions.ge("empDad.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("pes.dataAtualizacao", new Date(lastSinc)),
				Restrictions.ge("comp.dataAtualizacao", new Date(lastSinc))));

		c.setProjection(Projections.countDistinct("identificador"));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	public List<TabelaPrecoBaseLocal> findTabelaPrecoBase(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoBase.class);

		c.createAlias("empresa", "emp");

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("dataInicial"));
		fields.add(Projections.property("dataFinal"));
		fields.add(Projections.property("descricao"));
		fields.add(Projections.property("emp.identificador"));

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		ArrayList<TabelaPrecoBaseLocal> toRet = new ArrayList<TabelaPrecoBaseLocal>();
		for (Object[] data : res) {
			TabelaPrecoBaseLocal tabela = new TabelaPrecoBaseLocal();
			tabela.setIdentificador((Long) data[0]);
			tabela.setDataInicial(((Date) data[1]).getTime());
			tabela.setDataFinal(((Date) data[2]).getTime());
			tabela.setDescricao(StringUtil.clearInvalidUTF8Char((String) data[3]));
			tabela.setIdEmpresa((Long) data[4]);

			toRet.add(tabela);
		}

		return toRet;
	}

	public Integer rowCountTabelaPrecoBase(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoBase.class);

		c.createAlias("empresa", "emp");

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		c.setProjection(Projections.countDistinct("identificador"));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	public List<TabelaPrecoBaseProdLocal> findTabelaPrecoBaseProduto(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoBaseProduto.class);

		c.createAlias("produto", "prod");
		c.createAlias("tabelaPrecoBase", "tab");

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("prod.identificador"));
		fields.add(Projections.property("percMaximo"));
		fields.add(Projections.property("percMinimo"));
		fields.add(Projections.property("valorVenda"));
		fields.add(Projections.property("percComissaoPadrao"));
		fields.add(Projections.property("tab.identificador"));
		fields.add(Projections.property("ativo"));
		fields.add(Projections.property("percBonusRep"));
		fields.add(Projections.property("percMinimoComissao"));
		fields.add(Projections.property("percMaximoComissao"));
		fields.add(Projections.property("valorMinimo"));
		fields.add(Projections.property("valorMaximo"));

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		ArrayList<TabelaPrecoBaseProdLocal> toRet = new ArrayList<TabelaPrecoBaseProdLocal>();
		for (Object[] data : res) {
			TabelaPrecoBaseProdLocal tabelaBaseProd = new TabelaPrecoBaseProdLocal();
			tabelaBaseProd.setIdentificador((Long) data[0]);
			tabelaBaseProd.setIdProduto((Long) data[1]);
			tabelaBaseProd.setPercMaximo((Double) data[2]);
			tabelaBaseProd.setPercMinimo((Double) data[3]);
			tabelaBaseProd.setValorSugerido((Double) data[4]);
			tabelaBaseProd.setPercComissaoPadrao((Double) data[5]);
			tabelaBaseProd.setIdTabelaPrecoBase((Long) data[6]);
			tabelaBaseProd.setAtivo((Short) data[7]);
			tabelaBaseProd.setPercBonusRep((Double) data[8]);
			tabelaBaseProd.setPercMinimoComissao((Double) data[9]);
			tabelaBaseProd.setPercMaximoComissao((Double) data[10]);
			tabelaBaseProd.setValorMinimo((Double) data[11]);
			tabelaBaseProd.setValorMaximo((Double) data[12]);

			toRet.add(tabelaBaseProd);
		}

		return toRet;
	}

	public Integer rowCountTabelaPrecoBaseProduto(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoBaseProduto.class);

		c.createAlias("produto", "prod");
		c.createAlias("tabelaPrecoBase", "tab");

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		c.setProjection(Projections.countDistinct("identificador"));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

	public List<TabelaPrecoBaseUFLocal> findTabelaPrecoBaseUF(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoBaseUF.class);

		c.createAlias("unidadeFederativa", "uf");
		c.createAlias("tabelaPrecoBase", "tab");

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("uf.identificador"));
		fields.add(Projections.property("tab.identificador"));
		fields.add(Projections.property("ativo"));

		// filtro referente a data atualização      
		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		ArrayList<TabelaPrecoBaseUFLocal> toRet = new ArrayList<TabelaPrecoBaseUFLocal>();
		for (Object[] data : res) {
			TabelaPrecoBaseUFLocal tabUF = new TabelaPrecoBaseUFLocal();
			tabUF.setIdentificador((Long) data[0]);
			tabUF.setIdUnidadeFederativa((Long) data[1]);
			tabUF.setIdTabelaPrecoBase((Long) data[2]);
			tabUF.setAtivo((Short) data[3]);

			toRet.add(tabUF);
		}

		return toRet;
	}

	public Integer rowCountTabelaPrecoBaseUF(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(TabelaPrecoBaseUF.class);

		c.createAlias("unidadeFederativa", "uf");
		c.createAlias("tabelaPrecoBase", "tab");

		c.add(Restrictions.ge("dataAtualizacao", new Date(lastSinc)));

		c.setProjection(Projections.countDistinct("identificador"));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}
	
	public List<UsuarioLocal> findDataUsuarios(Long lastSinc, Integer registroInicial, Integer registroFinal) {

		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Usuario.class);

		c.createAlias("pessoa", "p");
		c.createAlias("login", "l");
		c.createAlias("grupoUsuariosMobile", "g", JoinType.LEFT_OUTER_JOIN);

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();

		fields.add(Projections.distinct(Projections.property("identificador")));
		fields.add(Projections.property("p.nome"));
		fields.add(Projections.property("l.login"));
		fields.add(Projections.property("l.senha"));
		fields.add(Projections.property("p.ativo"));
		fields.add(Projections.property("p.identificador"));
		fields.add(Projections.property("g.identificador"));
		fields.add(Projections.property("percDescontoPedido"));
		fields.add(Projections.property("valorLibetacaoOrdemCompra"));

		c.setProjection(fields);
		c.addOrder(Order.asc("identificador"));

		// caso deseja popular em lote.
		c.setFirstResult(registroInicial);
		c.setMaxResults(registroFinal);

		List<Object[]> res = c.list();

		List<UsuarioLocal> toRet = new ArrayList<UsuarioLocal>();
		for (Object[] data : res) {
			UsuarioLocal user = new UsuarioLocal();

			user.setIdentificador((Long) data[0]);
			user.setNome(StringUtil.clearInvalidUTF8Char((String) data[1]));
			user.setLogin(StringUtil.clearInvalidUTF8Char((String) data[2]));
			user.setSenha((String) data[3]);
			user.setAtivo((Short) data[4]);
			user.setIdPessoa((Long) data[5]);
			user.setIdentificadorGrupo((Long) data[6]);
			user.setPercDescontoPedido((Double) data[7]);
			user.setValorLiberacaoOC((Double) data[8]);
			user.setIdCentroEstoque(getCentroEstoqueRet(user.getIdPessoa()));

			toRet.add(user);
		}

		List<HashMap> data = CoreDAOFactory.getInstance().getDAOVerbaVendaRepItem().pesquisarVerbasVendaRepGeral();

		for (HashMap h : data) {
			Long idPessoa = (Long) h.get("ID_PESSOA");
			for (UsuarioLocal u : toRet) {
				if (u.getIdPessoa().equals(idPessoa)) {
					Double valorVerba = (Double) h.get("VALOR_VERBA");

					u.setValorVerbaRep(valorVerba);

					break;
				}
			}
		}

		return toRet;
	}
	
	private Long getCentroEstoqueRet(Long idPessoa) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Representante.class);

		c.createAlias("pessoa", "p");
		c.createAlias("centroEstoque", "c");

		// define os campos a serem retornados
		ProjectionList fields = Projections.projectionList();
		fields.add(Projections.property("c.identificador"));
		c.setProjection(fields);

		c.add(Restrictions.eq("p.identificador", idPessoa));

		// limita linha caso a consulta retorne mais de uma linha.
		c.setMaxResults(1);

		return (Long) c.uniqueResult();
	}

	public Integer rowCountUsuarios(Long lastSinc) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(Usuario.class);

		c.createAlias("pessoa", "p");
		c.createAlias("login", "l");

		c.setProjection(Projections.countDistinct("identificador"));

		Long ret = (Long) c.uniqueResult();

		if (ret == null) {
			ret = 0L;
		}

		return ret.intValue();
	}

}
