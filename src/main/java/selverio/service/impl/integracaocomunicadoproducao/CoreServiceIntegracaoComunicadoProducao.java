/*
 * Generates and removes the accounting records tied to production notices. The generating method
 * reads a date range, a company and three 0/1 flags. It loads the notices of that company's group
 * through the utility class, and for each notice calls the ledger, managerial and cost-centre
 * services with a request context of its own. It gathers their results into one map per notice.
 * The deleting method undoes this for an integration record: it unlinks and deletes each notice's
 * entries, then deletes the record itself.
 */
package selverio.service.impl.integracaocomunicadoproducao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ComunicadoProducao;
import selverio.model.vo.Empresa;
import selverio.model.vo.IntegComProdItemComunicadoProd;
import selverio.model.vo.IntegComProdItemLancCentroCustro;
import selverio.model.vo.IntegracaoComProducaoItem;
import selverio.model.vo.IntegracaoComunicadoProducao;
import selverio.model.vo.ItemComunicadoProducao;
import selverio.model.vo.LancamentoCentroCusto;
import selverio.model.vo.LoteContabil;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;

public class CoreServiceIntegracaoComunicadoProducao extends CoreService {

	/**
	 * Each constant equals the name of a method below, the form in which operations are named in
	 * the execute calls further down.
	 */
	public static final String GERAR_LANCAMENTOS_COMUNICADO_PRODUCAO = "gerarLancamentosComunicadoProducao";
	
	public static final String DELETAR_INTEGRACAO_COMUNICADO_PROD = "deletarIntegracaoComunicado";
		
	public List<HashMap> gerarLancamentosComunicadoProducao(CoreRequestContext request) throws ExceptionService {
		Date dataInicial = (Date) request.getAttribute("dataInicial");
		Date dataFinal = (Date) request.getAttribute("dataFinal");
		Empresa empresa = (Empresa) request.getAttribute("empresa");
		Short gerarLancContabil = (Short) request.getAttribute("gerarLancamentoContabil");
		Short gerarLancGerencial = (Short) request.getAttribute("gerarLancamentoGerencial");
		Short gerarLancCentroCusto = (Short) request.getAttribute("gerarLancamentoCentroCusto");
		
		// Nothing is queried when all three flags are 0. Only the value 1 turns a kind of entry
		// on, so flags (0,1,2) still run the loop but yield only managerial entries.
		if (gerarLancCentroCusto.equals((short) 0) && gerarLancContabil.equals((short) 0) && gerarLancGerencial.equals((short) 0))
			return new ArrayList<HashMap>();
		
	    List<ComunicadoProducao> comunicadoProducao = new UtilityIntegracaoComunicadoProducao().buscarComunicadosProducaoPorPeriodo(dataInicial, dataFinal, empresa);		
		List<HashMap> hashRetorno = new ArrayList<HashMap>();
				
		for (ComunicadoProducao comunicado : comunicadoProducao) {
			// A fresh context per notice keeps attributes such as item from leaking into the next
			// notice's calls.
			CoreRequestContext r = new CoreRequestContext();
			r.setAttribute("comunicado", comunicado);
			// Evicting detaches the notice from the current Hibernate session, so later changes
			// the services make to it are not flushed through that session automatically.
			CoreBdUtil.getInstance().getSession().evict(comunicado);
			HashMap hash = new HashMap();
			// Each map always holds the notice under comunicado, while lote, lancGerenciais and
			// lancsCC are added only for flags equal to 1.
			hash.put("comunicado", comunicado);
			if(gerarLancContabil.equals((short)1)){
				LoteContabil lote =  (LoteContabil) CoreServiceFactory.getServiceLancamento().execute(r, "gerarLancamentosContabeisComunicadoProducao");
				hash.put("lote", lote);			
			}
			if(gerarLancGerencial.equals((short)1)){
				List<HashMap> listRet = (List<HashMap>) CoreServiceFactory.getServiceLancamentoCtbGerencial().execute(r, "gerarLancamentosGerenciaisCompProducao");
				hash.put("lancGerenciais", listRet);
			}
			if (gerarLancCentroCusto.equals((short)1)){
				// The cost-centre service fills an integration item that holds this notice, one
				// entry per cost centre and grade colour.
				IntegComProdItemComunicadoProd itemComunicado = new IntegComProdItemComunicadoProd();
				itemComunicado.setComunicadoProducao(comunicado);
				IntegracaoComProducaoItem item = new IntegracaoComProducaoItem();
				item.getComunicadosProducao().add(itemComunicado);
				r.setAttribute("item", item);
				r.setAttribute("gerarLancAnalitico", false);
				CoreServiceFactory.getCoreServiceLancamentoCentroCusto().execute(r, "gerarLancamentoCCComunicadoProd");
				List<LancamentoCentroCusto> lancsCC = new ArrayList<LancamentoCentroCusto>();
				// The execute result is ignored. The entries are read back from the item's
				// cost-centre links and unwrapped into plain cost-centre entries.
				for (IntegComProdItemLancCentroCustro l : item.getLancamentosCentroCusto()) {
					lancsCC.add(l.getLancamentoCentroCusto());
				}
				hash.put("lancsCC", lancsCC);
			}
					
			hashRetorno.add(hash);
		}

		return hashRetorno;
	}
	
	
	
	public void deletarIntegracaoComunicado(CoreRequestContext request)throws ExceptionDatabase{
		IntegracaoComunicadoProducao integComunicado = (IntegracaoComunicadoProducao) request.getAttribute("integracaoComunicado");
		
		// For every notice, each reference to a generated entry is cleared by native SQL before
		// the entry itself is deleted, so no row still points at a deleted entry.
		for (Object obj : integComunicado.getComunicadosProducao()) {
			ComunicadoProducao vo = (ComunicadoProducao) obj;
			
			if(vo.getLoteContabil() != null ){
				new UtilityIntegracaoComunicadoProducao().deletarLoteComunicado(vo.getLoteContabil());
				CoreDAOFactory.getInstance().getDAOLoteContabil().delete(vo.getLoteContabil());
			}
			
			// Managerial entries hang off the notice's items rather than off the notice, so each
			// item is checked on its own.
			for (ItemComunicadoProducao item : vo.getItemComunicadoProducao()) {
				if(item.getLancamentoCtbGerencial() != null){
					new UtilityIntegracaoComunicadoProducao().deletarLancGerencialItemComunicado(item.getLancamentoCtbGerencial());
					CoreDAOFactory.getInstance().getDAOLancamentoCtbGerencial().delete(item.getLancamentoCtbGerencial());
				}
			}
			
			if(vo.getLancCentroCusto() != null && !vo.getLancCentroCusto().isEmpty()){
				for (LancamentoCentroCusto item : vo.getLancCentroCusto()) {
					new UtilityIntegracaoComunicadoProducao().deletarLancCentroCusto(item);
					CoreDAOFactory.getInstance().getDAOLancamentoCentroCusto().delete(item);
				}
			}
			
		}	
	
		// The integration record is deleted last, after the entries of all its notices; the
		// notices themselves are not deleted here.
		CoreDAOFactory.getInstance().getDAOIntegracaoComunicadoProducao().delete(integComunicado);
	}
	
}
