/*
 * Builds the additional-information text for one own-issued invoice item by joining up to four
 * optional segments: a lot description filled from a template, a converted quantity with its unit,
 * an estimated tax amount, and FCI data fetched from another service. Each private builder returns
 * an empty StringBuilder when its condition fails, so getInfAdItemSistema appends all four
 * unconditionally. Only the FCI segment calls a service and can throw ExceptionService.
 */
package selverio.service.impl.notafiscalpropria;

import selverio.tools.ContatoFormatUtil;

import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.tools.StringUtil;
import com.touchcomp.basementortools.model.string.StringToken;

public class AuxBuildOBSItemNota {
	
	public String getInfAdItemSistema(ItemNotaFiscalPropria i, selverio.model.vo.UnidadeFederativa ufEmitente, UnidadeFederativa ufDestinatario, OpcoesFaturamento op) throws ExceptionService {
				
		// Segments are joined with no separator of their own; only the unit segment ends with " -
		// ", so any other spacing must come from the data or the template.
		StringBuilder s = new StringBuilder();
		s.append(getDescLote(i,op));			
		s.append(getDescUnMedida(i));			
		s.append(getPrevImpostosProd(i));
		s.append(getFichaConteudoImportacao(i,ufEmitente,ufDestinatario));
													
		return s.toString();	
		
	}

	private StringBuilder getDescLote(ItemNotaFiscalPropria i, OpcoesFaturamento op) {

		StringBuilder s = new StringBuilder();
		
		// Lot text is built only when the product has a loteUnico flag other than 1; a null
		// product or a null flag gives an empty result.
		if ((i.getProduto()!= null) && (i.getProduto().getLoteUnico()!= null) && 
				(i.getProduto().getLoteUnico().shortValue() != 1)) {				
		
			s = buildDescLote(i,op);
		
		}				
		
		return s;
		
	}

	private StringBuilder getDescUnMedida(ItemNotaFiscalPropria i) {
						
		StringBuilder s = new StringBuilder();
		
		// Runs only when the item has a unit that is not equal to the product's unit; a null item
		// unit or a null product skips the segment.
		if ((i.getUnidadeMedida() != null) && (i.getProduto() != null) && (!i.getUnidadeMedida().equals(i.getProduto().getUnidadeMedida()))) {				
	
			s.append("Unid. Med.: ");

			// A null modalidade, or code "0" or "3", selects the product's unit sigla, and any
			// other code selects the item's unit. In both branches the quantity is quantidadeTotal
			// times fatorConversao: 10 x 2.5 gives 25, formatted with precision 3.
			if (i.getModalidadeIcms() != null && !i.getModalidadeIcms().getCodigo().equals("0") && !i.getModalidadeIcms().getCodigo().equals("3")) {
				s.append(ContatoFormatUtil.formataNumero(i.getQuantidadeTotal() * i.getFatorConversao(), 3)).append(" ").append(i.getUnidadeMedida().getSigla()).append(" - ");				
			} else {				
				s.append(ContatoFormatUtil.formataNumero(i.getQuantidadeTotal() * i.getFatorConversao(), 3)).append(" ").append(i.getProduto().getUnidadeMedida().getSigla()).append(" - ");
			}					
				
		}
		
		return s;
		
	}

	private StringBuilder getPrevImpostosProd(ItemNotaFiscalPropria i) {
		
		StringBuilder s = new StringBuilder();
		
		if ((i.getModeloFiscal() != null) && (i.getModeloFiscal().getImprimirPrevImpInfProd() != null)) {					
				
			// The flag must equal 1; the value and the rate both come from the item's livro fiscal
			// entry, giving text such as "Valor aprox. Tributos: <value> (<rate>%).".
			if ((i.getModeloFiscal().getImprimirPrevImpInfProd().shortValue() == 1) ) {					 				
						
				s.append("Valor aprox. Tributos: ");
				s.append(ContatoFormatUtil.formataNumero(i.getItemNotaLivroFiscal().getVlrImpostosEstimado(), 2));
				s.append(" (").append(ContatoFormatUtil.formataNumero(i.getItemNotaLivroFiscal().getAliqImpostosEstimada(), 2)).append("%).");					
					
			}					
								
		}
		
		return s;
		
	}

	private StringBuilder getFichaConteudoImportacao(ItemNotaFiscalPropria i, selverio.model.vo.UnidadeFederativa ufEmitente, UnidadeFederativa ufDestinatario) throws ExceptionService {

		StringBuilder s = new StringBuilder();

		if (i.getModeloFiscal() != null && (isIncidenciaFCI(i.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms(),ufEmitente, ufDestinatario))) {

			CoreRequestContext request = new CoreRequestContext();
			request.setAttribute("produto", i.getProduto());
			// The FCI service is run by operation name with the product as its only attribute; a
			// null map means no FCI data and leaves the segment empty.
			HashMap hash = (HashMap) CoreServiceFactory.getServiceFichaConteudoImportacao().execute(request,
					"findDadosProdutoFCI");

			if (hash != null) {

				Double coeficienteImportacao = (Double) hash.get("COEFICIENTE_IMPORTACAO");
				String codigoFCI = (String) hash.get("CODIGO_FCI");

				s.append("Resolução do Senado Federal nr. 13/2012, Numero da FCI: ");
				s.append(codigoFCI);
				s.append(", CI: ");
				s.append(ContatoFormatUtil.formataNumero(coeficienteImportacao, 2));
				s.append("%");

			}

		}

		return s;

	}
	
	private boolean isIncidenciaFCI(IncidenciaIcms incidenciaIcms, UnidadeFederativa ufEmitente, UnidadeFederativa ufDestinatario) {
		// True only for the listed incidence codes, and only when the recipient state is not equal
		// to the emitter state; every other code returns false. Code "500" with two different
		// states gives true, while the same code with equal states gives false.
		if (incidenciaIcms.getCodigo().equals("300") || incidenciaIcms.getCodigo().equals("310") || incidenciaIcms.getCodigo().equals("320") || incidenciaIcms.getCodigo().equals("330") || incidenciaIcms.getCodigo().equals("340") || incidenciaIcms.getCodigo().equals("341") 
				|| incidenciaIcms.getCodigo().equals("350") || incidenciaIcms.getCodigo().equals("351") || incidenciaIcms.getCodigo().equals("360") || incidenciaIcms.getCodigo().equals("370") || incidenciaIcms.getCodigo().equals("390") || incidenciaIcms.getCodigo().equals("500") 
				|| incidenciaIcms.getCodigo().equals("510") || incidenciaIcms.getCodigo().equals("520") || incidenciaIcms.getCodigo().equals("530") || incidenciaIcms.getCodigo().equals("540") || incidenciaIcms.getCodigo().equals("541") || incidenciaIcms.getCodigo().equals("550") 
				|| incidenciaIcms.getCodigo().equals("551") || incidenciaIcms.getCodigo().equals("560") || incidenciaIcms.getCodigo().equals("570") || incidenciaIcms.getCodigo().equals("590")){
			if (ufDestinatario.equals(ufEmitente))
				return false;
			else
				return true;
		}
		return false;
	}

	private StringBuilder buildDescLote(ItemNotaFiscalPropria i, OpcoesFaturamento op) {
		
		StringBuilder s = new StringBuilder();
		
		for (GradeItemNotaFiscalPropria g : i.getGradesNotaFiscalPropria()) {					
							
			// The template's tokens are taken again for each grade and filled from that grade's
			// manufacturing lot, with keys matched ignoring case; a grade with no lot fills no
			// token. The filled template is appended once per grade, so two grades yield two
			// copies.
			List<StringToken> tokens = StringUtil.getReplaceTokens(op.getObsLoteFabItemNota());
										
			for (StringToken sk : tokens) {
									
				if ((g.getLoteFabricacao() != null) && (sk.getChave().equalsIgnoreCase("lote_fabricacao"))) {														
					sk.setValor(g.getLoteFabricacao().getLoteFabricacao());					
				}
				
				else if ((g.getLoteFabricacao() != null) && (sk.getChave().equalsIgnoreCase("data_fabricacao"))) {
						sk.setValor(DateUtil.dateToStr(g.getLoteFabricacao().getDataFabricacao()));						
				} 
				
				else if ((g.getLoteFabricacao() != null) && (sk.getChave().equalsIgnoreCase("data_validade"))) {
					sk.setValor(DateUtil.dateToStr(g.getLoteFabricacao().getDataValidade()));						
				} 
				
				else if ((g.getLoteFabricacao() != null) && (sk.getChave().equalsIgnoreCase("quantidade"))) {
					sk.setValor(ContatoFormatUtil.formataNumero(g.getQuantidade(), 3));								
				}
									
			}
			
			s.append(StringUtil.build(op.getObsLoteFabItemNota(), tokens));
			
		}	
		
		return s;
		
	}

}
