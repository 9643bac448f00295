/*
 * Builds the net-payment report for aggregated carriers. It finds the carriers with payments
 * matching an optional date and id range. For each payment it loads consumption, selected events,
 * CTe freight, pre-RPS freight, advances and other events through HQL queries, turning the map
 * rows into listing objects. The instance fields are running totals shared by the section methods,
 * so each payment goes through a fixed sequence: the loaders reset and fill the totals, then the
 * calcular methods prorate consumption and events over the documents and derive the amount to
 * issue and the deposit. gerarXmlCteValorLiquido reads those computed values afterwards to emit
 * one JDOM Cte element per CTe, and because the totals live on the instance, calls on one object
 * must not overlap.
 */
package selverio.service.impl.pagtotranspagregado;

import selverio.model.vo.ComponenteFrete;
import selverio.model.vo.EventoTranspAgregado;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.pagtotranspagregado.model.ListagemAdiantamento;
import selverio.service.impl.pagtotranspagregado.model.ListagemComponenteFrete;
import selverio.service.impl.pagtotranspagregado.model.ListagemConsumo;
import selverio.service.impl.pagtotranspagregado.model.ListagemCte;
import selverio.service.impl.pagtotranspagregado.model.ListagemCteNfe;
import selverio.service.impl.pagtotranspagregado.model.ListagemCtePlaca;
import selverio.service.impl.pagtotranspagregado.model.ListagemOutrosEventos;
import selverio.service.impl.pagtotranspagregado.model.ListagemPagtoTranspAgregado;
import selverio.service.impl.pagtotranspagregado.model.ListagemPreRps;
import selverio.service.impl.pagtotranspagregado.model.ListagemPreRpsPlaca;
import selverio.service.impl.pagtotranspagregado.model.ListagemTranspAgregado;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.jdom2.Element;

class UtiLGeraRelArqValorLiquidoTranspAgreg {
	
	/**
	 * Running totals for the payment currently being processed, shared across the section methods.
	 * Each loader resets its own totals when it starts, and the calcular methods read them
	 * afterwards, so they only hold meaningful values inside one pass of the payment loop.
	 * vrTotalBruto, vrTotalDesconto and vrTotalLiquido are reset by pesquisarCte and keep growing
	 * in pesquisarPreRps, so they end up holding CTe and pre-RPS amounts together.
	 */
	Double vrTotalConsumo = 0.0;
	/**
	 * Sum of the selected events for the current payment; it stays zero when event filtering is
	 * off, which turns the later event deductions into no-ops.
	 */
	Double vrTotalEventos = 0.0;	
	Double vrTotalBruto = 0.0;
	Double vrTotalDesconto = 0.0;
	Double vrTotalLiquido = 0.0;
	Double vrTotalCompFrete = 0.0;
	/**
	 * Sum of the advance installment values; it is subtracted from the final net when the deposit
	 * is computed.
	 */
	Double vrTotalAdiantamento = 0.0;
	Double vrTotalOutrosEventos = 0.0;
	/**
	 * Reset to zero by calcularValorFinalCte and then increased by calcularValorFinalPreRps, so
	 * those two must run in that order for each payment.
	 */
	Double vrTotalLiquidoFinal = 0.0;	
	/**
	 * Gross sum of the payment's pre-RPS documents only; it is the denominator when the events are
	 * spread across the pre-RPS documents.
	 */
	Double vrTotalPreRps = 0.0;
	
	/**
	 * Entry point of the report: returns the carriers ordered by name, each already holding its
	 * payments with every section loaded and every total computed. Every flag except
	 * filtrosComponenteFretes is unboxed, either by == or by Query.setShort, so passing null for
	 * one of them throws NullPointerException. listEventos and listComponenteFretes are only read
	 * when their matching filter flag is 1.
	 */
	List<ListagemTranspAgregado> gerarRelArqValorLiquidoTranspAgreg(			    
			    Short filtrarDataPagamento,
			    Date dataPagamentoInicial,
			    Date dataPagamentoFinal,
			    
			    Short filtrarTranspAgregado,
			    Long transpAgregadoInicial,
			    Long transpAgregadoFinal,

			    Short exibirSomentePlacaPrincipal,
			    Short exibirCtes,
			    Short exibirPreRps,
			    Short exibirConsumos,
			    Short exibirAdiantamentos,
			    Short exibirOutrosEventos, 
			    
			    Short filtrosEventos,
				List<EventoTranspAgregado> listEventos,
				Short filtrosComponenteFretes,
				List<ComponenteFrete> listComponenteFretes
			    ){		
				
		List<ListagemTranspAgregado> listTranspAgreg;
		    
		// The carrier list comes first because the payment query below runs once per carrier id.
		listTranspAgreg = pesquisarTranspAgregado(
				filtrarDataPagamento, 
				dataPagamentoInicial, 
				dataPagamentoFinal, 
				
				filtrarTranspAgregado, 
				transpAgregadoInicial, 
				transpAgregadoFinal	        	
		);
		
		// Fills each carrier in place, so the list returned below is the same object that was just
		// loaded.
		pesquisarPagtoTranspAgregado (
				listTranspAgreg, 
				filtrarDataPagamento, 
				dataPagamentoInicial, 
				dataPagamentoFinal, 
				
				exibirSomentePlacaPrincipal, 
				exibirCtes, 
				exibirPreRps, 
				exibirConsumos, 
				exibirAdiantamentos, 
				exibirOutrosEventos,
				
				filtrosEventos,
				listEventos,
				filtrosComponenteFretes,
				listComponenteFretes
	        	);
		
		return listTranspAgreg;
		
	}
	
	/**
	 * Thin wrapper that passes the carrier filters straight to the HQL query in
	 * pesquisarListTranspAgregado and returns its list unchanged.
	 */
	private List pesquisarTranspAgregado(
			Short filtrarDataPagamento,
		    Date dataPagamentoInicial,
		    Date dataPagamentoFinal,
		    
		    Short filtrarTranspAgregado,
		    Long transpAgregadoInicial,
		    Long transpAgregadoFinal    
			)
	{
		List ret = null;
		
		ret = pesquisarListTranspAgregado( 
				filtrarDataPagamento,
			    dataPagamentoInicial,
			    dataPagamentoFinal,			    
			    filtrarTranspAgregado,
			    transpAgregadoInicial,
			    transpAgregadoFinal
		);
		
		return ret;
		
	}	
	
	/**
	 * For each carrier, loads its payments with the same date filter used to find the carrier and
	 * stores them on the carrier. It then runs the per-payment calculations on that stored list.
	 * This overload takes the carrier list; the overload with a Long first parameter is the one
	 * that runs the query.
	 */
	private void pesquisarPagtoTranspAgregado(
			List<ListagemTranspAgregado> listTranspAgreg,
			Short filtrarDataPagamento,
		    Date dataPagamentoInicial,
		    Date dataPagamentoFinal,
		    
		    Short exibirSomentePlacaPrincipal,
		    Short exibirCtes,
		    Short exibirPreRps,
		    Short exibirConsumos,
		    Short exibirAdiantamentos,
		    Short exibirOutrosEventos,
		    
		    Short filtrosEventos,
			List<EventoTranspAgregado> listEventos,
			Short filtrosComponenteFretes,
			List<ComponenteFrete> listComponenteFretes
			)
	{
		for (ListagemTranspAgregado l : listTranspAgreg) {	
			// The date filter is applied again here because the carrier query only proves that the
			// carrier has at least one matching payment; without it every payment of the carrier
			// would be loaded.
			l.setListagemPagtoTranspAgregado(pesquisarPagtoTranspAgregado(
					l.getIdTranspAgregado(), 
					filtrarDataPagamento, 
					dataPagamentoInicial,
					dataPagamentoFinal)); 	
			
			pesquisarDadosPagtoTranspAgreg(l.getListagemPagtoTranspAgregado(),   
		    		exibirSomentePlacaPrincipal, 
		    		exibirCtes,
		    		exibirPreRps,
		    		exibirConsumos,
		    		exibirAdiantamentos,
		    		exibirOutrosEventos,
		    		
		    		filtrosEventos,
					listEventos,
					filtrosComponenteFretes,
					listComponenteFretes		    		
		    		);	
        }
    }
	
	/**
	 * Runs each payment through a fixed order of steps that share the instance totals, so the
	 * loaders must come before the calculations. verificarValorTotalCteRps needs vrTotalEventos
	 * and the combined CTe and pre-RPS totals. calcularValorFinalCte needs the consumption total
	 * and each CTe's net. calcularValorFinalPreRps continues the vrTotalLiquidoFinal that
	 * calcularValorFinalCte reset, and calcularValorFinalCtePreRps relies on that running value.
	 */
	private void pesquisarDadosPagtoTranspAgreg (
			List<ListagemPagtoTranspAgregado> listagemPagtoTranspAgregado, 
			
		    Short exibirSomentePlacaPrincipal,
		    Short exibirCtes,
		    Short exibirPreRps,
		    Short exibirConsumos,
		    Short exibirAdiantamentos,
		    Short exibirOutrosEventos,
		    
		    Short filtrosEventos,
			List<EventoTranspAgregado> listEventos,
			Short filtrosComponenteFretes,
			List<ComponenteFrete> listComponenteFretes		    
			)
	{
		for (ListagemPagtoTranspAgregado l : listagemPagtoTranspAgregado) {	
			
			// Consumption is loaded first because both calcular methods prorate its total over the
			// documents.
			pesquisarConsumo (l, exibirConsumos);
	        
	        // Only sets the vrTotalEventos field. The events are not stored on the payment;
	        // verificarValorTotalCteRps and calcularValorFinalPreRps apply them later.
	        pesquisarEventos (l, filtrosEventos, listEventos);  
			
			// Resets the gross, discount and net totals and fills them from the CTes; this must
			// come before pesquisarPreRps, which adds to the same totals without resetting them.
			pesquisarCte (l, exibirCtes, exibirSomentePlacaPrincipal, filtrosComponenteFretes, listComponenteFretes);
	        
	        // Adds the pre-RPS amounts to the CTe totals and writes the combined gross, discount
	        // and net onto the payment.
	        pesquisarPreRps (l, exibirPreRps, exibirSomentePlacaPrincipal);
	        
	        pesquisarAdiantamentos (l, exibirAdiantamentos);
	        
	        pesquisarOutrosEventos (l, exibirOutrosEventos);	                    		        		        		       
	        
	        // Deducts the event total from the combined net before that net is used as the
	        // denominator for prorating consumption.
	        verificarValorTotalCteRps (l);
	        
	        // Starts vrTotalLiquidoFinal from zero and fills it with the CTe amounts to issue.
	        calcularValorFinalCte  (l);
	        
	        // Adds the pre-RPS amounts to issue on top of the CTe sum.
	        calcularValorFinalPreRps (l);
	        
	        // Only changes the final net for a payment that has no documents at all.
	        calcularValorFinalCtePreRps (l);
	        
	        // The deposit is the final net minus the advances plus the other events, which are
	        // already net of their own deductions. Example: final net 5000, advances 1200 and
	        // other events 150 give 5000 - 1200 + 150 = 3950.
	        l.setVrTotalDeposito(
	        		l.getVrTotalLiquidoFinal() -
	        		l.getVrTotalAdiantamento()+
	        		l.getVrTotalOutrosEventos()
	        );
					
		}
		
	}	
	
	/**
	 * Resets the consumption total. When exibirConsumos is 1 it lists each item and sums their
	 * vrTotal; otherwise it asks the database only for the sum. In both cases the payment gets a
	 * list, which is empty when the items are not shown, and the total.
	 */
	private void pesquisarConsumo(ListagemPagtoTranspAgregado l,  Short exibirConsumos) {
	        
		vrTotalConsumo = 0.0;
		
		List<ListagemConsumo> toRet = new ArrayList<ListagemConsumo>();
		
		if (exibirConsumos == 1) {
			List ret = pesquisarConsumo(
					l.getIdPagtoTranspAgregado()
					);			
			preencherObjetoConsumo(toRet, ret);	        	
	    } else {	    	
	    	// Sums the item valorTotal column that the listed path adds up row by row.
	    	vrTotalConsumo = pesquisarValorTotalConsumo (l.getIdPagtoTranspAgregado());
	    }
		
		l.setListagemConsumo(toRet);
		l.setVrTotalConsumo(vrTotalConsumo);
	}
	
	/**
	 * Converts the map rows from pesquisarConsumo into ListagemConsumo objects by their HQL
	 * aliases and adds each item's vrTotal to vrTotalConsumo, so the total is the sum of the
	 * listed items. The casts must match the mapped property types, or a ClassCastException is
	 * thrown.
	 */
	private void preencherObjetoConsumo(List<ListagemConsumo> toRet, List ret) {
		for (Object o : ret) {	        	
			HashMap h = (HashMap)o;	        	
			ListagemConsumo l  = new ListagemConsumo();
			
			l.setIdConsumo((Long)h.get("idConsumo"));
			l.setNomeConsumo((String)h.get("nomeConsumo"));
			l.setPlaca((String)h.get("placa"));
			l.setHodometro((Double)h.get("hodometro"));
			l.setIdProduto((Long)h.get("idProduto"));
			l.setNomeProduto((String)h.get("nomeProduto"));
			l.setFornecedor((String)h.get("fornecedor"));
			l.setData((Date)h.get("data"));
			l.setVrUnitario((Double)h.get("vrUnitario"));
			l.setQtdTotal((Double)h.get("qtdTotal"));
			l.setVrDesconto((Double)h.get("vrDesconto"));
			l.setVrTotal((Double)h.get("vrTotal"));
			
			vrTotalConsumo = vrTotalConsumo + l.getVrTotal();
			
			toRet.add(l);
	    }
	}              

	
	/**
	 * When filtrosEventos is 1, vrTotalEventos becomes the sum of the payment's items for the
	 * chosen events; for any other flag value it stays zero.
	 */
	private void pesquisarEventos (
			ListagemPagtoTranspAgregado l, 
			Short filtrosEventos, 
			List<EventoTranspAgregado> listEventos
			) {
	        
		vrTotalEventos = 0.0;
		
		if (filtrosEventos == 1) {	    
	        
			vrTotalEventos = pesquisarEventos(l.getIdPagtoTranspAgregado(), listEventos);	
	    }
		 
	}

	
	/**
	 * Resets the CTe totals and builds one ListagemCte per CTe row. With exibirCtes at 1 the full
	 * query fills every field, the plates and the notes; otherwise only the number and key are
	 * set. Both paths call valoresCte, so the totals and each CTe's net are computed either way,
	 * and the CTe list is not left empty just because the CTes are hidden.
	 */
	private void pesquisarCte (
			ListagemPagtoTranspAgregado l,
			Short exibirCtes,
			Short exibirSomentePlacaPrincipal, 
			Short filtrosComponenteFretes,
			List<ComponenteFrete> listComponenteFretes
			) {
 
		vrTotalBruto = 0.0;
		vrTotalDesconto = 0.0;			
		vrTotalLiquido = 0.0;
			
		vrTotalCompFrete = 0.0;
		
		List<ListagemCte> toRet = new ArrayList<ListagemCte>();			
		
		if (exibirCtes == 1) {
			
			List ret = pesquisarCte(
					l.getIdPagtoTranspAgregado()
					);			
			preencherObjetoCte(toRet, ret, exibirSomentePlacaPrincipal, l.getIdPagtoTranspAgregado(), 
					filtrosComponenteFretes, listComponenteFretes);
			
		} else {
			
			List ret = pesquisarValorTotalCte(
					l.getIdPagtoTranspAgregado()
					);			
			preencherObjectoValorTotalCte(toRet, ret, l.getIdPagtoTranspAgregado(), 
					filtrosComponenteFretes, listComponenteFretes);
		}
			
		l.setListagemCte(toRet);	
		l.setVrTotalBruto(vrTotalBruto);
		l.setVrTotalDesconto(vrTotalDesconto);
		l.setVrTotalLiquido(vrTotalLiquido);		
		l.setVrTotalCompFrete(vrTotalCompFrete);				
				   
	} 
	
	/**
	 * Maps each full CTe row onto a ListagemCte, loads its plates and notes, and lets valoresCte
	 * compute the freight values from this CTe's components. idCompFrete and vrPercFrete come from
	 * the CTe's own transport set; idCompFrete1 and vrPercFrete1 come from the complementary CTe's
	 * set.
	 */
	private void preencherObjetoCte(List<ListagemCte> toRet, List ret, Short exibirSomentePlacaPrincipal, 
			Long idPagtoTranspAgregado, Short filtrosComponenteFretes, List<ComponenteFrete> listComponenteFretes) {
		for (Object o : ret) {	        	
			HashMap h = (HashMap)o;	        	
			ListagemCte l  = new ListagemCte();			
					
			l.setNumeroCte((Long)h.get("numeroCte"));
			l.setDataEmissao((Date)h.get("dataEmissao"));
			l.setFatura((Long)h.get("fatura"));	
			l.setTipoOperacao((String)h.get("tipoOperacao"));
			l.setProdPredominante((String)h.get("prodPredominante"));
			l.setQtdMerc((Double)h.get("qtdMerc"));
			l.setVrMerc((Double)h.get("vrMerc"));
			l.setDistancia((Double)h.get("distancia"));
			l.setChaveCte((String)h.get("chaveCte"));
			l.setNomeRemet((String)h.get("nomeRemet"));	
			
			l.setEnderecoRemet((String)h.get("enderecoRemet"));
			l.setNumeroRemet((String)h.get("numeroRemet"));	
			
			l.setBairroRemet((String)h.get("bairroRemet"));
			l.setCidadeRemet((String)h.get("cidadeRemet"));
			l.setUfRemet((String)h.get("ufRemet"));
			l.setCepRemet((String)h.get("cepRemet"));
			
			l.setCnpjRemet((String)h.get("cnpjRemet"));
			l.setInscrEstRemet((String)h.get("inscrEstRemet"));
			l.setNomeDest((String)h.get("nomeDest"));	
			
			l.setEnderecoDest((String)h.get("enderecoDest"));
			l.setNumeroDest((String)h.get("numeroDest"));	
			
			l.setBairroDest((String)h.get("bairroDest"));
			l.setCidadeDest((String)h.get("cidadeDest"));
			l.setUfDest((String)h.get("ufDest"));
			l.setCepDest((String)h.get("cepDest"));
			
			l.setCnpjDest((String)h.get("cnpjDest"));
			l.setInscrEstDest((String)h.get("inscrEstDest"));
			l.setPesoTotalNfes((Double)h.get("pesoTotalNfes"));
			l.setDataPrevViagem((Date)h.get("dataPrevViagem"));
			
			// The principal plate comes from the same row; the other plates, when wanted, come
			// from one extra query per transport set.
			l.setListagemCtePlaca(pesquisarPlacasCte(h, exibirSomentePlacaPrincipal));
			// Notes are matched by CTe number within this payment, which costs one extra query per
			// CTe.
			l.setListagemCteNfe(pesquisarNotasCTe(l.getNumeroCte(), idPagtoTranspAgregado));		
			
			valoresCte(l, 
					(Long)h.get("idCompFrete"), 
					(Double)h.get("vrPercFrete"), 
					(Long)h.get("idCompFrete1"), 
					(Double)h.get("vrPercFrete1"),
					idPagtoTranspAgregado,
					filtrosComponenteFretes, listComponenteFretes);	        	
			
			toRet.add(l);	            	
	    }
	}

	/**
	 * Builds a CTe's plate list. It first adds the principal plate of the CTe's own set, or, when
	 * that is null or blank, the principal plate of the complementary CTe's set. Then, if
	 * exibirSomentePlacaPrincipal is 0, it appends the non-principal plates of the own set when
	 * that set's id is positive, or else those of the complementary set. The list can be empty
	 * when both principal plates are blank and only principal plates are requested.
	 */
	private List<ListagemCtePlaca> pesquisarPlacasCte(HashMap h, Short exibirSomentePlacaPrincipal) {
		List<ListagemCtePlaca> toRet = new ArrayList<ListagemCtePlaca>();
		
		// trim().length() > 0 treats a plate made only of spaces as missing, so the complementary
		// CTe's plate is used instead.
		if ((h.get("placa") != null) && ((String)h.get("placa")).trim().length() > 0){
			
			toRet.add(peencherObjetoPlacaCte(
					(String)h.get("placa")));
		} else if ((h.get("placa1") != null) && ((String)h.get("placa1")).trim().length() > 0){
			
			toRet.add(peencherObjetoPlacaCte(
					(String)h.get("placa1")));
		}
		
		if (exibirSomentePlacaPrincipal == 0) {
					
			if (h.get("idConjTransp") != null && (Long)h.get("idConjTransp") > 0){	
				
				List ret = pesquisarPlacas(
						(Long)h.get("idConjTransp"));
				
				for (Object o : ret) {	        	
					HashMap m = (HashMap)o;	   					
		        	
					toRet.add(peencherObjetoPlacaCte((String)m.get("placa")));		        	
			    }				
			} else if (h.get("idConjTransp1") != null && (Long)h.get("idConjTransp1") > 0) {
				
				List ret = pesquisarPlacas(
						(Long)h.get("idConjTransp1"));
				
				for (Object o : ret) {	        	
					HashMap m = (HashMap)o;	   					
		        	
					toRet.add(peencherObjetoPlacaCte((String)m.get("placa")));		        	
			    }					
				
			}
		}

		return toRet;
	}

	private ListagemCtePlaca peencherObjetoPlacaCte(String placa) {
		ListagemCtePlaca l = new  ListagemCtePlaca();		
		l.setPlaca(placa);
					
		return l;
	}

	/**
	 * Computes one CTe's gross, discount, net and extra-component values from its freight
	 * components. The component whose id equals idCompFrete, or idCompFrete1 when the own id is
	 * not positive, is the freight: it goes into gross, vrPercFrete percent of it is the discount
	 * and the remainder is net. Other components are summed into vrCompFrete and listed for the
	 * XML. Example: idCompFrete 5 at 10%, with components 5=1000 and 7=50, gives gross 1000,
	 * discount 100, net 900 and vrCompFrete 50.
	 */
	private void valoresCte(ListagemCte l, Long idCompFrete, Double vrPercFrete, Long idCompFrete1, Double vrPercFrete1, 
			Long idPagtoTranspAgregado, Short filtrosComponenteFretes, List<ComponenteFrete> listComponenteFretes) {	
		
		Double vrBruto = 0.0;
		Double vrDesconto = 0.0;			
		Double vrLiquido = 0.0;
			
		Double vrCompFrete = 0.0;
		Double vrComp = 0.0;
		
		List<ListagemComponenteFrete> toRet = new ArrayList<ListagemComponenteFrete>();
		
		List compFrete = pesquisarCompFrete (l.getNumeroCte(), idPagtoTranspAgregado);
		
		for (Object o : compFrete) {	        	
			HashMap m = (HashMap)o;	       

			// Components excluded by the component filter are dropped before any sum, so they
			// count neither as freight nor as an extra component.
			if (validarComponenteFreteCompoemCalculo (filtrosComponenteFretes, listComponenteFretes, m)) {
				vrComp = (Double)m.get("vrComp");
				// The own transport set takes precedence; the complementary set's component and
				// percentage are used only when the own id is null or not positive, and when
				// neither is positive the component is skipped entirely.
				if ((idCompFrete != null) && (idCompFrete > 0)) {
					if (idCompFrete.equals(m.get("idCompFrete"))) {
						vrBruto = vrBruto + vrComp;	
						vrDesconto = vrDesconto + (vrComp * (vrPercFrete / 100));			
						// Net subtracts only this component's own discount. Example with 10%:
						// components 100 and 200 give net 90 + (200 - 20) = 270.
						vrLiquido = vrLiquido + (vrComp - (vrComp * (vrPercFrete / 100))); 				
					} else {
						vrCompFrete = vrCompFrete + vrComp;	
						
						toRet.add(peencherObjetoCompFrete((String)m.get("compFrete"), vrComp));
					}
				} else if ((idCompFrete1 != null) && (idCompFrete1 > 0)){
					if (idCompFrete1.equals(m.get("idCompFrete"))) {
						vrBruto = vrBruto + vrComp;	
						vrDesconto = vrDesconto + (vrComp * (vrPercFrete1 / 100));				
						vrLiquido = vrLiquido + (vrComp - (vrComp * (vrPercFrete1 / 100))); 								
					} else {
						vrCompFrete = vrCompFrete + vrComp;	
						
						toRet.add(peencherObjetoCompFrete((String)m.get("compFrete"), vrComp));
					}							
				}
			}
	    }
		
		l.setVrBruto(vrBruto);
		l.setVrDesconto(vrDesconto);
		l.setVrLiquido(vrLiquido);		
		l.setVrCompFrete(vrCompFrete);
		
		// Adds this CTe's values to the payment totals that pesquisarCte reset, so those totals
		// become the sum over every CTe built for the payment.
		vrTotalBruto = vrTotalBruto + l.getVrBruto();
		vrTotalDesconto = vrTotalDesconto + l.getVrDesconto();			
		vrTotalLiquido = vrTotalLiquido + l.getVrLiquido();
		
		vrTotalCompFrete = vrTotalCompFrete + l.getVrCompFrete();
		
		l.setListagemComponenteFrete(toRet);
	}

	/**
	 * Wraps a component name and value for the listing and the Componente XML element.
	 */
	private ListagemComponenteFrete peencherObjetoCompFrete(String compFrete, Double vrComp) {
		ListagemComponenteFrete l = new  ListagemComponenteFrete();		
		l.setNomeCompFrete(compFrete);
		l.setVrCompFrete(vrComp);
					
		return l;
	}

	/**
	 * Lighter path used when the CTes are hidden: only the number and key are set. valoresCte
	 * still runs, so the totals and each CTe's vrLiquido and vrCompFrete are available for the
	 * final calculation and the XML.
	 */
	private void preencherObjectoValorTotalCte(List<ListagemCte> toRet, List ret, Long idPagtoTranspAgregado, 
			Short filtrosComponenteFretes, List<ComponenteFrete> listComponenteFretes) {
		
		for (Object o : ret) {	        	
			HashMap h = (HashMap)o;	        	
			ListagemCte l  = new ListagemCte();			
					
			l.setNumeroCte((Long)h.get("numeroCte"));			
			l.setChaveCte((String)h.get("chaveCte"));
						
			valoresCte(l, 
					(Long)h.get("idCompFrete"),
					(Double)h.get("vrPercFrete"), 
					(Long)h.get("idCompFrete1"), 
					(Double)h.get("vrPercFrete1"),
					idPagtoTranspAgregado, 
					filtrosComponenteFretes, listComponenteFretes);	        	
			
			toRet.add(l);
	    }
	}
	
	/**
	 * Resets only vrTotalPreRps. The gross, discount and net totals keep the CTe amounts, and
	 * valoresPreRps adds each pre-RPS to them, so the values written to the payment here are CTe
	 * plus pre-RPS. As in the CTe path, the hidden case still builds minimal objects, so the
	 * pre-RPS calculation has documents to work on.
	 */
	private void pesquisarPreRps(ListagemPagtoTranspAgregado l, Short exibirPreRps, Short exibirSomentePlacaPrincipal) {
	        
		vrTotalPreRps = 0.0;
		
		List<ListagemPreRps> toRet = new ArrayList<ListagemPreRps>();	            
	            
		if (exibirPreRps == 1) {	            	
	        
	        List ret = pesquisarPreRps(l.getIdPagtoTranspAgregado());
	        preencherObjetoPreRps(toRet, ret, exibirSomentePlacaPrincipal);
	        
	    } else {	    	
	    	List ret = pesquisarValorTotalPreRps(l.getIdPagtoTranspAgregado());
	        preencherObjectoValorTotalPreRps(toRet, ret);
	    }
		
		l.setListagemPreRps(toRet);	
		l.setVrTotalBruto(vrTotalBruto);
		l.setVrTotalDesconto(vrTotalDesconto);
		l.setVrTotalLiquido(vrTotalLiquido);		
	         
	}
	
	/**
	 * Maps each full pre-RPS row, adds its gross to vrTotalPreRps, and then lets valoresPreRps
	 * apply the transport set's percentage and feed the shared totals.
	 */
	private void preencherObjetoPreRps(List<ListagemPreRps> toRet, List ret, Short exibirSomentePlacaPrincipal) {
		for (Object o : ret) {	        	
			HashMap h = (HashMap)o;	        	
			ListagemPreRps l  = new ListagemPreRps();			
					
			l.setNumeroRps((Long)h.get("numeroRps"));
			l.setDataEmissao((Date)h.get("dataEmissao"));
			l.setNumeroNFse((Long)h.get("numeroNFse"));	
			l.setTipoOperacao((String)h.get("tipoOperacao"));
			l.setQtdMerc((Double)h.get("qtdMerc"));
			l.setNumeroNota((Integer)h.get("numeroNota"));
			l.setDataEmissaoNota((Date)h.get("dataEmissaoNota"));
			l.setVrNota((Double)h.get("vrNota"));
			l.setChaveNota((String)h.get("chaveNota"));
			l.setNomeTomRem((String)h.get("nomeTomRem"));	
			
			l.setEnderecoTomRem((String)h.get("enderecoTomRem"));
			l.setNumeroTomRem((String)h.get("numeroTomRem"));	
			
			l.setBairroTomRem((String)h.get("bairroTomRem"));
			l.setCidadeTomRem((String)h.get("cidadeTomRem"));
			l.setUfTomRem((String)h.get("ufTomRem"));
			l.setCepTomRem((String)h.get("cepTomRem"));
			
			l.setCnpjTomRem((String)h.get("cnpjTomRem"));
			l.setInscrEstTomRem((String)h.get("inscrEstTomRem"));
			l.setNomeDest((String)h.get("nomeDest"));	
			
			l.setEnderecoDest((String)h.get("enderecoDest"));
			l.setNumeroDest((String)h.get("numeroDest"));	
			
			l.setBairroDest((String)h.get("bairroDest"));
			l.setCidadeDest((String)h.get("cidadeDest"));
			l.setUfDest((String)h.get("ufDest"));
			l.setCepDest((String)h.get("cepDest"));
			
			l.setCnpjDest((String)h.get("cnpjDest"));
			l.setInscrEstDest((String)h.get("inscrEstDest"));
			
			l.setListagemPreRpsPlaca(pesquisarPlacasPreRps(h, exibirSomentePlacaPrincipal));
			
			l.setVrBruto((Double)h.get("vrBruto"));	
			
			vrTotalPreRps = vrTotalPreRps + l.getVrBruto();	
			
			// indice is gross per unit of cargo quantity; for example, gross 1500 with quantity 30
			// gives 50.
			l.setIndice(l.getVrBruto() / l.getQtdMerc());
						
			valoresPreRps(l, (Double)h.get("vrPercFrete"));        	
			
			toRet.add(l);	            	
	    }
	}
	
	/**
	 * Always starts with the row's plate, adding it even when it is null, unlike the CTe version.
	 * When exibirSomentePlacaPrincipal is 0 it then appends the non-principal plates of the row's
	 * transport set.
	 */
	private List<ListagemPreRpsPlaca> pesquisarPlacasPreRps(HashMap h, Short exibirSomentePlacaPrincipal) {
		List<ListagemPreRpsPlaca> toRet = new ArrayList<ListagemPreRpsPlaca>();
		
		toRet.add(peencherObjetoPlacaPreRps((String)h.get("placa")));
		
		if (exibirSomentePlacaPrincipal == 0) {
			
			List ret = pesquisarPlacas(
					(Long)h.get("idConjTransp"));
			
			for (Object o : ret) {	        	
				HashMap m = (HashMap)o;   					
	        	
				toRet.add(peencherObjetoPlacaPreRps((String)m.get("placa")));		        	
		    }		
		}

		return toRet;
	}

	private ListagemPreRpsPlaca peencherObjetoPlacaPreRps(String placa) {
		ListagemPreRpsPlaca l = new  ListagemPreRpsPlaca();		
		l.setPlaca(placa);
					
		return l;
	}

	/**
	 * The discount is vrPercFrete percent of gross and the net is the remainder; all three values
	 * are added to the payment totals shared with the CTes. Example: gross 1500 at 20% gives
	 * discount 300 and net 1200.
	 */
	private void valoresPreRps(ListagemPreRps l, Double vrPercFrete) {	
		
		l.setVrDesconto(l.getVrBruto() * (vrPercFrete / 100));		
		l.setVrLiquido(l.getVrBruto() - l.getVrDesconto());
		
		vrTotalBruto = vrTotalBruto + l.getVrBruto();
		vrTotalDesconto = vrTotalDesconto + l.getVrDesconto();			
		vrTotalLiquido = vrTotalLiquido + l.getVrLiquido();
	}	
	
	/**
	 * Hidden pre-RPS path: keeps only the number and gross. It still accumulates vrTotalPreRps and
	 * the shared totals through valoresPreRps, so calcularValorFinalPreRps gets gross, discount
	 * and net for each document.
	 */
	private void preencherObjectoValorTotalPreRps(List<ListagemPreRps> toRet, List ret) {
		
		for (Object o : ret) {	        	
			HashMap h = (HashMap)o;	        	
			ListagemPreRps l  = new ListagemPreRps();			
					
			l.setNumeroRps((Long)h.get("numeroRps"));			
			l.setVrBruto((Double)h.get("vrBruto"));
			
			vrTotalPreRps = vrTotalPreRps + l.getVrBruto();
						
			valoresPreRps(l, (Double)h.get("vrPercFrete"));  	
			
			toRet.add(l);
	    }
	}
	
	/**
	 * Resets the advance total. When exibirAdiantamentos is 1 it lists each installment and sums
	 * vrParcela; otherwise it asks only for the sum of the same title values.
	 */
	private void pesquisarAdiantamentos (ListagemPagtoTranspAgregado l, Short exibirAdiantamentos) {
        
		vrTotalAdiantamento = 0.0;
		
		List<ListagemAdiantamento> toRet = new ArrayList<ListagemAdiantamento>();
		
		if (exibirAdiantamentos == 1) {
			List ret = pesquisarAdiantamento (l.getIdPagtoTranspAgregado());			
			preencherObjetoAdiantamento(toRet, ret);	        	
	    } else {
	    	
	    	vrTotalAdiantamento = pesquisarValorTotalAdiantamento (l.getIdPagtoTranspAgregado());	    	
	    }
		
		l.setListagemAdiantamento(toRet);
		l.setVrTotalAdiantamento(vrTotalAdiantamento);
	}
	
	/**
	 * Maps the installment rows. The total adds vrParcela, the title value of each installment,
	 * rather than the advance's full valor, so an advance split into parcels counts only through
	 * the installments linked to this payment.
	 */
	private void preencherObjetoAdiantamento(List<ListagemAdiantamento> toRet, List ret) {
		for (Object o : ret) {	        	
			HashMap h = (HashMap)o;	        	
			ListagemAdiantamento l = new ListagemAdiantamento();	
			 
			l.setIdAdiantamento ((Long)h.get("idAdiantamento"));
			l.setData ((Date)h.get("data"));
			l.setTotalParcela ((Short)h.get("totalParcela"));
			l.setValor ((Double)h.get("valor"));
			l.setParcela ((Short)h.get("parcela"));
			l.setDataVencimento ((Date)h.get("dataVencimento"));
			l.setVrParcela ((Double)h.get("vrParcela"));
			l.setObservacao ((String)h.get("observacao"));				
			
			vrTotalAdiantamento = vrTotalAdiantamento + l.getVrParcela();
			
			toRet.add(l);
	    }
	}	
	
	/**
	 * Resets vrTotalOutrosEventos and computes it either from the listed rows or from a reduced
	 * query. Both queries take only items with valorInformado 1, so the total comes from the same
	 * items either way; when the events are hidden the stored list stays empty.
	 */
	private void pesquisarOutrosEventos (ListagemPagtoTranspAgregado l, Short exibirOutrosEventos) {
        
		vrTotalOutrosEventos = 0.0;
		
		List<ListagemOutrosEventos> toRet = new ArrayList<ListagemOutrosEventos>();
		      
		if (exibirOutrosEventos == 1) {
			List ret = pesquisarOutrosEventos(
					l.getIdPagtoTranspAgregado()
					);			
			preencherObjetoOutrosEventos(toRet, ret);	             
	    } else {
	    	
	    	List ret = pesquisarValorTotalOutrosEventos(
					l.getIdPagtoTranspAgregado()
					);			
			preencherObjetoValorTotalOutrosEventos(ret);	    	
	    }
		
		l.setListagemOutrosEventos(toRet);		
		l.setVrTotalOutrosEventos(vrTotalOutrosEventos);
	}
	
	/**
	 * Event type 0 is a credit and any other type is a deduction. The value goes into the matching
	 * field, and the total moves by credit minus deduction.
	 */
	private void preencherObjetoOutrosEventos(List<ListagemOutrosEventos> toRet, List ret) {
		for (Object o : ret) {	        	
			HashMap h = (HashMap)o;	        	
			ListagemOutrosEventos l  = new ListagemOutrosEventos();
			
			l.setEvento((String)h.get("evento"));
			l.setTipoEvento((Short)h.get("tipoEvento"));
			l.setReferencia((Double)h.get("referencia"));			
			l.setObservacao ((String)h.get("observacao"));
			
			if (l.getTipoEvento() == 0 ) {
				l.setValorProvento((Double)h.get("valor"));
			} else {
				l.setValorDesconto((Double)h.get("valor"));
			}			
									
			vrTotalOutrosEventos = vrTotalOutrosEventos + (l.getValorProvento() - l.getValorDesconto());
			
			toRet.add(l);
	    }
	}
	
	/**
	 * Same rule as the listed path, but with local zeros for the unused side. Example: a type 0
	 * item of 200 and a type 1 item of 50 change the total by +200 and -50, leaving 150.
	 */
	private void preencherObjetoValorTotalOutrosEventos(List ret) {
		for (Object o : ret) {	        	
			HashMap h = (HashMap)o;	        	
			Double valorProvento = 0.0;
			Double valorDesconto = 0.0;
						
			if (((Short)h.get("tipoEvento")) == 0 ) {
				valorProvento = (Double)h.get("valor");
			} else {
				valorDesconto = (Double)h.get("valor");
			}			
									
			vrTotalOutrosEventos = vrTotalOutrosEventos + (valorProvento - valorDesconto);			
	    }
	}
	
	/**
	 * Applies the selected events to the combined CTe and pre-RPS totals: they raise the discount
	 * and lower the net by the same amount. Example: discount 300 and net 2700 with events of 100
	 * become 400 and 2600. This lowered net is the denominator for prorating consumption in the
	 * next two steps.
	 */
	private void verificarValorTotalCteRps(ListagemPagtoTranspAgregado l) {
		
		l.setVrTotalDesconto(l.getVrTotalDesconto() + vrTotalEventos);
		l.setVrTotalLiquido(l.getVrTotalLiquido() - vrTotalEventos);
	}
	
	/**
	 * Resets vrTotalLiquidoFinal. Each CTe gets a share of the consumption proportional to its net
	 * over the payment net, and its amount to issue is net minus that share plus its extra
	 * components. Example: consumption 300, CTe net 900 and payment net 1800 give a share of 150;
	 * with vrCompFrete 50 the amount to issue is 800. The share is forced to zero only when
	 * consumption, CTe net and payment net are all zero.
	 */
	private void calcularValorFinalCte(ListagemPagtoTranspAgregado l) {
		
		vrTotalLiquidoFinal = 0.0;
		
		if (!l.getListagemCte().isEmpty()){	              	
	        for (ListagemCte i : l.getListagemCte()){
	        	
	        	if ((l.getVrTotalConsumo() == 0) &&
	        			(i.getVrLiquido() == 0) && 
	        			(l.getVrTotalLiquido() == 0)){
	        		
	        		i.setVrConsumo(0.0);
	        		
	        	} else {
	        		
	        		i.setVrConsumo(l.getVrTotalConsumo() * i.getVrLiquido() / l.getVrTotalLiquido());
	        	}	        	
	        	
	        	i.setVrEmitirCte (i.getVrLiquido()- i.getVrConsumo() + i.getVrCompFrete());
	        	
	        	vrTotalLiquidoFinal = vrTotalLiquidoFinal + i.getVrEmitirCte();
	        }
	    }       	
		
		l.setVrTotalLiquidoFinal (vrTotalLiquidoFinal);
		
	}
	
	/**
	 * Continues the vrTotalLiquidoFinal left by calcularValorFinalCte. Events are spread over the
	 * pre-RPS documents in proportion to gross: events 100, pre-RPS gross total 2000 and document
	 * gross 1500 give 75, which raises that document's discount and lowers its net. Consumption is
	 * then prorated on the lowered net, as for CTes, and the amount to issue is net minus that
	 * share.
	 */
	private void calcularValorFinalPreRps(ListagemPagtoTranspAgregado l) {

	   	for (ListagemPreRps i : l.getListagemPreRps()){
	        	
	   		Double vrEvento = i.getVrBruto() * vrTotalEventos / vrTotalPreRps;
	   		
	   		i.setVrDesconto(i.getVrDesconto() + vrEvento);
	   		
	   		i.setVrLiquido(i.getVrLiquido() - vrEvento);
	   		
	   		i.setVrConsumo(l.getVrTotalConsumo() * i.getVrLiquido() / l.getVrTotalLiquido());
	        
	   		i.setVrEmitirPreRps(i.getVrLiquido() - i.getVrConsumo());
	        	
	        	vrTotalLiquidoFinal = vrTotalLiquidoFinal + i.getVrEmitirPreRps();
	        }
	        
		l.setVrTotalLiquidoFinal(vrTotalLiquidoFinal);
		
	}
	
	/**
	 * Applies only when the payment has neither CTes nor pre-RPS. vrTotalLiquidoFinal is then
	 * still the zero set by calcularValorFinalCte, so the final net becomes minus the consumption;
	 * for example, consumption 250 with no documents gives -250.
	 */
	private void calcularValorFinalCtePreRps(ListagemPagtoTranspAgregado l) {
		
		if (l.getListagemCte().isEmpty() && l.getListagemPreRps().isEmpty()){		
		
			l.setVrTotalLiquidoFinal(vrTotalLiquidoFinal - l.getVrTotalConsumo());		
		}
		
	}
	
	/**
	 * Builds the XML elements for one carrier: one Cte element for each CTe of each of its
	 * payments, in payment order and then CTe order. It reads vrEmitirCte, vrLiquido and
	 * vrConsumo, so it must run after gerarRelArqValorLiquidoTranspAgreg has filled the carrier.
	 */
	List gerarXmlCteValorLiquido(ListagemTranspAgregado listagemTranspAgregado) {
		
		List lista = new ArrayList();
		
		for (ListagemPagtoTranspAgregado p : listagemTranspAgregado.getListagemPagtoTranspAgregado()) {
			 
			for (ListagemCte c : p.getListagemCte()) {				
				
				lista.add(criarXmlCte(c));
			}
		}
		
		return lista;
	}

	/**
	 * Valor_Emitir includes the extra freight components, while Valor_Liquido is net minus the
	 * consumption share without them; with the numbers from calcularValorFinalCte these are 800
	 * and 750. The component list is added as child Componente elements. getNumeroCte must be
	 * non-null because toString is called on it.
	 */
	private Object criarXmlCte(ListagemCte c) {
		Element cte = new Element("Cte");		
		cte.addContent(new Element("Numero").setText(c.getNumeroCte().toString()));
		cte.addContent(new Element("Chave").setText(c.getChaveCte()));
		cte.addContent(new Element("Valor_Emitir").setText(formatarNumeros(c.getVrEmitirCte(), 2)));
		cte.addContent(new Element("Valor_Liquido").setText(formatarNumeros((c.getVrLiquido()-c.getVrConsumo()), 2)));
		cte.addContent(criarXmlComponente(c));
				
		return cte;
	}

	/**
	 * Creates one Componente element per listed extra component, with its name and its value at
	 * two decimals; components counted as freight are not in this list.
	 */
	private List criarXmlComponente(ListagemCte c) {
		List<Element> listComponente = new ArrayList<Element>();
		 
		for (ListagemComponenteFrete f : c.getListagemComponenteFrete()) {
			Element componente = new Element ("Componente");
			componente.addContent(new Element("Nome").setText(f.getNomeCompFrete()));
			componente.addContent(new Element("Valor").setText(formatarNumeros(f.getVrCompFrete(), 2)));
			
			listComponente.add(componente);
		}
		return listComponente;
	}

	/**
	 * Formats with a fixed number of decimals, a point as separator from the English locale and no
	 * grouping from the ###0.00 pattern; a null value becomes 0. The fraction digit limits are set
	 * after the pattern, so decimalSize decides the decimals. Example: 1234.5 with decimalSize 2
	 * gives 1234.50.
	 */
	private String formatarNumeros(Double num, int decimalSize) {
		if (num == null) {
			num = 0.0d;
		}

		DecimalFormat form = new DecimalFormat();
		form = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
		form.setMaximumIntegerDigits(15);
		form.applyPattern("###0.00");
		form.setMaximumFractionDigits(decimalSize);
		form.setMinimumFractionDigits(decimalSize);
		String aux = form.format(num);
		return aux;
	}
	
	/**
	 * Finds the distinct carriers with at least one payment matching the filters and maps each row
	 * to ListagemTranspAgregado, ordered by carrier name. Each filter is optional inside the HQL
	 * itself: ':flag <> 1 OR condition' is true for any flag other than 1, so a range is only
	 * checked when its flag is 1.
	 */
	private List<ListagemTranspAgregado> pesquisarListTranspAgregado(
			Short filtrarDataPagamento,
		    Date dataPagamentoInicial,
		    Date dataPagamentoFinal,
		    
		    Short filtrarTranspAgregado,
		    Long transpAgregadoInicial,
		    Long transpAgregadoFinal
			) {
		
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT DISTINCT p.transportadorAgregado.identificador "+                      "AS idTranspAgregado, "
    			+ "       p.transportadorAgregado.pessoa.nome                         "+"AS nomeTranspAgregado, "
    			+ "       p.transportadorAgregado.pessoa.complemento.cnpj             "+"AS cnpj, "    			
    			+ "       p.transportadorAgregado.pessoa.complemento.inscEst          "+"AS inscEst, "
    			+ "       p.transportadorAgregado.formaPagamento.descricao            "+"AS formaPagamento, "
    			+ "       p.transportadorAgregado.pessoa.endereco.logradouro          "+"AS endereco, "
    			+ "       p.transportadorAgregado.pessoa.endereco.bairro              "+"AS bairro, "
    			+ "       p.transportadorAgregado.pessoa.endereco.numero              "+"AS numero, "
    			+ "       p.transportadorAgregado.pessoa.endereco.cidade.descricao    "+"AS cidade, "    
    			+ "       p.transportadorAgregado.pessoa.endereco.cidade.uf.descricao "+"AS uf, "
    			+ "       p.transportadorAgregado.pessoa.endereco.cep                 "+"AS cep, "
    			+ "       p.transportadorAgregado.pessoa.observacao                 "+"AS observacao, "    			
    			+ "       p.transportadorAgregado.rntrc                               "+"AS rntrc "
    			+"FROM PagtoTranspAgregado p "
    		+"WHERE (:filtrarDataPagamento <> 1 OR p.grupoPagtoTranspAgregado.dataPagto "
    		+ "BETWEEN :dataPagamentoInicial AND "
    		+":dataPagamentoFinal) AND (:filtrarTranspAgregado <> 1 OR "
    			+"p.transportadorAgregado.identificador BETWEEN :transpAgregadoInicial AND "
    			+":transpAgregadoFinal) "
    				+"ORDER BY p.transportadorAgregado.pessoa.nome"
    	);
    	
    	// Every parameter is bound even when its filter is off, because the HQL names them all.
    	// setLong and setShort take primitives, so the flags and id bounds must be non-null.
    	q.setShort("filtrarDataPagamento", filtrarDataPagamento);
    	q.setDate("dataPagamentoInicial", dataPagamentoInicial);
    	q.setDate("dataPagamentoFinal", dataPagamentoFinal);
    	
    	q.setShort("filtrarTranspAgregado", filtrarTranspAgregado);    	
    	q.setLong("transpAgregadoInicial", transpAgregadoInicial);      
    	q.setLong("transpAgregadoFinal", transpAgregadoFinal);   
    	
    	
    	// Turns each row into a map keyed by the AS aliases, which the loop below reads by name.
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
    	
    	List ret = q.list();
    	List toRet = new ArrayList();
    	
    	for (Object o : ret) {
        	
        	HashMap h = (HashMap)o;        	
        	ListagemTranspAgregado l = new ListagemTranspAgregado();
        	
        	l.setIdTranspAgregado((Long)h.get("idTranspAgregado"));
        	l.setNomeTranspAgregado((String)h.get("nomeTranspAgregado"));
        	l.setCnpj((String)h.get("cnpj"));
        	l.setInscEst((String)h.get("inscEst"));
        	l.setFormaPagamento((String)h.get("formaPagamento"));        	
        	l.setEndereco((String)h.get("endereco"));
        	l.setBairro((String)h.get("bairro"));
        	l.setNumero((String)h.get("numero"));
        	l.setCidade((String)h.get("cidade"));
        	l.setUf((String)h.get("uf"));
        	l.setCep((String)h.get("cep"));        	
        	l.setRntrc((String)h.get("rntrc"));
        	
        	l.setObservacao((String)h.get("observacao"));
        	
        	toRet.add(l);
        }
    	
    	return toRet;
	}
	
	/**
	 * Loads one carrier's payments under the same optional date filter, ordered by payment id.
	 * Each becomes a ListagemPagtoTranspAgregado carrying its group's period and payment date.
	 */
	private List<ListagemPagtoTranspAgregado> pesquisarPagtoTranspAgregado(  
			Long idTranspAgregado, 
			Short filtrarDataPagamento, 
			Date dataPagamentoInicial, 
			Date dataPagamentoFinal
		){
		
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT DISTINCT p.identificador                         "+"AS idPagtoTranspAgregado, "
    			+ "       p.grupoPagtoTranspAgregado.dataInicial  "+"AS dataInicial, "
    			+ "       p.grupoPagtoTranspAgregado.dataFinal    "+"AS dataFinal, "
    			+ "       p.grupoPagtoTranspAgregado.dataPagto    "+"AS dataPagamento "    			    			
    			+ "FROM PagtoTranspAgregado p "
    			+ "WHERE (:filtrarDataPagamento <> 1 OR p.grupoPagtoTranspAgregado.dataPagto BETWEEN :dataPagamentoInicial AND "
    			+":dataPagamentoFinal) AND p.transportadorAgregado.identificador = :idTranspAgregado "
    			+ "ORDER BY p.identificador "
    	);
    	
    	q.setShort("filtrarDataPagamento", filtrarDataPagamento);
    	q.setDate("dataPagamentoInicial", dataPagamentoInicial);
    	q.setDate("dataPagamentoFinal", dataPagamentoFinal); 
    	
    	q.setLong("idTranspAgregado", idTranspAgregado);
    	
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);    	

    	List ret = q.list();
    	List toRet = new ArrayList();
    	
    	for (Object o : ret) {
        	
        	HashMap h = (HashMap)o;        	
        	ListagemPagtoTranspAgregado l = new ListagemPagtoTranspAgregado();
        	
        	l.setIdPagtoTranspAgregado((Long)h.get("idPagtoTranspAgregado"));
        	l.setDataInicial((Date)h.get("dataInicial"));
        	l.setDataFinal((Date)h.get("dataFinal"));
        	l.setDataPagamento((Date)h.get("dataPagamento"));        	
        	
        	toRet.add(l);
        }
    	
    	return toRet;
	}
		
	/**
	 * Returns the consumption items linked to the payment, one row per item with the quantities of
	 * its grade rows summed. Left joins keep items without nature, vehicle or supplier, whose
	 * fields come back null. Every non-aggregated column is listed in GROUP BY, which SQL requires
	 * alongside SUM.
	 */
	private List pesquisarConsumo(Long idPagtoTranspAgregado) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT DISTINCT i.identificador                     "+"AS idItemConsumo, "
    			+"	   c.identificador                     "+"AS idConsumo, "
    			+"	   n.descricao                         "+"AS nomeConsumo, "
    			+"	   v.placa                             "+"AS placa, "
    			+"	   c.hodometro                         "+"AS hodometro, "
    			+"	   i.produto.identificador             "+"AS idProduto, "
    			+"	   i.produto.nome                      "+"AS nomeProduto, "
    			+"	   s.nome                              "+"AS fornecedor, "
    			+"	   c.dataConsumo                       "+"AS data, "
    			+"	   i.valorUnitario                     "+"AS vrUnitario, "
    			+"	   SUM(g.quantidade)                   "+"AS qtdTotal, "
    			+"	   i.valorDesconto                     "+"AS vrDesconto, "
    			+"	   i.valorTotal                        "+"AS vrTotal "
    			+"FROM ItemConsumoPagtoTranspAgregado p "
    				+"INNER JOIN p.itemConsumoAtivo i "
    				+"LEFT JOIN  i.naturezaRequisicao n "
    				+"INNER JOIN i.consumoAtivo c "
    				+"INNER JOIN c.equipamento e "
    				+"LEFT JOIN  e.veiculo v "
    				+"LEFT JOIN  i.unidadeFatFornecedor u "
    				+"LEFT JOIN  u.fornecedor f "
    				+"LEFT JOIN  f.pessoa s "
    				+"INNER JOIN i.gradeItemConsumoAtivo g "
    			+"WHERE p.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "
    			+"GROUP BY i.identificador, c.identificador, n.descricao, v.placa, c.hodometro, i.produto.identificador, i.produto.nome, s.nome, c.dataConsumo, i.valorUnitario, i.valorDesconto, i.valorTotal "
    			+"ORDER BY n.descricao, v.placa "    			
    	);
    	
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado);
    	
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);    	
    	
    	return q.list();
	}
	
	/**
	 * Sums the items' valorTotal; SQL SUM over no rows yields null, which is returned as 0.0.
	 */
	private Double pesquisarValorTotalConsumo(Long idPagtoTranspAgregado) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT SUM(i.valorTotal) "
    				+"FROM ItemConsumoPagtoTranspAgregado p "
    				+"INNER JOIN  p.itemConsumoAtivo i "
    			+"WHERE p.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "    			
    	);
    	
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado);
    	
    	if (q.uniqueResult() == null) {
    		return 0.0;
    	} else {
    		return (Double)q.uniqueResult();
    	}	
	}	
	
	/**
	 * Sums the payment's item values whose event is one of listEventos. The event ids are written
	 * into the HQL text, while the payment id is bound as a parameter.
	 */
	private Double pesquisarEventos(Long idPagtoTranspAgregado, List<EventoTranspAgregado> listEventos) {
    	Session s = CoreBdUtil.getInstance().getSession();			
    	
    	String query = ""
    				+"SELECT DISTINCT SUM(p.valor) AS valor "
    				+"FROM ItemPagtoTranspAgregado p "
    				+"WHERE p.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "
    					+"AND p.eventoTranspAgregado.identificador IN (";    			
    			
				int i = 1;
				
				// monta a lista de identificadores dos eventos separados por virgula
				for (EventoTranspAgregado e : listEventos) {
					
					// i tracks the position, so only the first id is written without a leading
					// comma; for example, ids 3 and 8 yield IN (3, 8).
					if (i == 1) {
						query = query + e.getIdentificador().toString();
					} else {
						query = query + ", " + e.getIdentificador().toString();
					}
					i++;
				}
				
				query = query + ")";		
    	    	 
    	Query q = s.createQuery(query);
    					
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado);
    	
    	// A null sum, meaning no matching items, becomes 0.0.
    	if (q.uniqueResult() == null) {
    		return 0.0;
    	} else {    		
    		return (Double)q.uniqueResult();
    	}
	}
	
	/**
	 * Returns full CTe rows for the payment, joined to the CTe's own transport set (t) and the
	 * complementary CTe's set (t1), each with its vehicles. The WHERE keeps only rows where one of
	 * the two sets' vehicle links is the principal one (flag 1), so the plate columns hold
	 * principal plates.
	 */
	private List pesquisarCte(Long idPagtoTranspAgregado) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT DISTINCT c.numero                                                                            "+"AS numeroCte, "
    			+"	   c.dataEmissao                                                                       "+"AS dataEmissao, "
    			+"	   f.identificador                                                                     "+"AS fatura, "
    			+"	   c.tipoOperacaoFrete.descricao                                                       "+"AS tipoOperacao, "
    			+"	   r.descricao                                                                         "+"AS prodPredominante, "
    			+"	   i.qtdTotalMercadorias                                                               "+"AS qtdMerc, "
    			+"	   i.valorTotalMercadorias                                                             "+"AS vrMerc, "
    			+"	   c.remetenteDestinatario.distanciaKm                                                 "+"AS distancia, "
    			+"	   c.chaveCte                                                                          "+"AS chaveCte, "
    			+"	   c.dataPrevViagem                                                                    "+"AS dataPrevViagem, "
    			+"	   c.pesoTotalNfes                                                                     "+"AS pesoTotalNfes, "
    			+"	   c.remetenteDestinatario.pessoaRemetente.descricao                                   "+"AS nomeRemet, "
    			+"	   c.remetenteDestinatario.pessoaRemetente.endereco.logradouro                         "+"AS enderecoRemet, "    			
    			+"	   c.remetenteDestinatario.pessoaRemetente.endereco.numero                             "+"AS numeroRemet, "
    			+"	   c.remetenteDestinatario.pessoaRemetente.endereco.bairro                             "+"AS bairroRemet, "
    			+"	   c.remetenteDestinatario.pessoaRemetente.endereco.cidade.descricao                   "+"AS cidadeRemet, "
    			+"	   c.remetenteDestinatario.pessoaRemetente.endereco.cidade.uf.sigla                    "+"AS ufRemet, "
    			+"	   c.remetenteDestinatario.pessoaRemetente.endereco.cep                                "+"AS cepRemet, "    			
    			+"	   c.remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.complemento.cnpj    "+"AS cnpjRemet, "
    			+"	   c.remetenteDestinatario.pessoaRemetente.inscricaoEstadual                           "+"AS inscrEstRemet, "    			
    			+"	   c.remetenteDestinatario.pessoaDestinatario.descricao                                "+"AS nomeDest, "
    			+"	   c.remetenteDestinatario.pessoaDestinatario.endereco.logradouro                      "+"AS enderecoDest, "    			
    			+"	   c.remetenteDestinatario.pessoaDestinatario.endereco.numero                          "+"AS numeroDest, "
    			+"	   c.remetenteDestinatario.pessoaDestinatario.endereco.bairro                          "+"AS bairroDest, "
    			+"	   c.remetenteDestinatario.pessoaDestinatario.endereco.cidade.descricao                "+"AS cidadeDest, "
    			+"	   c.remetenteDestinatario.pessoaDestinatario.endereco.cidade.uf.sigla                 "+"AS ufDest, "
    			+"	   c.remetenteDestinatario.pessoaDestinatario.endereco.cep                             "+"AS cepDest, "    			
    			+"	   c.remetenteDestinatario.pessoaDestinatario.pessoaTransporte.pessoa.complemento.cnpj "+"AS cnpjDest, "
    			+"	   c.remetenteDestinatario.pessoaDestinatario.inscricaoEstadual                        "+"AS inscrEstDest, "			
    			+"	   t.componenteFrete.identificador                                                     "+"AS idCompFrete, "
    			+"	   t.vrPercentualFrete                                                                 "+"AS vrPercFrete, "
    			+"	   v.placa                                                                             "+"AS placa, "
    			+"	   t.identificador                                                                     "+"AS idConjTransp, "
    			
    			+"	   t1.componenteFrete.identificador                                                    "+"AS idCompFrete1, "
    			+"	   t1.vrPercentualFrete                                                                "+"AS vrPercFrete1, "
    			+"	   v1.placa                                                                            "+"AS placa1, "
    			+"	   t1.identificador                                                                    "+"AS idConjTransp1 "    			
    			+"FROM CteNfPagtoTranspAgregado p "
    			+"INNER JOIN  p.cte c "
    			+"INNER JOIN  c.cteInfCarga i "
    			+"LEFT JOIN   i.produtoPredominante r "
    			+"LEFT JOIN   c.conjuntoTransportador t "
    			+"LEFT JOIN   t.conjuntoTranspVeiculo j "
    			+"LEFT JOIN   j.veiculo v "    			
    			+"LEFT JOIN 	c.faturaCte f "
    			+"LEFT JOIN 	c.cteComplementar m "
    			+"LEFT JOIN 	m.conjuntoTransportador t1 "
    			+"LEFT JOIN   t1.conjuntoTranspVeiculo j1 "
    			+"LEFT JOIN   j1.veiculo v1 "    			
    			+"WHERE p.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "
    				+"AND (j.placaPrincipal = :principal OR j1.placaPrincipal = :principal) "
    			+"ORDER BY v.placa, v1.placa, c.numero "			
    	);
    	
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado); 
    	q.setShort("principal", (short)1);
    	
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);    	
    	
    	return q.list();
	}
	
	/**
	 * Returns the non-principal plates (flag 0) of one transport set, used to extend the plate
	 * list when not only principal plates are shown.
	 */
	private List pesquisarPlacas(Long idConjTransp) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT DISTINCT v.placa AS placa "
    			+"FROM ConjuntoTransportador  c "
    			+"LEFT JOIN   c.conjuntoTranspVeiculo j "
    			+"LEFT JOIN   j.veiculo v "
    			+"WHERE c.identificador = :idConjTransp AND j.placaPrincipal = :principal "			
    	);
    	
    	q.setLong("idConjTransp", idConjTransp); 
    	q.setShort("principal", (short)0);
    	
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
    	
    	return q.list();
	}
	
	/**
	 * Loads the notes of the CTe with this number inside this payment and maps them straight to
	 * ListagemCteNfe.
	 */
	private List<ListagemCteNfe> pesquisarNotasCTe(Long numeroCte, Long idPagtoTranspAgregado) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT DISTINCT p.nrNota        "+"AS nrNota, "
    			+"       p.dataEmissao   "+"AS dataEmissaoNota, "
    			+"       p.chaveNFe      "+"AS chaveNota "
    				+"FROM CTeNFe p "
    			+"WHERE p.cte.numero = :numeroCte "
    				+"AND p.cte.cteNfTranspAgregado.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "    				
    	);
    	
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado); 
    	q.setLong("numeroCte", numeroCte);
    	
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
    	
    	List<ListagemCteNfe> toRet = new ArrayList<ListagemCteNfe>();   	
    	
    	List ret = q.list();
    	
    	for (Object o : ret) {
        	
        	HashMap h = (HashMap)o;        	
        	ListagemCteNfe i = new ListagemCteNfe();
        	
        	i.setNumeroNota((Integer)h.get("nrNota"));
        	i.setDataEmissaoNota((Date)h.get("dataEmissaoNota"));
        	i.setChaveNota((String)h.get("chaveNota"));         	
        	
        	toRet.add(i);
        }
    	
    	return toRet;
	}
	
	/**
	 * Returns the freight components of the CTe with this number within this payment; valoresCte
	 * decides which one is the freight and which are extras.
	 */
	private List pesquisarCompFrete(Long numeroCte, Long idPagtoTranspAgregado) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    				+"SELECT DISTINCT p.componenteFrete.identificador AS idCompFrete, "
    				+"p.componenteFrete.descricao     AS compFrete, "
    				+"p.valor                         AS vrComp "
    				+"FROM ItemCte p "
    				+"WHERE p.cte.numero = :numeroCte "
    				+"AND p.cte.cteNfTranspAgregado.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "    				
    	);
    	
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado); 
    	q.setLong("numeroCte", numeroCte);
    	
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}
	
	/**
	 * Reduced CTe query for the hidden path: number, key, and both sets' component id and
	 * percentage, without vehicle joins or the principal-plate condition.
	 */
	private List pesquisarValorTotalCte(Long idPagtoTranspAgregado) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT DISTINCT c.numero                            "+"AS numeroCte, "
    			+"	   c.chaveCte                          "+"AS chaveCte, "
    			+"	   t.componenteFrete.identificador     "+"AS idCompFrete, "
    			+"	   t.vrPercentualFrete                 "+"AS vrPercFrete, "
    			+"	   t1.componenteFrete.identificador    "+"AS idCompFrete1, "
    			+"	   t1.vrPercentualFrete                "+"AS vrPercFrete1 "
    			+"FROM CteNfPagtoTranspAgregado p "
        			+"INNER JOIN  p.cte c "    			
        			+"LEFT JOIN   c.conjuntoTransportador t "
        			+"LEFT JOIN 	c.cteComplementar m "
        			+"LEFT JOIN 	m.conjuntoTransportador t1 "    			      			
      			+"WHERE p.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "
      			+"ORDER BY c.numero "    				
    	);
    	
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado);
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);    	
		
		return q.list();
	}	

	/**
	 * Returns full pre-RPS rows with notes, RPS, destination and the transport set's principal
	 * vehicle (t.placaPrincipal 1); vrBruto is the pre-RPS freight value that everything else is
	 * derived from.
	 */
	private List pesquisarPreRps(Long idPagtoTranspAgregado) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT DISTINCT r.numero                                                            "+"AS numeroRps, "
    			+"	   r.dataEmissao                                                       "+"AS dataEmissao, "
    			+"	   r.numeroNFse                                                        "+"AS numeroNFse, "
    			+"	   s.tipoOperacao.descricao                                            "+"AS tipoOperacao, "
    			+"	   s.quantidadeTotalCarga                                              "+"AS qtdMerc, "
    			+"	   n.nrNota                                                            "+"AS numeroNota, "
    			+"	   n.dataEmissao                                                       "+"AS dataEmissaoNota, "
    			+"	   n.valorDocumento                                                    "+"AS vrNota, "    			
    			+"	   n.chaveNFe                                                          "+"AS chaveNota, "
    			+"	   s.unidadeTomPrestRPS.descricao                                      "+"AS nomeTomRem, "
    			+"	   s.unidadeTomPrestRPS.endereco.logradouro                            "+"AS enderecoTomRem, "
    			+"	   s.unidadeTomPrestRPS.endereco.numero                                "+"AS numeroTomRem, "
    			+"	   s.unidadeTomPrestRPS.endereco.bairro                                "+"AS bairroTomRem, "
    			+"	   s.unidadeTomPrestRPS.endereco.cidade.descricao                      "+"AS cidadeTomRem, "
    			+"	   s.unidadeTomPrestRPS.endereco.cidade.uf.sigla                       "+"AS ufTomRem, "
    			+"	   s.unidadeTomPrestRPS.endereco.cep                                   "+"AS cepTomRem, "
    			+"	   s.unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.complemento.cnpj    "+"AS cnpjTomRem, "
    			+"	   s.unidadeTomPrestRPS.inscricaoEstadual                              "+"AS inscrEstTomRem, "
    			+"	   d.nome                                                              "+"AS nomeDest, "
    			+"	   d.endereco.logradouro                                               "+"AS enderecoDest, "    			
    			+"	   d.endereco.numero                                                   "+"AS numeroDest, "
    			+"	   d.endereco.bairro                                                   "+"AS bairroDest, "
    			+"	   d.endereco.cidade.descricao                                         "+"AS cidadeDest, "
    			+"	   d.endereco.cidade.uf.sigla                                          "+"AS ufDest, "
    			+"	   d.endereco.cep                                                      "+"AS cepDest, "    			
    			+"	   d.complemento.cnpj                                                  "+"AS cnpjDest, "
    			+"	   d.complemento.inscEst                                               "+"AS inscrEstDest, "		
    			+"	   c.identificador                                                     "+"AS idConjTransp, "
    			+"	   c.vrPercentualFrete                                                 "+"AS vrPercFrete, "
    			+"	   v.placa                                                             "+"AS placa, "    			
    			+"	   s.valorFrete                                                        "+"AS vrBruto, "
    			+"	   s.identificador                                                     "+"AS ID_PRE_RPS "
    			+"FROM PreRpsPagtoTranspAgregado p "
    				+"INNER JOIN  p.preRps s "    				
    				+"LEFT JOIN   s.conjuntoTransportador c "
    				+"LEFT JOIN   c.conjuntoTranspVeiculo t "
    				+"LEFT JOIN   t.veiculo v "    				
                    +"LEFT JOIN   s.preRpsTransporteNfe as n "
                    +"LEFT JOIN   s.rps r "
                    +"LEFT JOIN   s.destinatario d "
    			+"WHERE p.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "
    				+"AND t.placaPrincipal = :principal "
    			+"ORDER BY v.placa, r.numero "    				
    	);
    	
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado);
    	q.setShort("principal", (short)1);
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);    	
		
		return q.list();
	}
	
	/**
	 * Reduced pre-RPS query for the hidden path: RPS number, note number, percentage and freight
	 * value, without vehicle joins.
	 */
	private List pesquisarValorTotalPreRps(Long idPagtoTranspAgregado) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT DISTINCT r.numero            "+"AS numeroRps, "
    			+"	   n.nrNota            "+"AS numeroNota, "
    			+"	   c.vrPercentualFrete "+"AS vrPercFrete, "
    			+"	   s.valorFrete        "+"AS vrBruto "
    				+"FROM PreRpsPagtoTranspAgregado p "
    				+"INNER JOIN  p.preRps s "
    					+"LEFT JOIN   s.conjuntoTransportador c "
                        +"LEFT JOIN   s.preRpsTransporteNfe as n "
                        +"LEFT JOIN   s.rps r "
    				+"WHERE p.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "
    				+"ORDER BY r.numero "    				
    	);
    	
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado);    	
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);    	
		
		return q.list();
	}
	
	/**
	 * Returns the installments linked to the payment through its advance items, with the advance's
	 * data and each installment's title.
	 */
	private List pesquisarAdiantamento(Long idPagtoTranspAgregado) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+ "SELECT DISTINCT i.adiantamentoTranspAgregado.identificador  "+"AS idAdiantamento, "
    					+ "	   i.adiantamentoTranspAgregado.data           "+"AS data, "
    					+ "	   i.adiantamentoTranspAgregado.numParcelas    "+"AS totalParcela, "
    					+ "	   i.adiantamentoTranspAgregado.valor          "+"AS valor, "
    					+ "	   i.titulo.numParcTituloEstnota               "+"AS parcela, "
    					+ "	   i.titulo.dataVencimento                     "+"AS dataVencimento, "
    					+ "	   i.titulo.valor                              "+"AS vrParcela, "
    					+ "	   i.adiantamentoTranspAgregado.observacao     "+"AS observacao "
    				+ "FROM ItemAdPagtoTranspAgregado p "
    				+ "INNER JOIN  p.itemAdTranspAgregado i "
    					+ "WHERE p.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "
    					+ "ORDER BY i.adiantamentoTranspAgregado.identificador "			
    	);
    	
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado);    	
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}	

	/**
	 * Sums the same title values the listed path adds up; a null sum, meaning no installments,
	 * becomes 0.0.
	 */
	private Double pesquisarValorTotalAdiantamento(Long idPagtoTranspAgregado) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT SUM(i.titulo.valor) "
    				+"FROM ItemAdPagtoTranspAgregado p "
    				+"INNER JOIN  p.itemAdTranspAgregado i "
    					+"WHERE p.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "    							
    	);
    	
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado);    	
    	
    	if (q.uniqueResult() == null) {
    		return 0.0;
    	} else {
    		return (Double)q.uniqueResult();
    	}
	}		
	
	/**
	 * Returns the items flagged valorInformado 1 with event description and type, ordered by
	 * description, for the listed other events.
	 */
	private List pesquisarOutrosEventos(Long idPagtoTranspAgregado) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT p.eventoTranspAgregado.descricao    "+"AS evento, "
    			+"	   p.eventoTranspAgregado.tipoEvento   "+"AS tipoEvento, "
    			+"	   p.referencia                        "+"AS referencia, "
    			+"	   p.valor                             "+"AS valor, "
    			+"	   p.descricao                         "+"AS observacao "
    				+"FROM ItemPagtoTranspAgregado p "
    				+"WHERE p.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "
    					+"AND p.valorInformado = :valorInformado "
    				+"ORDER BY p.eventoTranspAgregado.descricao "			
    	);
    	
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado);
    	q.setShort("valorInformado", (short)1);
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}

	/**
	 * Selects only the type and value of the same valorInformado 1 items, which is enough to
	 * compute the total.
	 */
	private List pesquisarValorTotalOutrosEventos(Long idPagtoTranspAgregado) {
    	Session s = CoreBdUtil.getInstance().getSession();		
    	    	 
    	Query q = s.createQuery(""
    			+"SELECT p.eventoTranspAgregado.tipoEvento   "+"AS tipoEvento, "
    			+"	   p.valor                             "+"AS valor "
    				+"FROM ItemPagtoTranspAgregado p "
    				+"WHERE p.pagtoTranspAgregado.identificador = :idPagtoTranspAgregado "
    					+"AND p.valorInformado = :valorInformado "    				 			
    	);
    	
    	q.setLong("idPagtoTranspAgregado", idPagtoTranspAgregado);
    	q.setShort("valorInformado", (short)1);
    	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}

	/**
	 * Returns false when the component filter is on (isEquals reports the flag equal to 1) and the
	 * row's idCompFrete matches an id in listComponenteFretes. The listed components are therefore
	 * excluded from the calculation; with the filter off, every component counts.
	 */
	private boolean validarComponenteFreteCompoemCalculo(Short filtrosComponenteFretes,
			List<ComponenteFrete> listComponenteFretes, HashMap m) {
		
		if (ToolMethods.isEquals(filtrosComponenteFretes, (short)1)) {
		
			for (ComponenteFrete c : listComponenteFretes) {
				if (ToolMethods.isEquals(c.getIdentificador(), (Long)m.get("idCompFrete"))) {
					return false;
				}		
			}
		}
		
		return true;
	}	
}
