/*
 * Runs HQL queries on the session from the CoreBdUtil singleton, centred on inspection service
 * orders. Every query filters by company except verificarProgramaRecall and verificaTituloBaixado.
 * Orders are found by number, vehicle, tomador, proprietario or blocked status, and
 * findNrOsPorTipoInspecao works out the next order number for each inspection type. Other queries
 * return pending recall programs, price table items, scopes, inspection types and settlement
 * groups.
 */
package selverio.dao.impl;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.Escopo;
import selverio.model.vo.OrdemServicoInspecao;
import selverio.model.vo.Proprietario;
import selverio.model.vo.TipoInspecao;
import selverio.model.vo.TomadorPrestadorRps;
import selverio.model.vo.Veiculo;

import org.hibernate.Query;
import org.hibernate.Session;

public class DAOOrdemServicoInspecao extends CoreBaseDAO {

	@Override
	public Class getVOClass() {
		return OrdemServicoInspecao.class;
	}
	
	/**
	 * Returns null when no order has that number in the company, and throws when several do.
	 * numeroOS must be non-null, because setLong takes a primitive long.
	 */
	public Object findOrdemServicoPorNumeroOS(Long numeroOS, Empresa empresa){
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		Query q = s.createQuery("FROM OrdemServicoInspecao o WHERE o.numeroOS = :numeroOS AND o.empresa = :empresa");
		
		q.setLong("numeroOS", numeroOS);
		q.setEntity("empresa", empresa);
		
		return (OrdemServicoInspecao) q.uniqueResult();
	}
	
	/**
	 * Returns every order for the vehicle within the company, or an empty list when there are
	 * none.
	 */
	public List findOrdemServicoPorVeiculoAndEmpresa(Veiculo veiculo, Empresa empresa){
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		Query q = s.createQuery("FROM OrdemServicoInspecao o WHERE o.veiculo = :veiculo AND o.empresa = :empresa");
		
		q.setEntity("veiculo", veiculo);
		q.setEntity("empresa", empresa);
		
		return q.list();
	}
	

	/**
	 * Same filter as the vehicle lookup, but on the tomadorPrestadorRps field.
	 */
	public List findOrdemServicoPorTomadorAndEmpresa(TomadorPrestadorRps tomador, Empresa empresa){
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		Query q = s.createQuery("FROM OrdemServicoInspecao o WHERE o.tomadorPrestadorRps = :tomador AND o.empresa = :empresa");
		
		q.setEntity("tomador", tomador);
		q.setEntity("empresa", empresa);
		
		return q.list();
	}
	

	/**
	 * Same filter as the vehicle lookup, but on the proprietario field.
	 */
	public List findOrdemServicoPorProprietarioAndEmpresa(Proprietario proprietario, Empresa empresa){
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		Query q = s.createQuery("FROM OrdemServicoInspecao o WHERE o.proprietario = :proprietario AND o.empresa = :empresa");
		
		q.setEntity("proprietario", proprietario);
		q.setEntity("empresa", empresa);
		
		return q.list();
	}
	
	
	/**
	 * setShort binds the status as a short value, which matches the type of the literal passed.
	 */
	public List findOrdensBloqueadas(Empresa empresa) {

		String hql = 
			" from OrdemServicoInspecao ordem " +
			" where  ordem.status = :bloqueado " +
			" AND ordem.empresa = :empresa"; 
		
		// status 2 = ordem bloqueada
		List list =  CoreBdUtil.getInstance().getSession().createQuery(hql)
			.setEntity("empresa", empresa)
			.setShort("bloqueado", (short) 2)
			.list();
		
		return list;
	}
		
	/**
	 * Keeps the vehicle's recalls that are not yet tied to an inspection order and that list the
	 * given scope among their escoposRecall. distinct stops a recall from repeating when several
	 * of its escoposRecall rows match.
	 */
	public List verificarProgramaRecall(Veiculo veiculo, Escopo escopo) {

		String hql = 
			"select distinct(recall) " +
			" from ProgramaRecall recall " +
			" inner join recall.escoposRecall escopo " +
			" where  recall.veiculo = :veiculo " +
			" and  recall.ordemInspecao is null " +
			"  and  escopo.escopo = :escopo ";
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("veiculo", veiculo).setEntity("escopo", escopo).list();
				   
	}
	
	/**
	 * Returns max(numeroOS)+1 for the company and type, so a highest order of 150 gives 151. With
	 * no orders, max is null and the sum is null, so the configured numeroInicial is returned
	 * unchanged: 1000 gives 1000, not 1001. A sum of zero or below also falls back. If no initial
	 * number is configured, ExceptionService is thrown.
	 */
	public Long findNrOsPorTipoInspecao(TipoInspecao tp, Empresa empresa) throws ExceptionService {
	
		String hql = 
			" select max(os.numeroOS)+1 " +
			" from OrdemServicoInspecao os " +
			" where  os.empresa = :empresa " +
			" and  os.tipoInspecao = :tp ";
	
		Long nrUltimaOs = (Long)CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("empresa", empresa).setEntity("tp", tp).uniqueResult();
	
		if ((nrUltimaOs != null) && (nrUltimaOs > 0)){
			return nrUltimaOs;
		}

		String hql1 = 
			" select n.numeroInicial " +
			" from NumeroOsPorTipoInspecao n " +
			" where  n.opcoesInspecao.empresa = :empresa " +
			" and  n.tipoInspecao = :tp ";
	
		// uniqueResult throws if more than one NumeroOsPorTipoInspecao row matches the company and
		// type.
		Long nrInicial = (Long)CoreBdUtil.getInstance().getSession().createQuery(hql1).setEntity("empresa", empresa).setEntity("tp", tp).uniqueResult();
		
		if(nrInicial == null){
			throw new ExceptionService("Não existe nenhuma OS com o Tipo de Inspeção: "+tp.getDescricao()+". Favor parametrizar nas Opcões de Inspeção o Numero Inicial.");
		}
		return nrInicial;
	}
	
	
	/**
	 * Selects items of price tables whose escopo and empresa both match, through implicit joins on
	 * tabelaEscopo.
	 */
	public List buscaItensTabelaEscopo(Empresa empresa, Escopo escopo) {

		Session s = CoreBdUtil.getInstance().getSession();

		Query q = s.createQuery("SELECT t " + 
								"FROM TabelaPrecoEscopoItem t " + 
								" WHERE  t.tabelaEscopo.escopo = :escopo and " + 
								" t.tabelaEscopo.empresa = :empresa ");

		q.setEntity("escopo", escopo);
		q.setEntity("empresa", empresa);

		return q.list();
	}

	/**
	 * The WHERE test on emp drops scopes with no linked company, so the LEFT JOIN acts as an inner
	 * join.
	 */
	public List buscaEscopoPorTipoInspecao(Empresa empresa, TipoInspecao tipoInspecao) {

		Session s = CoreBdUtil.getInstance().getSession();

		Query q = s.createQuery("SELECT e " +
								" FROM Escopo e " +
								" LEFT JOIN e.empresas emp " +
								" WHERE  e.tipoInspecao = :tipoInspecao and " + 
								" emp = :empresa ");

		q.setEntity("tipoInspecao", tipoInspecao);
		q.setEntity("empresa", empresa);

		return q.list();
	}

	/**
	 * Uses the same pattern over TipoInspecao.empresa: only types linked to the company are
	 * returned.
	 */
	public List buscaTipoInspecao(Empresa empresa) {

		Session s = CoreBdUtil.getInstance().getSession();

		Query q = s.createQuery("SELECT t FROM TipoInspecao t " + 
								" LEFT JOIN t.empresa emp" +
								" WHERE  emp = :empresa ");

		q.setEntity("empresa", empresa);

		return q.list();
	}	

	/**
	 * Finds settlement groups that hold the title either through baixaTitulo or through
	 * baixaTitulosAntecipados. Because the join on baixaTitulo is inner, a group needs at least
	 * one of those rows to be found. No distinct is applied, so a group can appear more than once.
	 * idTitulo must be non-null for setLong.
	 */
	public List verificaTituloBaixado(Long idTitulo, Empresa empresa) {

		Session s = CoreBdUtil.getInstance().getSession();

		Query q = s.createQuery("SELECT gb FROM GrupoDeBaixa gb " +
								" INNER JOIN gb.baixaTitulo b " +
								" LEFT  JOIN b.titulo t " +
								" LEFT  JOIN gb.baixaTitulosAntecipados ta " +
								" LEFT  JOIN ta.titulo taa " +
								" WHERE (t.identificador = :titulo OR taa.identificador = :titulo)");

		q.setLong("titulo", idTitulo);

		return q.list();
	}
}
