/*
 * Builds unsaved purchase needs for items kept in the company's own stock. It first asks the
 * own-stock balance DAO for replenishment candidates, restricted to the own-centre type. Then, for
 * each returned row, it loads the GradeCor and resolves the TipoItemSped through a per-call cache
 * to set the operation nature. It also fetches the open purchase balance through
 * ServiceNecessidadeCompra. The needed quantity is maximum stock minus current stock minus that
 * open balance, rounded to four places.
 */
package selverio.service.impl.necessidadecompra;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.ClassificacaoAnaliseEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.Especie;
import selverio.model.vo.Fabricante;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GrupoProdutos;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.SubEspecie;
import selverio.model.vo.TipoItemSped;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorservice.service.impl.tipoitemsped.ServiceTipoItemSpedImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.ContatoFormatUtil;

/**
 * necessidades de compra especificas para produtos próprios [ ANALISE DE
 * ESTOQUE ]
 *
 */
class UtilNecessidadeCompraGrAnalEstoque {

	static List<NecessidadeCompra> generateNecessidadeRessuprimento(Date dataRessuprimento, Usuario usuarioSolicitante, CentroCusto centroCustoCompra, Fabricante fabricante, Especie especie, SubEspecie subEspecie, GrupoProdutos grupoProdutos, ClassificacaoAnaliseEstoque classificacao, Empresa empresa, Integer tipoProduto, OpcoesCompraSuprimentos op) throws ExceptionService, ExceptionDatabase {
		List<HashMap> produtosNecessidades = new ArrayList<HashMap>();
		
		// The last argument fixes the query to own-stock centres, so third-party stock never
		// yields a need here.
		produtosNecessidades.addAll(CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findProdutosRessuprimentoEstoque(dataRessuprimento, fabricante, especie, subEspecie, grupoProdutos, classificacao, empresa, tipoProduto, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue()));
		
		return buildNecessidadesCompra(produtosNecessidades, usuarioSolicitante, centroCustoCompra, empresa, op);
	}
	
	/**
	 * Goes through the service factory by method name rather than straight to the DAO, costing one
	 * service call per generated row.
	 */
	private static Double findSaldoCompraAbertoGradeCor(GradeCor gc, Empresa empresa) throws ExceptionService {
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("gradeCor", gc);
		request.setAttribute("empresa", empresa);
	            
		return (Double) CoreServiceFactory.getServiceNecessidadeCompra().execute(request, ServiceNecessidadeCompra.FIND_SALDO_COMPRA_ABERTO_GRADE_COR);
	}
		
	private static List<NecessidadeCompra> buildNecessidadesCompra(List<HashMap> produtosNecessidades, Usuario usuarioSolicitante, CentroCusto centroCustoCompra, Empresa emp, OpcoesCompraSuprimentos op) throws ExceptionService, ExceptionDatabase {
		// The Spring bean is fetched once per build and reused for every row.
		ServiceTipoItemSpedImpl serviceTipoItemSped = ConfApplicationContext.getBean(ServiceTipoItemSpedImpl.class);		
		// Caches TipoItemSped by its Long id for this build only. It is discarded when the method
		// returns.
		HashMap<Long, TipoItemSped> map = new HashMap<Long, TipoItemSped>();
		List<NecessidadeCompra> necessidades = new ArrayList<NecessidadeCompra>();		
		NecessidadeCompra necessidadeCompra = null;
		
		for(HashMap saldoEstProprio : produtosNecessidades) {			
			necessidadeCompra = new NecessidadeCompra();			
			// ID_GRADE_COR, ESTOQUE_MAXIMO, ESTOQUE_RESSUPRIMENTO and ESTOQUE_MINIMO are
			// dereferenced below without null checks, so a row missing any of them throws. A
			// missing SALDO_QTD counts as zero stock.
			Number idGradeCor = (Number) saldoEstProprio.get("ID_GRADE_COR");
            Number qtd = (Number) saldoEstProprio.get("SALDO_QTD");

            Number qtdMax = (Number) saldoEstProprio.get("ESTOQUE_MAXIMO");
            Number qtdRes = (Number) saldoEstProprio.get("ESTOQUE_RESSUPRIMENTO");
            Number qtdMin = (Number) saldoEstProprio.get("ESTOQUE_MINIMO");
            Number idItemSped = (Number) saldoEstProprio.get("ID_TIPO_ITEM_SPED");
            Integer lead = (Integer) saldoEstProprio.get("LEAD_TIME");
			GradeCor gradeCor = (GradeCor) CoreDAOFactory.getInstance().getDAOGradeCor().findByPrimaryKey(idGradeCor.longValue());
			// The situation comes from the options only when options are given. Otherwise it is
			// left at the entity's default.
			if (op != null) {
			    necessidadeCompra.setSituacaoNecessidadeCompra(op.getSituacaoNecessidadeCadastro());
			}
			                
            TipoItemSped tipoItemSped = map.get(idItemSped);
            if (tipoItemSped == null && idItemSped != null) {
                map.put(idItemSped.longValue(), serviceTipoItemSped.get(idItemSped.longValue()));                
            }            
            
            // The operation nature is set only when the row has a SPED item type and the service
            // returned one for it.
            if (idItemSped != null && map.get(idItemSped.longValue()) != null) {
                necessidadeCompra.setNaturezaOperacao(map.get(idItemSped.longValue()).getNaturezaOperacaoNecCompra());
            }
            			
            necessidadeCompra.setCentroCusto(centroCustoCompra);
            // Must run before the generated quantity is computed, because that formula subtracts
            // this value.
            necessidadeCompra.setQuantidadeComprada(findSaldoCompraAbertoGradeCor(gradeCor, emp));
            necessidadeCompra.setDataCadastro(new Date());
            
            // calculateDataNecessidade returns its base date unchanged, so the lead time has no
            // effect and the need date equals the creation date.
            necessidadeCompra.setDataNecessidade(calculateDataNecessidade(necessidadeCompra.getDataCadastro(), lead));
            necessidadeCompra.setEmpresa(emp);
            necessidadeCompra.setGradeCor(gradeCor);
            // Example: maximum 100, stock 30, open purchases 20 gives 50. With a null stock it
            // gives 100 − 0 − 20 = 80. Nothing clamps the result, so stock 120 against a maximum
            // of 100 gives −20.
            necessidadeCompra.setQuantidadeNecessidadeGerada(ContatoFormatUtil.arrredondarNumero(qtdMax.doubleValue() - (qtd == null ? 0 : qtd.doubleValue()) - necessidadeCompra.getQuantidadeComprada(), 4));
            // geracao automatica
            necessidadeCompra.setTipoGeracao((short) 1);
            // The value 0 is fixed for every need built here.
            necessidadeCompra.setTipoNecessidade((short) 0);
            necessidadeCompra.setUsuarioSolicitante(usuarioSolicitante);
            necessidadeCompra.setEstoqueMaximo(qtdMax.doubleValue());
			necessidadeCompra.setQuantidadeComprada(necessidadeCompra.getQuantidadeComprada());
            necessidadeCompra.setEstoqueMinimo(qtdMin.doubleValue());
            necessidadeCompra.setEstoqueRessuprimento(qtdRes.doubleValue());
            necessidadeCompra.setEstoque(qtd == null ? 0.0 : qtd.doubleValue());
			// The working quantity starts equal to the generated one, so the two can be told apart
			// once the need is edited.
			necessidadeCompra.setQuantidadeNecessidade(necessidadeCompra.getQuantidadeNecessidadeGerada());
          
			necessidades.add(necessidadeCompra);
		}
		
		return necessidades;
	}

    /**
     * The day count is ignored and the base date is returned as is.
     */
    private static Date calculateDataNecessidade(Date dataBase, Integer dias) throws ExceptionService {
        return dataBase;
    }

}
