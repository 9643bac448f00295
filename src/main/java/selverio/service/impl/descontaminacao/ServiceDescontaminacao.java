/*
 * Service entry points for decontamination data, each reading its input from the
 * CoreRequestContext and delegating to a new UtilDescontaminacao.
 */
package selverio.service.impl.descontaminacao;

import java.util.HashMap;

import selverio.model.vo.Cipp;
import selverio.model.vo.Civ;
import selverio.model.vo.Empresa;
import selverio.model.vo.OrdemServicoInspecao;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceDescontaminacao extends CoreService{

	public static final String FIND_LAUDOS_POR_OS = "findLaudosPorOS";
	public static final String BUSCA_ULTIMO_COMPARTIMENTO = "buscaUltimoCompartimento";
	public static final String FIND_ULTIMA_DESCONTAMINACAO = "findUltimaDescontaminacao";
	
	/**
	 * Returns a map with keys "CIPP" and "CIV" for the inspection order, and either value is null
	 * when no record matches.
	 */
	public HashMap findLaudosPorOS(CoreRequestContext request){
		OrdemServicoInspecao osInspecao = (OrdemServicoInspecao) request.getAttribute("osInspecao");
		
		Cipp cipp = new UtilDescontaminacao().findCippPorOs(osInspecao);
		Civ civ = new UtilDescontaminacao().findCivPorOs(osInspecao);
		
		HashMap hash = new HashMap();
		hash.put("CIPP", cipp);
		hash.put("CIV", civ);
		
		return hash;
		
	}
	
	/**
	 * Returns the next compartment number, which is 1 when none exists yet, and does not read the
	 * request.
	 */
	public Integer buscaUltimoCompartimento(CoreRequestContext request){
		return new UtilDescontaminacao().buscaUltimoCompartimento();
	}
	
	public Object findUltimaDescontaminacao(CoreRequestContext request){
		Empresa empresa = (Empresa) request.getAttribute("empresa");
		return new UtilDescontaminacao().buscaUltimaDescontaminacao(empresa);
	}
	
}
